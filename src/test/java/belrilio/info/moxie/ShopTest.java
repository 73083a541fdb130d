package belrilio.info.moxie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.ProductScreenPages.ProductModel;
import belrilio.info.moxie.SplashScreenPages.SplashScreen;
import shopserver.ShopServer;

/** Runs the app on Robolectric against the shop stand-in, started fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    /**
     * The server starts fresh for each test, so orders do not carry over between tests.
     */
    @Before
    public void startShop() throws Exception {
        ShopServer.start();
    }

    /** A phone set to a language that writes 1.5 as 1,5 (tests that set it are put back after). */
    protected static void commaDecimals() {
        // Germany's locale writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void defaultLocale() {
        // Runs after every test, so a comma locale never leaks into the next one.
        Locale.setDefault(Locale.US);
    }

    /** Lets the main looper run until the condition holds (Volley answers arrive there), 20 s at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the tasks posted so far before the condition is checked.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only once the 20 s deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Lets the network threads move on between turns.
            Thread.sleep(50);
        }
    }

    /** The splash's version check, which saves the shop's settings as the app does at its start. */
    protected static void splash() throws InterruptedException {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // The settings count as saved once the company id is not empty.
        waitFor(() -> !Const.getcompanyid(RuntimeEnvironment.getApplication()).isEmpty());
        // Leaving the splash stops its timer, so it starts nothing later.
        splash.pause().stop();
    }

    /** Starts the activity that the given one started last, as the phone would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // Takes the intent off the queue, so the next call sees the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        // Built with the intent, so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The item view at a position of a list, laid out as on a phone's screen. */
    protected static View item(RecyclerView list, int position) {
        // A position that is not laid out gives no holder and the call fails.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list laid out as on a phone's screen, its shown items as its children. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // The 5000 px height lets every row of these short lists be laid out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The cart as the app keeps it. */
    protected static ProductModel[] cart() {
        ProductModel[] cart = new Gson().fromJson(Const.getcart(RuntimeEnvironment.getApplication()), ProductModel[].class);
        // Gson returns null for an absent or empty cart, which is turned into no lines.
        return cart == null ? new ProductModel[0] : cart;
    }

    /** The texts of the visible TextViews below a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A hidden or gone view is skipped with everything below it.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
