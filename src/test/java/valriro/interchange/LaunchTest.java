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
import valriro.interchange.app.PrefManager;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Notify;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.StandInServer;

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
        // The first-launch flag is still false before setup runs; setup must set it to true.
        assertFalse(AppController.getInstance().getPrefManger().getNewFirst());
        // Answers the permission request so Splash goes on to SplashOneTime.
        Device.answerPermission(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashOneTime.class.getName(), next.getComponent().getClassName());

        SplashOneTime setup = Device.start(SplashOneTime.class, next).get();
        // Waits with a limit of 10000 for the setup screen to start its next activity; null would
        // mean it never did.
        Intent main = Device.waitForNext(setup, 10000);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(AppController.getInstance().getPrefManger().getNewFirst());
        // The installed dictionary is read through its own SQLiteHandler named fa_en, and a search
        // for "book" with "e1" must give exactly one row.
        assertEquals(1, new SQLiteHandler(RuntimeEnvironment.getApplication(), "fa_en").SearchWordA("book", "e1").size());

        Splash again = Device.start(Splash.class, new Intent()).get();
        // The second Splash must start MainActivity without the setup screen, within a limit of
        // 2000.
        Intent later = Device.waitForNext(again, 2000);
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void onlineLaunchStoresTheServersSettingsAndOnlyNewerMessages() throws Exception {
        StandInServer server = Device.server();
        try {
            final SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
            final PrefManager prefs = AppController.getInstance().getPrefManger();
            Device.start(Splash.class, new Intent());
            // Polls until five messages are stored and the server's ad setting "0" is saved, since
            // both arrive from the server after start.
            assertTrue(Device.waitUntil(() -> db.getMessages().size() == 5 && "0".equals(prefs.getShowMainAdsense()), 10000));
            // The highest stored id is 7, and the later check shows the five messages are 3 to 7.
            assertEquals("7", db.getLastId());
            assertEquals("http://app-server.example/support", prefs.getSupportUrl());

            // The user clears message 5; the next launch asks only for messages newer than 7.
            db.getWritableDatabase().delete("message", "id = ?", new String[]{"5"});
            // Message 8 is added on the server only now, so it can arrive only through the second
            // launch.
            Device.addServerMessage(server, 8, "Holiday", "Classes start again next week.");
            Device.start(Splash.class, new Intent());
            // The second launch has finished storing once the last id reaches 8.
            assertTrue(Device.waitUntil(() -> "8".equals(db.getLastId()), 10000));
            Set<String> ids = new HashSet<>();
            for (Notify message : db.getMessages()) ids.add(message.getId());
            // Message 5 does not come back and 8 is added, leaving 3, 4, 6, 7 and 8.
            assertEquals(new HashSet<>(Arrays.asList("3", "4", "6", "7", "8")), ids);
        } finally {
            server.stop();
        }
    }
}
