/*
 * Shows a list of messages. When online, onCreate requests page 1 from the server with Volley,
 * saves each returned message into SQLite through db.addMessage, and then builds the list from
 * db.getMessages(). Scrolling near the bottom calls getContents for further pages, which are added
 * straight to notiDrawerItems without being saved. The scroll code shares currentPage, isLoading
 * and reachedEnd, and reads the layoutManager field that the first response sets. When offline,
 * the list comes only from the database. LoadViewTask downloads a URL into a file in external
 * storage whose name is owner.filename.
 */
package valriro.interchange.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import valriro.interchange.R;
import valriro.interchange.adapter.LearnedAdapter;
import valriro.interchange.adapter.LeitnerAdapter;
import valriro.interchange.adapter.NotiNewAdapter;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.helper.ServerUrls;
import valriro.interchange.model.Notify;
import valriro.interchange.model.Word;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MessagesWeb extends AppCompatActivity {
    private SQLiteHandler db;
    /**
     * Public and static, and filled in onCreate from the default display's pixel metrics, so the
     * values stay after this activity finishes.
     */
    public static int screenHeight;
    public static int screenWidth;
    private ProgressBar progressBar;
    RecyclerView cardList;
    private List<Word> wordList;
    private List<Notify> notiList;
    private List<Notify> lessonList = new ArrayList<>() ;
    private LeitnerAdapter leitnerAdapter;
    private LeitnerAdapter notAdapter;
    public NotiNewAdapter notiNewAdapter;
    private LearnedAdapter learnedAdapter;
    private ArrayList<Word> wordItems;
    private ArrayList<Notify> notiDrawerItems;
    /**
     * Read from the "box" intent extra. When there are no extras it keeps whatever value the
     * static field already had.
     */
    public static int box;
    private Toolbar toolbar;
    private TextView other;
    private ArrayList<Word> notItems;
    public String filename;
    LinearLayoutManager layoutManager;

    /**
     * Starts at 1 because onCreate always asks for page 1. The scroll listener increments it
     * before each getContents call, so the first scroll-triggered request is for page 2.
     */
    private int currentPage=1;
    TextView emptyText;

    /**
     * Set to true when scrolling starts a page request. Only a response with at least one element
     * sets it back to false.
     */
    boolean isLoading = false;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Loading starts when the item count is at most the last visible position plus this value.
     * With 10 items and position 9 visible, 10 <= 9 + 1 starts a load.
     */
    private final int VISIBLE_THRESHOLD = 1;

    /**
     * Becomes true once a page comes back as an empty array. From then on the scroll listener
     * makes no more requests.
     */
    boolean reachedEnd = false;
    ConnectionDetector connectionDetector;
    AdRequest adRequest;
    public File file;

    @Override
    protected void attachBaseContext(Context newBase) {
        // CalligraphyContextWrapper wraps the base context so that its font settings apply to
        // views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and removes the
        // activities above it. finish() then ends this one as well.
        Intent intent = new Intent(MessagesWeb.this, MainActivity.class);
        // Closing all the Activities
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            box = bundle.getInt("box");

        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Typeface raleway = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/raleway.ttf");
        Typeface isans = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/isans.ttf");
        connectionDetector = new ConnectionDetector(getApplicationContext());
        toolbar.setTitle("");
        mTitle.setText("Messages");
        mTitle.setTypeface(raleway);
        // Runtime permissions exist only from API 23 on, so older devices skip this request. The
        // request code is 200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
        }
        // A Location with an empty provider string, used only to carry these coordinates into the
        // ad request.
        Location l = new Location("");
        l.setLatitude(32.4279);
        l.setLongitude(53.6880);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner loads only when shopCenterId equals "2" and the showAdsense preference equals
        // "1". In every other case the AdView is hidden. compareTo(...) == 0 tests for exact
        // string equality.
        if (AppController.shopCenterId.compareTo("2") == 0) {
            if (AppController.getInstance().getPrefManger().getShowAdsense().compareTo("1") == 0) {

                adRequest = new AdRequest.Builder().setLocation(l).build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.d("ad", "added");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.d("ad", "failed");
                        // The banner is hidden when the ad fails, so an empty ad slot takes no
                        // space.
                        mAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        Log.d("ad", "opend");

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the user is about to return
                        // to the app after tapping on an ad.
                    }
                });
            } else {
                mAdView.setVisibility(View.GONE);

            }

        } else {
            mAdView.setVisibility(View.GONE);
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        MessagesWeb.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        db = new SQLiteHandler(getApplicationContext());
        progressBar =(ProgressBar)findViewById(R.id.progressBar);
        cardList = (RecyclerView)findViewById(R.id.cardlist);
        emptyText = (TextView)findViewById(R.id.text);
        emptyText.setTypeface(isans);

        notiDrawerItems = new ArrayList<>();
        String curUrl = "";
        // Both branches produce the same URL when getLastId() returns "0". Otherwise the stored id
        // is sent, so getLastId() "57" gives ...getMessagesContent&lastId=57&page=1.
        if(db.getLastId().compareTo("0")!=0) {
            curUrl = ServerUrls.URL + "getMessagesContent&lastId=" + db.getLastId()+"&page=1";
        }else{
            curUrl = ServerUrls.URL + "getMessagesContent&lastId=" + 0+"&page=1";
        }
        Log.d(" Last url", curUrl +" - ");
        // The online branch fills the list only after the network response arrives. The else
        // branch fills it at once from SQLite.
        if(connectionDetector.isConnectingToInternet()) {

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(curUrl,

                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d("see 2", response.toString());
                            progressBar.setVisibility(View.GONE);

                            JSONObject obj;
                            // A body of exactly "[{}]" counts as no new messages. The list is
                            // still built from whatever the database already holds.
                            if (response.toString().compareTo("[{}]") != 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    try {

                                        // getString throws JSONException when a key is missing.
                                        // That element is then skipped entirely: nothing is saved
                                        // and nothing is added to lessonList.
                                        obj = response.getJSONObject(i);
                                        Notify notiDrawerItem = new Notify();
                                        notiDrawerItem.setId(obj.getString("ID"));
                                        notiDrawerItem.setUrl(obj.getString("contentUrl"));
                                        db.addMessage(obj.getString("ID"), obj.getString("title"),obj.getString("content"), obj.getString("image"), obj.getString("category"),obj.getString("date"));
                                        lessonList.add(notiDrawerItem);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                            // Rows are read back from the database, so older saved messages appear
                            // alongside the ones just received.
                            ArrayList<Notify> fa = db.getMessages();
                            Log.d("fav size", fa.size() + " -");
                            if (fa.size() > 0) {
                                for (int i = 0; i < fa.size(); i++) {
                                    Log.d("FAV ID", fa.get(i).getId() + " -- ");
                                    try {
                                        // Each stored message gets the URL that this response gave
                                        // for its ID, or an empty URL when it gave none.
                                        notiDrawerItems.add(new Notify(fa.get(i).getId(), fa.get(i).getTitle(), fa.get(i).getContent(), fa.get(i).getImage(), fa.get(i).getSingleseen(), fa.get(i).getSeen(), fa.get(i).getTime(), fa.get(i).getCategory(), fa.get(i).getCreate(), urlOf(fa.get(i).getId())));
                                    }catch (Exception e){
                                        notiDrawerItems.add(new Notify(fa.get(i).getId(), fa.get(i).getTitle(), fa.get(i).getContent(), fa.get(i).getImage(), fa.get(i).getSingleseen(), fa.get(i).getSeen(), fa.get(i).getTime(), fa.get(i).getCategory(), fa.get(i).getCreate(),""));

                                    }
                                    emptyText.setVisibility(View.GONE);
                                    notiNewAdapter = new NotiNewAdapter(MessagesWeb.this, notiDrawerItems);
                                    cardList.setHasFixedSize(true);
                                    // The layoutManager field assigned here is the one the scroll
                                    // listener below reads item counts and positions from.
                                    layoutManager = new LinearLayoutManager(MessagesWeb.this);
                                    cardList.setLayoutManager(layoutManager);
                                    cardList.setAdapter(notiNewAdapter);
                                    cardList.setNestedScrollingEnabled(false);


                                }

                            } else {
                                // An empty database leaves the placeholder text visible.
                                emptyText.setVisibility(View.VISIBLE);
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the spinner is hidden and the empty-text view is
                            // shown, whether or not the database holds messages.
                            VolleyLog.d("see lesson", "Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);

                        }
                    });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);

            // This listener is registered only in the online branch. It drives loading of page 2
            // and later pages.
            cardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: with 20 items and position 19 as the last visible one, 20 <= 19 + 1
                    // holds, so page 2 is requested and isLoading blocks repeat calls until the
                    // response arrives.
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading && !reachedEnd) {
                        if (totalItemCount <= (pastVisiblesItems + VISIBLE_THRESHOLD)) {
                            isLoading = true;
                            currentPage++;
                            getContents(currentPage);
                            Log.d("Current select", currentPage + " - ");
                            // Do pagination.. i.e. fetch new data

                        }

                    }
                }
            });

        }else{
            // Offline the list is built only from SQLite. The 9-argument Notify constructor
            // carries no content URL, and no scroll listener is added, so no further pages load.
            progressBar.setVisibility(View.GONE);
            ArrayList<Notify> fa = db.getMessages();
            if (fa.size() > 0) {
                for (Notify fav :fa) {


                    notiDrawerItems.add(new Notify(fav.getId(),fav.getTitle(),fav.getContent(),fav.getImage(),fav.getSingleseen(),fav.getSeen(),fav.getTime(),fav.getCategory(),fav.getCreate()));
                    emptyText.setVisibility(View.GONE);


                }
                notiNewAdapter = new NotiNewAdapter(MessagesWeb.this, notiDrawerItems);
                cardList.setHasFixedSize(true);
                // A GridLayoutManager with a span count of 1 lays the items out as a single
                // column.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MessagesWeb.this, 1);
                cardList.setLayoutManager(mLayoutManager);
                cardList.setAdapter(notiNewAdapter);
                cardList.setNestedScrollingEnabled(false);
            }else{

                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The content URL that the first page's response gave for the message with this ID, or "".
     */
    private String urlOf(String id) {
        for (Notify n : lessonList) {
            if (id.equals(n.getId())) return n.getUrl();
        }
        return "";
    }

    /**
     * Loads one page and appends it to notiDrawerItems, the list the adapter already holds, then
     * refreshes the adapter. The lastId is always 0 here, so page 3 gives ...lastId=0&page=3. When
     * there is no connection or the request fails, the page is asked for again on the next scroll.
     */
    private void getContents(int curP) {
        if(connectionDetector.isConnectingToInternet()) {

            String curUrl = ServerUrls.URL+"getMessagesContent&lastId="+0+"&page="+curP;
            Log.d("cur url ",curUrl);

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(curUrl,

                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d("see 2", response.toString());
                            progressBar.setVisibility(View.GONE);

                            JSONObject obj;
                            if(response.toString().compareTo("[{}]")!=0) {
                                for (int i = 0; i < response.length(); i++) {
                                    try {

                                        obj = response.getJSONObject(i);
                                        // Items from later pages go only into memory, not SQLite.
                                        // Their two seen flags are the string "false" and their
                                        // local storing time is empty.
                                        notiDrawerItems.add(new Notify(obj.getString("ID"), obj.getString("title"), obj.getString("content"), obj.getString("image"),"false","false",obj.getString("date"), obj.getString("category"), "",obj.getString("contentUrl") ));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                            // An empty array or "[{}]" marks the end; any other page clears
                            // isLoading so the next one can load.
                            if(response.length()>0 && response.toString().compareTo("[{}]")!=0){
                                notiNewAdapter.notifyDataSetChanged();
                                cardList.requestLayout();
                                reachedEnd = false;
                                isLoading = false;}else{
                                // isLoading is left true here, so both flags stop further
                                // requests.
                                reachedEnd =true;
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("see lesson", "Error: " + error.getMessage());
                            progressBar.setVisibility(View.GONE);
                            // The page is asked for again on the next scroll.
                            isLoading = false;
                            currentPage--;
                            if (notiDrawerItems.isEmpty()) emptyText.setVisibility(View.VISIBLE);

                        }
                    });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);}
        else {
            isLoading = false;
            currentPage--;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's up arrow does the same as the back button: it returns to MainActivity with
        // CLEAR_TOP and finishes this activity.
        if (id == android.R.id.home)
        {
            Intent intent = new Intent(MessagesWeb.this, MainActivity.class);
            // Closing all the Activities
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Downloads one file in the background. param[0] is the URL, and owner must be set before the
     * task runs because downloadFile reads owner.filename.
     */
    class LoadViewTask extends AsyncTask<String, String, String> {

        MessagesWeb owner;
        File outputFile;

        protected void onPreExecute() {
        }

        protected String downloadFile(String... param) {


            String outPath = "";
            try {
                // Creates the Interchange/images folder under external storage. mkdirs() returns
                // false when the folder already exists, and that result is ignored.
                File cacheDir = new File(Environment.getExternalStorageDirectory(), "Interchange"+"/"+"images");
                cacheDir.mkdirs();
                outputFile = new File(cacheDir, owner.filename);
                int count;
                // File.length() returns 0 for a file that does not exist, so a missing file always
                // differs from a non-empty remote file.
                int outLen = (int) outputFile.length();
                HttpURLConnection connection = (HttpURLConnection) new URL(param[0]).openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
                // Example: a remote length of 2048 with a local file of 2048 bytes skips the
                // download but still returns the path. getContentLength() returns -1 when the
                // server sends no length, which differs from any real file size, so the file
                // downloads.
                int lenghtOfFile = connection.getContentLength();
                // download only when the local file size differs from the remote one
                if (lenghtOfFile != outLen) {

                    try (FileOutputStream output = new FileOutputStream(outputFile);
                         InputStream input = connection.getInputStream()) {

                    byte data[] = new byte[1024];

                    long total = 0;
                    // The file is copied in 1024-byte chunks. The percentage published is
                    // total*100/length, so 512 of 2048 bytes gives 25.
                    while ((count = input.read(data)) > 0) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress(new String[]{"" + (int) ((total * 100) / lenghtOfFile)});

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // the streams close here, also after an error
                    }
                }
                connection.disconnect();
                // The path is returned both after a download and when the download was skipped.
                // Any exception before this line leaves outPath as "".
                outPath = outputFile.getAbsolutePath();


            } catch (Exception e) {
                // The exception is only logged. The caller sees the failure as an empty result
                // string.
                Log.d("Downloader", " " + e.getMessage());

            }
            return outPath;
        }

        protected void onDownloadProgress(String... progress) {
        }

        protected void onDownloadFinished(String result) {
            // an empty result means the download failed, so drop the partial file
            if (result.equals("")) {

                // An empty result means an exception happened, so whatever part of the file was
                // written is removed.
                Log.d("filee", outputFile.getAbsolutePath());
                if (outputFile.exists()) {

                    outputFile.delete();
                }
            }

        }

        /**
         * Hands the task's parameters to downloadFile as the URL array. The returned path reaches
         * onPostExecute on the main thread.
         */
        protected String doInBackground(String... params) {

            return downloadFile(params);
        }

        protected void onPostExecute(String result) {

            // onPostExecute runs on the UI thread after doInBackground and passes the path, or "",
            // on to the cleanup check.
            onDownloadFinished(result);
        }

        protected void onProgressUpdate(String... values) {
            // onDownloadProgress ignores the value.
            onDownloadProgress(values);
        }
    }


}
