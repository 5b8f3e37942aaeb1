/*
 * Shows the Leitner overview screen. On creation it loads the word list of each of the five step
 * boxes and the learned list from SQLiteHandler, writes their sizes into the box headers, and
 * makes each box open LeitnerBox with a "box" extra from 1 to 6. The options menu opens the Custom
 * dialog, which stores a new word through the same handler and then restarts this activity,
 * because the counts are computed only in onCreate. Both dialogs are inner classes that read the
 * activity's typefaces and database, so they can only be built after onCreate has set those
 * fields. Their startActivity and finish calls act on the enclosing activity.
 */
package valriro.interchange.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Leitner extends AppCompatActivity {

    LinearLayout firstBox;
    LinearLayout secondBox;
    LinearLayout thirdBox;
    LinearLayout forthBox;
    LinearLayout fifthBox;
    LinearLayout learnedBox;

    TextView firstEnglish;
    TextView firstPersian;

    TextView secondEnglish;
    TextView secondPersian;

    TextView thirdPersian;
    TextView thirdEnglish;

    TextView forthPersian;
    TextView forthEnglish;

    TextView fifthPersian;
    TextView fifthEnglish;

    TextView learnedEnglish;
    TextView learnedPersian;

    /**
     * Per-box word counts, filled in by the counting loop in onCreate. A box whose list is empty
     * keeps its initial 0.
     */
    int firstCount = 0;
    int secondCount = 0;
    int thirdCount = 0;
    int forthCount = 0;
    int fifthCount = 0;

    /**
     * Header labels that show each box's count in parentheses.
     */
    private TextView firstnum;
    private TextView secondnum;
    private TextView thirdnum;
    private TextView forthnum;
    private TextView fifthnum;
    private TextView learnednum;

    private Toolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * Loaded once in onCreate from assets. Raleway is applied to English text and isans to Persian
     * text, both here and in the two dialogs, which read these fields.
     */
    Typeface ralewayFont;
    Typeface isansFont;

    /**
     * Supplies the five per-step word lists and the learned list, and is also used by the Custom
     * dialog to add words.
     */
    private SQLiteHandler db;
    /**
     * Scratch lists reused by the counting loop. wordList holds the current box's query result and
     * wordItems the copies built from it.
     */
    private List<Word> wordList;
    private ArrayList<Word> wordItems;

    @Override
    public void onBackPressed()
    {
        // Back goes explicitly to MainActivity and finishes this screen instead of relying on the
        // back stack.
        Intent intent = new Intent(Leitner.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leitner);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Both fonts must be loaded before the dialogs are created, since their onCreate methods
        // read these fields.
        ralewayFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        isansFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        toolbar.setTitle("");
        titleView.setText("Leitner Box");
        titleView.setTypeface(ralewayFont);

        wordItems = new ArrayList<>();

        db = new SQLiteHandler(getApplicationContext());

        firstBox = (LinearLayout) findViewById(R.id.first);
        secondBox = (LinearLayout) findViewById(R.id.second);
        thirdBox = (LinearLayout) findViewById(R.id.third);
        forthBox = (LinearLayout) findViewById(R.id.forth);
        fifthBox = (LinearLayout) findViewById(R.id.fifth);
        learnedBox = (LinearLayout) findViewById(R.id.learned);

        firstEnglish = (TextView) findViewById(R.id.firsten);
        firstPersian = (TextView) findViewById(R.id.firstfa);
        secondEnglish = (TextView) findViewById(R.id.seconden);
        secondPersian = (TextView) findViewById(R.id.secondfa);

        thirdPersian = (TextView) findViewById(R.id.thirdfa);
        thirdEnglish = (TextView) findViewById(R.id.thirden);

        forthPersian = (TextView) findViewById(R.id.forthfa);
        forthEnglish = (TextView) findViewById(R.id.forthen);

        fifthPersian = (TextView) findViewById(R.id.fifthfa);
        fifthEnglish = (TextView) findViewById(R.id.fifthen);

        learnedEnglish = (TextView) findViewById(R.id.learnen);
        learnedPersian = (TextView) findViewById(R.id.learnfa);

        firstnum = (TextView) findViewById(R.id.firstnum);
        secondnum = (TextView) findViewById(R.id.secondnum);
        thirdnum = (TextView) findViewById(R.id.thirdnum);
        forthnum = (TextView) findViewById(R.id.forthnum);
        fifthnum= (TextView) findViewById(R.id.fifthnum);
        learnednum= (TextView) findViewById(R.id.learnnum);

        firstEnglish.setTypeface(ralewayFont);
        firstPersian.setTypeface(isansFont);

        secondEnglish.setTypeface(ralewayFont);
        secondPersian.setTypeface(isansFont);

        thirdPersian.setTypeface(isansFont);
        thirdEnglish.setTypeface(ralewayFont);

        forthPersian.setTypeface(isansFont);
        forthEnglish.setTypeface(ralewayFont);

        fifthEnglish.setTypeface(ralewayFont);
        fifthPersian.setTypeface(isansFont);

        learnedEnglish.setTypeface(ralewayFont);
        learnedPersian.setTypeface(isansFont);


        // Count the words in each of the five boxes
        for(int i = 0 ; i < 5 ; i++) {

            // A fresh list for each box, so wordItems.size() counts only the current box's words.
            wordItems = new ArrayList<Word>();

            // Loop index 0 to 4 selects the step 1 to 5 query.
            if (i == 0)
                wordList = db.getWordDetailsStep1();
            else if (i == 1)
                wordList = db.getWordDetailsStep2();
            else if (i == 2)
                wordList = db.getWordDetailsStep3();
            else if (i == 3)
                wordList = db.getWordDetailsStep4();
            else
                wordList = db.getWordDetailsStep5();


            // Each word is copied and the box count is set to the running size after every append,
            // so after the last word it equals the list size. For example, three words in step 2
            // set secondCount to 1, then 2, then 3. With an empty list the body never runs and the
            // count stays 0.
            for (Word wordList : wordList) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();


                // The copy uses the six-argument constructor, without the show/notshow tag that
                // LeitnerBox adds.
                wordItems.add(new Word(wordList.getId(), wordList.getWord(), wordList.getMean(), wordList.getStep(), wordList.getClicked(), wordList.getTime()));

                if (i == 0) {
                    firstCount = wordItems.size();
                    Log.d("size 2", wordItems.size() + "-");
                } else if (i == 1) {
                    secondCount = wordItems.size();
                    Log.d("size 3", wordItems.size() + "-");
                } else if (i == 2) {
                    thirdCount = wordItems.size();
                    Log.d("size 4", wordItems.size() + "-");
                } else if (i == 3) {
                    forthCount = wordItems.size();
                    Log.d("size 4", wordItems.size() + "-");
                }
                else
                {
                    fifthCount = wordItems.size();
                    Log.d("size 5", wordItems.size() + "-");
                }

                Log.d("Word Time", wordList.getTime() + " - ");
            }

        }

        // Counts are rendered in parentheses, so 3 becomes "(3)".
        firstnum.setText("(" + firstCount + ")");
        secondnum.setText("(" + secondCount + ")");
        thirdnum.setText("(" + thirdCount + ")");
        forthnum.setText("(" + forthCount + ")");
        fifthnum.setText("(" + fifthCount + ")");

        // The learned count comes straight from the size of the learned list rather than from the
        // loop above.
        learnednum.setText("(" + db.getWordsLearned().size() + ")");



        // Each box opens LeitnerBox with its number in the "box" extra: 1 to 5 for the steps and 6
        // for learned words. This activity is then finished, so the counts are rebuilt when
        // LeitnerBox navigates back here.
        firstBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Leitner.this, LeitnerBox.class);
                intent.putExtra("box", 1);
                startActivity(intent);
                finish();


            }
        });

        secondBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Leitner.this, LeitnerBox.class);
                intent.putExtra("box" , 2);
                startActivity(intent);
                finish();

            }
        });

        thirdBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Leitner.this, LeitnerBox.class);
                intent.putExtra("box" , 3);
                startActivity(intent);
                finish();

            }
        });

        forthBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Leitner.this, LeitnerBox.class);
                intent.putExtra("box", 4);
                startActivity(intent);
                finish();

            }
        });

        fifthBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Leitner.this, LeitnerBox.class);
                intent.putExtra("box", 5);
                startActivity(intent);
                finish();
            }
        });

        learnedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Leitner.this, LeitnerBox.class);
                intent.putExtra("box", 6);
                startActivity(intent);
                finish();
            }
        });

    }



    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_leitner2, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow mirrors onBackPressed by going to MainActivity, and the addto item opens
        // the add-word dialog. In every case super's result is returned.
        if (id == android.R.id.home) {
            Intent intent = new Intent(Leitner.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        else if ( id == R.id.addto)
            new Custom(this).show();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dialog built on the custom_upgrade layout with buy and cancel buttons. The dialog is its own
     * click listener.
     */
    public class Custom2 extends Dialog implements
            android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        Button buyButton;
        Button cancelButton;
        TextView wordView;

        public Custom2(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buy:
                    // Buy starts Premium and finishes the enclosing Leitner activity. Cancel and
                    // any other view only dismiss the dialog.
                    Intent intent = new Intent(v.getContext(), Premium.class);
                    startActivity(intent);
                    finish();

                    break;
                case R.id.cancel:
                    dismiss();

                    break;

                default:
                    dismiss();
                    break;

            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView, because Android
            // rejects feature requests after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_upgrade);

            dialog = new Dialog(getContext());
            buyButton = (Button) findViewById(R.id.buy);
            cancelButton = (Button) findViewById(R.id.cancel);
            wordView = (TextView) findViewById(R.id.word);

            // Uses the enclosing activity's isans typeface, loaded in Leitner.onCreate.
            wordView.setTypeface(isansFont);
            buyButton.setTypeface(isansFont);
            cancelButton.setTypeface(isansFont);

            buyButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
    }

    /**
     * Add-word dialog with word and meaning fields. A successful submit saves the pair and reloads
     * the Leitner screen.
     */
    public class Custom extends Dialog implements
            android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        Button submitButton;
        EditText wordInput;
        EditText meaningInput;
        TextView addTextView;
        TextView wordLabel;
        TextView meanLabel;

        public Custom(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:


                    // Both fields must differ from the empty string. Whitespace-only text still
                    // passes this check. If either field is empty, a short toast is shown and the
                    // dialog stays open.
                    if (wordInput.getText().toString().compareTo("") != 0 && meaningInput.getText().toString().compareTo("") != 0) {


                        // Saves the word and meaning with the fixed third and fourth arguments "2"
                        // and "false". Then a new Leitner is started, the dialog dismissed and the
                        // current Leitner finished. The reopened screen reruns the counting in
                        // onCreate, so the headers reflect the new word.
                        db.addWord(wordInput.getText().toString() , meaningInput.getText().toString() , "2" , "false");
                        Intent intent = new Intent(v.getContext(), Leitner.class);
                        startActivity(intent);
                        dismiss();
                        finish();

                    } else
                        Toast.makeText(v.getContext(), "لطفا همه ی فیلد ها را پر کنید .", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_leitner);
            dialog = new Dialog(getContext());
            submitButton = (Button) findViewById(R.id.submit);
            wordInput = (EditText) findViewById(R.id.wordadd);
            meaningInput = (EditText) findViewById(R.id.meaning);
            addTextView = (TextView) findViewById(R.id.textadd);
            wordLabel = (TextView) findViewById(R.id.word);
            meanLabel = (TextView) findViewById(R.id.mean);

            // English labels and the word input use raleway, and the meaning input uses isans.
            addTextView.setTypeface(ralewayFont);
            wordLabel.setTypeface(ralewayFont);
            meanLabel.setTypeface(ralewayFont);

            submitButton.setTypeface(ralewayFont);
            wordInput.setTypeface(ralewayFont);
            meaningInput.setTypeface(isansFont);


            submitButton.setOnClickListener(this);
        }
    }
}
