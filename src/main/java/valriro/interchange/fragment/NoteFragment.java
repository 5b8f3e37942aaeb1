/*
 * Lists the note folders stored in the local SQLite database and lets the user add a new one.
 * onCreateView reads the folders through SQLiteHandler, copies them into the list bound to
 * FolderAdapter and shows a placeholder text when there are none. The floating button opens
 * AddNoteDialog, which checks the name as it is typed, writes the folder through the fragment's db
 * field and then relaunches MainActivity on page 3, so the list is rebuilt from the database.
 * Because the dialog uses db, it depends on onCreateView having run first.
 */
package valriro.interchange.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.adapter.FolderAdapter;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Folder;
import valriro.interchange.model.Note;
import valriro.interchange.model.Notify;
import valriro.interchange.model.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteFragment extends Fragment {

    ListView folderListView;
    private TextView other;
    public String filename;
    FloatingActionButton addButton;
    public File file;
    private ProgressBar progressBar;
    private SQLiteHandler db;
    private ArrayList<Folder> folderDrawerItems;
    private ArrayList<Note> noteDrawerItems;
    private List<Notify> lessonList = new ArrayList<>();
    private List<Notify> notiList;
    private ArrayList<Notify> notiDrawerItems;
    private ArrayList<Word> notItems;
    private FolderAdapter folderAdapter;
    public static int screenHeight, screenWidth, box;
    private int step;
    TextView emptyView;
    private Toolbar toolbar;

    public NoteFragment() {
    }

    /**
     * Same lint suppression as for other fragments: Android re-creates fragments through the
     * no-argument constructor only.
     */
    @SuppressLint("ValidFragment")
    public NoteFragment(int position) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_note, container, false);

        db = new SQLiteHandler(view.getContext());
        noteDrawerItems = new ArrayList<Note>();
        folderDrawerItems = new ArrayList<>();
        // The dialog's submit handler writes folders through this field.
        db = new SQLiteHandler(getActivity());

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        folderListView = (ListView) view.findViewById(R.id.cardlist);

        addButton = (FloatingActionButton) view.findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNoteDialog customDialog = new AddNoteDialog(getActivity());
                customDialog.show();
            }
        });

        emptyView = (TextView) view.findViewById(R.id.text);

        // Folders are read synchronously below, so there is nothing to wait for and the progress
        // bar is hidden straight away.
        progressBar.setVisibility(View.GONE);

        // Each stored folder is copied into a new Folder with the same id, title and time for the
        // adapter's list.
        ArrayList<Folder> folders = db.getFolders();
        if (folders.size() > 0) {
            for (Folder nt : folders) {
                folderDrawerItems.add(new Folder(nt.getId(), nt.getTitle(), nt.getTime()));
            }
            emptyView.setVisibility(View.GONE);
            folderAdapter = new FolderAdapter(getActivity(), folderDrawerItems);
            folderListView.setAdapter(folderAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            folderAdapter = new FolderAdapter(getActivity(), folderDrawerItems);
            folderListView.setAdapter(folderAdapter);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * An inner (non-static) class so it can reach the fragment's db, getActivity() and
     * getString().
     */
    public class AddNoteDialog extends Dialog {

        public Activity activity;
        private TextInputLayout inputLayoutName, inputLayoutEmail, inputLayoutPassword;
        public Dialog tempDialog;
        EditText nameEditText;
        Button submitButton;
        private Typeface fatype;

        public AddNoteDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * The keyboard is forced visible only when the view actually takes focus.
         */
        private void requestFocus(View view) {
            if (view.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        /**
         * A name that is empty or only whitespace shows the error text and moves focus to the
         * field; any other name clears the error and returns true.
         */
        private boolean validateName() {
            if (nameEditText.getText().toString().trim().isEmpty()) {
                inputLayoutName.setError(getString(R.string.err_msg_name));
                inputLayoutName.setTypeface(fatype);
                requestFocus(nameEditText);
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
            setContentView(R.layout.dialog_addfolder);
            tempDialog = new Dialog(getContext());

            inputLayoutName = (TextInputLayout) findViewById(R.id.input_name);
            nameEditText = (EditText) findViewById(R.id.name);
            submitButton = (Button) findViewById(R.id.submit);

            // Validates on every edit, so the error appears or clears while the user types.
            nameEditText.addTextChangedListener(new MyTextWatcher(nameEditText));

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String folderName = nameEditText.getText().toString();

                    // Submit checks the trimmed name again on its own, e.g. "  " is rejected with
                    // a toast and nothing is stored.
                    if (folderName.trim().length() > 0) {

                        // The untrimmed text is what gets stored.
                        db.addFolder(folderName);

                        // After the insert, MainActivity is restarted on page 3 and the current
                        // one finished, so the new folder appears through a fresh read of the
                        // database.
                        dismiss();
                        Toast.makeText(getActivity(), "پوشه با موفقیت ساخته شد", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("page", 3);
                        getActivity().startActivity(intent);
                        getActivity().finish();

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.filluser), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Dispatches on the watched view's id; only the name field triggers validation.
         */
        private class MyTextWatcher implements TextWatcher {

            private View view;

            private MyTextWatcher(View view) {
                this.view = view;
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void afterTextChanged(Editable editable) {
                switch (view.getId()) {

                    case R.id.name:
                        validateName();
                        break;

                }
            }
        }
    }
}
