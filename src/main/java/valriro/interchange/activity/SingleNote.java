package valriro.interchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.helper.SQLiteHandler;

/**
 * One note of a folder (extras "id", "title", "content", "step"), edited or deleted in place; both
 * return to the folder like AddNote does.
 */
public class SingleNote extends AddNote {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String id = getIntent().getStringExtra("id");
        final String step = getIntent().getStringExtra("step");
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));
        titleText.setText(getIntent().getStringExtra("title"));
        contentText.setText(getIntent().getStringExtra("content"));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SQLiteHandler(getApplicationContext()).updateSingleNote(id, titleText.getText().toString(),
                        contentText.getText().toString(), step);
                onBackPressed();
            }
        });
        Button delete = (Button) findViewById(R.id.delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SQLiteHandler(getApplicationContext()).deleteNote(id);
                onBackPressed();
            }
        });
    }
}
