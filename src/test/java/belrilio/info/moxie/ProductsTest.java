/*
 * Exercises the product list opened from the home page, which starts with three products, and the
 * saved cart it fills. order() drives a product's quantity dialog to a target and confirms it. The
 * tests then read the cart back through cart() and the static badge on Products. They cover
 * category filtering, replacing and removing cart lines, a comma-decimal locale, out-of-stock and
 * image taps, search, proceeding to the cart, and a fresh product list showing quantities already
 * in the cart.
 */
package belrilio.info.moxie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belrilio.info.moxie.ConfirmItemPages.ConfirmItem;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.ProductScreenPages.Products;

public class ProductsTest extends ShopTest {
    Products products;
    RecyclerView list;

    @Before
    public void openProducts() throws Exception {
        splash();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.foodorder).performClick();
        products = follow(home, Products.class);
        list = (RecyclerView) products.findViewById(R.id.productsrecycle);
        // All three products are listed before any category or search filter applies.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    /** Opens a product's quantity dialog, taps + or − until the quantity is reached, then OK. */
    private Dialog order(int position, int quantity) {
        item(list, position).findViewById(R.id.itemcard).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pass rereads the shown quantity and taps + when below the target or − when above.
        // The loop depends on every tap moving the quantity by exactly one and stops only on
        // equality.
        while (Integer.parseInt(text(dialog.getWindow().getDecorView(), R.id.dialogqty)) != quantity) {
            boolean more = Integer.parseInt(text(dialog.getWindow().getDecorView(), R.id.dialogqty)) < quantity;
            dialog.findViewById(more ? R.id.plus : R.id.minus).performClick();
        }
        dialog.findViewById(R.id.dialok).performClick();
        return dialog;
    }

    @Test
    public void choosesACategoryAndPutsADiscountedProductInTheCart() throws Exception {
        Spinner category = (Spinner) products.findViewById(R.id.category);
        // Three categories: position 1 lists two products and position 2 lists none.
        assertEquals(3, category.getCount());
        assertEquals("Bakery", category.getItemAtPosition(1));
        category.setSelection(1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View bread = item(list, 0);
        assertEquals("Bread - 400 - g", text(bread, R.id.productname));
        assertEquals("Rs.40.00", text(bread, R.id.discountrate));
        // The list price is drawn struck through while the discounted rate shows beside it.
        assertTrue((((android.widget.TextView) bread.findViewById(R.id.productprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        Dialog dialog = order(0, 3);
        // 3 × 40.00 = 120.00, using the discounted rate.
        assertEquals("Total: 120.00", text(dialog.getWindow().getDecorView(), R.id.totalamount));
        assertEquals(1, cart().length);
        assertEquals("201", cart()[0].getProductID());
        assertEquals("3", cart()[0].getQuantity());
        assertEquals(120.0, Double.parseDouble(cart()[0].getTotal()), 0.001);
        assertEquals("N", cart()[0].getDiscount());
        // The static badge counts cart lines, not units, so three loaves show as 1.
        assertEquals("1", Products.textCartItemCount.getText().toString());
        assertEquals(View.VISIBLE, Products.textCartItemCount.getVisibility());

        category.setSelection(2);
        waitFor(() -> "No products in this category".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aSecondOkReplacesTheLineAndQuantityZeroRemovesIt() throws Exception {
        order(1, 2);
        order(0, 1);
        // Ordering position 1 again replaces its quantity 2 with 5 in place, so the cart keeps two
        // lines and that line stays at index 1. 5 × 60.00 = 300.00.
        order(1, 5);
        assertEquals(2, cart().length);
        assertEquals("102", cart()[1].getProductID());
        assertEquals("5", cart()[1].getQuantity());
        assertEquals(300.0, Double.parseDouble(cart()[1].getTotal()), 0.001);
        // Confirming quantity zero removes the line; once the cart is empty the badge is hidden.
        order(1, 0);
        assertEquals(1, cart().length);
        assertEquals("101", cart()[0].getProductID());
        order(0, 0);
        assertEquals(0, cart().length);
        assertEquals(View.GONE, Products.textCartItemCount.getVisibility());
    }

    @Test
    public void aCommaDecimalPhonePutsTheDiscountedRateInTheCart() throws Exception {
        commaDecimals();
        // Rebinds the rows so their prices are formatted under the comma locale just set.
        list.getAdapter().notifyDataSetChanged();
        order(0, 2);
        // 2 × 108.00 = 216.00. Double.parseDouble accepts only a dot, so the stored total must
        // stay in dot form under the comma locale.
        assertEquals(216.0, Double.parseDouble(cart()[0].getTotal()), 0.001);
    }

    @Test
    public void anOutOfStockProductCannotBeOrdered() throws Exception {
        // Kept so the assertions can show that tapping the out-of-stock card opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        item(list, 2).findViewById(R.id.itemcard).performClick();
        assertEquals("Out of stock!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // A product with no images only shows a toast, while product 0 opens a pager with two
        // pages.
        item(list, 1).findViewById(R.id.image).performClick();
        assertEquals("No Image Found", ShadowToast.getTextOfLatestToast());
        item(list, 0).findViewById(R.id.image).performClick();
        assertNotEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(2, ((android.support.v4.view.ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void searchFiltersByNameAndProceedNeedsACart() throws Exception {
        products.findViewById(R.id.proceed).performClick();
        assertEquals("Please add items...", ShadowToast.getTextOfLatestToast());
        ((EditText) ((ViewGroup) products.findViewById(R.id.search_view)).getChildAt(0)).setText("BAN");
        assertEquals(1, list.getAdapter().getItemCount());
        order(0, 4);
        products.findViewById(R.id.proceed).performClick();
        follow(products, ConfirmItem.class);
        // Proceeding records "Orders" as the page; back from the product list then opens the home
        // page.
        assertEquals("Orders", Const.getpage(products));
        products.onBackPressed();
        follow(products, HomePage.class);

        // A new product list, built without an intent, shows what is already in the cart. The
        // product picked from the filtered list sits at position 1 of the full list: 4 × 60.00 =
        // 240.00.
        products = Robolectric.buildActivity(Products.class).setup().get();
        RecyclerView again = (RecyclerView) products.findViewById(R.id.productsrecycle);
        waitFor(() -> again.getAdapter().getItemCount() == 3);
        assertEquals("Quantity: 4", text(item(again, 1), R.id.quantity));
        assertEquals("Total: 240.00", text(item(again, 1), R.id.total));
    }
}
