/*
 * Stand-in for the shop's servers (the real ones can't be had here): one in-memory shop on the JDK's
 * HTTPS server, loaded from stubs/shop-data.json, answering the endpoints of shared/shop-api.md on
 * 127.0.0.1:443 for every host the app calls, with the certificate in stubs/shop.p12.
 * Every answer is computed from its state and the request. SMS and e-mail fields are ignored.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ShopServer {
    static final File DIR = new File(System.getProperty("shop.stubs", "stubs"));
    static JsonArray companies;
    static JsonArray orders;
    static int nextOrder;
    static boolean started;

    /** Starts the stand-in once per JVM, with the state of the data file. */
    public static synchronized void start() throws Exception {
        reset();
        if (started) {
            return;
        }
        char[] pass = "moxiestub".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "shop.p12"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", new Handler());
            https.start();
        } catch (BindException e) {
            System.err.println("shop stand-in: already running (" + e.getMessage() + ")");
        }
        started = true;
    }

    /** Back to the data file's state: settings, catalogue and customers; no orders. */
    public static synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(new File(DIR, "shop-data.json").toPath()), StandardCharsets.UTF_8);
        companies = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("companies");
        orders = new JsonArray();
        nextOrder = 1001;
    }

    /** Changes one of a company's settings (Holiday, Shop, CurrentVersion, ...). */
    public static synchronized void set(String companyCode, String field, String value) {
        for (JsonElement c : companies) {
            if (c.getAsJsonObject().get("CompanyCode").getAsString().equals(companyCode)) {
                c.getAsJsonObject().getAsJsonObject("Settings").addProperty(field, value);
            }
        }
    }

    /** The orders held for a mobile number, oldest first. */
    public static synchronized JsonArray orders(String mobile) {
        JsonArray found = new JsonArray();
        for (JsonElement o : orders) {
            if (o.getAsJsonObject().get("OrderedMobile").getAsString().equals(mobile)) {
                found.add(o);
            }
        }
        return found;
    }

    static JsonObject company(String key, String value) {
        for (JsonElement c : companies) {
            JsonObject company = c.getAsJsonObject();
            JsonElement field = key.equals("CompanyCode") ? company.get(key) : company.getAsJsonObject("Settings").get(key);
            if (field.getAsString().equals(value)) {
                return company;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static double num(String s) {
        return Double.parseDouble(s.replace(",", ""));
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** A line's discounted unit price, rounded as the app shows it. */
    static double unitprice(JsonObject product) {
        double rate = num(str(product, "Rate"));
        return Math.round((rate - rate * num(str(product, "DiscountPercentage")) / 100) * 100) / 100.0;
    }

    static JsonObject product(JsonObject company, String id, String tuomid) {
        for (JsonElement p : company.getAsJsonArray("Products")) {
            if (str(p.getAsJsonObject(), "ProductID").equals(id) && str(p.getAsJsonObject(), "TUOMID").equals(tuomid)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray products(JsonObject company, String categoryId, boolean discountedOnly) {
        JsonArray found = new JsonArray();
        for (JsonElement p : company.getAsJsonArray("Products")) {
            JsonObject product = p.getAsJsonObject();
            if ((categoryId == null || str(product, "CategoryID").equals(categoryId))
                    && (!discountedOnly || num(str(product, "DiscountPercentage")) != 0)) {
                found.add(product);
            }
        }
        return found;
    }

    static JsonObject order(String orderId) {
        for (JsonElement o : orders) {
            if (str(o.getAsJsonObject(), "OrderID").equals(orderId)) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** An answer: the text begins exactly { "response_code": N, as the app expects. */
    static String answer(int code, String key, JsonElement value, JsonObject more) {
        JsonObject rest = more == null ? new JsonObject() : more;
        rest.add(key, value);
        return "{ \"response_code\": " + code + ", " + new Gson().toJson(rest).substring(1);
    }

    static String refuse(String key, String message) {
        return answer(404, key, new Gson().toJsonTree(message), null);
    }

    static String ok(JsonElement message) {
        return answer(200, "Message", message, null);
    }

    static synchronized String route(String path, Map<String, String> q) {
        switch (path) {
            case "/APIGetAndriodVersion": {
                JsonObject company = company("CompanyCode", q.get("CompanyCode"));
                if (company == null) return refuse("Message", "Unknown company code");
                JsonArray message = new JsonArray();
                message.add(company.getAsJsonObject("Settings"));
                return ok(message);
            }
            case "/APPUserHome": {
                JsonObject company = company("CompanyID", q.get("CompanyID"));
                if (company == null) return refuse("Message", "Unknown company");
                JsonObject message = new JsonObject();
                message.add("Category", company.getAsJsonArray("Categories"));
                JsonArray discounted = products(company, null, true);
                // the app reads a missing list as "No discount products available..."
                if (discounted.size() > 0) message.add("DiscountProducts", discounted);
                return ok(message);
            }
            case "/APPUserProducts": {
                JsonObject company = company("CompanyID", q.get("CompanyID"));
                JsonArray found = company == null ? new JsonArray() : products(company, q.get("CategoryID"), false);
                if (found.size() == 0) return refuse("Message", "No products in this category");
                return ok(found);
            }
            case "/APPUserShippingCost": {
                JsonObject company = company("CompanyID", q.get("CompanyID"));
                if (company == null) return refuse("Message", "Unknown company");
                JsonArray costs = new JsonArray();
                for (JsonElement range : company.getAsJsonArray("ShippingCost")) {
                    JsonObject row = range.getAsJsonObject().deepCopy();
                    row.addProperty("GetvalueFor", "Shipping Cost");
                    costs.add(row);
                }
                JsonObject minimum = new JsonObject();
                minimum.addProperty("GetvalueFor", "Minium Amount");
                minimum.addProperty("From", "0");
                minimum.addProperty("To", "0");
                minimum.addProperty("Cost", str(company, "MinimumAmount"));
                costs.add(minimum);
                JsonArray pincodes = company.getAsJsonArray("Pincodes").deepCopy();
                if (pincodes.size() == 0) {
                    JsonObject all = new JsonObject();
                    all.addProperty("id", "0");
                    all.addProperty("CityName", "All");
                    all.addProperty("PincodesID", "All");
                    pincodes.add(all);
                }
                JsonObject message = new JsonObject();
                message.add("ShippingCost_MinimumOrderAmount", costs);
                message.add("PincodesList", pincodes);
                return ok(message);
            }
            case "/APPUserDetail": {
                JsonObject company = company("CompanyID", q.get("CompanyID"));
                if (company == null) return refuse("message", "Unknown company");
                JsonArray found = new JsonArray();
                for (JsonElement c : company.getAsJsonArray("Customers")) {
                    if (str(c.getAsJsonObject(), "CustomerMobile").equals(q.get("MobileNo"))) found.add(c);
                }
                return ok(found);
            }
            case "/APPUserPlaceOrder":
                return placeorder(q);
            case "/APPOrderHistory": {
                JsonArray rows = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i).getAsJsonObject();
                    if (!str(o, "CompanyID").equals(q.get("CompanyID")) || !str(o, "OrderedMobile").equals(q.get("MobileNo"))) continue;
                    for (JsonElement l : o.getAsJsonArray("Lines")) {
                        JsonObject line = l.getAsJsonObject();
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"OrderDate", "OrderID", "OrderNO"}) row.add(key, o.get(key));
                        for (String key : new String[]{"productid", "ProductName", "UOM", "Rate", "qty", "subtotal"}) row.add(key, line.get(key));
                        row.add("TotalTaxAmount", o.get("TotalTaxAmount"));
                        row.add("Shippingcost", o.get("ShippingCost"));
                        row.add("GrandTotal", o.get("GrandTotal"));
                        row.addProperty("AllowCancel", o.get("Cancelled").getAsBoolean() ? "No" : "Yes");
                        row.add("ProductDetails", o.get("ProductDetails"));
                        rows.add(row);
                    }
                }
                if (rows.size() == 0) return refuse("Message", "No orders found for this mobile number");
                return ok(rows);
            }
            case "/APPOrderDetailsByOrderID": {
                JsonObject o = order(q.get("OrderID"));
                if (o == null) return refuse("message", "Order not found");
                JsonArray rows = new JsonArray();
                for (JsonElement l : o.getAsJsonArray("Lines")) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"productid", "ProductName", "UOM", "qty", "Rate"}) row.add(key, l.getAsJsonObject().get(key));
                    for (String key : new String[]{"Subtotal", "TotalTaxAmount", "DiscountAmount", "ShippingCost", "GrandTotal"}) row.add(key, o.get(key));
                    rows.add(row);
                }
                return ok(rows);
            }
            case "/APPCancelOrder": {
                JsonObject o = order(q.get("OrderID"));
                if (o == null || o.get("Cancelled").getAsBoolean()) return refuse("Message", "This order can't be cancelled");
                o.addProperty("Cancelled", true);
                return ok(new Gson().toJsonTree("Order " + str(o, "OrderNO") + " is cancelled"));
            }
            default:
                return refuse("Message", "No such service: " + path);
        }
    }

    static String placeorder(Map<String, String> q) {
        JsonObject company = company("CompanyID", q.get("CompanyID"));
        if (company == null) return refuse("Message", "Unknown company");
        JsonArray pincodes = company.getAsJsonArray("Pincodes");
        boolean served = pincodes.size() == 0;
        for (JsonElement p : pincodes) served |= str(p.getAsJsonObject(), "Pincode").equals(q.get("Pincode"));
        if (!served) return refuse("Message", "Pin code " + q.get("Pincode") + " is not served");
        JsonArray trans = JsonParser.parseString(q.getOrDefault("TransTable", "[]")).getAsJsonArray();
        if (trans.size() == 0) return refuse("Message", "No products in the order");
        JsonArray lines = new JsonArray();
        double subtotal = 0, tax = 0, discount = 0;
        StringBuilder details = new StringBuilder();
        for (JsonElement t : trans) {
            JsonObject item = t.getAsJsonObject();
            JsonObject product = product(company, str(item, "ProductID"), str(item, "TUOMID"));
            if (product == null) return refuse("Message", "Unknown product " + str(item, "ProductID"));
            double qty = num(str(item, "Qty"));
            double amount = unitprice(product) * qty;
            subtotal += amount;
            tax += amount * num(str(product, "TaxPercentage")) / 100;
            discount += num(str(product, "Rate")) * qty - amount;
            JsonObject line = new JsonObject();
            line.addProperty("productid", str(product, "ProductID"));
            line.addProperty("ProductName", str(product, "ProductName"));
            line.addProperty("UOM", str(product, "UOMName"));
            line.addProperty("Rate", money(unitprice(product)));
            line.addProperty("qty", str(item, "Qty"));
            line.addProperty("subtotal", money(amount));
            lines.add(line);
            details.append(details.length() == 0 ? "" : ", ").append(str(product, "ProductName")).append(" x ").append(str(item, "Qty"));
        }
        double shipping = 0;
        for (JsonElement r : company.getAsJsonArray("ShippingCost")) {
            JsonObject range = r.getAsJsonObject();
            if (subtotal + tax >= num(str(range, "From")) && subtotal + tax <= num(str(range, "To"))) shipping = num(str(range, "Cost"));
        }
        int number = nextOrder++;
        JsonObject o = new JsonObject();
        o.addProperty("OrderID", String.valueOf(number));
        o.addProperty("OrderNO", "MX" + number);
        o.addProperty("OrderDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        for (String key : new String[]{"CompanyID", "OrderedName", "OrderedMobile", "Email", "Address", "Pincode", "DeliveryDate", "Comments", "Paymode"}) {
            o.addProperty(key, q.getOrDefault(key, ""));
        }
        o.add("Lines", lines);
        o.addProperty("ProductDetails", details.toString());
        o.addProperty("Subtotal", money(subtotal));
        o.addProperty("TotalTaxAmount", money(tax));
        o.addProperty("DiscountAmount", money(discount));
        o.addProperty("ShippingCost", money(shipping));
        o.addProperty("GrandTotal", money(subtotal + tax + shipping));
        o.addProperty("Cancelled", false);
        orders.add(o);
        JsonArray customers = company.getAsJsonArray("Customers");
        for (int i = customers.size() - 1; i >= 0; i--) {
            if (str(customers.get(i).getAsJsonObject(), "CustomerMobile").equals(q.get("OrderedMobile"))) customers.remove(i);
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("CustomerName", q.get("OrderedName"));
        customer.addProperty("CustomerMobile", q.get("OrderedMobile"));
        customer.addProperty("CustomerEmail", q.getOrDefault("Email", ""));
        customer.addProperty("CustomerAddress", q.get("Address"));
        customers.add(customer);
        JsonObject more = new JsonObject();
        more.addProperty("OrderNO", str(o, "OrderNO"));
        return answer(200, "Message", new Gson().toJsonTree("Order placed"), more);
    }

    static Map<String, String> form(String text) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (text == null) return q;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            q.putAll(form(new String(body, StandardCharsets.UTF_8)));
            String text;
            try {
                text = route(exchange.getRequestURI().getPath(), q);
            } catch (RuntimeException e) {
                text = answer(400, "Message", new Gson().toJsonTree("Bad request: " + e), null);
            }
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }
}
