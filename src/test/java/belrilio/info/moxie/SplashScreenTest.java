/*
 * Exercises the splash screen's startup check against the shop server. It saves the shop settings
 * and opens the home page after a delay, unless the reply lacks the version, asks for an update,
 * reports a holiday or a closed shop, or the network is down. Each test builds splashes through
 * start(), which records their controllers so that @After can stop every timer they left running.
 * shown() reads the splash's dialogs, newest first, by view id.
 */
package belrilio.info.moxie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.HomeScreenPages.HomePage;
import belrilio.info.moxie.SplashScreenPages.SplashScreen;
import shopserver.ShopServer;

public class SplashScreenTest extends ShopTest {

    /**
     * Every splash controller built during one test, in start order.
     */
    private final List<ActivityController<SplashScreen>> started = new ArrayList<>();

    private SplashScreen start() {
        // setup() creates, starts and resumes the splash, which begins its check at once.
        started.add(Robolectric.buildActivity(SplashScreen.class).setup());
        return started.get(started.size() - 1).get();
    }

    /** Stops each splash's 30 s timer, as leaving the screen does. */
    @After
    public void leave() {
        for (ActivityController<SplashScreen> splash : started) {
            splash.pause().stop();
        }
    }

    /** The text of a view in the latest dialog the splash showed, empty before it shows one. */
    private static String shown(int id) {
        // Walks the shown dialogs from newest to oldest and reads the first one that contains the
        // view, or returns "" if none does yet.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.findViewById(id) != null) {
                return text(dialog.getWindow().getDecorView(), id);
            }
        }
        return "";
    }

    @Test
    public void savesTheShopsSettingsThenOpensHomePage() throws Exception {
        SplashScreen splash = start();
        waitFor(() -> !Const.getcompanyid(splash).isEmpty());
        assertEquals("11", Const.getcompanyid(splash));
        assertEquals("S", Const.getimagedisplaystyle(splash));
        assertEquals("Moxie Mart", Const.getcompanyname(splash));
        // The home page opens after a delay, so the looper's clock is advanced 3 s for it to fire.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        follow(splash, HomePage.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashOpensNothingUntilItIsBack() throws Exception {
        SplashScreen splash = start();
        ActivityController<SplashScreen> controller = started.get(0);
        waitFor(() -> !Const.getcompanyid(splash).isEmpty());
        // Stopped after the settings are saved, the splash must open nothing, even once its delay
        // has passed.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // back on the splash, it checks again at once; leaving while that check is on its way drops it too
        controller.restart().resume();
        // The first check logged one "url" entry and the check on return makes two. The loop runs
        // one main-looper task per 50 ms, for at most 400 rounds (20 s), so the request goes out
        // without its reply being handled.
        for (int wait = 0; ShadowLog.getLogsForTag("url").size() < 2 && wait < 400; wait++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).runOneTask(); // up to the check's request, not its answer
        }
        // Stopping while the request is out, then sleeping 500 ms, lets the reply arrive; the
        // splash must drop it rather than open the home page.
        controller.pause().stop();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        controller.restart().resume();
        // The clock is advanced within each round, so the delayed start can fire once the third
        // check's reply has been handled.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        follow(splash, HomePage.class);
    }

    @Test
    public void anAnswerWithoutTheVersionStartsTheSplashOver() throws Exception {
        // With CurrentVersion removed from the reply, the splash finishes and starts itself again,
        // saving no settings.
        ShopServer.set("PIO54", "CurrentVersion", null);
        SplashScreen splash = start();
        waitFor(splash::isFinishing);
        follow(splash, SplashScreen.class);
        assertEquals("", Const.getcompanyid(splash));
    }

    @Test
    public void anotherVersionAsksForTheUpdate() throws Exception {
        // A version other than the app's own must stop the startup at the update dialog, with
        // nothing saved.
        ShopServer.set("PIO54", "CurrentVersion", "2.0");
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("A New Update of the App is Available. Please Update to Continue!", text(update.getWindow().getDecorView(), android.R.id.message));
        assertEquals("", Const.getcompanyid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aHolidayOrAClosedShopKeepsTheAppShut() throws Exception {
        // A holiday shows its reason in the splash dialog's reason view.
        ShopServer.set("PIO54", "Holiday", "Yes");
        ShopServer.set("PIO54", "HolidayReason", "Closed for Pongal");
        SplashScreen splash = start();
        waitFor(() -> !shown(R.id.hoildayreason).isEmpty());
        assertEquals("Closed for Pongal", shown(R.id.hoildayreason));

        ShopServer.set("PIO54", "Holiday", "No");
        // A closed shop shows its opening and closing times instead, and even after 3 s of clock
        // the home page is not opened.
        ShopServer.set("PIO54", "Shop", "Closed");
        splash = start();
        waitFor(() -> shown(R.id.hoildayreason).startsWith("Shop"));
        assertEquals("Shop Opens at 9:00 am", shown(R.id.hoildayreason));
        assertEquals("Closes at 9:30 pm", shown(R.id.msgtwo));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheAlertAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        // The alert is read right after start() with no looper run, so it is shown while the
        // splash starts.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please check your internet connection and try again.", text(alert.getWindow().getDecorView(), android.R.id.message));
        // The sleep and looper run give any request time to be answered; the company id staying
        // empty shows nothing was fetched.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("", Const.getcompanyid(RuntimeEnvironment.getApplication()));
    }
}
