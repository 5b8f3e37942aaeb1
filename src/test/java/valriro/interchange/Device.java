package valriro.interchange;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import valriro.interchange.helper.AudioService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipInputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;
import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device side of the tests: what the phone and its user do around the app under Robolectric.
 */
public final class Device {

    private Device() {
    }

    /**
     * Makes the phone: the app keeps its databases under /data/data/valriro.interchange/databases,
     * here linked to Robolectric's data folder for the app, and binding AudioService reaches the
     * service as the system would. The media player stand-in takes every sound as 1 s long.
     */
    public static void boot() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioService audio = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                audio.onBind(new Intent(app, AudioService.class)));
        File data = new File(app.getApplicationInfo().dataDir);
        new File(data, "databases").mkdirs();
        Path link = Paths.get("/data/data/" + app.getPackageName());
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, data.toPath());
    }

    /** Starts the server stand-in with a fresh copy of its data; the app's HTTP then goes to it. */
    public static StandInServer server() throws IOException {
        return StandInServer.startForApp(new File("stubs/server/data"), Files.createTempDirectory("server").toFile());
    }

    /** The server stand-in that also keeps the URL query of every request it is sent. */
    public static StandInServer server(List<String> queries) throws IOException {
        StandInServer plain = server();
        plain.stop();
        StandInServer recording = new StandInServer(new File("stubs/server/data"), plain.work) {
            @Override
            public Response serve(IHTTPSession session) {
                queries.add(session.getQueryParameterString());
                return super.serve(session);
            }
        };
        recording.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        System.setProperty("http.proxyPort", String.valueOf(recording.getListeningPort()));
        return recording;
    }

    /** Puts a new message (no image, no video) on the server stand-in. */
    public static void addServerMessage(StandInServer server, int id, String title, String body) throws IOException {
        Path file = new File(server.work, "messages.json").toPath();
        JsonArray messages = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonObject message = new JsonObject();
        message.addProperty("ID", id);
        message.addProperty("title", title);
        message.addProperty("body", body);
        message.addProperty("category", "News");
        message.addProperty("date", "2026-12-10 09:00:00");
        message.addProperty("image", "message1.png");
        message.addProperty("video", "");
        messages.add(message);
        Files.write(file, messages.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper, and with it the replies of finished background work, until the check holds. */
    public static boolean waitUntil(BooleanSupplier check, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!check.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** The state after the first run: the shipped fa_en dictionary unpacked into the app's databases. */
    public static void installDictionary() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open("fa_en.zip"))) {
            zip.getNextEntry();
            File db = app.getDatabasePath("fa_en");
            db.getParentFile().mkdirs();
            Files.copy(zip, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The user grants the storage permission the activity asked for with request code 1. */
    public static void answerPermission(Activity activity) {
        grantStorage();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Runs the main looper (and with it finished background work) until the activity starts another. */
    public static Intent waitForNext(final Activity activity, long timeoutMs) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, timeoutMs);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The user taps the list item at the position, as a finger would. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves what the activity's window shows to target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
