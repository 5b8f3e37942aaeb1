/*
 * Shows a two-column grid of conversation lessons for one of four books, chosen by the "book"
 * intent extra, and opens a lesson screen when a cell is tapped. onCreate reads the extra, picks a
 * billing key, builds mHelper and styles the toolbar and status bar for the book. It then fills
 * four parallel arrays (ids, titles, thumbnail and full-image resource ids) and hands three of
 * them to LessonAdapter. RecyclerTouchListener turns raw touches into a ClickListener call with
 * the tapped cell's position, and the handler uses that position to index mPics and mThumbTitle.
 * In book 0, cells past index 10 open only for premium users; other users get a BuyDialog backed
 * by mHelper.
 */
package valriro.interchange.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.adapter.LessonAdapter;
import valriro.interchange.app.AppController;
import valriro.interchange.dialog.BuyDialog;
import valriro.interchange.util.IabHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lesson list screen; every per-book value is fixed once in onCreate and read later by the tap
 * handlers.
 */
public class Conversation extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Persian-script font loaded in onCreate and applied by the Custom dialog's views; it is null
     * until onCreate reaches the asset load.
     */
    private Typeface fatype ;

    /**
     * Billing helper created in onCreate. It is handed to BuyDialog and given first chance at
     * every activity result.
     */
    public IabHelper mHelper;
    /**
     * Chosen from AppController.shopCenterId; it stays null when the id matches none of the four
     * compared values.
     */
    private String base64EncodedPublicKey;

    /**
     * Book index 0–3 that selects titles, colours, lesson arrays and tap rules; it stays 0 when
     * the intent carries no extras.
     */
    private int book;


    private LessonAdapter lessonAdapter;
    private RecyclerView recyclerView;


    /**
     * Parallel arrays indexed by grid position: the ids, titles and thumbnails feed the adapter,
     * and the title at the tapped position is sent to SingleLesson.
     */
    public String[] mThumbIds , mThumbTitle;
    public int[] mThumbPics;
    /**
     * Full-size lesson images, sent to SingleLesson as "img" using the same position as the
     * thumbnail that was tapped.
     */
    public int[] mPics;


    /**
     * Wrapping the base context lets the Calligraphy library apply its fonts to views inflated by
     * this activity.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("buy", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // mHelper is only assigned in onCreate, so a result arriving before that is dropped rather
        // than passed on.
        if (mHelper == null) return ;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            // The helper claimed this result as its own billing request, so the superclass never
            // sees it.
            Log.d("buy", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Upgrade prompt dialog. Because it is an inner class, its startActivity and finish calls act
     * on the enclosing Conversation activity, and it reads the outer fatype.
     */
    public class Custom extends Dialog implements android.view.View.OnClickListener{

        public Dialog dialog;
        public Activity activity;

        Button buyButton,cancelButton ;
        TextView wordView;



        /**
         * Only stores the host activity; the layout and views are built in onCreate, which Dialog
         * runs the first time the dialog is shown.
         */
        public Custom(Activity activity) {
            super(activity);
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                // Buying opens the Premium screen and then finishes the lesson list itself, not
                // just this dialog.
                case R.id.buy:
                    Intent shopIntent = new Intent(v.getContext(), Premium.class);
                    startActivity(shopIntent);
                    finish();
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
                // Any other clicked view also just closes the dialog.
                default:
                    dismiss();
                    break;

            }
        }
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A window feature must be requested before setContentView adds content; in the other
            // order Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.custom_upgrade);

            dialog = new Dialog(getContext());
            buyButton = (Button) findViewById(R.id.buy);
            cancelButton = (Button) findViewById(R.id.cancel);
            wordView = (TextView) findViewById(R.id.word);

            // fatype must already be loaded by the outer onCreate, so the dialog is only usable
            // after the activity has been created.
            wordView.setTypeface(fatype);
            buyButton.setTypeface(fatype);
            cancelButton.setTypeface(fatype);

            buyButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly, returning to whatever activity started it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        // With no extras at all, book keeps its default 0 and the intro book is shown; getInt also
        // yields 0 when the key is missing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.book = extras.getInt("book");
        }
        // billing public key depends on the store the build targets
        if (AppController.shopCenterId.compareTo("1") == 0 ){
            base64EncodedPublicKey= "YOUR_BILLING_PUBLIC_KEY_STORE_1";
        }else if (AppController.shopCenterId.compareTo("3") == 0){
            base64EncodedPublicKey= "YOUR_BILLING_PUBLIC_KEY_STORE_3";
        }else if (AppController.shopCenterId.compareTo("2") == 0){
            base64EncodedPublicKey= "";
        }else if (AppController.shopCenterId.compareTo("4") == 0){
            base64EncodedPublicKey= "YOUR_BILLING_PUBLIC_KEY_STORE_4";
        }

        // Built before any views so that both onActivityResult and BuyDialog have a helper
        // instance, whichever key was selected above.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar = ((Toolbar) findViewById(R.id.toolbar));
        // The built-in title is hidden, and the title is blanked below, so that only the custom
        // toolbar_title TextView shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        // Custom title view inside the toolbar layout; its text and font are set per book further
        // down.
        final TextView toolbar_text = (TextView) toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout toolbarmedia = (RelativeLayout) toolbar.findViewById(R.id.toolbarmedia);

        // Tapping the media area of the toolbar opens Review for the same book, passed as the
        // "book" extra.
        toolbarmedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Conversation.this, Review.class);
                i.putExtra("book",book);
                startActivity(i);
            }
        });

        toolbar.setTitle("");

        // define font for text view
        Typeface ralewayTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        // Stored in a field rather than a local because the Custom dialog applies it later.
        fatype = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");

        toolbar_text.setTypeface(ralewayTypeface);
        // Each book gets its own title, toolbar colour and darker status bar colour; a book
        // outside 0–3 keeps the layout's defaults.
        if (book == 0) {
            toolbar_text.setText("Intro Book");
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorIntro));
            // setStatusBarColor exists only from Lollipop on, and it takes effect only once
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on the window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorIntrodark));
            }
        }else if (book == 1){
            toolbar_text.setText("First Book");
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorbook1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorbook1dark));
            }
        }else if (book == 2){
            toolbar_text.setText("Second Book");
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorbook2));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorbook2dark));
            }
        }else if (book == 3){
            toolbar_text.setText("Third Book");
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorbook3));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorbook3dark));
            }
        }



        // id lessons
        if (book == 0) {

            // Book 0 has two conversations per unit for 16 units, so 32 entries from "U1C1" to
            // "U16C2"; thumbnails follow the u1c1t naming and full images u1c1.
            mThumbIds = new String[]{
                    "U1C1", "U1C2", "U2C1", "U2C2",
                    "U3C1", "U3C2", "U4C1", "U4C2", "U5C1", "U5C2",
                    "U6C1", "U6C2", "U7C1", "U7C2", "U8C1", "U8C2",
                    "U9C1", "U9C2", "U10C1", "U10C2", "U11C1", "U11C2",
                    "U12C1", "U12C2", "U13C1", "U13C2", "U14C1", "U14C2",
                    "U15C1", "U15C2", "U16C1", "U16C2"

            };
            mThumbTitle= new String[]{
                    " I'm Jennifer Miller", "He's over there", "They're interesting", "Oh,no!",
                    "Are you from Seol?"                        , "He's cute",      "It's a disaster",
                    "It's very cold"     , "What time is there ?", "I'm really hungry",
                    "Nice car!"   , "I get up at noon", "My new apartment",
                    "There aren't any chair"     ,
                    "He works in a hotel", "That's exciting", "How about some sandwich",
                    "Fish for breakfast" , "I love sports", "I can't sing",
                    "Happy birthday!", "Have a good day", "Fell home sick",
                    "Don't work too hard" , "It's across from the park", "It is far from there",
                    "Didn't study", "Did you like it ?",
                    "Was born in Korea"     , "Where did you grow up ?", "Was the shower",
                    "I'd love to"
            };

            mThumbPics = new int[]{R.drawable.u1c1t,R.drawable.u1c2t,R.drawable.u2c1t,R.drawable.u2c2t,
                    R.drawable.u3c1t,R.drawable.u3c2t,R.drawable.u4c1t,R.drawable.u4c2t,
                    R.drawable.u5c1t,R.drawable.u5c2t,R.drawable.u6c1t,R.drawable.u6c2t,
                    R.drawable.u7c1t,R.drawable.u7c2t,R.drawable.u8c1t,R.drawable.u8c2t,
                    R.drawable.u9c1t,R.drawable.u9c2t,R.drawable.u10c1t,R.drawable.u10c2t,
                    R.drawable.u11c1t,R.drawable.u11c2t,R.drawable.u12c1t,R.drawable.u12c2t,
                    R.drawable.u13c1t,R.drawable.u13c2t,R.drawable.u14c1t,R.drawable.u14c2t,
                    R.drawable.u15c1t,R.drawable.u15c2t,R.drawable.u16c1t,R.drawable.u16c2t};

            mPics = new int[]{
                    R.drawable.u1c1,R.drawable.u1c2,R.drawable.u2c1,R.drawable.u2c2,
                    R.drawable.u3c1,R.drawable.u3c2,R.drawable.u4c1,R.drawable.u4c2,
                    R.drawable.u5c1,R.drawable.u5c2,R.drawable.u6c1,R.drawable.u6c2,
                    R.drawable.u7c1,R.drawable.u7c2,R.drawable.u8c1,R.drawable.u8c2,
                    R.drawable.u9c1,R.drawable.u9c2,R.drawable.u10c1,R.drawable.u10c2,
                    R.drawable.u11c1,R.drawable.u11c2,R.drawable.u12c1,R.drawable.u12c2,
                    R.drawable.u13c1,R.drawable.u13c2,R.drawable.u14c1,R.drawable.u14c2,
                    R.drawable.u15c1,R.drawable.u15c2,R.drawable.u16c1,R.drawable.u16c2
            };
        }else if (book == 1) {

            // Book 1's unit 1 has a third conversation, "U1C3" at index 2, so every array here has
            // 33 entries and each needs its extra item at index 2 to keep positions aligned.
            mThumbIds = new String[]{
                    "U1C1", "U1C2","U1C3", "U2C1", "U2C2",
                    "U3C1", "U3C2", "U4C1", "U4C2", "U5C1", "U5C2",
                    "U6C1", "U6C2", "U7C1", "U7C2", "U8C1", "U8C2",
                    "U9C1", "U9C2", "U10C1", "U10C2", "U11C1", "U11C2",
                    "U12C1", "U12C2", "U13C1", "U13C2", "U14C1", "U14C2",
                    "U15C1", "U15C2", "U16C1", "U16C2"

            };
            mThumbTitle= new String[]{
                    "Where are you from?","What's Seoul like?","How's it going?",
                    "Where do you work?","I start work at five.",
                    "They're perfect for you.","Which one do you prefer?",       "I really like pop music.",
                    "An invitation"          ,    "Asking about families", "I come from a big family",
                    "I hardly ever exercise"     ,
                    "I'm a real fitness freak.","Did you do anything special?", "How was your vacation?",
                    "I'm your new neighbor."   , "It's pretty safe.",                "She's very tall.", "Which one is she?",
                    "A visit to New Orleans.","Actually, I have.",                           "It's a fairly big city.",
                    "What should I see there?","Health problems","What do you suggest?",
                    "Going out for dinner"     ,                "Ordering a meal", "Which is larger?",
                    "Distances and measurements", "Making plans","Can I take a message?",
                    "Catching up"                ,                "Planning your future"
            };


            // Book 1 drawables carry an "i1" suffix, with a trailing "t" on thumbnails, for
            // example u1c3i1t and u1c3i1 at index 2.
            mThumbPics = new int[]{R.drawable.u1c1i1t,R.drawable.u1c2i1t,R.drawable.u1c3i1t,
                    R.drawable.u2c1i1t,R.drawable.u2c2i1t,R.drawable.u3c1i1t,R.drawable.u3c2i1t,
                    R.drawable.u4c1i1t,R.drawable.u4c2i1t,R.drawable.u5c1i1t,R.drawable.u5c2i1t,
                    R.drawable.u6c1i1t,R.drawable.u6c2i1t,R.drawable.u7c1i1t,R.drawable.u7c2i1t,
                    R.drawable.u8c1i1t,R.drawable.u8c2i1t,R.drawable.u9c1i1t,R.drawable.u9c2i1t,
                    R.drawable.u10c1i1t,R.drawable.u10c2i1t,R.drawable.u11c1i1t,R.drawable.u11c2i1t,
                    R.drawable.u12c1i1t,R.drawable.u12c2i1t,R.drawable.u13c1i1t,R.drawable.u13c2i1t,
                    R.drawable.u14c1i1t,R.drawable.u14c2i1t,R.drawable.u15c1i1t,R.drawable.u15c2i1t,
                    R.drawable.u16c1i1t,R.drawable.u16c2i1t};

            mPics = new int[]{
                    R.drawable.u1c1i1,R.drawable.u1c2i1,R.drawable.u1c3i1,
                    R.drawable.u2c1i1,R.drawable.u2c2i1,R.drawable.u3c1i1,R.drawable.u3c2i1,
                    R.drawable.u4c1i1,R.drawable.u4c2i1,R.drawable.u5c1i1,R.drawable.u5c2i1,
                    R.drawable.u6c1i1,R.drawable.u6c2i1,R.drawable.u7c1i1,R.drawable.u7c2i1,
                    R.drawable.u8c1i1,R.drawable.u8c2i1,R.drawable.u9c1i1,R.drawable.u9c2i1,
                    R.drawable.u10c1i1,R.drawable.u10c2i1,R.drawable.u11c1i1,R.drawable.u11c2i1,
                    R.drawable.u12c1i1,R.drawable.u12c2i1,R.drawable.u13c1i1,R.drawable.u13c2i1,
                    R.drawable.u14c1i1,R.drawable.u14c2i1,R.drawable.u15c1i1,R.drawable.u15c2i1,
                    R.drawable.u16c1i1,R.drawable.u16c2i1};
        }else if (book == 2) {

            // Books 2 and 3 have one conversation per unit, so 16 entries from "U1C" to "U16C".
            mThumbIds = new String[]{
                    "U1C", "U2C", "U3C", "U4C",
                    "U5C", "U6C", "U7C", "U8C",
                    "U9C", "U10C", "U11C",
                    "U12C", "U13C", "U14C",
                    "U15C", "U16C"

            };
            mThumbTitle= new String[]{
                    "Where did you learn to skate?","Could you tell me...?","Making changes",
                    "Have you ever...?","What are you going to do?",
                    "Turn down the TV!","Can I borrow your phone?",
                    "Wedding day","This neighborhood has changed!",
                    "I need a job!"          ,    "I need some information.",
                    "What have you been doing?"     ,
                    "What's playing?",
                    "Have you met Raj?",
                    "If I found $750,000...",
                    "Are you doing anything on Saturday?"
            };


            // Book 2 drawables carry an "i2" suffix, with a trailing "t" on thumbnails.
            mThumbPics = new int[]{R.drawable.u1c1i2t,
                    R.drawable.u2c1i2t,R.drawable.u3c1i2t,R.drawable.u4c1i2t,
                    R.drawable.u5c1i2t,R.drawable.u6c1i2t,R.drawable.u7c1i2t,R.drawable.u8c1i2t,
                    R.drawable.u9c1i2t,R.drawable.u10c1i2t,R.drawable.u11c1i2t,
                    R.drawable.u12c1i2t,R.drawable.u13c1i2t,R.drawable.u14c1i2t,
                    R.drawable.u15c1i2t,R.drawable.u16c1i2t};

            mPics = new int[]{
                    R.drawable.u1c1i2,
                    R.drawable.u2c1i2,R.drawable.u3c1i2,R.drawable.u4c1i2,
                    R.drawable.u5c1i2,R.drawable.u6c1i2,R.drawable.u7c1i2,R.drawable.u8c1i2,
                    R.drawable.u9c1i2,R.drawable.u10c1i2,R.drawable.u11c1i2,
                    R.drawable.u12c1i2,R.drawable.u13c1i2,R.drawable.u14c1i2,
                    R.drawable.u15c1i2,R.drawable.u16c1i2};
        }else if (book == 3) {

            mThumbIds = new String[]{
                    "U1C", "U2C", "U3C", "U4C",
                    "U5C", "U6C", "U7C", "U8C",
                    "U9C", "U10C", "U11C",
                    "U12C", "U13C", "U14C",
                    "U15C", "U16C"

            };
            mThumbTitle= new String[]{
                    "I like guys who...","You get a great tan!","Would you mind...?",
                    "What happened?","What's the custom?",
                    "It keeps burning!","What can we do?",
                    "Maybe I should try that!","I need a date!",
                    "I'm good at history."          ,    "I was really immature.",
                    "It's the newest “in” place."     ,
                    "What happened?",
                    "Movies are hard work!",
                    "It isn't cheap, is it?",
                    "I've managed to get good grades..."
            };


            // Book 3 drawables use the plain u1ct / u1c naming with no book suffix.
            mThumbPics = new int[]{R.drawable.u1ct,
                    R.drawable.u2ct,R.drawable.u3ct,R.drawable.u4ct,
                    R.drawable.u5ct,R.drawable.u6ct,R.drawable.u7ct,R.drawable.u8ct,
                    R.drawable.u9ct,R.drawable.u10ct,R.drawable.u11ct,
                    R.drawable.u12ct,R.drawable.u13ct,R.drawable.u14ct,
                    R.drawable.u15ct,R.drawable.u16ct};

            mPics = new int[]{
                    R.drawable.u1c,
                    R.drawable.u2c,R.drawable.u3c,R.drawable.u4c,
                    R.drawable.u5c,R.drawable.u6ct,R.drawable.u7ct,R.drawable.u8ct,
                    R.drawable.u9c,R.drawable.u10c,R.drawable.u11c,
                    R.drawable.u12c,R.drawable.u13c,R.drawable.u14c,
                    R.drawable.u15c,R.drawable.u16c};
        }


        // referencing views
        lessonAdapter = new LessonAdapter(getApplicationContext(),mThumbIds,mThumbTitle,mThumbPics);
        // The adapter only holds ids, titles and thumbnails; full images are looked up from mPics
        // at tap time.
        recyclerView = (RecyclerView) findViewById(R.id.cardList);

        recyclerView.setHasFixedSize(true);
        // Two columns, so position 0 is top left, 1 top right, 2 starts the second row, and so on.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lessonAdapter);


        // The touch listener is chosen per book; for a book outside 0–3 no listener is attached
        // and taps do nothing.
        if (book == 0) {

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // lessons after the first eleven require premium
                    if (position > 10) {
                        // The premium flag is read from the app's preference manager on every tap,
                        // so buying takes effect without rebuilding the list. For example,
                        // position 11 ("U6C2") opens only when the flag is true.
                        if (AppController.getInstance().getPrefManger().getPremium()) {
                            Intent intent = new Intent(view.getContext(), SingleLesson.class);
                            intent.putExtra("img", mPics[position]);
                            intent.putExtra("title", mThumbTitle[position]);
                            intent.putExtra("position", position);
                            intent.putExtra("book", book);
                            startActivity(intent);
                        } else {
                            // Non-premium users get the purchase dialog instead, which is given
                            // mHelper to run the billing flow.
                            BuyDialog buyDialog = new BuyDialog(Conversation.this,mHelper);
                            buyDialog.show();
                        }
                    } else {
                        // Positions 0–10 open for everyone with the same extras as the premium
                        // path.
                        Intent intent = new Intent(view.getContext(), SingleLesson.class);
                        intent.putExtra("img", mPics[position]);
                        intent.putExtra("title", mThumbTitle[position]);
                        intent.putExtra("position", position);
                        intent.putExtra("book", book);
                        startActivity(intent);
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }else if (book == 1) {

            // Books 1–3 have no premium gate, and every tap opens the lesson directly.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {


                    // SingleLesson receives the full image, the title, the position and the book,
                    // and the position is the same index used for both arrays.
                    Intent intent = new Intent(view.getContext(), SingleLesson.class);
                    intent.putExtra("img", mPics[position]);
                    intent.putExtra("title", mThumbTitle[position]);
                    intent.putExtra("position", position);
                    intent.putExtra("book", book);
                    startActivity(intent);



                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }else if (book == 2) {

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {


                    Intent intent = new Intent(view.getContext(), SingleLesson.class);
                    intent.putExtra("img", mPics[position]);
                    intent.putExtra("title", mThumbTitle[position]);
                    intent.putExtra("position", position);
                    intent.putExtra("book", book);
                    startActivity(intent);



                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }else if (book == 3) {

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {


                    Intent intent = new Intent(view.getContext(), SingleLesson.class);
                    intent.putExtra("img", mPics[position]);
                    intent.putExtra("title", mThumbTitle[position]);
                    intent.putExtra("position", position);
                    intent.putExtra("book", book);
                    startActivity(intent);



                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; every other item falls through to the
        // superclass.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Up behaves like back here: the activity finishes instead of navigating to a
                // declared parent.
                finish();
                break;
        }
        // The superclass is still called after finishing, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback used by RecyclerTouchListener; position is the adapter position of the child view
     * under the touch.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);
        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw RecyclerView touches into tap and long-press callbacks without consuming the
     * events, so scrolling still works.
     */
    public static class  RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context  , final RecyclerView recyclerView, final ClickListener listener){

            clickListener = listener;
            // The detector is fed from onInterceptTouchEvent and reports taps and long presses
            // against the captured recyclerView.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the up
                    // event of a tap, and that return value is what triggers the click below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The child is found from the press coordinates; a long press on empty space
                    // between cells reports nothing.
                    View child = recyclerView.findChildViewUnder(e.getX() , e.getY());
                    if(child != null  &&  listener!=null){
                        listener.onLongClick(child , recyclerView.getChildPosition(child));
                    }

                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Events are fed to the detector only when a child is under the finger and a listener
            // exists, so the detector only ever sees touches over cells.
            View child = rv.findChildViewUnder(e.getX() , e.getY());
            if (child != null && clickListener!=null && gestureDetector.onTouchEvent(e)){
                // The click is reported at the up event of a single tap, with the position of the
                // child under that point.
                clickListener.onClick(child , rv.getChildPosition(child));
            }

            // Returning false keeps the event with the RecyclerView, so it still scrolls and the
            // cells still get their own touches.
            return false;
        }

        /**
         * Left empty because this listener never intercepts, so RecyclerView never routes events
         * here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        /**
         * Left empty: requests from children to stop interception are ignored, since this listener
         * never intercepts anyway.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
