/*
 * Robolectric tests of the discount screen, opened from the home tile. They check the shown base
 * and discounted rates, the quantity dialog's total, what a confirmed line puts in the stored cart
 * and the badge, and the message shown when a shop has no discount products or is unknown.
 */
package belrilio.info.moxie;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.DiscountPages.Discount;
import belrilio.info.moxie.HomeScreenPages.HomePage;

public class DiscountTest extends ShopTest {

    /**
     * Opens HomePage, taps its discount tile and follows the started intent to a live Discount
     * activity.
     */
    private Discount open() throws Exception {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.discountamount).performClick();
        return follow(home, Discount.class);
    }

    @Test
    public void putsADiscountedProductInTheCartAtItsDiscountedRate() throws Exception {
        splash();
        Discount discount = open();
        RecyclerView list = (RecyclerView) discount.findViewById(R.id.productsrecycle);
        // Waits for the two discount products to arrive before reading rows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View apple = item(list, 0);
        assertEquals("Rs. 120.00", text(apple, R.id.productprice));
        // 120 less 10% gives the discounted rate 108.00.
        assertEquals("Rs.108.00", text(apple, R.id.discountrate));
        apple.findViewById(R.id.itemcard).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.plus).performClick();
        // Two taps from quantity 0 reach 2, so the total is 2 × 108 = 216.00.
        dialog.findViewById(R.id.plus).performClick();
        assertEquals("Total: 216.00", text(dialog.getWindow().getDecorView(), R.id.totalamount));
        dialog.findViewById(R.id.dialok).performClick();
        assertEquals(1, cart().length);
        assertEquals("2", cart()[0].getQuantity());
        assertEquals(216.0, Double.parseDouble(cart()[0].getTotal()), 0.001);
        // The Y flag marks a line added from the discount screen.
        assertEquals("Y", cart()[0].getDiscount());
        // The badge counts cart lines, so one product line shows "1".
        assertEquals("1", Discount.textCartItemCount.getText().toString());
    }

    @Test
    public void aCommaDecimalPhonePutsTheDiscountedRateInTheCart() throws Exception {
        splash();
        commaDecimals();
        RecyclerView list = (RecyclerView) open().findViewById(R.id.productsrecycle);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        item(list, 0).findViewById(R.id.itemcard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialok).performClick();
        // One tap gives 1 × 108 = 108.0 even under comma decimals.
        assertEquals(108.0, Double.parseDouble(cart()[0].getTotal()), 0.001);
    }

    @Test
    public void aShopWithoutDiscountsOrAnUnknownShopShowsTheMessage() throws Exception {
        for (String[] shop : new String[][]{{"12", "No discount products available..."}, {"99", "Unknown company"}}) {
            // Sets the company id directly with the other settings blank, so the screen asks for
            // that shop's discounts.
            Const.putcompanyid(RuntimeEnvironment.getApplication(), shop[0], "N", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            Discount discount = open();
            // Waits until the message view is shown, then checks the toast and that the list is
            // hidden.
            waitFor(() -> discount.findViewById(R.id.discountmsg).getVisibility() == View.VISIBLE);
            assertEquals(shop[1], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, discount.findViewById(R.id.productsrecycle).getVisibility());
        }
    }
}
