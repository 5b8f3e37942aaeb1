/*
 * Shows the clip list for one of four books and plays the selected clip through the shared service
 * held in MainActivity.musicSrv. onCreate reads the book number, styles the toolbar for that book,
 * fills four parallel static arrays (ids, titles, thumbnails, pictures) and passes the first three
 * to ReviewAdapter. A row tap goes through songPicked, which loads the clip, starts it and updates
 * the bottom player bar. The play/pause, next and back buttons then act on the service's songPosn.
 * The views and arrays are static so the static songPicked can reach them, and they keep their
 * values from one visit to the next.
 */
package valriro.interchange.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.adapter.ReviewAdapter;
import valriro.interchange.helper.MusicController;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Review extends AppCompatActivity {
    /**
     * Player bar controls are static so songPicked can reach them without an instance; each
     * onCreate rebinds them to the new layout.
     */
    public static ImageButton playpause,next,back;
    public static TextView title;
    private boolean paused=false;
    public static LinearLayout linearLayout;
    private static boolean playbackPaused =false;
    private MusicController controller;
    /**
     * Built from the current book's arrays in onCreate and told to redraw whenever playing
     * changes.
     */
    public static ReviewAdapter reviewAdapter;
    /**
     * Parallel arrays where index i in each refers to the same clip, so for one book they must
     * match in length and order; songPicked and the next/back handlers index mThumbTitle with the
     * service's position, and mPics is filled but not handed to the adapter here.
     */
    public static String mThumbIds [];
    public static String mThumbTitle [];
    public static int mThumbPics [];
    public static int mPics [];
    private Toolbar toolbar;
    /**
     * Book number 0 to 3 from the selection screen; being static, it survives between visits and
     * starts at 0.
     */
    public static int book;
    /**
     * Row index of the clip started from the list, or -1 after the pause button stops playback.
     */
    public static  int playing=-1;
    ListView songListView;
    /**
     * Loads and starts the clip at songIndex of the current book. The service takes a 1-based clip
     * number, so row 0 calls initSound(1). setSongLength stores this book's clip count (32 for
     * book 0, 33 for book 1, 16 for books 2 and 3), and the next button uses it to stop at the
     * last row. onCreate must have bound title and playpause before this runs.
     */
    public static void songPicked(int songIndex){
        MainActivity.musicSrv.initSound(songIndex+1);
        MainActivity.musicSrv.setSong(songIndex);
        MainActivity.musicSrv.setSongLength(mThumbIds.length);
        title.setText(mThumbTitle[songIndex]);
        // sound_index is reset to 1 before playSong, the same reset the next and back handlers
        // make.
        MainActivity.musicSrv.sound_index=1;
        MainActivity.musicSrv.playSong();


        // Sends the start-foreground action to the notification once playback has begun.
        MainActivity.musicSrv.showNotify("com.marothiatechs.customnotification.action.startforeground");
        playpause.setImageResource(R.drawable.ic_pause);
        if (playbackPaused) {
            playbackPaused = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen without starting another, returning to whatever opened it.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated for this activity go through
        // that library's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // The book number arrives as an extra. Without extras, book keeps the value from the last
        // visit because it is static, and it starts at 0. Another book's clip is paused, since
        // the player's position and length belong to that book.
        Bundle bundle =getIntent().getExtras();
        if (bundle!= null) {
            {
                // The comparison runs before book is overwritten, so it checks the incoming book
                // against the previous one; isComplete is set the same way the pause button sets
                // it.
                if (bundle.getInt("book") != book && MainActivity.musicSrv.player.isPlaying()) {
                    MainActivity.musicSrv.player.pause();
                    MainActivity.musicSrv.isComplete = true;
                }
                book=bundle.getInt("book");
            }
        }
        // The toolbar acts as action bar with an Up arrow; its built-in title is hidden and the
        // custom toolbar_title TextView shows the book name instead.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The raleway face is applied to both the toolbar title and the player bar title.
        Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        Typeface fatype = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        toolbar.setTitle("");
        tv.setTypeface(type);
        // Each book gets its name, a toolbar color and a darker status bar color; a book number
        // outside 0 to 3 leaves the layout's defaults.
        if(book==0) {
            tv.setText("Intro Book");
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorIntro));
            // setStatusBarColor exists from Lollipop on, and the window must have
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the status bar color to be drawn.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorIntrodark));
                }
            }
        }
        else if (book==1) {
            tv.setText("First Book");
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorbook1));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorbook1dark));
                }
            }
        }
        else if (book==2) {
            tv.setText("Second Book");
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorbook2));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorbook2dark));
                }
            }
        }
        else if (book==3) {
            tv.setText("Third Book");
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorbook3));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorbook3dark));
                }
            }
        }
        // The static view fields are rebound to this instance's layout every time onCreate runs.
        songListView = (ListView) findViewById(R.id.song_list);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
        playpause = (ImageButton)findViewById(R.id.playpause);
        next= (ImageButton)findViewById(R.id.next);
        back = (ImageButton)findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setTypeface(type);
        // If a clip is still playing when the screen opens, the player bar is shown with its title
        // and a pause icon. mThumbTitle is assigned further down, so at this point it holds the
        // array left by the previous visit, and songPosn indexes into that.
        if (MainActivity.musicSrv.player!=null) {
            if (MainActivity.musicSrv.player.isPlaying()) {
                linearLayout.setVisibility(View.VISIBLE);
                title.setText(mThumbTitle[MainActivity.musicSrv.songPosn]);
                playpause.setImageResource(R.drawable.ic_pause);
            }
        }

        // Each book's arrays are built fresh here; mThumbIds, mThumbTitle, mThumbPics and mPics
        // must keep the same order and length, since one index selects the same clip in all of
        // them.
        if(book==0){
            mThumbIds = new String[]{
                    "U1C1","U1C2","U2C1","U2C2","U3C1","U3C2","U4C1",
                    "U4C2","U5C1","U5C2","U6C1","U6C2","U7C1","U7C2","U8C1",
                    "U8C2","U9C1","U9C2","U10C1","U10C2","U11C1",
                    "U11C2","U12C1","U12C2","U13C1","U13C2","U14C1",
                    "U14C2","U15C1","U15C2","U16C1","U16C2"
            };
            mThumbTitle = new String[]{
                    " I'm Jennifer Miller",
                    "He's over there",
                    "They're interesting",
                    "Oh,no!",
                    "Are you from Seol?",
                    "He's cute",
                    "It's a disaster",
                    "It's very cold",
                    "What time is there ?",
                    "I'm really hungry",
                    "Nice car!",
                    "I get up at noon",
                    "My new apartment",
                    "There aren't any chair",
                    "He works in a hotel",
                    "That's exciting",
                    "How about some sandwich",
                    "Fish for breakfast",
                    "I love sports",
                    "I can't sing",
                    "Happy birthday!",
                    "Have a good day",
                    "Fell home sick",
                    "Don't work too hard",
                    "It's across from the park",
                    "It is far from there",
                    "Didn't study",
                    "Did you like it ?",
                    "Was born in Korea",
                    "Where did you grow up ?",
                    "Was the shower",
                    "I'd love to"
            };
            mThumbPics = new int[]{R.drawable.u1c1t,R.drawable.u1c2t,R.drawable.u2c1t,R.drawable.u2c2t,R.drawable.u3c1t,R.drawable.u3c2t,
                    R.drawable.u4c1t,R.drawable.u4c2t,R.drawable.u5c1t,R.drawable.u5c2t,R.drawable.u6c1t,R.drawable.u6c2t,
                    R.drawable.u7c1t,R.drawable.u7c2t,R.drawable.u8c1t,R.drawable.u8c2t,R.drawable.u9c1t, R.drawable.u9c2t,
                    R.drawable.u10c1t,R.drawable.u10c2t, R.drawable.u11c1t, R.drawable.u11c2t, R.drawable.u12c1t, R.drawable.u12c2t,
                    R.drawable.u13c1t, R.drawable.u13c2t, R.drawable.u14c1t, R.drawable.u14c2t, R.drawable.u15c1t, R.drawable.u15c2t,
                    R.drawable.u16c1t, R.drawable.u16c2t};
            mPics = new int[]{R.drawable.u1c1,R.drawable.u1c2,R.drawable.u2c1,R.drawable.u2c2,R.drawable.u3c1,R.drawable.u3c2,
                    R.drawable.u4c1, R.drawable.u4c2, R.drawable.u5c1, R.drawable.u5c2, R.drawable.u6c1, R.drawable.u6c2,
                    R.drawable.u7c1, R.drawable.u7c2, R.drawable.u8c1, R.drawable.u8c2, R.drawable.u9c1, R.drawable.u9c2,
                    R.drawable.u10c1,R.drawable.u10c2, R.drawable.u11c1, R.drawable.u11c2, R.drawable.u12c1, R.drawable.u12c2,
                    R.drawable.u13c1, R.drawable.u13c2, R.drawable.u14c1, R.drawable.u14c2, R.drawable.u15c1, R.drawable.u15c2,
                    R.drawable.u16c1, R.drawable.u16c2};
        }
        else if(book==1){
            // Book 1 has three clips in unit 1, so its lists hold 33 entries and every later unit
            // sits one place further on than in book 0.
            mThumbIds = new String[]{
                    "U1C1","U1C2","U1C3","U2C1","U2C2","U3C1","U3C2","U4C1",
                    "U4C2","U5C1","U5C2","U6C1","U6C2","U7C1","U7C2","U8C1",
                    "U8C2","U9C1","U9C2","U10C1","U10C2","U11C1",
                    "U11C2","U12C1","U12C2","U13C1","U13C2","U14C1",
                    "U14C2","U15C1","U15C2","U16C1","U16C2"
            };
            mThumbTitle = new String[]{
                    "Where are you from?",
                    "What's Seoul like?",
                    "How's it going?",
                    "Where do you work?",
                    "I start work at five.",
                    "They're perfect for you.",
                    "Which one do you prefer?",
                    "I really like pop music.",
                    "An invitation",
                    "Asking about families",
                    "I come from a big family",
                    "I hardly ever exercise",
                    "I'm a real fitness freak.",
                    "Did you do anything special?",
                    "How was your vacation?",
                    "I'm your new neighbor.",
                    "It's pretty safe.",
                    "She's very tall.",
                    "Which one is she?",
                    "A visit to New Orleans.",
                    "Actually, I have.",
                    "It's a fairly big city.",
                    "What should I see there?",
                    "Health problems",
                    "What do you suggest?",
                    "Going out for dinner",
                    "Ordering a meal",
                    "Which is larger?",
                    "Distances and measurements",
                    "Making plans",
                    "Can I take a message?",
                    "Catching up",
                    "Planning your future"
            };
            mThumbPics = new int[]{R.drawable.u1c1i1t,R.drawable.u1c2i1t,R.drawable.u1c3i1t,R.drawable.u2c1i1t,R.drawable.u2c2i1t,R.drawable.u3c1i1t,R.drawable.u3c2i1t,
                    R.drawable.u4c1i1t,R.drawable.u4c2i1t,R.drawable.u5c1i1t,R.drawable.u5c2i1t,R.drawable.u6c1i1t,R.drawable.u6c2i1t,
                    R.drawable.u7c1i1t,R.drawable.u7c2i1t,R.drawable.u8c1i1t,R.drawable.u8c2i1t,R.drawable.u9c1i1t, R.drawable.u9c2i1t,
                    R.drawable.u10c1i1t,R.drawable.u10c2i1t, R.drawable.u11c1i1t, R.drawable.u11c2i1t, R.drawable.u12c1i1t, R.drawable.u12c2i1t,
                    R.drawable.u13c1i1t, R.drawable.u13c2i1t, R.drawable.u14c1i1t, R.drawable.u14c2i1t, R.drawable.u15c1i1t, R.drawable.u15c2i1t,
                    R.drawable.u16c1i1t, R.drawable.u16c2i1t
            };
            mPics = new int[]{R.drawable.u1c1i1,R.drawable.u1c2i1,R.drawable.u1c3i1,R.drawable.u2c1i1,R.drawable.u2c2i1,R.drawable.u3c1i1,R.drawable.u3c2i1,
                    R.drawable.u4c1i1,R.drawable.u4c2i1,R.drawable.u5c1i1,R.drawable.u5c2i1,R.drawable.u6c1i1,R.drawable.u6c2i1,
                    R.drawable.u7c1i1,R.drawable.u7c2i1,R.drawable.u8c1i1,R.drawable.u8c2i1,R.drawable.u9c1i1, R.drawable.u9c2i1,
                    R.drawable.u10c1i1,R.drawable.u10c2i1, R.drawable.u11c1i1, R.drawable.u11c2i1, R.drawable.u12c1i1, R.drawable.u12c2i1,
                    R.drawable.u13c1i1, R.drawable.u13c2i1, R.drawable.u14c1i1, R.drawable.u14c2i1, R.drawable.u15c1i1, R.drawable.u15c2i1,
                    R.drawable.u16c1i1, R.drawable.u16c2i1
            };

        }
        else if(book==2){
            // Books 2 and 3 have a single clip per unit, giving 16 entries each.
            mThumbIds = new String[]{
                    "U1C", "U2C", "U3C", "U4C", "U5C", "U6C",
                    "U7C", "U8C", "U9C", "U10C", "U11C", "U12C",
                    "U13C", "U14C", "U15C", "U16C"
            };
            mThumbTitle = new String[]{
                    "Where did you learn to skate?",
                    "Could you tell me...?",
                    "Making changes",
                    "Have you ever...?",
                    "What are you going to do?",
                    "Turn down the TV!",
                    "Can I borrow your phone?",
                    "Wedding day",
                    "This neighborhood has changed!",
                    "I need a job!",
                    "I need some information.",
                    "What have you been doing?",
                    "What's playing?",
                    "Have you met Raj?",
                    "If I found $750,000...",
                    "Are you doing anything on Saturday?"
            };
            mThumbPics = new int[]{R.drawable.u1c1i2t, R.drawable.u2c1i2t, R.drawable.u3c1i2t, R.drawable.u4c1i2t, R.drawable.u5c1i2t,
                    R.drawable.u6c1i2t, R.drawable.u7c1i2t, R.drawable.u8c1i2t, R.drawable.u9c1i2t, R.drawable.u10c1i2t, R.drawable.u11c1i2t,
                    R.drawable.u12c1i2t, R.drawable.u13c1i2t, R.drawable.u14c1i2t, R.drawable.u15c1i2t, R.drawable.u16c1i2t};
            mPics = new int[]{R.drawable.u1c1i2, R.drawable.u2c1i2, R.drawable.u3c1i2, R.drawable.u4c1i2, R.drawable.u5c1i2, R.drawable.u6c1i2,
                    R.drawable.u7c1i2, R.drawable.u8c1i2, R.drawable.u9c1i2, R.drawable.u10c1i2, R.drawable.u11c1i2, R.drawable.u12c1i2,
                    R.drawable.u13c1i2, R.drawable.u14c1i2, R.drawable.u15c1i2, R.drawable.u16c1i2};
        }
        else if(book==3){
            mThumbIds = new String[]{
                    "U1C", "U2C", "U3C", "U4C", "U5C", "U6C",
                    "U7C", "U8C", "U9C", "U10C", "U11C", "U12C",
                    "U13C", "U14C", "U15C", "U16C"
            };
            mThumbTitle = new String[]{
                    "I like guys who...",
                    "You get a great tan!",
                    "Would you mind...?",
                    "What happened?",
                    "What's the custom?",
                    "It keeps burning!",
                    "What can we do?",
                    "Maybe I should try that!",
                    "I need a date!",
                    "I'm good at history.",
                    "I was really immature.",
                    "It's the newest “in” place.",
                    "What happened?",
                    "Movies are hard work!",
                    "It isn't cheap, is it?",
                    "I've managed to get good grades..."
            };
            mThumbPics = new int[]{R.drawable.u1ct, R.drawable.u2ct, R.drawable.u3ct, R.drawable.u4ct, R.drawable.u5ct,
                    R.drawable.u6ct, R.drawable.u7ct, R.drawable.u8ct, R.drawable.u9ct, R.drawable.u10ct, R.drawable.u11ct,
                    R.drawable.u12ct, R.drawable.u13ct, R.drawable.u14ct, R.drawable.u15ct, R.drawable.u16ct};
            mPics = new int[]{R.drawable.u1c, R.drawable.u2c, R.drawable.u3c, R.drawable.u4c, R.drawable.u5c, R.drawable.u6ct,
                    R.drawable.u7ct, R.drawable.u8ct, R.drawable.u9c, R.drawable.u10c, R.drawable.u11c, R.drawable.u12c,
                    R.drawable.u13c, R.drawable.u14c, R.drawable.u15c, R.drawable.u16c};
        }

        // Only ids, titles and thumbnails go to the adapter; mPics stays in its static field.
        reviewAdapter = new ReviewAdapter(getApplicationContext(),mThumbIds,mThumbTitle,mThumbPics);
        songListView.setAdapter(reviewAdapter);

        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // A tap shows the player bar, starts the clip, records the row in playing and then
                // redraws the list; playing is set before notifyDataSetChanged so the redraw sees
                // the new row.
                linearLayout.setVisibility(View.VISIBLE);
                songPicked(index);
                playing=index;
                reviewAdapter.notifyDataSetChanged();
                Log.d("clicked"," listview clicked "+index);
            }
        });

        // Toggles playback only when a player exists. Pausing shows the play icon, sends the
        // stop-foreground action and sets playing to -1; resuming calls playSong for the current
        // clip, shows the pause icon and sends start-foreground, leaving playing unchanged.
        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.musicSrv.player != null) {
                    if (MainActivity.musicSrv.player.isPlaying()) {

                        MainActivity.musicSrv.player.pause();
                        playpause.setImageResource(R.drawable.ic_play_arrow);
                        MainActivity.musicSrv.isComplete=true;
                        MainActivity.musicSrv.showNotify("com.marothiatechs.customnotification.action.stopforeground");
                        playing=-1;
                        reviewAdapter.notifyDataSetChanged();
                    } else {
                        MainActivity.musicSrv.playSong();
                        playpause.setImageResource(R.drawable.ic_pause);
                        MainActivity.musicSrv.isComplete=false;
                        MainActivity.musicSrv.showNotify("com.marothiatechs.customnotification.action.startforeground");
                    }
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while a later clip exists: with songLength 16 and songPosn 14, 15
                // < 16 so it moves to 15; at 15, 16 < 16 fails and nothing happens.
                if (MainActivity.musicSrv.songPosn + 1 < MainActivity.musicSrv.songLength) {
                    MainActivity.musicSrv.songPosn++;
                    MainActivity.musicSrv.sound_index = 1;
                    playpause.setImageResource(R.drawable.ic_pause);
                    title.setText(mThumbTitle[MainActivity.musicSrv.songPosn]);
                    // Passes the 1-based number of the new position, matching songPicked's
                    // songIndex+1.
                    MainActivity.musicSrv.initSound(MainActivity.musicSrv.songPosn+1);
                    MainActivity.musicSrv.playSong();
                    MainActivity.musicSrv.showNotify("com.marothiatechs.customnotification.action.next");
                    Log.d("next", "next play");
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At position 0 there is no earlier clip and the tap does nothing.
                if (MainActivity.musicSrv.songPosn > 0) {
                    MainActivity.musicSrv.sound_index = 1;
                    // The post-decrement passes the old position, which equals the new index plus
                    // one, so the 1-based number matches songPicked: from songPosn 3, initSound(3)
                    // loads the clip at index 2 and songPosn becomes 2. The title line below then
                    // reads the already decremented position.
                    MainActivity.musicSrv.initSound(MainActivity.musicSrv.songPosn--);
                    playpause.setImageResource(R.drawable.ic_pause);
                    title.setText(mThumbTitle[MainActivity.musicSrv.songPosn]);

                    MainActivity.musicSrv.playSong();
                    MainActivity.musicSrv.showNotify("com.marothiatechs.customnotification.action.prev");
                    Log.d("previous", "previous play");
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow closes the screen like the back key; the call still falls through to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
