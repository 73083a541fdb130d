/*
 * Exercises the order-history screen under Robolectric. Before each test, the splash runs so the
 * shop settings get saved. Three orders are then posted to the shop server over HTTP: one two-line
 * order for one mobile and two single-line orders for a second. The report screen is then opened
 * from the home page. Typing a mobile fills the list with that number's orders. The tests check a
 * card's fields, its bill dialog and cancelling, and that the presenter passes a multi-line order
 * to its view in a single call.
 */
package belrilio.info.moxie;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrilio.info.moxie.Constants.AppSingleton;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.ReportScreenPages.Mymodel;
import belrilio.info.moxie.ReportScreenPages.MyorderView;
import belrilio.info.moxie.ReportScreenPages.MyorderpresImp;
import belrilio.info.moxie.ReportScreenPages.Myorders;

public class MyordersTest extends ShopTest {
    Myorders orders;
    RecyclerView list;

    /** An order sent to the stand-in as the app's OrderPlace sends it. */
    private static void place(String mobile, String trans) throws Exception {
        // Only TransTable is URL-encoded, since its JSON holds quotes, braces, colons and commas.
        // The other values are digits, letters and a hyphenated date, which form encoding leaves
        // unchanged.
        String query = "CompanyID=11&OrderedName=Ravi&OrderedMobile=" + mobile + "&Address=Hill&Pincode=600001&DeliveryDate=2026-12-10&TransTable="
                + URLEncoder.encode(trans, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL("https://orders.example/APPUserPlaceOrder").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(query.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the body and waits for the reply, so each order is
        // stored before the next one is placed. Closing the input stream then ends the exchange.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    @Before
    public void openMyOrders() throws Exception {
        splash();
        // The order numbers asserted below follow this order of placing: the first call becomes
        // MX1001, the second MX1002 and the third MX1003.
        place("9111111111", "[{\"ProductID\":\"101\",\"TUOMID\":\"1\",\"Qty\":\"2\"},{\"ProductID\":\"202\",\"TUOMID\":\"4\",\"Qty\":\"1\"}]");
        place("9222222222", "[{\"ProductID\":\"102\",\"TUOMID\":\"2\",\"Qty\":\"3\"}]");
        place("9222222222", "[{\"ProductID\":\"201\",\"TUOMID\":\"3\",\"Qty\":\"1\"}]");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.report).performClick();
        orders = follow(home, Myorders.class);
        list = (RecyclerView) orders.findViewById(R.id.myorder);
    }

    /**
     * Setting the text alone is expected to start the lookup. waitFor then runs the main looper,
     * where the replies arrive, until the adapter holds exactly the given number of cards, and
     * fails after 20 s.
     */
    private void lookup(String mobile, int cards) throws Exception {
        ((EditText) orders.findViewById(R.id.mobile)).setText(mobile);
        waitFor(() -> list.getAdapter().getItemCount() == cards);
    }

    @Test
    public void listsTheOrdersOfAMobileAndOpensTheBill() throws Exception {
        lookup("9111111111", 1);
        View card = item(list, 0);
        assertEquals("Moxie Mart", text(card, R.id.companyname));
        assertEquals("Order No MX1001", text(card, R.id.orderno));
        assertEquals("Ref. No 1001", text(card, R.id.refno));
        assertEquals("Date " + new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()), text(card, R.id.date));
        // 2 x 108.00 + 450.00, tax 10.80 + 81.00, no shipping over 500
        assertEquals("\u20b9 757.80", text(card, R.id.grandtotal));
        assertEquals("Apple x 2, Cake x 1", text(card, R.id.productlist));

        card.findViewById(R.id.showdetails).performClick();
        // Waits for a dialog that holds the bill view in particular, since another dialog can be
        // the latest one while the bill is loading.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.billdetails) != null);
        Dialog bill = ShadowDialog.getLatestDialog();
        // Position 1 is the second line of MX1001, the one placed with quantity 1.
        View lines = item((RecyclerView) bill.findViewById(R.id.productdetails), 1);
        assertEquals("Cake Nos", text(lines, R.id.productname));
        assertEquals("1", text(lines, R.id.orderqty));
        assertEquals("\u20b9450.00", text(lines, R.id.price));
        // 666.00 is two at 108.00 (216.00) plus one at 450.00.
        assertEquals("\u20b9666.00", text(bill.getWindow().getDecorView(), R.id.subtotal));
        assertEquals("\u20b991.80", text(bill.getWindow().getDecorView(), R.id.taxamount));
        assertEquals("\u20b90.00", text(bill.getWindow().getDecorView(), R.id.shippingcost));
        assertEquals("\u20b9757.80", text(bill.getWindow().getDecorView(), R.id.grandtotal));
    }

    @Test
    public void cancelsAnOrderThatStillCanBe() throws Exception {
        lookup("9111111111", 1);
        View card = item(list, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.cancel).getVisibility());
        card.findViewById(R.id.cancel).performClick();
        // The cancel tap first asks for confirmation; only the positive button goes on to cancel
        // the order.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Order MX1001 is cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // After cancelling, the screen starts a new order list, so the fields are switched to that
        // activity and its list before waiting again.
        orders = follow(orders, Myorders.class);
        list = (RecyclerView) orders.findViewById(R.id.myorder);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A cancelled order keeps its card, but the cancel button turns invisible so it cannot be
        // pressed a second time.
        assertEquals(View.INVISIBLE, item(list, 0).findViewById(R.id.cancel).getVisibility());
    }

    /** A screen that counts what the presenter hands it. */
    static class Counting implements MyorderView {
        /**
         * Counters of how often the presenter called each callback; rows keeps the last list
         * passed to details.
         */
        int details, sucess;
        List<Mymodel> rows;
        public void sucess(String mob) { sucess++; }
        public void fail(String msg) { }
        public void error() { }
        public void details(List<Mymodel> ml) { details++; rows = ml; }
        public void empty() { }
        public void showprogress() { }
        public void dismissprogress() { }
        /**
         * Passes the request to the app's shared Volley queue, so it really reaches the shop
         * server and its reply is delivered on the main looper, which waitFor runs.
         */
        public void addrequestqueue(com.android.volley.toolbox.JsonObjectRequest request, String tag) {
            AppSingleton.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request, tag);
        }
    }

    @Test
    public void anOrderOfSeveralLinesIsHandedOnOnce() throws Exception {
        Counting screen = new Counting();
        // "11" matches the CompanyID under which the orders were placed.
        new MyorderpresImp(screen).list("11", "9111111111");
        waitFor(() -> screen.sucess > 0);
        // This mobile's single order has two lines. The presenter must still call details and
        // sucess once each, passing a list of two entries.
        assertEquals(2, screen.rows.size());
        assertEquals(1, screen.details);
        assertEquals(1, screen.sucess);
    }

    @Test
    public void anotherNumberShowsOnlyItsOwnOrdersAndNoneSaysSo() throws Exception {
        lookup("9111111111", 1);
        // The second mobile's two orders are listed newest first: MX1003 before MX1002.
        lookup("9222222222", 2);
        assertEquals("Order No MX1003", text(item(list, 0), R.id.orderno));
        assertEquals("Order No MX1002", text(item(list, 1), R.id.orderno));
        ((EditText) orders.findViewById(R.id.mobile)).setText("9333333333");
        waitFor(() -> "No orders found for this mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // laidOut forces a layout pass, so the child count reflects the emptied adapter rather
        // than views left over from the previous lookup.
        assertEquals(0, laidOut(list).getChildCount());
    }
}
