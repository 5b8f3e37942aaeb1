/*
 * Drives the store, login, password change, premium screen and Leitner backup through the app's
 * real dialogs and activities under Robolectric, against a local server whose JSON files under
 * server.work hold the users, purchases and backups. Before each test the device is booted, the
 * server is started with queries collecting what it is sent, and a MainActivity is launched. Tests
 * then write or read those server files directly to set up or check state. Server replies arrive
 * asynchronously, so anything that depends on them is awaited with Device.waitUntil instead of
 * asserted at once.
 */
package valriro.interchange;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.Premium;
import valriro.interchange.app.AppController;
import valriro.interchange.app.PrefManager;
import valriro.interchange.dialog.BuyDialog;
import valriro.interchange.dialog.ChangePassDialog;
import valriro.interchange.dialog.LoginDialog;
import valriro.interchange.fragment.LeitnerBoxFragment;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.helper.ServerUrls;
import valriro.interchange.util.PaidIabHelper;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreAndAccountTest {

    /**
     * Started afresh for each test in setUp and stopped in tearDown; its work folder is where
     * purchases.json, users.json and backups live.
     */
    private StandInServer server;
    /**
     * Filled with the queries the server receives, so tests can check that a password never
     * travels in a query.
     */
    private final List<String> queries = new ArrayList<>();
    private PrefManager prefs;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        server = Device.server(queries);
        prefs = AppController.getInstance().getPrefManger();
        main = Device.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    @After
    public void tearDown() {
        // shopCenterId is static in both classes, so a test that switches store would otherwise
        // leak its choice into later tests; "2" is the value the other tests expect.
        server.stop();
        ServerUrls.shopCenterId = "2";
        AppController.shopCenterId = "2";
    }

    /**
     * Marks user 1 as logged in through PrefManager alone, skipping the login dialog and the
     * server, for tests that are not about login.
     */
    private void logIn() {
        prefs.setLogin("pre");
        prefs.setUserId("1");
    }

    /** Test code only: the server records a purchase of the package for user 1. */
    private void recordPurchase(String packageId) throws Exception {
        // Overwrites the whole file with one entry for user 1, so a second call replaces the first
        // purchase rather than adding to it: after "1" then "6", only "6" is recorded.
        Files.write(new File(server.work, "purchases.json").toPath(), ("{\"1\": [\"" + packageId + "\"]}").getBytes(StandardCharsets.UTF_8));
    }

    private String purchases() throws Exception {
        return new String(Files.readAllBytes(new File(server.work, "purchases.json").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The adapter is only set once the package list has come back from the server, hence the wait.
     */
    private RecyclerView store(BuyDialog dialog) {
        dialog.show();
        RecyclerView packages = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        assertTrue(Device.waitUntil(() -> packages.getAdapter() != null, 10000));
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt would return null; 480 by 2000 is tall enough for all three rows.
        packages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        packages.layout(0, 0, 480, 2000);
        return packages;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoreListsThePackagesAndATapAsksForLoginThenOpensTheUnpaidPaymentPage() throws Exception {
        RecyclerView packages = store(new BuyDialog(main, MainActivity.mHelper));
        // Row 0 is the Leitner package at its full price with no discount label; row 1 is the
        // premium package, shown with a new price, a discount label and no bought mark.
        assertEquals(3, packages.getAdapter().getItemCount());
        View leitner = packages.getChildAt(0), premium = packages.getChildAt(1);
        assertEquals("20,000 تومان", text(leitner, R.id.price));
        assertEquals(View.GONE, leitner.findViewById(R.id.label).getVisibility());
        assertEquals("30,000 تومان", text(premium, R.id.newprice));
        assertEquals("25%", text(premium, R.id.label));
        assertEquals(View.GONE, premium.findViewById(R.id.isbuy).getVisibility());

        // With no login, a tap must open the login dialog and start no payment activity.
        premium.findViewById(R.id.cardView).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(shadowOf(main).getNextStartedActivity());

        logIn();
        premium.findViewById(R.id.cardView).performClick();
        // Once logged in, the same tap starts a view intent whose URL carries the user id, the
        // package's content id and the store id.
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals("http://store-pay.example?userId=1&shopContentId=2&shopCenterId=2", pay.getDataString());
        // Fetches the payment page from the server to show that nothing was paid, so the purchase
        // file stays empty and premium stays off.
        try (InputStream page = new URL(pay.getDataString()).openStream()) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("not completed"));
        }
        assertEquals("{}", purchases().trim());
        assertFalse(prefs.getPremium());
        // The restore button is only for the other stores.
        BuyDialog again = new BuyDialog(main, MainActivity.mHelper);
        store(again);
        assertEquals(View.GONE, again.findViewById(R.id.before).getVisibility());
    }

    @Test
    public void aPurchaseRecordedOnTheServerUnlocksOnlyItsOwnFlags() throws Exception {
        logIn();
        // Purchase "1" unlocks only the Leitner flag and shows the bought mark on row 0; premium
        // needs the separate purchase "6".
        recordPurchase("1");
        RecyclerView packages = store(new BuyDialog(main, MainActivity.mHelper));
        assertEquals(View.VISIBLE, packages.getChildAt(0).findViewById(R.id.isbuy).getVisibility());
        assertTrue(prefs.getBuyLeitner());
        assertFalse(prefs.getPremium());

        recordPurchase("6");
        store(new BuyDialog(main, MainActivity.mHelper));
        assertTrue(prefs.getPremium());
    }

    @Test
    public void theLuckyPatcherCheckStaysInForce() throws Exception {
        logIn();
        // Registering a package with this name in the shadow package manager makes it look
        // installed, which must block the purchase with a toast even for a logged-in user.
        PackageInfo patcher = new PackageInfo();
        patcher.packageName = "com.dimonvideo.luckypatcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(patcher);
        store(new BuyDialog(main, MainActivity.mHelper)).getChildAt(1).findViewById(R.id.cardView).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("لاکی پچر"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anotherStoresPurchaseIsRecordedOnTheServerAndItsRestoreReadsTheStore() throws Exception {
        logIn();
        // Store id "1" selects the in-app billing path instead of the payment page, and the
        // restore button is shown for it.
        ServerUrls.shopCenterId = "1";
        AppController.shopCenterId = "1";
        // A helper whose store already owns the Leitner item and completes any purchase flow at
        // once.
        BuyDialog dialog = new BuyDialog(main, new PaidIabHelper(main, "intch_leitner"));
        store(dialog).getChildAt(1).findViewById(R.id.cardView).performClick();
        assertTrue(Device.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("موفقیت"), 10000));
        assertTrue(prefs.getPremium());
        // The premium purchase made through the store is also written to the server for user 1.
        assertTrue(purchases().contains("\"2\""));

        // The restore button reads the store's inventory, which owns the Leitner item, so the
        // Leitner flag is set and the server list grows from ["2"] to ["2","1"].
        dialog.findViewById(R.id.before).performClick();
        assertTrue(prefs.getBuyLeitner());
        assertTrue(Device.waitUntil(() -> {
            try {
                return purchases().contains("[\"2\",\"1\"]");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordsAndStoresTheUser() {
        LoginDialog login = new LoginDialog(main);
        login.show();
        // With both fields empty the dialog refuses locally with a toast, before any request is
        // made.
        login.findViewById(R.id.send).performClick();
        assertEquals(main.getString(R.string.filluser), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.email)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.send).performClick();
        // A wrong password is refused by the server, so the toast arrives asynchronously and the
        // login flag stays off.
        assertTrue(Device.waitUntil(() -> "رمز عبور نادرست است .".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(prefs.getLogin());

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.send).performClick();
        // The correct password stores the user id and email in PrefManager and closes the dialog.
        assertTrue(Device.waitUntil(prefs::getLogin, 10000));
        assertEquals("1", prefs.getUserId());
        assertEquals("reader@example.com", prefs.getEmail());
        assertFalse(login.isShowing());
        // The password must go in the request body, never in a query string the server records.
        assertFalse(String.join(" ", queries).contains("secret"));
    }

    @Test
    public void changePasswordChecksTheOldOneAndThatTheNewOnesMatch() throws Exception {
        logIn();
        ChangePassDialog change = new ChangePassDialog(main);
        change.show();
        ((EditText) change.findViewById(R.id.oldpass)).setText("secret");
        ((EditText) change.findViewById(R.id.newpass)).setText("newer");
        ((EditText) change.findViewById(R.id.newpass2)).setText("other");
        // Mismatched new passwords are refused at once, without a server call, which is why this
        // toast is checked without waiting.
        change.findViewById(R.id.send).performClick();
        assertEquals("پسورد های جدید یکسان نیستند.", ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.oldpass)).setText("wrong");
        ((EditText) change.findViewById(R.id.newpass2)).setText("newer");
        change.findViewById(R.id.send).performClick();
        // Matching new passwords with a wrong old one reach the server, which refuses them.
        assertTrue(Device.waitUntil(() -> " رمز عبور قبلی نادرست است .".equals(ShadowToast.getTextOfLatestToast()), 10000));

        ((EditText) change.findViewById(R.id.oldpass)).setText("secret");
        change.findViewById(R.id.send).performClick();
        assertTrue(Device.waitUntil(() -> !change.isShowing(), 10000));
        // The change is read back from the server's users file, where user 1's password is now the
        // new one.
        JsonObject users = JsonParser.parseString(new String(Files.readAllBytes(new File(server.work, "users.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("newer", users.getAsJsonObject("1").get("password").getAsString());
        assertFalse(String.join(" ", queries).contains("secret"));

        // With the server stopped the request fails, which must give the general error toast
        // rather than hang or crash.
        server.stop();
        ((EditText) change.findViewById(R.id.oldpass)).setText("newer");
        change.findViewById(R.id.send).performClick();
        assertTrue(Device.waitUntil(() -> "با خطا مواجه شد . لطفا دوباره سعی کنید .".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void activationShowsThePremiumStateAndItsBuyButtonOpensTheStore() {
        // A non-premium user sees the buy button and not the premium-account view, and the button
        // opens the store dialog.
        Premium premium = Device.start(Premium.class, new Intent()).get();
        assertEquals(View.VISIBLE, premium.findViewById(R.id.premium).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.preacc).getVisibility());
        premium.findViewById(R.id.premium).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog);

        // Premium is read when the screen starts, so a new Premium activity is launched after
        // setting it.
        prefs.setPremium("pre");
        premium = Device.start(Premium.class, new Intent()).get();
        assertEquals(View.GONE, premium.findViewById(R.id.premium).getVisibility());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.preacc).getVisibility());
    }

    @Test
    public void leitnerBackupNeedsThePurchaseThenALoginThenUploadsAndRestores() throws Exception {
        // The page extra of 1 opens the Leitner page, whose upload and download buttons are
        // reached through MainActivity's static toolbar fields.
        MainActivity leitner = Device.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1)).get();
        MainActivity.toolbarUpload.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog);

        // The activity is started again because the purchase is only taken into account when the
        // page is built; the upload then asks for a login instead of the store.
        prefs.setBuyLeitner(true);
        leitner = Device.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1)).get();
        MainActivity.toolbarUpload.performClick();
        LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.email)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.send).performClick();
        assertTrue(Device.waitUntil(prefs::getLogin, 10000));

        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        db.addWord("apple", "سیب", "2", "false");
        new File(Environment.getExternalStorageDirectory(), "Interchange").mkdirs();
        MainActivity.toolbarUpload.performClick();
        // Logged in and with the purchase, upload opens the export confirmation, and confirming it
        // sends the box to the server as backups/leitner_1.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LeitnerBoxFragment.ExportDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        boolean uploaded = Device.waitUntil(() -> new File(server.work, "backups/leitner_1").exists()
                && "پشتیبان گیری با موفقیت انجام شد.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The failure message carries the last toast and the number of files in backups to show
        // how far the upload got.
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + new File(server.work, "backups").list().length, uploaded);

        // The box is changed after the upload so the restore can be seen to bring back apple and
        // drop river.
        db.deleteWord("apple");
        db.addWord("river", "رود", "2", "false");
        MainActivity.toolbarDownload.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // leitner is reassigned above, so the lambda needs this final copy.
        final MainActivity restoring = leitner;
        // The restore ends by starting another activity, which marks it as finished; missing words
        // read back as " ".
        assertTrue(Device.waitUntil(() -> shadowOf(restoring).peekNextStartedActivity() != null, 10000));
        assertEquals("apple", db.getSingleWord("apple"));
        assertEquals(" ", db.getSingleWord("river"));

        // A newer backup of the same length replaces the copy from the last restore.
        db.deleteWord("apple");
        db.addWord("pear", "گلابی", "2", "false");
        // A fresh Leitner page is started because the restore has left the earlier one behind.
        Device.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1)).get();
        MainActivity.toolbarUpload.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(Device.waitUntil(() -> "پشتیبان گیری با موفقیت انجام شد.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        db.deleteWord("pear");
        MainActivity.toolbarDownload.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The restore after the second upload must bring back pear, the newer backup, not the
        // older copy.
        assertTrue(Device.waitUntil(() -> "pear".equals(db.getSingleWord("pear")), 10000));
    }
}
