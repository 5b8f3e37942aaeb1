package valriro.interchange;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.Splash;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app, with the server stand-in, from its launcher activity as
 * a phone would, the user granting the storage permission when asked, follows it to MainActivity
 * and saves a screenshot of each screen it reaches under target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Device.boot();
        Device.server();
        Activity screen = Device.start(Splash.class, new Intent()).get();
        Device.screenshot(screen, "1-splash");
        Device.answerPermission(screen);
        int step = 2;
        Intent next;
        while ((next = Device.waitForNext(screen, 15000)) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Device.start(type, next).get();
            // Gives the screen's server requests time to answer before the screenshot.
            Device.waitUntil(() -> false, 2000);
            Device.screenshot(screen, step++ + "-" + type.getSimpleName());
            System.out.println("Reached " + type.getSimpleName());
            if (screen instanceof MainActivity) break;
        }
    }
}
