/*
 * Shows an English-to-Persian dictionary screen. onCreate loads two asset fonts, sets up a toolbar
 * with a home button, binds the word and meaning views, and attaches a one-entry placeholder list
 * to the custom autocomplete box. getItemsFromDb turns database search results into the string
 * array a dropdown adapter needs. Back and the toolbar home button both start MainActivity and
 * finish this activity. The inner Custom2 dialog reads the outer fatype field, so it should only
 * be shown after onCreate has loaded that font.
 */
package valriro.interchange.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.adapter.AutoCompleteAdapter;
import valriro.interchange.adapter.VocabAdapter;
import valriro.interchange.helper.CustomAutoCompleteView;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * Dictionary screen with an autocomplete search box. The word, meaning, card and icon views
 * belong to each instance.
 */
public class Dict extends AppCompatActivity {
    /**
     * make constructiors and variables for dget data from ui
     */
    public static boolean lang = false;
    public AutoCompleteAdapter myAdapter2;
    /**
     * One-entry placeholder that onCreate hands to the dropdown adapter, so the autocomplete box
     * has a list before any search runs.
     */
    public String[] item = new String[]{" Plaese Search ..."};
    /**
     * Bound in onCreate, so it stays null until then.
     */
    public CustomAutoCompleteView myAutoComplete;
    public ArrayAdapter<String> myAdapter;
    public TextView  word , mean ;
    public  ImageView addTo,fav , play ;
    public CardView searchword;
    private VocabAdapter vocabAdapter;
    /**
     * Opened in onCreate with the application context; getItemsFromDb queries through it, so that
     * method needs onCreate to have run first.
     */
    private SQLiteHandler db;
    private ArrayList<Word> wordItems;
    private List<Word> wordList;
    /**
     * Loaded from fonts/isans.ttf in onCreate and shared with the Custom2 dialog for its word and
     * button text.
     */
    private   Typeface   fatype ;
    private Toolbar toolbar;
    public Dict() {
    }

    public void finishing() {
        this.finish();
    }

    /**
     * Resets the static lang flag to false, then builds one string per matching Word in the order
     * SearchWord returns them. For example, three matches give a three-element array of their
     * getWord values, and no matches give an empty array rather than null.
     */
    public String[] getItemsFromDb(String searchTerm) {
        //add items on the array dynamically
        lang = false;
        List<Word> products = db.SearchWord(searchTerm);
        int rowCount = products.size();
        // The array is sized from the list count, so the loop below fills each slot exactly once.
        String[] items = new String[rowCount];
        int x = 0;
        for (Word rec : products) {
            items[x] = rec.getWord();
            x++;
        }
        return items;
    }

    public void onBackPressed() {
        /**
         * go to mainactivity when press back button of phone
         */

        Intent in = new Intent(this, MainActivity.class);
        // Starting MainActivity and then finishing removes this screen from the back stack, so
        // pressing back in MainActivity does not return here.
        startActivity(in);
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        // Both typefaces are read from the app's assets; raleway is used only for the toolbar
        // title, while fatype is kept in a field.
        Typeface raleway = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        fatype = Typeface .createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        /**
         * create toolbar and make his back button and use raleway font for his title
         */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // calls must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        word = (TextView) findViewById(R.id.word);
        mean = (TextView) findViewById(R.id.mean);
        searchword = (CardView) findViewById(R.id.searchword);
        addTo = (ImageView) findViewById(R.id.addto);
        fav = (ImageView) findViewById(R.id.fav);
        play=(ImageView)findViewById(R.id.play);
        mean.setTypeface(fatype);
        word.setTypeface(fatype);
        // The built-in title is blanked and hidden so that only the custom toolbar_title view
        // shows text.
        toolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title.setText("English To Persian Dictionary ");
        title.setTypeface(raleway);
        wordItems = new ArrayList<Word>();
        db = new SQLiteHandler(getApplicationContext());
        /**
         * show custom autocompelete listview and set our array to show when user write a word
         */

        myAutoComplete = (CustomAutoCompleteView) findViewById(R.id.myautocomplete);

        // Any exception while building or setting the adapter, such as a null autocomplete view,
        // is printed and swallowed, leaving the screen without suggestions instead of crashing.
        try {
            myAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, item);
            myAutoComplete.setAdapter(myAdapter);
        } catch (NullPointerException ev) {
            ev.printStackTrace();
        } catch (Exception ev2) {
            ev2.printStackTrace();
        }


    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent in = new Intent(this, MainActivity.class);
                startActivity(in);
                this.finish();
                break;
        }
        // Every item, handled or not, still reaches the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Upgrade dialog shown over this activity; as an inner class it calls Dict's startActivity and
     * finish and reads its fatype.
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
                // Buy opens Premium, closes the dialog and finishes the whole Dict activity.
                case R.id.buy:
                    Intent k = new Intent(v.getContext(), Premium.class);
                    startActivity(k);
                    dismiss();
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
            // The no-title feature has to be requested before setContentView, otherwise the window
            // rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.custom_upgrade);

            dialog = new Dialog(getContext());
            buyButton = (Button) findViewById(R.id.buy);
            cancelButton = (Button) findViewById(R.id.cancel);
            wordView = (TextView) findViewById(R.id.word);
            // fatype belongs to the enclosing Dict and is set in its onCreate.
            wordView.setTypeface(fatype);
            buyButton.setTypeface(fatype);
            cancelButton.setTypeface(fatype);

            buyButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }

    }

}
