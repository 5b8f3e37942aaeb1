/*
 * Lists the words of one Leitner box chosen by the "box" extra: values 1 to 5 load the matching
 * step list from SQLiteHandler, and 6 loads the learned words. For step boxes, each word is copied
 * and tagged "show" when its stored time is more than one day old and "notshow" otherwise. The
 * tagged list goes to a LeitnerAdapter together with this activity, while learned words go
 * untagged to a LearnedAdapter. The message text stays visible only while no word is due, or, for
 * learned words, while the list is empty. Back and the up arrow both return to Leitner.
 */
package valriro.interchange.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.adapter.LearnedAdapter;
import valriro.interchange.adapter.LeitnerAdapter;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeitnerBox extends AppCompatActivity {

    ListView cardList;
    private LeitnerAdapter leitnerAdapter;
    private LearnedAdapter learnedAdapter;
    private ArrayList<Word> wordItems;
    private ArrayList<Word> notItems;
    private Toolbar toolbar;

    private LeitnerAdapter notAdapter;

    TextView messageView;
    private TextView other;

    /**
     * Static, so the value outlives this instance. When the launching intent carries no extras,
     * the box from the previous launch is used.
     */
    public static int box;

    private SQLiteHandler db;
    private List<Word> wordList;


    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(LeitnerBox.this, Leitner.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabs);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            box = extras.getInt("box");
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Typeface ralewayFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        Typeface isansFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        toolbar.setTitle("");
        // Placeholder title, replaced below once the box number is known.
        titleView.setText("First Box");
        titleView.setTypeface(ralewayFont);

        cardList = (ListView) findViewById(R.id.cardlist);

        messageView = (TextView) findViewById(R.id.text);
        messageView.setTypeface(isansFont);


        other = (TextView) findViewById(R.id.other);
        other.setTypeface(isansFont);

        wordItems = new ArrayList<Word>();
        notItems = new ArrayList<Word>();


        db = new SQLiteHandler(getApplicationContext());

        // Box number maps to a title and a query: 1 to 5 select step lists, and 6 selects the
        // learned list.
        if (box == 1) {
            titleView.setText("First Box");
            wordList = db.getWordDetailsStep1();
        }
        else if(box == 2)
        {
            titleView.setText("Second Box");
            wordList = db.getWordDetailsStep2();
        }
        else if(box == 3)
        {
            titleView.setText("Third Box");
            wordList = db.getWordDetailsStep3();
        }
        else if(box == 4)
        {
            titleView.setText("Forth Box");
            wordList = db.getWordDetailsStep4();
        }
        else if(box == 5)
        {
            titleView.setText("Fifth Box");
            wordList = db.getWordDetailsStep5();
        }
        else if(box == 6)
        {
            titleView.setText("Words Learned");
            wordList = db.getWordsLearned();
        }

        if(box == 1)
        {
            messageView.setText(R.string.firstbox);
            // Counts the words tagged "show" so far.
            int shown = 0;
            for (Word word : wordList) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();


                Log.d("wordlist", wordList.size() + " s");

                // Due test example: a word stored 25 hours ago gives (now − 24 h) − (now − 25 h) =
                // +1 h > 0 and is tagged "show". One stored 23 hours ago gives −1 h and is tagged
                // "notshow". Times must parse as yyyy-MM-dd HH:mm:ss. A word whose time fails to
                // parse is not added at all, because both adds sit inside the try.
                try {
                    // Words older than one day are shown for review
                    if ((date.getTime() - 86400000L) - (dateFormat.parse(word.getTime()).getTime()) > 0) {
                        // The explanatory message is hidden as soon as any word is due.
                        messageView.setVisibility(View.GONE);
                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime() , "show"));
                        shown++;
                    } else {
                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "notshow"));

                    }


                    // After the last word, "other" shows when the box has both due words and words
                    // that are not due yet.
                    if (wordList.size() > shown && shown != 0) {
                        other.setVisibility(View.VISIBLE);
                    }
                    else
                        other.setVisibility(View.GONE);

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                Log.d("Word Timess", word.getTime() + " - ");
            }

            // With an empty list the loop never runs, so other is hidden here explicitly and
            // messageView keeps the firstbox text.
            if (wordList.size() < 1) {

                other.setVisibility(View.GONE);
            }

            // The adapter receives every parsed word with its tag, plus this activity.
            leitnerAdapter = new LeitnerAdapter(getApplicationContext(), wordItems, this);


            cardList.setAdapter(leitnerAdapter);
        }

        else if(box == 6)
        {
            // The learned view never shows other, and its message stays only when there are no
            // learned words.
            other.setVisibility(View.GONE);
            messageView.setText("تا به حالا هیچ واژه ی آموخته شده ای ندارید  . ");

            for (Word word : wordList) {

                Log.d("wordlist", wordList.size() + " s");

                // Inside the loop the list has at least one element, so each learned word is added
                // untagged and the message is hidden.
                if (wordList.size() > 0) {

                    messageView.setVisibility(View.GONE);
                    wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime()));
                }

                Log.d("Word Timess", word.getTime() + " - ");
            }

            // Unlike LeitnerAdapter, LearnedAdapter is given only the context and the words.
            learnedAdapter = new LearnedAdapter(getApplicationContext(), wordItems);

            cardList.setAdapter(learnedAdapter);
        }
        else {

            // Boxes 2 to 5 apply the same one-day due test as box 1 but do not set messageView's
            // text here.
            int shown = 0;
            for (Word word : wordList) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();

                Log.d("Date", date.getTime() + "" + date);

                try {
                    if ((date.getTime() - 86400000L) - (dateFormat.parse(word.getTime()).getTime()) > 0) {
                        messageView.setVisibility(View.GONE);

                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime() , "show"));
                        shown++;
                    } else {

                        wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "notshow"));

                    }


                    // After each word, other is shown only when at least one word is due and at
                    // least one is not due or failed to parse.
                    if (wordList.size() > shown && shown != 0) {

                        other.setVisibility(View.VISIBLE);
                    }
                    else
                        other.setVisibility(View.GONE);

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                Log.d("Word Time", word.getTime() + " - ");
            }

            // An empty box skips the loop, so other is hidden explicitly.
            if (wordList.size() < 1) {

                other.setVisibility(View.GONE);
            }

            leitnerAdapter = new LeitnerAdapter(getApplicationContext(), wordItems, this);


            cardList.setAdapter(leitnerAdapter);
        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow returns to Leitner and finishes this screen, matching onBackPressed.
        if (id == android.R.id.home) {
            Intent intent = new Intent(LeitnerBox.this, Leitner.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
