/*
 * Shows the words of one Leitner box as swipeable pages, one LeitnerFragment for each word whose
 * waiting period has passed. onCreate reads the box number from the intent into the static box
 * field and loads that box's words through SQLiteHandler. It splits them by stored time into
 * wordItems (due, tagged "show") and wordnotshowItems (still waiting, tagged "notshow"). The two
 * counts fill the lock and unlock labels, setupViewPager builds the pager from wordItems, and a
 * page listener keeps the page counter current. Back and the home arrow both return to
 * MainActivity with page extra 1.
 */
package valriro.interchange.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.adapter.LearnedAdapter;
import valriro.interchange.adapter.LeitnerAdapter;
import valriro.interchange.fragment.LeitnerFragment;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewLeitnerBox extends AppCompatActivity {

    private SQLiteHandler db;
    private Toolbar toolbar;
    TextView lockNumText, unlockNumText;
    /**
     * Static, so it keeps its last value when an intent arrives without extras. A value outside
     * 1..6 matches no branch and loads no words, leaving both counts at 0 and the pager empty.
     */
    public static int box;
    private TextView other;
    private ArrayList<Word> notItems;
    private ArrayList<Word> wordnotshowItems;
    private LearnedAdapter learnedAdapter;
    private LeitnerAdapter notAdapter;
    private ArrayList<Word> wordItems;
    private List<Word> wordList;
    private LeitnerAdapter leitnerAdapter;
    private ArrayList<String> answerList;
    /**
     * mPager and numOfPage are public static, so they can be reached without a reference to this
     * activity. They hold the views of the most recently created instance.
     */
    public static ViewPager mPager;
    public static TextView numOfPage;

    /**
     * Builds one fragment per due word, passing its index, the shared wordItems and answerList
     * objects, and a flag that is true only for the last page. For example, with 3 due words,
     * pages 0 and 1 get false and page 2 gets true. Every page gets the title "ONE". An empty
     * wordItems gives an adapter with no pages.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


        for (int i = 0; i < wordItems.size(); i++) {
            if (i == wordItems.size()-1) {
                adapter.addFrag(LeitnerFragment.newInstance(i, wordItems, true, answerList), "ONE");
            } else {
                adapter.addFrag(LeitnerFragment.newInstance(i, wordItems, false, answerList), "ONE");
            }
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity on page 1 and finishes, so this screen is not left under it on the
        // back stack.
        Intent intent = new Intent(NewLeitnerBox.this, MainActivity.class);
        intent.putExtra("page", 1);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newleitnerbox);
        // Extras are null when the activity is started without any, and box then keeps its
        // previous static value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            box = bundle.getInt("box");
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/raleway.ttf");
        Typeface fatype = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/isans.ttf");
        toolbar.setTitle("");
        title.setText("First Box");
        title.setTypeface(type);

        mPager = (ViewPager) findViewById(R.id.pager);
        numOfPage = (TextView) findViewById(R.id.numofpage);
        lockNumText = (TextView) findViewById(R.id.locknum);
        unlockNumText = (TextView) findViewById(R.id.unlocknum);

        Log.d("pagee", box + " - ");


        // The lists are created afresh in each onCreate, so a recreated activity does not add
        // duplicate words to the old lists.
        wordItems = new ArrayList<>();
        wordnotshowItems = new ArrayList<>();
        notItems = new ArrayList<>();
        answerList = new ArrayList<>();

        db = new SQLiteHandler(getApplicationContext());

        // Each box unlocks its words after a waiting period that doubles from box to box
        if (box == 1) {

            title.setText("First Box");
            wordList = db.getWordDetailsStep1();
            for (Word word : wordList) {

                // The pattern must match the format of word.getTime(). A time that fails to parse
                // throws ParseException, which is only logged, so that word lands in neither list
                // and is counted neither locked nor unlocked.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDateandTime = new Date();

                Log.d("wordlist", wordList.size() + " s");

                Date savedTime = null;
                try {
                    savedTime = sdf.parse(word.getTime());
                    // Milliseconds elapsed since the word's stored time.
                    long diff = (currentDateandTime.getTime() - savedTime.getTime());
                    // One day: 24*60*60*1000 = 86,400,000 ms. A word saved 25 hours ago has diff
                    // 90,000,000, so diff - waitMillis > 0 and it is shown. A word saved exactly
                    // 24 hours ago gives 0 and stays "notshow".
                    long waitMillis = ((24 * 60) * 60) * 1000;

                    if (diff - waitMillis > 0) {
                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "show"));
                    } else {
                        wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "notshow"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else if (box == 2) {

            title.setText("Second Box");
            wordList = db.getWordDetailsStep2();
            for (Word word : wordList) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDateandTime = new Date();

                Log.d("wordlist", wordList.size() + " s");

                Date savedTime = null;
                try {
                    savedTime = sdf.parse(word.getTime());
                    long diff = (currentDateandTime.getTime() - savedTime.getTime());
                    // Two days, 172,800,000 ms.
                    long waitMillis = ((24 * 60 * 60) * 1000) * 2;

                    if (diff - waitMillis > 0) {
                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "show"));
                    } else {
                        wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "notshow"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else if (box == 3) {

            title.setText("Third Box");
            wordList = db.getWordDetailsStep3();
            for (Word word : wordList) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDateandTime = new Date();

                Log.d("wordlist", wordList.size() + " s");

                Date savedTime = null;
                try {
                    savedTime = sdf.parse(word.getTime());
                    long diff = (currentDateandTime.getTime() - savedTime.getTime());
                    // Four days, 345,600,000 ms.
                    long waitMillis = ((24 * 60 * 60) * 1000) * 4;

                    if (diff - waitMillis > 0) {
                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "show"));
                    } else {
                        wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "notshow"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else if (box == 4) {

            title.setText("Forth Box");
            wordList = db.getWordDetailsStep4();
            for (Word word : wordList) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDateandTime = new Date();

                Log.d("wordlist", wordList.size() + " s");

                Date savedTime = null;
                try {
                    savedTime = sdf.parse(word.getTime());
                    long diff = (currentDateandTime.getTime() - savedTime.getTime());
                    // Eight days, 691,200,000 ms.
                    long waitMillis = ((24 * 60 * 60) * 1000) * 8;

                    if (diff - waitMillis > 0) {
                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "show"));
                    } else {
                        wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "notshow"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else if (box == 5) {

            title.setText("Fifth Box");
            wordList = db.getWordDetailsStep5();
            for (Word word : wordList) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date currentDateandTime = new Date();

                Log.d("wordlist", wordList.size() + " s");

                Date savedTime = null;
                try {
                    savedTime = sdf.parse(word.getTime());
                    long diff = (currentDateandTime.getTime() - savedTime.getTime());
                    // Sixteen days. The product is computed in int as 86,400,000 * 16 =
                    // 1,382,400,000, which is still below Integer.MAX_VALUE, so it does not
                    // overflow before widening to long.
                    long waitMillis = ((24 * 60 * 60) * 1000) * 16;

                    if (diff - waitMillis > 0) {
                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "show"));
                    } else {
                        wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                                word.getClicked(), word.getTime(), "notshow"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else if (box == 6) {

            // Learned words skip the waiting check and are all shown, so the locked count is
            // always 0 for this box.
            title.setText("Words Learned");
            wordList = db.getWordsLearned();
            for (Word word : wordList) {
                wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),
                        word.getClicked(), word.getTime(), "show"));
            }
        }

        lockNumText.setText(wordnotshowItems.size()+"");
        unlockNumText.setText(wordItems.size()+"");

        // setupViewPager reads wordItems, so it must run after the filtering above.
        setupViewPager(mPager);

        // Keeps up to 15 pages on each side of the current one alive. Fewer words use the word
        // count, so 10 words give a limit of 10. ViewPager raises a request of 0 to its default of
        // 1.
        if (wordItems.size() < 16) {
            mPager.setOffscreenPageLimit(wordItems.size());
        } else {
            mPager.setOffscreenPageLimit(15);
        }

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows the 1-based current item during scrolling, so item 0 displays "1".
                numOfPage.setText(mPager.getCurrentItem() +1+"");
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state)

            {
            }
        });

        // answerList gets one empty string per due word, at the same index as its page. This runs
        // after the pager is built.
        for (int i = 0; i < wordItems.size(); i++) {
            answerList.add(i, "");
        }
    }


    @Override
        public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow behaves like back and returns to MainActivity on page 1.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(NewLeitnerBox.this, MainActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds fragments and titles in two parallel lists indexed by page position. getCount is the
     * fragment count, so every addFrag call must come before setAdapter.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
