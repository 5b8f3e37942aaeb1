/*
 * Application subclass that sets up app-wide services once, when the process starts, and exposes
 * them through a static instance. onCreate records the screen size, sets the default font and
 * starts ads. It then takes one branch chosen by shopCenterId, which starts push notifications and
 * crash reporting, logs a content view and saves a market name in preferences. Afterwards the rest
 * of the app uses getInstance, the lazily built Volley request queue and image loader, and
 * PrefManager. When a user opens a push notification, the inner handler reads extra payload fields
 * and starts an activity or a view intent.
 */
package valriro.interchange.app;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import valriro.interchange.R;
import valriro.interchange.activity.MessagesWeb;
import valriro.interchange.activity.Splash;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppController extends Application {

    /**
     * Default tag for queued requests, so cancelPendingRequests(TAG) cancels every request that
     * was added without its own tag.
     */
    public static final String TAG = AppController.class.getSimpleName();
    public static String versionCode = "9";
    public static String URL ;
    /**
     * Selects the branch in onCreate: each value from "1" to "5" stores a different market name,
     * and any other value skips push and crash setup.
     */
    public static String shopCenterId = "2";
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    public static AppController mInstance;

    private PrefManager pref;

    private int screenWidth;
    private int screenHeight;


    public static synchronized AppController getInstance() {
        return mInstance;
    }


    /**
     * getRequestQueue creates the queue on first use, so requests can be added before anything
     * else has touched it.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so requests from both overloads can be cancelled
        // the same way.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request has been queued yet, because the queue only exists after
     * getRequestQueue has run.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect: it makes sure mRequestQueue exists before the ImageLoader is
        // built on top of it.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    /**
     * Creates the PrefManager lazily; onCreate also replaces it with a new one at the end of
     * startup.
     */
    public PrefManager getPrefManger() {
        if (pref == null) {
            pref = new PrefManager(this);
        }

        return pref;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Uses the application context so the queue is not tied to the lifetime of any
            // activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sizes are in pixels and are read once at startup; they change later only through the
        // setters.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
//        Remove this line if you don't want default font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iranyekan3.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // compareTo(...)==0 acts as string equality here; with shopCenterId left at "2", the
        // second branch is the one that runs.
        if (shopCenterId.compareTo("1")==0){
            // Every branch repeats the same steps with its own market name. It starts push with
            // notifications shown even in the foreground and opens routed to
            // ExampleNotificationOpenedHandler. It then tags the device with the market, starts
            // crash reporting, logs the name, records a content view and saves the name through
            // PrefManager.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                    .init();
            OneSignal.sendTag("Market", "Bazaar");
            Fabric.with(this, new Crashlytics());
            Crashlytics.log("Bazaar");
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Bazaar")
                    .putContentType("Bazaar"));
            mInstance = this;
            // pref is still null at this point of onCreate, so getPrefManger creates the
            // PrefManager here.
            mInstance.getPrefManger().setMarket("Bazaar");

        }else if (shopCenterId.compareTo("2")==0){
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                    .init();
            OneSignal.sendTag("Market", "GooglePlay");
            // Unlike the other branches, this one builds Fabric with debuggable(true), so the
            // crash kit runs in debug mode.
            Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build()); //debug mode
            Crashlytics.log("GooglePlay");
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("GooglePlay")
                    .putContentType("GooglePlay"));
            mInstance = this;
            mInstance.getPrefManger().setMarket("GooglePlay");
      }else if (shopCenterId.compareTo("5")==0){
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                    .init();
            OneSignal.sendTag("Market", "Photros");
            Fabric.with(this, new Crashlytics());
            Crashlytics.log("Photros");
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Photros")
                    .putContentType("Photros"));
            mInstance = this;
            mInstance.getPrefManger().setMarket("Photros");
        }else if (shopCenterId.compareTo("3")==0){
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                    .init();
            OneSignal.sendTag("Market", "Myket");
            Fabric.with(this, new Crashlytics());
            Crashlytics.log("Myket");
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Myket")
                    .putContentType("Myket"));
            mInstance = this;
            mInstance.getPrefManger().setMarket("Myket");
        }else if (shopCenterId.compareTo("4")==0) {
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                    .init();
            OneSignal.sendTag("Market", "IranApps");
            Fabric.with(this, new Crashlytics());
            Crashlytics.log("IranApps");
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("IranApps")
                    .putContentType("IranApps"));
            mInstance = this;
            mInstance.getPrefManger().setMarket("IranApps");
        }

        // Set again outside the branches, so getInstance works even when shopCenterId matches none
        // of them.
        mInstance = this;
        // Replaces any PrefManager made in a branch; both use the same preference file, so the
        // market value written above is kept.
        pref = new PrefManager(this);
        // Networking is set up last, with the application context, so it outlives any single
        // activity.
        AndroidNetworking.initialize(getApplicationContext());
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Routes a tapped notification by the "ismessage" field of its additional data: "yes" opens
     * MessagesWeb, "main" restarts from Splash, "site" views the "url" field, and any other value
     * only logs.
     */
    class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Callback to implement in your app to handle when a notification is opened from the Android status bar or
         * a new one comes in while the app is running.
         *
         * @param result The message and any additional data associated with the notification.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // All three stay null when the payload has no additional data, and then nothing is
            // launched.
            String ismessage = null, contentId = null, url = null;
            Log.d("YYYY","----");
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                // optString with a null fallback returns null for a missing key, and the null
                // checks below rely on that.
                ismessage = data.optString("ismessage", null);
                contentId = data.optString("contentId", null);
                url = data.optString("url", null);
                if (ismessage != null)
                    Log.i("OneSignalExample", "customkey set with value: " + ismessage);
            }

            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
            if (ismessage != null) {
                if (ismessage.compareTo("yes") == 0) {
                    Log.i("OneSignal ", "go to messages ");
                    Intent intent = new Intent(getApplicationContext(), MessagesWeb.class);
                    // NEW_TASK is needed because startActivity is called from the Application
                    // context rather than from an activity; CLEAR_TOP finishes any activities
                    // above an existing MessagesWeb and reuses it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (ismessage.compareTo("main") == 0) {
                    Log.i("OneSignal ", "go to first page ");
                    Intent intent = new Intent(getApplicationContext(), Splash.class);
                    // CLEAR_TASK together with NEW_TASK empties the existing task, so Splash
                    // becomes its only activity and the app flow starts over.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else if (ismessage.compareTo("site") == 0){
                    Log.i("OneSignal ", "go to site ");
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }
    }
}
