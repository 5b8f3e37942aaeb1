/*
 * Shows the Folder list as cards, each with a title and a date that SCalender.getCurrentShamsidate
 * builds from the folder's time. Tapping a card opens NotesActivity with the folder id, as a
 * string, in the "step" extra. The trash icon opens DeleteNoteDialog for that row's position.
 * Confirming the dialog deletes every note returned by getSingleNote for the folder, then the
 * folder itself, then restarts MainActivity with "page" = 3 and finishes the current activity. The
 * row views and the SQLiteHandler are held in adapter fields that each getView call overwrites.
 */
package valriro.interchange.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;

import valriro.interchange.R;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.NotesActivity;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.SCalender;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Folder;
import valriro.interchange.model.Note;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter{
    private List<Folder> navDrawerItems;
    private Activity activity;
    public Typeface type;
    private List<Word> disList;
    private ArrayList<Word> disDrawerItems;
    private SQLiteHandler db;

    private View PreviousView;
    public int PreviousPosition;
    public  static  int lastPosition =-1;
    public boolean clicked = false;
    /**
     * Fetched from the AppController singleton when the adapter is constructed.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * One field is shared by all rows. Each getView reassigns it for the row being bound, so
     * outside that call it points at the last row bound.
     */
    ViewHolder holder;


    public FolderAdapter(Activity activity, List<Folder> navDrawerItems  ) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;

    }

    boolean active = false;
    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot in the list rather than the Folder.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its views cached in a holder set as the tag. A reused row gets
        // its holder back from that tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.note_layout, null);
            holder = new ViewHolder();

            holder.title = (TextView) convertView
                    .findViewById(R.id.title);

            holder.cardView = (CardView) convertView
                    .findViewById(R.id.card_view);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.folder);

            holder.trash = (ImageView) convertView
                    .findViewById(R.id.trash);
            holder.date = (TextView) convertView
                    .findViewById(R.id.date);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }


        Typeface isans = Typeface.createFromAsset( convertView.getContext().getAssets(),"fonts/isans.ttf");
        db=new SQLiteHandler(convertView.getContext());
        disDrawerItems = new ArrayList<Word>();


        holder.title.setTypeface(isans);
        holder.date.setTypeface(isans);

        holder.title.setText(navDrawerItems.get(position).getTitle());


        // The folder's stored time is turned into display text by SCalender.
        holder.date.setText(SCalender.getCurrentShamsidate(navDrawerItems.get(position).getTime()));

        // The listener captures the final position, so it opens notes for the folder at that index
        // when tapped, not when the row was bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(activity , NotesActivity.class);
                intent.putExtra("step",""+navDrawerItems.get(position).getId());
                activity.startActivity(intent);
            }
        });
                // The dialog receives the position, not the Folder, and reads navDrawerItems at
                // that index again when the user confirms.
                holder.trash.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DeleteNoteDialog cdd = new DeleteNoteDialog(activity,position);
                        cdd.show();


                    }
                });

        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView date;
        public ImageView trash;
        public ImageView imageView;
        CardView cardView;

    }

    /**
     * Delete confirmation for the folder at a given position. It uses the outer adapter's list,
     * activity and db fields to carry out the delete.
     */
    public class DeleteNoteDialog extends Dialog {

        public Activity hostActivity;
        public Dialog dialog;

        EditText nameInput;
        Button submitButton;
        Button cancelButton;

        private TextInputLayout inputLayoutName;
        private TextInputLayout inputLayoutEmail;
        private TextInputLayout inputLayoutPassword;
        private Typeface fatype;

        private final int position;

        public DeleteNoteDialog(Activity activity,int position) {
            super(activity);
            this.hostActivity = activity;
            this.position = position;
        }

        /**
         * The soft keyboard is forced visible only if the view actually took focus.
         */
        private void requestFocus(View view) {
            if (view.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        /**
         * Input that is blank after trimming, such as "   ", gets the error message from resources
         * in the isans face, takes focus and returns false. Any other text clears the error and
         * returns true.
         */
        private boolean validateName() {
            if (nameInput.getText().toString().trim().isEmpty()) {
                inputLayoutName.setError(activity.getString(R.string.err_msg_name));
                inputLayoutName.setTypeface(fatype);
                requestFocus(nameInput);
                return false;
            } else {
                inputLayoutName.setErrorEnabled(false);
            }

            return true;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_delete);
            dialog=new Dialog(getContext());
            inputLayoutName = (TextInputLayout) findViewById(R.id.input_name);

            // Loaded here because validateName applies it to the error text.
            fatype = Typeface.createFromAsset(activity.getAssets(),"fonts/isans.ttf");


            submitButton = (Button) findViewById(R.id.submit);
            cancelButton = (Button) findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // The dialog is dismissed before the database work starts. The folder is looked up by
            // the stored position each time, so the list must not have shifted since the dialog
            // opened.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // delete the folder's notes before the folder itself
                    ArrayList<Note> notes = db.getSingleNote(""+navDrawerItems.get(position).getId());
                    // An empty note list skips straight to deleting the folder.
                    if(notes.size()>0){
                        for (Note n :
                                notes) {
                            db.deleteNote(n.getId());
                        }
                    }
                    db.deleteFolder(navDrawerItems.get(position).getId());
                    Toast.makeText(getContext(), "این پوشه شما با موفقیت حذف شد", Toast.LENGTH_LONG).show();
                    // MainActivity is started with "page" = 3 and this activity is finished, so
                    // the folder list is rebuilt from the database rather than updated in place.
                    Intent i = new Intent(activity, MainActivity.class);
                    i.putExtra("page",3);
                    activity.startActivity(i);
                    activity.finish();

                }
            });
        }

        /**
         * Re-runs validateName after each edit, but only when it watches the view with id
         * input_name; other views are ignored.
         */
        private class MyTextWatcher implements TextWatcher {

            private View view;

            private MyTextWatcher(View view) {
                this.view = view;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                switch (view.getId()) {
                    case R.id.input_name:
                        validateName();
                        break;
                }
            }
        }
    }
}
