/*
 * Runs the launch screen: on each start it records the screen size in static fields and, when
 * online, queues two Volley requests that store new messages in SQLite and copy server settings
 * into preferences. On a first run it unpacks the bundled fa_en.zip into an Interchange folder on
 * external storage on an AsyncTask, builds a database through TestAdapter and, if an oxfoard
 * archive then sits in that folder, chains a second task that unpacks it and builds a second
 * database. Both tasks share pDialog, which the last one dismisses before marking setup done and
 * opening MainActivity. Above Android 5.1 a first run asks for storage permission and, once
 * granted, hands over to SplashOneTime; later runs open MainActivity after a short delay.
 */
package valriro.interchange.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import valriro.interchange.R;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.helper.ServerUrls;
import valriro.interchange.helper.TestAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Splash extends Activity {
    /**
     * Read from preferences in onCreate; false means first-run setup has not been started yet.
     */
    boolean firstLaunch;
    /**
     * Overwritten for each entry by the unpack methods, so after a run it holds the last file
     * extracted.
     */
    File extractedFile;
    Boolean loaded = false;
    /**
     * Used as the loop variable of readFileFromAssets; it is null when that loop ends.
     */
    String line;
    private SQLiteHandler db;
    /**
     * Static and never reset, so each getVersion call appends the server reply to whatever text it
     * already holds.
     */
    public static String version = "";
    ProgressDialog pDialog;
   ConnectionDetector connectionDetector;
    /**
     * Filled in onCreate from the default display's metrics and static, so other classes can read
     * it once this screen has been created.
     */
    public static int screenWidth;
    public static int screenHeight;
    public ProgressDialog dialog;

    /**
     * Lines are joined with no separator, so a two-line asset "ab" and "cd" reaches addWord as
     * "abcd". If opening or reading fails, the exception is printed and addWord still gets
     * whatever was read, an empty string when the open fails.
     */
    private void readFileFromAssets(String nameFile) {
        StringBuilder buf = new StringBuilder();
        AssetManager am = getAssets();
        InputStream is = null;
        try {
            is = am.open(nameFile);
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            line = in.readLine();
            while (line != null) {
                buf.append(line);
                line = in.readLine();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.addWord(buf.toString());

    }

    /**
     * Resolves an archive entry name inside dir and throws if its canonical path leaves dir. With
     * dir /sdcard/Interchange, the name "../x" resolves to /sdcard/x and is rejected. The
     * separator added to the prefix keeps a sibling such as /sdcard/Interchange2/x from passing
     * the startsWith test.
     */
    private static File entryFile(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String dirPath = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(dirPath)) {
            throw new IOException("Zip entry is outside the target folder: " + name);
        }
        return file;
    }

    /**
     * Returns true only when every entry was written; any IOException, including a rejected entry
     * name, stops the loop, gets printed and yields false, leaving the files written so far in
     * place.
     */
    private boolean unpackZip() {
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(getAssets().open("fa_en.zip")))) {
            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            int count;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String filename = zipEntry.getName();
                Log.d("unzipp", filename + " -");
                // Need to create directories if not exists, or
                // it will generate an Exception...
                File pathFile = new File(Environment.getExternalStorageDirectory(), "Interchange");
                pathFile.mkdirs();
                extractedFile = entryFile(pathFile, filename);
                // An existing file is removed and recreated so the entry replaces it rather than
                // adding to it.
                if (extractedFile.exists()) {
                    extractedFile.delete();
                }
                extractedFile.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(extractedFile)) {
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // this copies exactly one entry in blocks of up to 1024 bytes.
                while ((count = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                }
                zipInputStream.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same extraction as unpackZip, but the source is a file opened from path + zipName joined as
     * plain text, so path must end with a separator, as ".../Interchange/" does at the call site.
     * The output goes to the same Interchange folder.
     */
    private boolean unpackZip2(String path, String zipName) {
        try (FileInputStream fis = new FileInputStream(path + zipName);
             ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fis))) {
            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            int count;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String filename = zipEntry.getName();
                Log.d("unzipp", filename + " -");
                // Need to create directories if not exists, or
                // it will generate an Exception...

                File pathFile = new File(Environment.getExternalStorageDirectory(), "Interchange");
                pathFile.mkdirs();
                extractedFile = entryFile(pathFile, filename);
                if (extractedFile.exists()) {
                    extractedFile.delete();
                }
                extractedFile.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(extractedFile)) {
                while ((count = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                }
                zipInputStream.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * First-run task: the dialog opens on the UI thread, unpacking runs in the background, and
     * onPostExecute either finishes setup or hands on to UnzippOxfoard.
     */
    public class Unzipp extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String message = "";
            message += "در حال بارگذاری اولیه ...";
            message += "\n";
            message += "ممکن است کمی طول بکشد . ";
            message += "\n";
            message += "لطفا کمی صبر کنید.";
            // pDialog is created in onCreate, which must run before this task is executed.
            pDialog.setMessage(message);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                // The boolean result is ignored and any exception is swallowed, so onPostExecute
                // runs whether or not extraction succeeded.
                unpackZip();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            // Runs on the UI thread after extraction; createDatabase, open and close are called in
            // that order on the fa_en adapter.
            TestAdapter tstAdapter = new TestAdapter(getApplicationContext(), "fa_en");
            tstAdapter.createDatabase();
            tstAdapter.open();
            tstAdapter.close();

            File oCheckFile = new File(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard");
            // A file named oxfoard in the Interchange folder selects the second stage, which keeps
            // pDialog showing; otherwise setup ends here.
            if (oCheckFile.exists()) {
                Log.d("unzip oxfoard", "start");
                new UnzippOxfoard().execute();
            } else {
                pDialog.dismiss();
                // Stored only after extraction has finished, just before leaving for MainActivity.
                AppController.getInstance().getPrefManger().storeFirstTime();
                Intent tt = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(tt);
                finish();
            }

        }
    }

    public class UnzippOxfoard extends AsyncTask {
        /**
         * Stays false unless unpackZip2 returns true; an exception thrown before the assignment
         * leaves it false.
         */
        boolean unzipped;

        private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
            new AlertDialog.Builder(getApplicationContext())
                    .setMessage(message)
                    .setPositiveButton("ارتباط با پشتیبانی", okListener)
                    .create()
                    .show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Reads the archive file named oxfoard from the folder that the first task wrote
                // into.
                unzipped = unpackZip2(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard");
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            // Only a successful extraction removes oxfoard.zip and builds the second database;
            // File.delete just returns false if that file is absent. Both branches then dismiss
            // the dialog, mark setup done and open MainActivity.
            if (unzipped) {
                File oCheckFile = new File(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard.zip");
                oCheckFile.delete();
                TestAdapter tstAdapter = new TestAdapter(getApplicationContext(), "oxfoard");
                tstAdapter.createDatabase2();
                tstAdapter.open2();
                tstAdapter.close();
                Log.d("unzip oxfoard", "end");
                pDialog.dismiss();
                AppController.getInstance().getPrefManger().storeFirstTime();
                Intent tt = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(tt);
                finish();
            } else {
                pDialog.dismiss();
                AppController.getInstance().getPrefManger().storeFirstTime();
                Intent tt = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(tt);
                finish();
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }


    /**
     * Fetches the server reply on a new thread so the network call stays off the UI thread, then
     * stores the text as the version preference. Exceptions are printed and the connection is
     * always disconnected in finally.
     */
    public void getVersion() {
        new java.lang.Thread(new java.lang.Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {

                    URL url = new URL("http://app-server.example/App/checkUpdate.php");
                    connection = (HttpURLConnection) url.openConnection();
                    InputStream is = connection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    int data = isr.read();
                    char current;
                    // Reads one character ahead, so the loop stops on the -1 end marker without
                    // appending it.
                    while (data != -1) {
                        current = (char) data;
                        data = isr.read();
                        version += current;
                    }
                    //store in prefference
                    AppController.getInstance().getPrefManger().setVersion(version);
                    Log.d("Version", version + "--");


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, because Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.splash);


        connectionDetector = new ConnectionDetector(getApplicationContext());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Created here so that the extraction tasks started later in this method, or in
        // SplashOneTime, can show and dismiss it.
        pDialog = new ProgressDialog(this);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        firstLaunch = AppController.getInstance().getPrefManger().getNewFirst();

        db = new SQLiteHandler(getApplicationContext());
        String getRemoveString;
        // Asks only for messages after the last stored id, for example lastId=42 when the
        // database's last id is "42"; an id of "0" produces the same URL form with lastId=0.
        if (db.getLastId().compareTo("0") != 0) {
            getRemoveString = ServerUrls.URL + "getMessagesContent&lastId=" + db.getLastId();

        } else {
            getRemoveString = ServerUrls.URL + "getMessagesContent&lastId=0";
        }
        Log.d("urll", getRemoveString);
        // Both requests are queued only when a connection is detected; offline there is no refresh
        // and no retry.
        if (connectionDetector.isConnectingToInternet()) {


            JsonArrayRequest removedReq = new JsonArrayRequest(getRemoveString,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            Log.d("see 2", response.toString());
                            // A reply of exactly [{}] means there is nothing new; otherwise each
                            // object in the array is stored.
                            if (response.toString().compareTo("[{}]") != 0) {
                                Log.d("see ", response.toString());

                                for (int i = 0; i < response.length(); i++) {
                                    try {

                                        // A malformed object is printed and skipped, so the rest
                                        // of the array is still stored.
                                        JSONObject obj = response.getJSONObject(i);
                                        db.addMessage(obj.getString("ID"),obj.getString("title"), obj.getString("content"), obj.getString("image"), obj.getString("category"), obj.getString("date"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("see lesson", "Error: " + error.getMessage());

                }
            });

            // Add the request to the RequestQueue.
            AppController.getInstance().addToRequestQueue(removedReq);

            String getScoreStr;
            // The user id is added to the query only when logged in.
            if (AppController.getInstance().getPrefManger().getLogin()) {
                getScoreStr = ServerUrls.URL + "initialData&userId=" + AppController.getInstance().getPrefManger().getUserId();
            } else {

                getScoreStr = ServerUrls.URL + "initialData";
            }
            JsonArrayRequest scoreReq = new JsonArrayRequest(getScoreStr,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            Log.d("see limit 2", response.toString());
                            if (response.toString().compareTo("[{}]") != 0) {
                                Log.d("see limit", response.toString());

                                try {

                                        // Only the first element is read. Setters run in order, so
                                        // a missing key throws at that point and leaves earlier
                                        // settings updated and later ones unchanged.
                                        JSONObject obj = response.getJSONObject(0);
                                        AppController.getInstance().getPrefManger().setVersion(obj.getString("appVersion"));
                                        AppController.getInstance().getPrefManger().setReqVersion(obj.getString("forceUpdateRequire"));
                                        AppController.getInstance().getPrefManger().setPayType(obj.getString("payType"));
                                       AppController.getInstance().getPrefManger().setSupportUrl(obj.getString("supportUrl"));
                                        AppController.getInstance().getPrefManger().setShowAdsense(obj.getString("showAdsense"));
                                        AppController.getInstance().getPrefManger().setShowMainAdsense(obj.getString("showMainAdsense"));
                                        AppController.getInstance().getPrefManger().setLogout(obj.getString("logout"));
                                    AppController.getInstance().getPrefManger().setLogoutText(obj.getString("logoutText"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("see lesson", "Error: " + error.getMessage());

                }
            });

            // Add the request to the RequestQueue.
            AppController.getInstance().addToRequestQueue(scoreReq);

        }

        Log.d("first time is", firstLaunch + " -- ");
        // firstLaunch false means setup has not happened yet. Above Android 5.1 storage needs a
        // runtime permission, so setup waits for the permission result and runs in SplashOneTime;
        // on older versions, and in SplashOneTime itself, it starts at once.
        if (!firstLaunch) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !(this instanceof SplashOneTime)) {
                // The dialog cannot be cancelled, so its single button is the only way forward,
                // and the permission request it makes uses code 1, which
                // onRequestPermissionsResult matches.
                AlertDialog alert = new AlertDialog.Builder(Splash.this, R.style.AppCompatAlertDialogStyle)
                        .setTitle(R.string.permission_title)
                        .setMessage(R.string.permission_content)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(Splash.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        1);
                            }
                        })
                        .show();
                // These views can be looked up only after show() has built the dialog; any lookup
                // may return null.
                TextView textView = (TextView) alert.findViewById(android.R.id.message);
                Button btn2 = (Button) alert.findViewById(android.R.id.button1);
                TextView titleTextView = (TextView) alert.findViewById(android.R.id.title);

                // Styling is best effort: a null view or a missing font throws, and the catch
                // leaves the dialog unstyled but usable.
                try {
                    if (titleTextView != null) {
                        titleTextView.setGravity(Gravity.RIGHT);
                    }
                    // setLayoutDirection exists only from API 17, so older devices keep the
                    // default left-to-right layout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        alert.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                    btn2.setTextColor(getResources().getColor(R.color.white));
                    btn2.setTextSize(19);
                    textView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/iranyekan3.ttf"));

                } catch (Exception e) {
                }


            } else {
                new Unzipp().execute();
                // The flag is stored right after the task starts, before extraction finishes.
                AppController.getInstance().getPrefManger().storeNewFirstTime();
            }
        } else {

            // Setup already happened, so the splash stays up for 800 ms before MainActivity
            // replaces it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }, 800);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the permission dialog is interrupted, so the
                // length check comes before indexing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, so SplashOneTime runs onCreate again and starts
                    // extraction at once.
                    startActivity(new Intent(this,SplashOneTime.class));
                    finish();

                } else {
                    // On denial only a toast is shown; the activity stays open with no further
                    // setup step.
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
