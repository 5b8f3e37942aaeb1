/*
 * Lists the user's favorite words. onCreate styles a custom toolbar, reads every favorite from
 * SQLiteHandler.getFavsWord, copies each into a new Word and hands the copies to a FavsAdapter on
 * the ListView. The empty-state text is hidden once at least one favorite is copied. Back and any
 * toolbar menu item both start MainActivity and finish this screen.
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
import valriro.interchange.adapter.FavsAdapter;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

public class Favorite extends  AppCompatActivity {
    private SQLiteHandler db;
    private FavsAdapter favsAdapter;
    TextView emptyText;
    private Toolbar toolbar;
    ListView listView;
    private FavsAdapter leitnerAdapter;
    public static int box;

    private ArrayList<Word> wordItems;
    private List<Word> wordList;

    public void onBackPressed() {
        Intent in = new Intent(this, MainActivity.class);
        startActivity(in);
        this.finish();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in title is hidden and blanked so that only the custom toolbar_title view
        // shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        toolbar.setTitle("");
        Typeface raleway = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        Typeface fatype = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        listView = (ListView) findViewById(R.id.cardList);
        emptyText = (TextView) findViewById(R.id.text);
            emptyText.setTypeface(fatype);



        wordItems = new ArrayList<Word>();
        db = new SQLiteHandler(getApplicationContext());
        title.setText("Favorite");
        title.setTypeface(raleway);



        // When this list is empty the loop below never runs, so emptyText keeps the visibility it
        // has in the layout.
        wordList = db.getFavsWord();
        for (Word word : wordList){

            Log.d("wordlist",wordList.size()+" s");

            if(wordList.size()>0) {
                emptyText.setVisibility(View.GONE);
                // Each copy carries all six fields of the stored Word: id, word, mean, step,
                // clicked and time.
                wordItems.add(new Word(word.getId(),word.getWord(),word.getMean(),word.getStep(),word.getClicked(),word.getTime()));

            }

            Log.d("Word Timess",word.getTime()+" - ");

            }

        // The adapter gets both the application context and this activity, and shows wordItems in
        // the order the database returned them.
        favsAdapter = new FavsAdapter(getApplicationContext(),wordItems,Favorite.this);
        listView.setAdapter(favsAdapter);


    }

    /**
     * No item id is checked, so every menu item opens MainActivity and finishes this screen before
     * the superclass runs.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent in = new Intent(this, MainActivity.class);
        startActivity(in);
        this.finish();
        return super.onOptionsItemSelected(item);
    }

}
