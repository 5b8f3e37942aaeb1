/*
 * Premium upgrade screen. onCreate styles the views, records connectivity once, and fires a
 * background form POST with the static responseBody as "id". It then loads the stored premium flag
 * into MainActivity.mIsPremium2 and calls updateUi when the flag is set. The buy handler first
 * checks for five listed package names and shows a warning toast if any is installed; otherwise it
 * opens BuyDialog with MainActivity.mHelper. updateUi hides the purchase buttons, shows the
 * premium text and writes "pre" to preferences.
 */
package valriro.interchange.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.app.AppController;
import valriro.interchange.dialog.BuyDialog;
import valriro.interchange.helper.ConnectionDetector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Premium extends AppCompatActivity {

    private String PACKAGENAME = "";
    private Toolbar toolbar;
    private Typeface type;
    private Typeface fatype;
    public ProgressDialog dialog;

    private TextView preacc;
    private Button restore;
    TextView buyPremiumText;

    final String premiumCode = "PERIMIUM2";
    Button premiumButton;
    /**
     * Returns true if any of five package names is installed. The || chain stops at the first one
     * found.
     */
    private boolean checkLuckyPatcher() {

        return packageExists("com.dimonvideo.luckypatcher")
                || packageExists("com.patcherluckymods.hack")
                || packageExists("com.chelpus.lackypatch")
                || packageExists("com.android.vending.billing.InAppBillingService.LACK")
                || packageExists("com.android.vending.billing.InAppBillingService.LOCK");
    }

    /**
     * getApplicationInfo throws when the package is not installed. Any exception is treated as
     * absent and returns false.
     */
    private boolean packageExists(String targetPackage) {

        ApplicationInfo info;
        try {
            info = getPackageManager().getApplicationInfo(targetPackage, 0);
        } catch (Exception e) {
            return false;
        }
        if (info != null) {
            return true;
        }
        return false;
    }

    /**
     * Static, so it is shared by all instances. post writes it on its background thread, and
     * onCreate reads it as the "id" of the next request. The first post in a process sends null,
     * which StringBuilder.append writes as "null".
     */
    static String responseBody;

    // Posts the parameters form-encoded on a background thread and keeps the response body
    private static void post(final String urlString, final Map<String, String> params) {
        // Network calls on Android's main thread are rejected, so the request runs on a new
        // thread. post returns at once, and responseBody changes only later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                try {
                    url = new URL(urlString);
                } catch (MalformedURLException e) {
                    // Thrown inside the worker thread, so it ends that thread rather than reaching
                    // the caller.
                    throw new IllegalArgumentException("invalid url: " + urlString);
                }
                StringBuilder bodyBuilder = new StringBuilder();
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> param = iterator.next();
                    // Keys and values are appended unencoded, so they must already be form-safe.
                    // For example, {"id":"42"} becomes "id=42", and two entries are joined by '&'.
                    bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
                    if (iterator.hasNext()) {
                        bodyBuilder.append('&');
                    }
                }
                String body = bodyBuilder.toString();
                Log.v("CustomPremium", "Posting '" + body + "' to " + url);
                // Android's default charset is UTF-8, which matches the charset declared in the
                // Content-Type header.
                byte[] bytes = body.getBytes();
                HttpURLConnection conn = null;
                try {
                    Log.d("URL", "> " + url);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    // Fixed-length streaming needs the exact byte count, so the length comes from
                    // bytes, not from the string.
                    conn.setFixedLengthStreamingMode(bytes.length);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(bytes);
                    out.close();
                    int status = conn.getResponseCode();
                    // For statuses of 400 and above, getInputStream throws IOException, so
                    // responseBody keeps its old value and the catch only logs it.
                    InputStream inputStream = conn.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    int data = -1;
                    // Reads one byte per call until read returns -1 at end of stream, turning each
                    // byte into one char.
                    while ((data = inputStream.read()) != -1) {
                        sb.append((char) data);
                    }

                    Log.d("response", sb.toString()+" - "+status);
                    // Stored before the status check, so a body read with any status other than
                    // 200 is kept. The IOException thrown next is then caught and only logged.
                    responseBody = sb.toString();


                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Post failed with error code " + status);
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, releasing the connection after success or any caught
                    // failure.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }


    static final String TAG = "CustomPremium";

    ConnectionDetector connectionDetector;
    Boolean isConnected = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Premium.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_premium);

        type = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/raleway.ttf");

        fatype = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/isans.ttf");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);


        premiumButton = (Button) findViewById(R.id.premium);
        restore = (Button) findViewById(R.id.restore);
        preacc = (TextView) findViewById(R.id.preacc);
        buyPremiumText = (TextView) findViewById(R.id.buypre);
        premiumButton.setTypeface(fatype);
        restore.setTypeface(fatype);
        preacc.setTypeface(fatype);
        buyPremiumText.setTypeface(fatype);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Checked once at creation and not refreshed later.
        isConnected = connectionDetector.isConnectingToInternet();

        toolbar.setTitle("");
        title.setText("فعال سازی نرم افزار");
        title.setTypeface(fatype);

        Map<String, String> paramsResponse = new HashMap<String, String>();
        // Sends whatever the previous post left in responseBody.
        paramsResponse.put("id", responseBody);
        post("http://server.example/App/checkUserExist.php", paramsResponse);

        // The stored preference sets the shared static flag that updateUi and other screens read.
        MainActivity.mIsPremium2 = AppController.getInstance().getPrefManger().getPremium();

        if (MainActivity.mIsPremium2) {
            updateUi();
        }
    }

    public void onCustomPremiumAppButtonClicked(View arg0) {
    // Blocks the purchase when any listed package is installed; only when none is found does
    // BuyDialog open with MainActivity's mHelper.
    if (checkLuckyPatcher()) {
            Toast.makeText(getApplicationContext(), "لطفا ابتدا اپلیکیشن لاکی پچر را از دستگاه خود حذف کنید . سپس  دوباره اقدام به خرید فرمایید", Toast.LENGTH_LONG).show();
        } else {
            new BuyDialog(this, MainActivity.mHelper).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // updates UI to reflect model
    public void updateUi() {

        // "Upgrade" button is only visible if the user is not premium
        if (MainActivity.mIsPremium2) {
            findViewById(R.id.premium).setVisibility(View.GONE);
            findViewById(R.id.restore).setVisibility(View.GONE);
            findViewById(R.id.preacc).setVisibility(View.VISIBLE);
            // Writes "pre" to preferences each time updateUi runs with the flag set.
            AppController.getInstance().getPrefManger().setPremium("pre");
        }

    }
}
