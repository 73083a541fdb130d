/*
 * Robolectric tests of the cart screen. open stores a JSON cart and a page marker, then starts
 * ConfirmItem and waits until its shipping data is loaded. The tests check the printed total, tax,
 * shipping and grand total, and how the screen leaves: to ordering, to a refreshed cart, or back
 * to the screen named by the page marker. Each test starts from splash(), so shop settings are in
 * place before a cart opens.
 */
package belrilio.info.moxie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrilio.info.moxie.ConfirmItemPages.ConfirmItem;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.DiscountPages.Discount;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.PlaceOrderPages.PlaceOrder;
import belrilio.info.moxie.ProductScreenPages.ProductModel;
import belrilio.info.moxie.ProductScreenPages.Products;

public class CartTest extends ShopTest {
    /**
     * APPLE: rate 120 at 10% off, quantity 2, total 216.0, tax 5%, discount flag Y. Its tax is 216
     * × 0.05 = 10.80.
     */
    static final ProductModel APPLE = new ProductModel("101", "Apple", "120", "10", "216.0", "2", "5", "Y", "", "1", "1", "Kg", "false", "");
    /**
     * BANANA: quantity 1, total 60.0, no tax.
     */
    static final ProductModel BANANA = new ProductModel("102", "Banana", "60", "0", "60.0", "1", "0", "N", "", "2", "12", "Nos", "false", "");
    /**
     * CAKE: quantity 1, total 450.0, tax 18%, so 81.00.
     */
    static final ProductModel CAKE = new ProductModel("202", "Cake", "450", "0", "450.0", "1", "18", "N", "", "4", "1", "Nos", "false", "");

    @Before
    public void settings() throws Exception {
        splash();
    }

    /** Opens the cart with these lines, as the product screens leave it, once the shipping costs are in. */
    static ConfirmItem open(ProductModel... lines) throws Exception {
        Const.putcart(RuntimeEnvironment.getApplication(), new Gson().toJson(Arrays.asList(lines)));
        Const.putpage(RuntimeEnvironment.getApplication(), "Cart");
        // setup() runs the full create, start and resume cycle before the wait.
        ConfirmItem cart = Robolectric.buildActivity(ConfirmItem.class).setup().get();
        waitFor(() -> !Const.getpincodelist(cart).isEmpty());
        return cart;
    }

    static String sum(ConfirmItem cart, int id) {
        // Runs of spaces collapse to one, so the asserts do not depend on the padding between
        // label and value.
        return text(cart.getWindow().getDecorView(), id).replaceAll(" +", " ");
    }

    @Test
    public void showsTheSumsAndGoesOnToOrdering() throws Exception {
        ConfirmItem cart = open(APPLE, BANANA);
        // 216 + 60 = 276.00; tax 10.80; shipping 40.00; grand total 276 + 10.80 + 40 = 326.80.
        assertEquals("Total Amount: 276.00", sum(cart, R.id.totalamount));
        assertEquals("Tax Amount: 10.80", sum(cart, R.id.taxamount));
        assertEquals("40.00", sum(cart, R.id.shippingcost));
        assertEquals("Grand Total: 326.80", sum(cart, R.id.grandtotal));
        cart.findViewById(R.id.placeorder).performClick();
        // Placing the order stores the grand total string for the next screen before PlaceOrder
        // starts.
        assertEquals("326.80", Const.getgtotal(cart));
        follow(cart, PlaceOrder.class);
    }

    @Test
    public void shippingIsChosenOnTotalPlusTaxAndTheMinimumIsKept() throws Exception {
        ConfirmItem cart = open(CAKE);
        // Cake alone: 450 + 81 = 531.00 gets no shipping, so the grand total equals total plus
        // tax.
        assertEquals("0.00", sum(cart, R.id.shippingcost));
        assertEquals("Grand Total: 531.00", sum(cart, R.id.grandtotal));

        cart = open(BANANA);
        // Banana alone: 60 + 0 tax + 40 shipping = 100.00, below the 150 minimum, so ordering
        // shows the toast and starts nothing.
        assertEquals("Grand Total: 100.00", sum(cart, R.id.grandtotal));
        cart.findViewById(R.id.placeorder).performClick();
        assertEquals("Minimum Amount should be ₹150.0", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void quantityZeroRemovesTheLine() throws Exception {
        ConfirmItem cart = open(APPLE, CAKE);
        // Item 1 is the cake line; one minus from quantity 1 reaches 0, and confirming removes it.
        item((RecyclerView) cart.findViewById(R.id.confirmproductsrecycler), 1).findViewById(R.id.edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.minus).performClick();
        dialog.findViewById(R.id.dialok).performClick();
        assertEquals(1, cart().length);
        assertEquals("101", cart()[0].getProductID());
        assertEquals("Total Amount: 216.00", sum(cart, R.id.totalamount));
        // Only the apple remains: 216 + 10.80 + 40 = 266.80.
        assertEquals("Grand Total: 266.80", sum(cart, R.id.grandtotal));
        // the cart opens anew in place of this one
        assertTrue(cart.isFinishing());
        follow(cart, ConfirmItem.class);
    }

    @Test
    public void aCommaDecimalPhoneSumsEditsAndOrdersTheCart() throws Exception {
        // Switches to a locale with comma decimals, so any number formatting that is later parsed
        // as a dot decimal would fail here.
        commaDecimals();
        ConfirmItem cart = open(APPLE, BANANA);
        assertEquals("Grand Total: 326.80", sum(cart, R.id.grandtotal));
        item((RecyclerView) cart.findViewById(R.id.confirmproductsrecycler), 0).findViewById(R.id.edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialok).performClick();
        // One plus takes the apple from 2 to 3 at 108 each: 324.0. After the edit the apple line
        // is at index 1.
        assertEquals(324.0, Double.parseDouble(cart()[1].getTotal()), 0.001);
        // 324 + 60 = 384, tax 324 × 0.05 = 16.20, shipping 40: 440.20.
        assertEquals("Grand Total: 440.20", sum(cart, R.id.grandtotal));
        cart.findViewById(R.id.placeorder).performClick();
        assertEquals("440.20", Const.getgtotal(cart));
    }

    @Test
    public void backReturnsToTheScreenTheCartWasOpenedFrom() throws Exception {
        // Page markers and the activity Back should open: Orders to Products, Discount to
        // Discount, Cart to HomePage.
        String[][] pages = {{"Orders", Products.class.getName()}, {"Discount", Discount.class.getName()}, {"Cart", HomePage.class.getName()}};
        for (String[] page : pages) {
            ConfirmItem cart = open(BANANA);
            // The marker is rewritten after opening, so only the value at back-press time decides
            // the target.
            Const.putpage(cart, page[0]);
            cart.onBackPressed();
            assertEquals(page[1], shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
