/*
 * Shows one message: its heading and body come from the launching intent's "content" extra, split
 * on "###" and rendered from HTML, with either an image or a video above them. Every word of the
 * body becomes a tappable span; a tap looks the lowercased word up in a dictionary table chosen by
 * its first letter and opens a CustomDict dialog. That dialog can add or remove the word from the
 * library and favourites and speak English words. SendView reports the view to the server in the
 * background, and LoadViewTask downloads the image when it is not cached. Ads load only under
 * certain settings, falling back from the large banner to the small one.
 */
package valriro.interchange.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import valriro.interchange.R;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.helper.ServerUrls;
import valriro.interchange.model.Word;
import valriro.interchange.universalvideoview.UniversalMediaController;
import valriro.interchange.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SingleNoti extends AppCompatActivity {


    Typeface ralewayTypeface, isansTypeface;
    View videoLayout;
    ImageView image;
    private TextView title;
    private SQLiteHandler db;
    /**
     * filename is the last path segment of the image path and names the cached image file;
     * contentTxt holds heading and body joined by "###".
     */
    public String filename, contentTxt, titleTxt, words, wordsearched, userReg;
    private String imagePath;
    public String meaning;
    /**
     * Cache location Interchange/images/<filename> on external storage; onCreate checks it before
     * starting a download.
     */
    public File file;
    public static ArrayList<String> wordList;
    private ImageLoader imageLoader;
    /**
     * Static and filled from the display metrics in onCreate; they size the video area.
     */
    public static int screenWidth, screenHeight;
    /**
     * Dictionary handler opened with the name "fa_en"; getItemsFromDb queries it with the table
     * heads e1–e7 and f1–f6.
     */
    private SQLiteHandler db2;
    /**
     * Result of the most recent word lookup, or null when the tapped word was not found.
     */
    Word selectedWord;
    private boolean checked = false;
    /**
     * Set by the click handler when the first letter falls in a known group (true for Latin, false
     * for Persian); CustomDict.onCreate reads it to decide whether to show the play button.
     */
    private boolean isEn;
    private CustomDict cdd;
    TextView readingText;
    /**
     * Video address from the "url" extra; the empty default selects image mode in onCreate.
     */
    private String url = "";
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    boolean initialized = false;
    private String urlvideo;
    private int mSeekPosition;
    Toolbar toolbar;
    AdView adView;
    Location location;
    public String fawords;
    /**
     * Message id from the "id" extra, appended to the view-report request.
     */
    private String idselect;


    /**
     * Makes each word of str clickable. A US-locale BreakIterator yields contiguous segments
     * between word boundaries, and only segments starting with a letter or digit get a span. For
     * example, "Hi, you" splits into "Hi", ",", " " and "you", so spans cover 0–2 and 4–7.
     */
    private void init2(TextView tv, String str) {
        // The trimmed string is both shown and split, so the spans fall on its words.
        str = str.trim();
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(str, TextView.BufferType.SPANNABLE);
        // The cast holds because the text was just set with BufferType.SPANNABLE, so getText
        // returns a Spannable.
        Spannable spans = (Spannable) tv.getText();
        BreakIterator iterator = BreakIterator.getWordInstance(java.util.Locale.US);
        iterator.setText(str);
        int start = iterator.first();
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(0x9e, 0x9e, 0x9e));
        // start takes the previous end each round, so segments tile the string; DONE ends the loop
        // after the last boundary.
        for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            final String possibleWord = str.substring(start, end);
            // Segments between two distinct boundaries are never empty, so charAt(0) always
            // exists.
            if (Character.isLetterOrDigit(possibleWord.charAt(0))) {
                int spanType = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                ClickableSpan clickSpan = getClickableSpan(possibleWord);
                spans.setSpan(clickSpan, start, end, spanType);
            }
        }
    }

    /**
     * Builds a span that keeps its own word. On a tap it lowercases the word, takes the first
     * character and maps it to a table head: Latin a–b to e1 through t–z to e7, and Persian letter
     * groups to f1–f6. For example, "Book" becomes "book", its letter "b" selects e1, and isEn is
     * set to true.
     */
    private ClickableSpan getClickableSpan(final String word) {
        return new ClickableSpan() {
            final String mWord = word;

            @Override
            public void onClick(View widget) {
                Log.d("tapped on:", mWord.toLowerCase());
                String lowercase = mWord.toLowerCase();
                String letter = String.valueOf(lowercase.charAt(0));
                Log.d("tapped on: letter", letter + "- ");
                // Cleared first so a previous lookup cannot open a dialog when this word's letter
                // matches no group.
                selectedWord = null;

                // pick the dictionary table by the first letter of the word
                if (letter.compareTo("a") == 0 || letter.compareTo("b") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "e1");
                    isEn = true;
                } else if (letter.compareTo("c") == 0 || letter.compareTo("d") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "e2");
                    isEn = true;
                } else if (letter.compareTo("e") == 0 || letter.compareTo("f") == 0 || letter.compareTo("g") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "e3");
                    isEn = true;

                } else if (letter.compareTo("h") == 0 || letter.compareTo("i") == 0 || letter.compareTo("j") == 0 ||
                        letter.compareTo("k") == 0 || letter.compareTo("l") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "e4");
                    isEn = true;
                } else if (letter.compareTo("m") == 0 || letter.compareTo("n") == 0 || letter.compareTo("o") == 0 ||
                        letter.compareTo("p") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "e5");
                    isEn = true;
                } else if (letter.compareTo("q") == 0 || letter.compareTo("r") == 0 || letter.compareTo("s") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "e6");
                    isEn = true;
                } else if (letter.compareTo("t") == 0 || letter.compareTo("u") == 0 || letter.compareTo("v") == 0 ||
                        letter.compareTo("w") == 0 || letter.compareTo("x") == 0 || letter.compareTo("y") == 0 ||
                        letter.compareTo("z") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "e7");
                    isEn = true;
                } else if (letter.compareTo("آ") == 0 || letter.compareTo("ا") == 0 || letter.compareTo("ب") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "f1");
                    isEn = false;
                } else if (letter.compareTo("پ") == 0 || letter.compareTo("ت") == 0 || letter.compareTo("ث") == 0
                        || letter.compareTo("ج") == 0 || letter.compareTo("چ") == 0 || letter.compareTo("ح") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "f2");
                    isEn = false;
                } else if (letter.compareTo("خ") == 0 || letter.compareTo("د") == 0 ||
                        letter.compareTo("ذ") == 0 || letter.compareTo("ر") == 0 || letter.compareTo("ز") == 0 ||
                        letter.compareTo("ژ") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "f3");
                    isEn = false;
                } else if (letter.compareTo("س") == 0 || letter.compareTo("ش") == 0 || letter.compareTo("ص") == 0 ||
                        letter.compareTo("ض") == 0 || letter.compareTo("ط") == 0 || letter.compareTo("ظ") == 0 ||
                        letter.compareTo("ع") == 0 || letter.compareTo("غ") == 0 || letter.compareTo("ف") == 0 ||
                        letter.compareTo("ق") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "f4");
                    isEn = false;
                } else if (letter.compareTo("ک") == 0 || letter.compareTo("گ") == 0 ||
                        letter.compareTo("ل") == 0 || letter.compareTo("م") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "f5");
                    isEn = false;
                } else if (letter.compareTo("ن") == 0 || letter.compareTo("و") == 0
                        || letter.compareTo("ه") == 0 || letter.compareTo("ی") == 0) {
                    selectedWord = getItemsFromDb(mWord.toLowerCase(), "f6");
                    isEn = false;
                }

                // A first character outside every group, such as a digit, leaves selectedWord
                // null, so a short toast appears instead of the dialog.
                if (selectedWord != null) {
                    cdd = new CustomDict(SingleNoti.this, selectedWord);
                    cdd.show();
                } else {
                    Toast.makeText(SingleNoti.this, "معنی این کلمه وجود ندارد. :(", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so ClickableSpan's default colour and underline are never
                // applied, and the words keep the surrounding text's look.
                ds.linkColor = Color.BLUE;
            }

        };
    }

    /**
     * Posts to videoLayout's message queue, so the path is set and focus requested after onCreate
     * has returned, not during it.
     */
    private void setVideoAreaSize() {
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                videoView.setVideoPath(url);

                videoView.requestFocus();

            }
        });
    }

    /**
     * Passes the lowercased word and table head to db2.SearchSingleWordA; the click handler treats
     * a null result as "not found".
     */
    public Word getItemsFromDb(String word, String head) {
        return db2.SearchSingleWordA(word, head);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_singlenoti);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing "url" falls back to "", which later selects image mode.
            url = extras.getString("url", "");
        }
        Intent intent = getIntent();
        titleTxt = intent.getExtras().getString("title");
        contentTxt = intent.getExtras().getString("content");
        imagePath = intent.getExtras().getString("image");
        idselect = intent.getExtras().getString("id");

        db = new SQLiteHandler(getApplicationContext());
        wordList = new ArrayList<>();

        // The file name is the text after the last "/", e.g. "a/b/pic.jpg" gives "pic.jpg".
        String[] imagePathParts = imagePath.split("/");
        filename = imagePathParts[imagePathParts.length - 1];
        file = new File(Environment.getExternalStorageDirectory(),
                "Interchange/images/" + filename);


        ralewayTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        isansTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        db2 = new SQLiteHandler(getApplicationContext(), "fa_en");
        wordList = new ArrayList<>();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);

        videoLayout = findViewById(R.id.video_layout);
        // The video area takes 35% of the screen height, e.g. 1920 px gives 672 px, and the full
        // width.
        videoLayout.getLayoutParams().height = (int) (screenHeight * 0.35);
        videoLayout.getLayoutParams().width = screenWidth;

        readingText = (TextView) findViewById(R.id.readingtxt);
        readingText.setMovementMethod(LinkMovementMethod.getInstance());

        title = (TextView) findViewById(R.id.title);
        image = (ImageView) findViewById(R.id.image);
        // The image height comes from MessagesWeb's static screenHeight, not from the screenHeight
        // set in this method.
        image.getLayoutParams().height = (int) (MessagesWeb.screenHeight * 0.35);


        //set style
        readingText.setTypeface(isansTypeface);
        title.setTypeface(isansTypeface);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // Fire-and-forget view report; the request URL carries the message id and the task's
        // result is ignored.
        new SendView().execute(new String[]{ServerUrls.URL + "submitMessageView&messageId=" + idselect});

        // contentTxt must contain "###": "Hello###<b>Body</b>" gives heading "Hello" and body
        // "<b>Body</b>". Without the separator, contentParts[1] throws
        // ArrayIndexOutOfBoundsException.
        final String[] contentParts = contentTxt.split("###");

        title.setText(contentParts[0]);
        title.setMovementMethod(LinkMovementMethod.getInstance());
        title.setClickable(true);

        // This HTML-rendered heading replaces the plain text set two lines above.
        title.setText(Html.fromHtml(contentParts[0]));
        readingText.setMovementMethod(LinkMovementMethod.getInstance());
        readingText.setClickable(true);

        readingText.setText(Html.fromHtml(contentParts[1]));
        image.setVisibility(View.VISIBLE);
        // init2 sets the plain-text form of the body, so the styled text from the previous setText
        // is replaced by unstyled text carrying word spans.
        init2(readingText, Html.fromHtml(contentParts[1]).toString());

        // An empty url means image mode: decode the cached file if present, otherwise download it.
        // Any other url hides the image and plays the video.
        if (url.compareTo("") == 0) {
            image.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            // load image
            if (file.exists()) {
                Bitmap bmImg = BitmapFactory.decodeFile(file.getAbsolutePath());
                image.setImageBitmap(bmImg);
            } else {
                new LoadViewTask().execute(new String[]{imagePath});
            }

        } else {
            image.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            setVideoAreaSize();
            // Resumes from a saved position only when it is positive; zero starts from the
            // beginning.
            if (mSeekPosition > 0) {
                videoView.seekTo(mSeekPosition);
            }
            videoView.start();

        }


        // Fixed coordinates passed to every ad request built in this activity.
        location = new Location("");
        location.setLatitude(35.6892);
        location.setLongitude(51.389);

        adView = (AdView) findViewById(R.id.adView);
        final AdView adViewLarge = (AdView) findViewById(R.id.adViewLarge);
        // The large banner loads only when shopCenterId is "2" or "5" and the ShowAdsense
        // preference is "1"; otherwise it is hidden and no ad request is made here.
        if (AppController.shopCenterId.compareTo("2") == 0 || AppController.shopCenterId.compareTo("5") == 0) {
            if (AppController.getInstance().getPrefManger().getShowAdsense().compareTo("1") == 0) {
                AdRequest adRequestLarge = new AdRequest.Builder()
                        .setLocation(location)
                        .build();
                adViewLarge.loadAd(adRequestLarge);

                adViewLarge.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("ad", "added");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("ad", "failed");
                        // On failure the large banner is swapped for the small one, which
                        // smallAddShow then loads.
                        adViewLarge.setVisibility(View.GONE);
                        adView.setVisibility(View.VISIBLE);
                        smallAddShow();
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("ad", "opend");
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

            } else {
                adViewLarge.setVisibility(View.GONE);
            }
        } else {
            adViewLarge.setVisibility(View.GONE);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The action bar's own title is off; the custom toolbar_title view shows titleTxt instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView share = (ImageView) toolbar.findViewById(R.id.share);

        toolbar.setTitle("");
        toolbarTitle.setText(titleTxt);


        toolbarTitle.setTypeface(isansTypeface);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the heading and body as plain text followed by a fixed promotional line,
                // through a system chooser.
                String textToShare = Html.fromHtml(contentParts[0]) + "\n" + Html.fromHtml(contentParts[1]) + "\n" + " دانلود برنامه ۵۰۴ از کافه بازار\n  https://cafebazaar.ir/app/hsp.leitner/?l=fa";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
            }
        });


    }

    /**
     * Loads the small banner with the same location; a failure hides it, with no further fallback.
     */
    private void smallAddShow() {
        AdRequest adRequestLargeTop = new AdRequest.Builder()
                .setLocation(location)
                .build();
        adView.loadAd(adRequestLargeTop);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("ad", "added");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("ad", "failed");
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                Log.d("ad", "opend");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity; other items go on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Dialog for one dictionary Word: it shows the word and its meaning, toggles library and
     * favourite membership through dbDialog, and speaks English words with TextToSpeech. inLibrary
     * and inFavs mirror the database and pick the button icons.
     */
    public class CustomDict extends Dialog {

        public Activity activity;
        public Dialog dialog;
        Word word;
        TextView wordView, meanView;
        ImageView addButton, favButton, playButton;
        private SQLiteHandler dbDialog;
        boolean inLibrary = false;
        boolean inFavs = false;
        private TextToSpeech textToSpeech;

        public CustomDict(Activity a, Word word) {
            super(a);
            activity = a;
            this.word = word;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {

            final Rect dialogBounds = new Rect();
            // Hit rectangle of the dialog's decor view, used to tell touches inside the dialog
            // from touches outside it.
            getWindow().getDecorView().getHitRect(dialogBounds);

            // Only an ACTION_DOWN outside the rectangle dismisses the dialog; the event still goes
            // on to super either way.
            if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY()) && ev.getAction() == MotionEvent.ACTION_DOWN) {

                Log.d("touch", "touch");
                dismiss();
                checked = false;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public void onBackPressed() {
            // Closes the dialog without calling super and clears the outer checked flag.
            dismiss();
            checked = false;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_reading);

            wordView = (TextView) findViewById(R.id.word);
            meanView = (TextView) findViewById(R.id.mean);
            addButton = (ImageView) findViewById(R.id.addto);
            favButton = (ImageView) findViewById(R.id.fav);
            playButton = (ImageView) findViewById(R.id.play);
            dbDialog = new SQLiteHandler(getContext());
            Typeface fontStyle = Typeface.createFromAsset(getContext().getAssets(), "fonts/isans.ttf");
            meanView.setTypeface(fontStyle);
            wordView.setTypeface(fontStyle);


            wordView.setText(word.getWord());

            // The meaning is first rendered from HTML to plain text, so the "~" split works on
            // visible text.
            String content = String.valueOf(Html.fromHtml(word.getMean()));

            // "~" separates plain parts from highlighted ones
            String result = "";
            String[] words = content.split("~");
            // Even-indexed parts stay plain and odd-indexed parts start a new red line: "a~b~c"
            // gives " a <br><font …>b</font> c".
            for (int c = 0; c < words.length; c++) {
                if (c % 2 == 0) {
                    result += " " + words[c];
                } else {
                    result += " <br><font color=\"#b6011f\">" + words[c] + "</font>";
                }
            }

            meanView.setText(Html.fromHtml(result));

            // isEn belongs to the activity and reflects the letter group of the word that opened
            // this dialog.
            if (isEn) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }

            String alreadyIn = dbDialog.getSingleWord(word.getWord().toLowerCase());
            String alreadyFav = dbDialog.getSingleFav(word.getWord().toLowerCase());
            // The word counts as stored only when the lookup returns exactly the same lowercased
            // word; null means it is absent.
            if (alreadyIn == null || alreadyIn.compareTo(word.getWord().toLowerCase()) != 0) {
                inLibrary = false;
            } else {
                addButton.setImageResource(R.drawable.ic_library_remove_white_24dp);

                inLibrary = true;
            }

            if (alreadyFav == null || alreadyFav.compareTo(word.getWord().toLowerCase()) != 0) {
                inFavs = false;
            } else {
                favButton.setImageResource(R.drawable.ic_star_white_36dp);

                inFavs = true;
            }

            // Each tap flips between add and remove, updating the icon, the database, a toast and
            // inLibrary together so the next tap does the opposite.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!inLibrary) {
                        addButton.setImageResource(R.drawable.ic_library_remove_white_24dp);
                        dbDialog.addWord(word.getWord(), word.getMean(), "2", "false");
                        Toast.makeText(SingleNoti.this, "این واژه به جعبه لایتنر اضافه شد", Toast.LENGTH_SHORT).show();
                        inLibrary = true;
                    } else {
                        addButton.setImageResource(R.drawable.ic_library_add_white_24dp);
                        dbDialog.deleteWord(word.getWord());
                        Toast.makeText(SingleNoti.this, "این واژه از جعبه لایتنر حذف شد .", Toast.LENGTH_SHORT).show();
                        inLibrary = false;
                    }
                }
            });

            // Same toggle pattern as the library button, backed by the favourites table and
            // inFavs.
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!inFavs) {
                        favButton.setImageResource(R.drawable.ic_star_white_36dp);
                        dbDialog.addFav(word.getWord(), word.getMean(), "2", "false");
                        Toast.makeText(SingleNoti.this, "این واژه به منتخب های شما اضافه شد", Toast.LENGTH_SHORT).show();
                        inFavs = true;
                    } else {
                        favButton.setImageResource(R.drawable.ic_star_border_white_36dp);
                        dbDialog.deleteFav(word.getWord());
                        Toast.makeText(SingleNoti.this, "این واژه از منتخب های شما حذف شد .", Toast.LENGTH_SHORT).show();
                        inFavs = false;
                    }
                }
            });

            // The engine starts asynchronously; the UK locale is set only when initialisation did
            // not report ERROR.
            textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        textToSpeech.setLanguage(Locale.UK);
                    }
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // QUEUE_FLUSH drops any utterance still pending, so repeated taps restart the
                    // word.
                    textToSpeech.speak(word.getWord(), TextToSpeech.QUEUE_FLUSH, null);
                }
            });
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Releases the engine created in onCreate when the dialog stops.
            textToSpeech.shutdown();
        }

    }


    /**
     * Sends an empty-bodied POST to the URL given as the first parameter to record a message view.
     * The response is read and logged, and the task always returns null.
     */
    public class SendView extends AsyncTask<String, String, String> {

        protected String post(String... params) {

            String sUrl = params[0];
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(sUrl);
            } catch (MalformedURLException e) {
                // A malformed address is rethrown unchecked from the background thread instead of
                // being logged like the I/O errors below.
                throw new IllegalArgumentException("invalid url: " + params[0]);
            }
            String body = "";
            Log.v("post", "Posting '" + body + "' to " + url);
            byte[] bytes = body.getBytes();
            try {
                Log.d("URL", "> " + url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // The body is empty, so the fixed streaming length is 0 bytes.
                conn.setFixedLengthStreamingMode(bytes.length);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // post the request
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
                // handle the response
                int status = conn.getResponseCode();
                // For error statuses getInputStream throws IOException before the status check is
                // reached, and that exception is logged by the catch below.
                InputStream in = conn.getInputStream();
                StringBuffer buffer = new StringBuffer();
                int c;
                while ((c = in.read()) != -1) {
                    //Read and append the contents
                    buffer.append((char) c);
                }
                Log.d("response 11 ", buffer.toString() + " - " + status);

                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Post failed with error code " + status);
                }


            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released on success and on both handled exceptions.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return post(params);
        }

        @Override
        protected void onPostExecute(String o) {
            showResult(o);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            showProgress(values);
        }

        protected void showProgress(String... values) {
        }

        protected void showResult(String s) {

        }
    }

    /**
     * Downloads the message image into the Interchange/images cache and then shows it. The
     * background step returns the local path, or "" on failure, and onPostExecute passes it to
     * showResult.
     */
    class LoadViewTask extends AsyncTask<String, String, String> {

        /**
         * Target cache file, set in download and read again in showResult on the UI thread.
         */
        File f;

        @Override
        protected void onPreExecute() {
        }

        protected String download(String... params) {
            String imagePath = "";

            try {

                File file = new File(Environment.getExternalStorageDirectory(),
                        "Interchange/images");
                file.mkdirs();
                f = new File(file, filename);
                // Size of the cached file, 0 when it does not exist, compared below with the
                // server's Content-Length.
                int lenghtOfFile = (int) f.length();
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setDoOutput(false);
                con.connect();
                int length = con.getContentLength();

                // download only when the cached file differs in size
                if (length != lenghtOfFile) {
                    try (OutputStream os = new FileOutputStream(f);
                         InputStream inputStream = con.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = inputStream.read(buffer)) > 0) {
                        total += count;
                        // Percentage so far, e.g. 512 of 2048 bytes gives 25; showProgress ignores
                        // it.
                        publishProgress(new String[]{"" + (int) ((total * 100) / length)});
                        os.write(buffer, 0, count);
                    }
                    }
                }
                con.disconnect();
                // Returned even when the download was skipped, so showResult then displays the
                // cached copy.
                imagePath = f.getAbsolutePath();
            } catch (Exception e) {
                // Any failure leaves imagePath empty, which makes showResult delete the possibly
                // partial file.
                Log.d("Downloader", " " + e.getMessage());
            }
            return imagePath;
        }

        protected void showProgress(String... values) {
        }

        protected void showResult(String s) {
            // A non-empty path is decoded and shown in the image view.
            if (!s.equals("")) {
                Bitmap bmImg = BitmapFactory.decodeFile(s);
                image.setImageBitmap(bmImg);
            }
            else {
                // if dont download
                Log.d("filee", f.getAbsolutePath());
                if (f.exists())
                    f.delete();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(String o) {
            showResult(o);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            showProgress(values);
        }
    }
}
