/*
 * Lists the notes stored for one step and leads to adding a note or opening one. onCreate reads
 * the "step" string extra and passes it to SQLiteHandler.getSingleNote. It copies the results into
 * noteDrawerItems for a NoteAdapter, or shows the empty-notes text when none come back. The add
 * button opens AddNote and a tapped row opens SingleNote, each passing the step on and finishing
 * this activity.
 */
package valriro.interchange.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.adapter.NoteAdapter;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Note;
import valriro.interchange.model.Notify;
import valriro.interchange.model.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotesActivity extends AppCompatActivity {

    public static int box;
    private Toolbar toolbar;
    private String step;
    private TextView other;
    private ArrayList<Note> noteDrawerItems;
    private NoteAdapter noteAdapter;
    private List<Notify> lessonList = new ArrayList<Notify>();
    private ArrayList<Notify> notiDrawerItems;
    private List<Notify> notiList;
    private ArrayList<Word> notItems;
    private SQLiteHandler db;
    private ProgressBar progressBar;
    ListView noteListView;
    TextView emptyNotesText;
    FloatingActionButton addNoteButton;
    public static int screenWidth;
    public static int screenHeight;
    public File file;
    public String filename;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
      finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notes);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, step stays null. The query below then receives the string "null",
            // because Java concatenation turns null into "null".
            step = bundle.getString("step");
            Log.d("step is", step + " -- ");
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
        title.setText("Notes");
        title.setTypeface(type);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        noteDrawerItems = new ArrayList<>();

        db = new SQLiteHandler(getApplicationContext());

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noteListView = (ListView) findViewById(R.id.cardlist);
        addNoteButton = (FloatingActionButton) findViewById(R.id.fab);
        addNoteButton.setImageResource(R.drawable.ic_library_add_white_24dp);
        // Passes the current step to AddNote and finishes this list, so returning from AddNote
        // does not land on a stale copy of it.
        addNoteButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NotesActivity.this, AddNote.class);
                        intent.putExtra("step", step);
                        startActivity(intent);
                        finish();
                    }
                }
        );
        emptyNotesText = (TextView) findViewById(R.id.text);
        emptyNotesText.setTypeface(fatype);
        progressBar.setVisibility(View.GONE);

        ArrayList<Note> cards = db.getSingleNote(step+"");
        // The adapter is set only when notes exist; otherwise the list has no adapter and only the
        // empty-notes text shows.
        if (cards.size() > 0) {
            for (Note card : cards) {

                // Rows are added in query order, so a row's position in the ListView is its index
                // in noteDrawerItems, which the click listener relies on.
                noteDrawerItems.add(new Note(card.getId(), card.getTitle(), card.getContent(), card.getStep(), card.getTime()));
            }
            emptyNotesText.setVisibility(View.GONE);
            noteAdapter = new NoteAdapter(getApplicationContext(), noteDrawerItems);
            noteListView.setAdapter(noteAdapter);
        } else {
            emptyNotesText.setVisibility(View.VISIBLE);
        }
        noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NotesActivity.this, SingleNote.class);
                // The id, title and content of the tapped note go to SingleNote together with the
                // step, and this list finishes.
                intent.putExtra("id", noteDrawerItems.get(position).getId());
                intent.putExtra("title", noteDrawerItems.get(position).getTitle());
                intent.putExtra("content", noteDrawerItems.get(position).getContent());
                intent.putExtra("step", step);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow only finishes, returning to whatever activity is below on the stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
