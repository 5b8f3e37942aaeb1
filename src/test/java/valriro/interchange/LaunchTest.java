package valriro.interchange;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.Splash;
import valriro.interchange.activity.SplashOneTime;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.SQLiteHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    @Test
    public void firstLaunchInstallsTheDictionaryThenLaterLaunchesSkipSetup() throws Exception {
        Splash splash = Device.start(Splash.class, new Intent()).get();
        assertFalse(AppController.getInstance().getPrefManger().getNewFirst());
        Device.answerPermission(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashOneTime.class.getName(), next.getComponent().getClassName());

        SplashOneTime setup = Device.start(SplashOneTime.class, next).get();
        Intent main = Device.waitForNext(setup, 10000);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(AppController.getInstance().getPrefManger().getNewFirst());
        assertEquals(1, new SQLiteHandler(RuntimeEnvironment.getApplication(), "fa_en").SearchWordA("book", "e1").size());

        Splash again = Device.start(Splash.class, new Intent()).get();
        Intent later = Device.waitForNext(again, 2000);
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
    }
}
