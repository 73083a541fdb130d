/*
 * Robolectric tests of the home tiles and the About screen. tap clicks a view and returns the
 * intent it started, and target turns that intent into a comparable string. The tests cover each
 * tile's destination, the empty-cart toast, the page marker set when the cart opens, and About's
 * address, dial, map and back actions.
 */
package belrilio.info.moxie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import belrilio.info.moxie.AboutUs.About;
import belrilio.info.moxie.ConfirmItemPages.ConfirmItem;
import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.DiscountPages.Discount;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.ProductScreenPages.Products;
import belrilio.info.moxie.ReportScreenPages.Myorders;

public class HomeAndAboutTest extends ShopTest {

    @Before
    public void settings() throws Exception {
        splash();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started no activity, which the empty-cart case relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Explicit intents compare by class name; implicit ones, with no component, compare by
        // action plus data URI.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void eachTileLeadsWhereItSays() throws Exception {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        assertEquals(Products.class.getName(), target(tap(home, R.id.foodorder)));
        assertEquals(Discount.class.getName(), target(tap(home, R.id.discountamount)));
        assertEquals(About.class.getName(), target(tap(home, R.id.aboutus)));
        // A preset number lets the test show that the report tile clears it before Myorders opens.
        Myorders.mobilenumber = "9111111111";
        assertEquals(Myorders.class.getName(), target(tap(home, R.id.report)));
        assertEquals("", Myorders.mobilenumber);
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.example.moxie", target(tap(home, R.id.rateus)));
        assertEquals(Intent.ACTION_VIEW + " https://vendor.example", target(tap(home, R.id.bigdiz)));
        // With no stored cart the tile starts nothing and shows the same toast as the product
        // screen.
        assertEquals(null, tap(home, R.id.cart));
        assertEquals("Please add items...", ShadowToast.getTextOfLatestToast());

        Const.putcart(home, new Gson().toJson(Arrays.asList(CartTest.BANANA)));
        // A new HomePage is built after storing the one-line cart, and its tile then opens
        // ConfirmItem.
        home = Robolectric.buildActivity(HomePage.class).setup().get();
        assertEquals(ConfirmItem.class.getName(), target(tap(home, R.id.cart)));
        // The Cart marker is what sends Back from the cart to HomePage.
        assertEquals("Cart", Const.getpage(home));
    }

    @Test
    public void aboutShowsTheShopsAddressAndContact() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("1, Example Street, Sample Town", text(about.getWindow().getDecorView(), R.id.address));
        assertEquals("9000000001", text(about.getWindow().getDecorView(), R.id.contact));
        assertEquals(Intent.ACTION_DIAL + " tel:9000000001", target(tap(about, R.id.contact)));
        // The map tap opens a view intent on a maps URL whose q parameter is the shop address.
        Intent map = tap(about, R.id.imageView1);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("maps.google.co.in", map.getData().getHost());
        assertEquals("1, Example Street, Sample Town", map.getData().getQueryParameter("q"));
        about.onBackPressed();
        // Back from About opens HomePage.
        assertEquals(HomePage.class.getName(), target(shadowOf(about).getNextStartedActivity()));
    }
}
