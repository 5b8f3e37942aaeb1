package valriro.interchange.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.helper.SQLiteHandler;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A new note in the folder given by the extra "step"; saving or leaving returns to that folder.
 */
public class AddNote extends AppCompatActivity {

    private String step;
    EditText titleText, contentText;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnote);
        step = getIntent().getStringExtra("step");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("یادداشت جدید");
        titleText = (EditText) findViewById(R.id.title);
        contentText = (EditText) findViewById(R.id.content);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleText.getText().toString();
                if (title.trim().length() == 0) {
                    Toast.makeText(AddNote.this, getResources().getString(R.string.filluser), Toast.LENGTH_LONG).show();
                    return;
                }
                new SQLiteHandler(getApplicationContext()).addNote(title, contentText.getText().toString(), step);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, NotesActivity.class);
        intent.putExtra("step", step);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
