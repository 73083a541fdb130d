/*
 * Exercises the checkout screen reached from a two-product cart. Payment is checked through the
 * UPI request it starts and the reply fed back to it, and orders are checked through what the shop
 * server stored for the mobile. place() reports only the payment request a tap starts, so a null
 * result means a check, the network or cash on delivery stopped payment. The tests cover
 * validation messages, filling the customer's details from a known mobile, the served pin-code
 * lists, a failed payment, cash on delivery, and a shop configured to hide the pin code and
 * delivery date.
 */
package belrilio.info.moxie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrilio.info.moxie.ConfirmItemPages.ConfirmItem;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.PlaceOrderPages.PlaceOrder;
import belrilio.info.moxie.ProductScreenPages.ProductModel;
import shopserver.ShopServer;

public class PlaceOrderTest extends ShopTest {
    PlaceOrder order;

    @Before
    public void openFromTheCart() throws Exception {
        splash();
        // Opens the cart with two CartTest products, taps place order and builds the checkout
        // screen that the cart started.
        ConfirmItem cart = CartTest.open(CartTest.APPLE, CartTest.BANANA);
        cart.findViewById(R.id.placeorder).performClick();
        order = follow(cart, PlaceOrder.class);
    }

    private void type(int id, String text) {
        ((EditText) order.findViewById(id)).setText(text);
    }

    private void fill(String mobile, String name, String address, String pincode) {
        type(R.id.mobile, mobile);
        type(R.id.name, name);
        type(R.id.address, address);
        type(R.id.pincode, pincode);
    }

    /** Taps place order; returns the Google Pay request it started, or null. */
    private Intent place() {
        // Drains every activity already started for a result, so anything read after the tap below
        // was started by this tap alone.
        while (shadowOf(order).getNextStartedActivityForResult() != null) {
            // the screens started before this tap
        }
        order.findViewById(R.id.placeorder).performClick();
        // Only activities started for a result show up here. A screen started with a plain
        // startActivity, as after cash on delivery, is not returned.
        ShadowActivity.IntentForResult pay = shadowOf(order).getNextStartedActivityForResult();
        return pay == null ? null : pay.intent;
    }

    private void pay(Intent request, String status) {
        // The payment reply carries its outcome in the "Status" extra and always comes back with
        // RESULT_OK, so the screen must decide success from that extra alone.
        shadowOf(order).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("Status", status));
    }

    @Test
    public void paysWithGooglePayAndSendsTheOrder() throws Exception {
        assertEquals("Grand Total:₹ 326.80", text(order.getWindow().getDecorView(), R.id.totalamount));
        assertEquals(View.VISIBLE, order.findViewById(R.id.deliverydatelay).getVisibility());
        fill("9123456789", "Ravi", "7, Hill Street", "600002");
        Intent request = place();
        // The payment request is a upi: URI whose am parameter must equal the total shown on
        // screen.
        assertEquals("upi", request.getData().getScheme());
        assertEquals("326.80", request.getData().getQueryParameter("am"));
        pay(request, "SUCCESS");
        waitFor(() -> "Order Placed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // ShopServer.orders returns, as a JSON array, the orders stored for a mobile.
        JsonArray held = ShopServer.orders("9123456789");
        assertEquals(1, held.size());
        JsonObject placed = held.get(0).getAsJsonObject();
        assertEquals("326.80", placed.get("GrandTotal").getAsString());
        assertEquals("600002", placed.get("Pincode").getAsString());
        assertEquals("Gpay", placed.get("Paymode").getAsString());
        assertEquals(2, placed.getAsJsonArray("Lines").size());
        // No delivery date was picked, so the stored date is today's date in yyyy-MM-dd form.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), placed.get("DeliveryDate").getAsString());
        // A successful order empties the saved cart and then starts the home page, which follow
        // checks.
        assertEquals(0, cart().length);
        follow(order, HomePage.class);
    }

    @Test
    public void aKnownMobileFillsTheCustomersDetails() throws Exception {
        // Typing the mobile alone is expected to start the lookup; the wait ends once the name
        // field has been filled from the server.
        type(R.id.mobile, "9876543210");
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.name).equals("Asha Kumar"));
        assertEquals("asha@mail.example", text(order.getWindow().getDecorView(), R.id.email));
        assertEquals("5, Lake Road, Sample Town", text(order.getWindow().getDecorView(), R.id.address));
    }

    @Test
    public void theDetailsAreCheckedBeforePaying() throws Exception {
        // Each row holds the mobile, name, address, pin code and expected toast, and changes one
        // field from an otherwise valid set. A five-digit code and a six-digit code the shop does
        // not serve both give the same message.
        String[][] cases = {
                {"91234", "Ravi", "7, Hill Street", "600002", "Check the mobile number !"},
                {"9123456789", "", "7, Hill Street", "600002", "Please enter name!"},
                {"9123456789", "Ravi", "", "600002", "Please enter address!"},
                {"9123456789", "Ravi", "7, Hill Street", "", "Please enter pinocde!"},
                {"9123456789", "Ravi", "7, Hill Street", "60000", "Please check avaliable Pin Code!"},
                {"9123456789", "Ravi", "7, Hill Street", "999999", "Please check avaliable Pin Code!"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            // Runs the main looper once, so work started by the typing finishes before the tap.
            waitFor(() -> true);
            // c[4] doubles as the failure message; a null result means the tap started no payment.
            assertNull(c[4], place());
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        fill("9123456789", "Ravi", "7, Hill Street", "600002");
        // Waits until the latest dialog has closed, so that the connection dialog expected below
        // is the latest one when it is read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no active network, the tap shows the connection dialog instead of starting payment.
        shadowOf((ConnectivityManager) order.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(place());
        assertEquals("Please check your internet connection and try again.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void showsTheServedPinCodesUnderTheirCities() throws Exception {
        order.findViewById(R.id.showpincodes).performClick();
        RecyclerView cities = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.pincoderecycler);
        // Position 1 is the second city; position 0 holds a nested list of its own pin codes, two
        // of them.
        assertEquals("River City", text(item(cities, 1), R.id.citylabel));
        RecyclerView codes = (RecyclerView) item(cities, 0).findViewById(R.id.pincoderecycler);
        assertEquals(2, codes.getAdapter().getItemCount());
        assertEquals("600002", text(item(codes, 1), R.id.gridpin));
    }

    @Test
    public void aFailedPaymentSendsNothing() throws Exception {
        fill("9123456789", "Ravi", "7, Hill Street", "600001");
        Intent request = place();
        pay(request, "FAILURE");
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        // Gives a request time to reach the server, if one were wrongly sent, before checking that
        // nothing was stored.
        Thread.sleep(300);
        assertEquals(0, ShopServer.orders("9123456789").size());
        // The cart keeps both lines, so the customer can pay again.
        assertEquals(2, cart().length);
        // paying again is a new transaction
        assertNotEquals(request.getData().getQueryParameter("tr"), place().getData().getQueryParameter("tr"));
    }

    @Test
    public void cashOnDeliverySendsTheOrderWithoutGooglePay() throws Exception {
        fill("9123456789", "Ravi", "7, Hill Street", "600002");
        ((RadioButton) order.findViewById(R.id.cod)).performClick();
        // Cash on delivery starts no activity for a result, so place() returns null even though
        // the order goes through.
        assertNull(place());
        // peek leaves the started intent in the queue, so follow at the end can still take it.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals("Order Placed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().length);
        assertEquals("COD", ShopServer.orders("9123456789").get(0).getAsJsonObject().get("Paymode").getAsString());
        follow(order, HomePage.class);
    }

    @Test
    public void aShopServingEveryPinCodeHidesThePinCodeAndItsDateWhenAsked() throws Exception {
        // Saves another shop's settings over the ones the splash saved. Under these settings the
        // screen built below hides the pin-code field, its list button and the delivery date.
        Const.putcompanyid(order, "12", "N", "Dont Show Delivery Date", "", "", "", "", "", "", "", "", "", "", "", "", "");
        // A fresh one-product cart is opened because the settings change must be in place before
        // the checkout screen is built.
        ConfirmItem cart = CartTest.open(new ProductModel("501", "Rice", "70", "0", "70.0", "1", "0", "N", "", "1", "1", "Kg", "false", ""));
        cart.findViewById(R.id.placeorder).performClick();
        order = follow(cart, PlaceOrder.class);
        assertEquals(View.GONE, order.findViewById(R.id.pincodelay).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.showpincodes).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.deliverydatelay).getVisibility());
        // The pin code is left empty; with the field hidden, validation must let the order
        // through.
        fill("9123456789", "Ravi", "7, Hill Street", "");
        pay(place(), "SUCCESS");
        waitFor(() -> ShopServer.orders("9123456789").size() == 1);
        // With no pin code entered, the server stores "All" as the order's pin code.
        assertEquals("All", ShopServer.orders("9123456789").get(0).getAsJsonObject().get("Pincode").getAsString());
    }
}
