package belrilio.info.moxie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import belrilio.info.moxie.Constants.Const;
import belrilio.info.moxie.SplashScreenPages.SplashScreen;

/**
 * The start: runs the app as a phone would on its host. It launches the launcher activity against
 * the shop stand-in, follows it to each screen it opens and prints the screen's name and texts.
 * Not a test (surefire leaves it out): mvn -q test -Dtest=StartApp
 */
public class StartApp extends ShopTest {

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The lambda below needs an effectively final variable, and screen is reassigned in the
        // loop.
        Activity splash = screen;
        waitFor(() -> !Const.getcompanyid(splash).isEmpty());
        print(screen);
        // Follows at most ten screens, so screens that keep opening one another still end the run.
        for (int i = 0; i < 10; i++) {
            // Moves the main looper three seconds ahead, so starts posted with a delay happen
            // before the check.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(screen);
        }
    }
}
