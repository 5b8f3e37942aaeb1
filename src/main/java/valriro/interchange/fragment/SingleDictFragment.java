/*
 * Fragment that searches one of two word databases as the user types, chosen by the integer given
 * to newInstance: 1 opens "fa_en" and 2 opens "oxfoard". On each edit the lowercased first
 * character picks a bucket id, SQLiteHandler is queried with the whole text, and the results go to
 * MeaningAdapter for the RecyclerView. For type 2, when the oxfoard file is absent from the
 * Interchange folder on external storage, input is disabled and either a download dialog or a buy
 * dialog is shown. LoadViewTask downloads the archive and, on success, starts Unzipp, which
 * extracts it, prepares it through TestAdapter and restarts MainActivity. Fields such as item,
 * isEn, firstletter and running are shared by the listeners and the background tasks.
 */
package valriro.interchange.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.adapter.MeaningAdapter;
import valriro.interchange.app.AppController;
import valriro.interchange.dialog.BuyDialog;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.helper.TestAdapter;
import valriro.interchange.model.Word;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SingleDictFragment extends Fragment implements MeaningAdapter.MeaningAdapterListener {
    /**
     * Current result list; MeaningAdapter receives it, and onIconImportantClicked indexes into it
     * by adapter position, so it must be replaced together with an updateList call.
     */
    public  ArrayList<Word> item = new ArrayList<>();
    private String pauseText;
    RelativeLayout listItemLayout;
    public SQLiteHandler db;
    private boolean isLogin;
    /**
     * True when the last lookup used a Latin first letter and false for a Persian one; it is
     * passed on to the adapter with every update.
     */
    public boolean isEn = true;
    private ProgressDialog pDialog;
    public File file;
    public EditText searchtxt;
    public CardView searchword;
    RecyclerView recyclerView;
    ImageView deleteButton;
    ImageView readButton;
    TextView hintText;
    /**
     * Read from the "i" argument in onCreateView: 1 selects the "fa_en" database and search by
     * searchFarsiIndex, 2 selects "oxfoard" and searchEnglishIndex.
     */
    int dictType;
    private ArrayList<Word>wordItems;
    StringBuffer buffer = new StringBuffer() ;
    public MeaningAdapter meaningadapter;
    private ListView listView;
    private File zipfile;
    private final static String INTRO_LEITNER = "leitner_intro";
    private final static  String INTRO_SEQUENCE = "sequence_intro";
    private final static  String INTRO_CHANGE_POSITION = "change_position_intro";
    private final static  String INTRO_EDITTEXT = "edittext_intro4";
    private final static  String INTRO_READ = "read_intro4";
    private final static  String INTRO_DIKT = "dikt_intro";
    private GridLayoutManager mLayoutManager;


    private ProgressDialog mProgressDialog;
    /**
     * Kept as fields, not locals, so onCancelled can disconnect the connection and close the
     * stream that the background thread is reading from and writing to.
     */
    HttpURLConnection connection;
    FileOutputStream outputStream;
    /**
     * Cleared by onCancelled; downloadInBackground and onDownloadFinished check it so a cancelled
     * download does not go on to the unzip step.
     */
    private boolean running = true;
    private ConnectionDetector cd;

    /**
     * Runs a search on every edit; onTextChanged records the first letter, and afterTextChanged
     * then uses it to pick the bucket.
     */
    TextWatcher wt
            = new TextWatcher() {

        // this method is called to notify you that, within s,
        // the count characters beginning at start have just replaced
        // old text that had length before
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
            // The hint is hidden before subSequence(0, 1) runs, so it is hidden even when the text
            // has just become empty. In that case subSequence throws, the exception is swallowed,
            // and firstletter keeps its previous value.
            try {
                hintText.setVisibility(View.GONE);
                CharSequence letter = s.subSequence(0, 1);
                String search = letter.toString();
                // Lowercasing lets "Book" and "book" both map to "b"; Persian letters have no case
                // and pass through unchanged.
                firstletter = search.toLowerCase();
                Log.d("letter", letter + " --");
            } catch (Exception ex) {
            }
        }

        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {

        }

        public void afterTextChanged(Editable e) {


            // Searches with the full current text; the bucket comes from firstletter, which
            // onTextChanged has already set for this edit.
            if (dictType == 1)
                searchFarsiIndex(e.toString());
            else
                searchEnglishIndex(e.toString());
        }
    };

    /**
     * Lowercased first character of the search text, or null until the first non-empty edit; while
     * it is null, both search methods return without searching.
     */
    private String firstletter;
    private ProgressBar progressBar;

    /**
     * Deletes dir, recursing into subdirectories first, and returns the result of deleting dir
     * itself. If listFiles returns null (dir is a plain file or cannot be listed), it returns true
     * and deletes nothing. If dir does not exist, it returns what dir.delete() gives for a missing
     * path.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (dir.delete());
    }

    /* Downloads the Oxford dictionary file in the background and then starts unpacking it.
     */
    class LoadViewTask extends AsyncTask<String, String, String> {
        /**
         * Both are set in downloadInBackground and read by onDownloadFinished; file is the
         * downloaded archive "oxfoard" inside the Interchange folder.
         */
        File directory;
        File file;

        protected String doInBackground(String... objects) {
            return downloadInBackground(objects);
        }

        protected void onPostExecute(String result) {
            onDownloadFinished(result);
        }

        protected void onPreExecute() {
            // Reset on each run so a cancel from an earlier task does not block this one.
            running = true;

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setTitle("در حال دانلود دیکشنری...");
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Both back-press cancel and the negative button call cancel(true). AsyncTask then
            // calls onCancelled instead of onPostExecute, so the unzip step is skipped.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "متوقف کردن دانلود", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    cancel(true);

                }
            });
            mProgressDialog.setIndeterminate(false);
            // The bar runs from 0 to 100 because updateProgress receives whole percentages.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(0);

            mProgressDialog.show();
        }

        protected void onProgressUpdate(String... values) {
            updateProgress(values);

        }

        /**
         * Returns the archive's absolute path on success, "" when any exception occurs, and null
         * when running was already false at the start. The archive's URL is args[0].
         */
        protected String downloadInBackground(String[] args) {

            String downloadFullName = "";

            if (running) {
                try {

                    directory = new File(Environment.getExternalStorageDirectory(), "Interchange");
                    directory.mkdirs();
                    file = new File(directory, "oxfoard");
                
                    int fileLength = 0;
                    // The length of any earlier file at the same path is compared with the
                    // server's Content-Length. When the two are equal, the download is skipped and
                    // the existing path is returned as a success.
                    int downloadedSize = (int) (file.length());
                    URL url = new URL(args[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.connect();
                    // getContentLength gives -1 when the server does not send a length; the length
                    // check then differs and the file is downloaded without progress updates.
                    fileLength = connection.getContentLength();/*get file size*/
                    Log.d("SIZE ", "file size" + fileLength + "-- download file size ");

                    long total = 0;
                    int count;
                    byte data[] = new byte[1024];
                    if (fileLength != downloadedSize) {
                        // The stream is also assigned to the outputStream field so onCancelled can
                        // close it while this loop is writing.
                        try (FileOutputStream out = outputStream = new FileOutputStream(file);
                             InputStream input = connection.getInputStream()) {
                        while ((count = input.read(data)) > 0) {
                            total += count;
                            // Progress is shown only when the server gives the length.
                            if (fileLength > 0) publishProgress(new String[]{"" + (int) (total * 100 / fileLength)});
                            outputStream.write(data, 0, count);
                        }
                        }
                    }
                    downloadFullName = file.getAbsolutePath();

                } catch (Exception e) {
                    downloadFullName = "";
                    Log.d("Downloader", " " + e.getMessage());

                }
            } else {
                downloadFullName = null;
            }
            return downloadFullName;

        }

        /**
         * Runs on the UI thread and does nothing when running is false. A non-empty path dismisses
         * the bar, shows a success toast and starts Unzipp on that file. An empty path deletes any
         * partial file and only dismisses the bar.
         */
        protected void onDownloadFinished(String downloadFullName) {
            if (running) {
                if (!downloadFullName.equals("")) {

                    mProgressDialog.dismiss();
                    Toast.makeText(getContext(), "دیکشنری  با موفقیت دانلود شد .", Toast.LENGTH_LONG).show();
                    Unzipp un = new Unzipp();
                    un.execute(new String[0]);

                } else {
                    Log.d("filee", file.getAbsolutePath());
                    if (file.exists())
                        file.delete();

                    mProgressDialog.dismiss();
                }
            }
        }

        protected void updateProgress(String[] args) {
            // The value is the percentage string published from the download loop.
            mProgressDialog.setProgress(Integer.parseInt(args[0]));
        }

        /**
         * Runs instead of onDownloadFinished after cancel(true). It clears running and deletes the
         * partial archive. It then disconnects and closes the shared connection and stream so a
         * blocked read or write in the background loop fails and the loop ends.
         */
        @Override
        protected void onCancelled() {

            running = false;
            File folder = new File(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard");
            if (folder.exists()) {
                // The path names the archive file: delete() removes it, and deleteDirectory covers
                // the case where it is a directory.
                folder.delete();
                deleteDirectory(folder);
            }
            try {
                if (connection != null)
                    connection.disconnect();
                if (outputStream != null)
                    outputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("CANEcel", "EDD");


        }
    }

    /*download dialog*/
    public class DownloadDialog extends Dialog implements
            android.view.View.OnClickListener {

        /**
         * Dialog asking whether to download the archive once; its layout is custom_export with the
         * isans font from assets.
         */
        public Activity ownerActivity;
        public Dialog dialog;
        Button yesButton;
        Button noButton;
        TextView messageView;


        public DownloadDialog(Activity ownerActivity) {
            super(ownerActivity);
            this.ownerActivity = ownerActivity;

        }

        @Override
        public void onClick(View v) {
            // Yes starts a new LoadViewTask with the archive URL and closes the dialog; no only
            // closes it. The task outlives this dialog and uses the fragment's own progress
            // dialog.
            switch (v.getId()) {

                case R.id.yes:
                    LoadViewTask loadViewTask = new LoadViewTask();

                    loadViewTask.execute(new String[]{"http://downloads.example/App/download/ConversationLearning/oxfoard.zip"});
                    dismiss();

                    break;
                case R.id.no:
                    dismiss();
                    break;
                default:
                    break;
            }
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_export);
            dialog = new Dialog(getContext());
            yesButton = (Button) findViewById(R.id.yes);
            noButton = (Button) findViewById(R.id.no);
            Typeface isans = Typeface.createFromAsset(getContext().getAssets(), "fonts/isans.ttf");

            messageView = (TextView) findViewById(R.id.textadd);
            messageView.setTypeface(isans);
            messageView.setText("برای استفاده از دیکشنری انگلیسی به انگلیسی آکسفورد نیاز به دانلود دیکشنری فقط برای یک بار می باشد . آیا مایل به دانلود هستید ؟");
            yesButton.setTypeface(isans);
            noButton.setTypeface(isans);


            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
        }


    }

    /*unzip it in background
     * */
    public class Unzipp extends AsyncTask<String, String, String> {
        /**
         * Written on the background thread by unzipInBackground and read in onUnzipFinished on the
         * UI thread after doInBackground returns.
         */
        boolean unzipped;

        /**
         * Shows a non-cancelable-by-button message whose only action is the supplied listener.
         */
        private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton("ارتباط با پشتیبانی", okListener)
                    .create()
                    .show();
        }

        @Override
        protected String doInBackground(String... objects) {
            return unzipInBackground(objects);
        }

        /**
         * Extracts the downloaded "oxfoard" file from the Interchange folder; any exception leaves
         * unzipped false. The returned value is always null and only the flag carries the outcome.
         */
        protected String unzipInBackground(String[] arg) {
            try {
                unzipped = unpackZip2(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard");
                return null;
            } catch (Exception e) {

            }
            return null;
        }

        protected void onPostExecute(String result) {
            onUnzipFinished(result);
        }

        /**
         * On success it deletes "oxfoard.zip", lets TestAdapter create and open the "oxfoard"
         * database once, then restarts MainActivity and finishes the current activity so the page
         * is rebuilt with the data present. On failure it deletes "oxfoard" and shows an error
         * whose button opens a support link.
         */
        protected void onUnzipFinished(String res) {
            if (unzipped) {
                new File(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard.zip").delete();
                //load it first
                TestAdapter testAdapter = new TestAdapter(getContext(), "oxfoard");
                testAdapter.createDatabase2();
                testAdapter.open2();
                testAdapter.close();

                pDialog.dismiss();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);

                getActivity().finish();


            } else {
                pDialog.dismiss();
                new File(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard").delete();
                String title = "متاسفانه برنامه با خطای  Error 300 مواجه شد .لطفا این پیغام را با پشتیبانی در میان بگذارید.";
                showMessageOKCancel(title,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent browserIntent =
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("tg://resolve?domain=examplesupport")
                                        );
                                startActivity(browserIntent);
                            }
                        });


            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the shared pDialog field, which onUnzipFinished dismisses on both paths.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("درحال آماده سازی ...");
            pDialog.setCanceledOnTouchOutside(false);
            // Not cancelable, so the user cannot leave while extraction is running.
            pDialog.setCancelable(false);
            pDialog.show();

        }

    }

    /**
     * Stores position under "i"; onCreateView reads it back as dictType, so only 1 and 2 produce a
     * working page.
     */
    public static SingleDictFragment newInstance(int position) {
        SingleDictFragment f = new SingleDictFragment();
        Bundle args = new Bundle();
        args.putInt("i", position);
        f.setArguments(args);
        return f;
    }

    /**
     * Extracts every entry of path + zipname into the Interchange folder on external storage,
     * replacing existing files of the same name. It returns false on the first IOException, so
     * entries already written stay on disk.
     */
    private boolean unpackZip2(String path, String zipname) {
        // The archive and each entry's file are closed also when an entry fails.
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path + zipname)))) {
            String filename;
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {

                filename = ze.getName();

                Log.d("unzipp", filename + " -");

                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard, "Interchange");
                dir.mkdirs();
                zipfile = new File(dir, filename);
                String dirPath = dir.getCanonicalPath() + File.separator;
                // Canonical paths resolve ".." and links, so an entry named "../x" resolves
                // outside the Interchange folder and the extraction stops. The trailing separator
                // keeps a sibling such as "Interchange2" from matching the prefix.
                if (!zipfile.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("Zip entry outside target directory: " + filename);
                }


                if (zipfile.exists()) {
                    zipfile.delete();
                }
                zipfile.createNewFile();

                try (FileOutputStream fout = new FileOutputStream(zipfile)) {

                // Copies the current entry only; read returns -1 at the end of the entry, not the
                // end of the archive.
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                }
                zis.closeEntry();

            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Used for dictType 1. It maps firstletter to a bucket id passed with the text to
     * getItemsFromDb: Latin letters use e1 to e7 and set isEn true, and the Persian letter groups
     * use f1 to f6 and set isEn false. For example, "hello" starts with "h" and goes to e4. Any
     * other first character, such as a digit, gives an empty list. The adapter is refreshed
     * afterwards, and any exception is swallowed.
     */
    void searchFarsiIndex(String w) {

        try {
            if (firstletter == null)
                return;

            switch (firstletter) {
                case "a":
                case "b":
                    item = getItemsFromDb(w, "e1");
                    isEn = true;

                    break;
                case "c":
                case "d":
                    item = getItemsFromDb(w, "e2");
                    isEn = true;

                    break;
                case "e":
                case "f":
                case "g":
                    item = getItemsFromDb(w, "e3");
                    isEn = true;

                    break;
                case "h":
                case "i":
                case "j":
                case "k":
                case "l":
                    item = getItemsFromDb(w, "e4");
                    isEn = true;

                    break;
                case "m":
                case "n":
                case "o":
                case "p":
                    item = getItemsFromDb(w, "e5");
                    isEn = true;

                    break;
                case "q":
                case "r":
                case "s":
                    item = getItemsFromDb(w, "e6");
                    isEn = true;

                    break;
                case "t":
                case "u":
                case "v":
                case "w":
                case "x":
                case "y":
                case "z":
                    item = getItemsFromDb(w, "e7");
                    isEn = true;

                    break;
                // Persian letters
                case "\u0622":
                case "\u0627":
                case "\u0628":
                    item = getItemsFromDb(w, "f1");
                    isEn = false;

                    break;
                case "\u067e":
                case "\u062a":
                case "\u062b":
                case "\u062c":
                case "\u0686":
                case "\u062d":
                    item = getItemsFromDb(w, "f2");
                    isEn = false;

                    break;
                case "\u062e":
                case "\u062f":
                case "\u0630":
                case "\u0631":
                case "\u0632":
                case "\u0698":
                    item = getItemsFromDb(w, "f3");
                    isEn = false;

                    break;
                case "\u0633":
                case "\u0634":
                case "\u0635":
                case "\u0636":
                case "\u0637":
                case "\u0638":
                case "\u0639":
                case "\u063a":
                case "\u0641":
                case "\u0642":
                    item = getItemsFromDb(w, "f4");
                    isEn = false;

                    break;
                case "\u06a9":
                case "\u06af":
                case "\u0644":
                case "\u0645":
                    item = getItemsFromDb(w, "f5");
                    isEn = false;

                    break;
                case "\u0646":
                case "\u0648":
                case "\u0647":
                case "\u06cc":
                    item = getItemsFromDb(w, "f6");
                    isEn = false;
                    break;
                default:
                    item = new ArrayList<>();
                    break;

            }

            meaningadapter.updateList(item, isEn, true, dictType);
        } catch (Exception e) {
        }


    }

    /**
     * Used for dictType 2. Only Latin letters are mapped, to buckets ee1 to ee5; for example,
     * "quick" goes to ee4. Any other first character clears the list and repeats the hint toast on
     * every edit, and a Persian keyboard produces this case.
     */
    void searchEnglishIndex(String w) {

        try {
            if (firstletter == null)
                return;

            switch (firstletter) {
                case "a":
                case "b":
                case "c":


                    item = getItemsFromDb(w, "ee1");
                    isEn = true;

                    break;
                case "d":
                case "e":
                case "f":
                case "g":
                case "h":


                    item = getItemsFromDb(w, "ee2");
                    isEn = true;


                    break;
                case "i":
                case "j":
                case "k":
                case "l":
                case "m":
                case "n":
                case "o":
                case "p":

                    item = getItemsFromDb(w, "ee3");
                    isEn = true;

                    break;
                case "q":
                case "r":
                case "s":

                    item = getItemsFromDb(w, "ee4");
                    isEn = true;

                    break;
                case "t":
                case "u":
                case "v":
                case "w":
                case "x":
                case "y":
                case "z":

                    item = getItemsFromDb(w, "ee5");
                    isEn = true;

                    break;

                default:
                    item = new ArrayList<>();
                    Toast.makeText(getActivity(),"برای  جستجو در دیکشنری اکسفورد به صورت انگلیسی در  صفحه کلید تایپ کنید . ", Toast.LENGTH_SHORT).show();

                    break;

            }

            meaningadapter.updateList(item, isEn, true, dictType);
        } catch (Exception e) {
        }
    }


    /**
     * Returns whatever SearchWordA yields for the text and bucket id; if it throws, an empty list
     * is returned, so the caller sees the same thing as "no matches".
     */
    public ArrayList<Word> getItemsFromDb(String w, String id) {
        ArrayList<Word> search = new ArrayList<>();
        try {
            search = db.SearchWordA(w, id);
        } catch (Exception e) {
        }

        return search;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the text saved by onSaveInstanceState under "text" into pauseText; the field is
        // not written back to searchtxt here.
        if (savedInstanceState != null) { // Restore value of members from saved state
            pauseText = savedInstanceState.getString("text", "");
            Log.d("pause old", pauseText + "--");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Reads searchtxt, so this relies on onViewCreated having run; the value is read back in
        // onActivityCreated.
        savedInstanceState.putString("text", searchtxt.getText().toString());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.single_dict, container, false);

        // Must run before onViewCreated, which uses dictType to pick the database and the adapter
        // mode.
        dictType = getArguments().getInt("i");
        return v;

    }

    @Override
    public void onIconImportantClicked(int position) {
        // The position is taken to match item, so the adapter must hold the same list. The flag is
        // toggled on the Word object and the list is redrawn.
        Word word = item.get(position);
        word.setImportant(!word.isImportant());
        meaningadapter.updateList(item, isEn, true, dictType);

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cd = new ConnectionDetector(getContext());
        isLogin = AppController.getInstance().getPrefManger().getLogin();
        listItemLayout = view.findViewById(R.id.list_item);

        // Any dictType other than 1 or 2 leaves db unset, so searches fail inside their try blocks
        // and return silently.
        if (dictType == 1) {
            db = new SQLiteHandler(getContext(), "fa_en");

        } else if (dictType == 2) {

            db = new SQLiteHandler(getContext(), "oxfoard");

        }

        searchtxt = (EditText) view.findViewById(R.id.myautocomplete);
        searchtxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Keeps the keyboard hidden when the page opens until the user taps the field.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        searchword = view.findViewById(R.id.searchword);


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        deleteButton = view.findViewById(R.id.deleteword);
        readButton = view.findViewById(R.id.readword);
        hintText = view.findViewById(R.id.searchfa);

        if (dictType == 1) {
            hintText.setText("برای  جستجوی فارسی یا انگلیسی در دیکشنری صفحه کلید خود را تغییر دهید .  ");
        } else if (dictType == 2) {
            hintText.setText("برای  جستجو در دیکشنری اکسفورد به صورت انگلیسی در  صفحه کلید تایپ کنید . ");
        }


        // Clearing the text first triggers the watcher, which hides the hint. The hint is then
        // shown again, and the result list is replaced with an empty one.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchtxt.setText("");
                    wordItems = new ArrayList<>();
                    hintText.setVisibility(View.VISIBLE);
                    item = new ArrayList<>();
                    meaningadapter.updateList(item, isEn, true, dictType);

                } catch (Exception ex) {
                }
            }
        });
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    // Reads the locale of the current keyboard subtype; a null subtype gives the
                    // locale "", whose display language is not "Persian", so the text is spoken.
                    InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    InputMethodSubtype subtype = imeManager.getCurrentInputMethodSubtype();
                    String lan = subtype == null ? "" : subtype.getLocale();

                    Locale l = new Locale(lan);
                    Log.d("cur lan", l.getDisplayLanguage() + " -");
                    // The English display name is compared so the check does not depend on the
                    // device language. A Persian keyboard only gets a toast, and any other layout
                    // speaks the text through the shared TextToSpeech, with QUEUE_FLUSH dropping
                    // anything queued.
                    if (l.getDisplayLanguage(Locale.ENGLISH).compareTo("Persian") == 0)
                        Toast.makeText(getActivity(), "لطفا برای تلفظ انگلیسی تایپ کنید .", Toast.LENGTH_SHORT).show();
                    else
                        MainActivity.textToSpeech.speak(searchtxt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);

                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "انجام نشد .", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // isMenuVisible limits the check to the page currently shown. setMenuVisibility repeats
        // the same check when the page becomes visible later.
        if (dictType == 2 && isMenuVisible()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard");
            if (file.exists()) {
                Log.d("OXFOrd", "hast");
                searchtxt.setEnabled(true);
            } else {
                // The saved purchase flag decides whether the user is offered the download or the
                // buy dialog; in both cases typing stays disabled until the file exists.
                if (AppController.getInstance().getPrefManger().getBuyLeitner()) {

                    DownloadDialog dm = new DownloadDialog(getActivity());
                    dm.show();
                    Log.d("OXFOrd", "nist");
                    searchtxt.setEnabled(false);
                } else {
                    new BuyDialog(getActivity(), MainActivity.mHelper).show();
                    searchtxt.setEnabled(false);

                }
            }
        }

        try {


            // The sixth argument is true only for the oxfoard page; apart from that, both adapters
            // start on the same empty item list.
            if (dictType == 1) {
                meaningadapter = new MeaningAdapter(getContext(), item, isEn, getActivity(), this, false, dictType);
            } else if (dictType == 2) {
                meaningadapter = new MeaningAdapter(getContext(), item, isEn, getActivity(), this, true, dictType);

            }

            recyclerView.setHasFixedSize(true);
            // A one-column grid, which lays the results out as a single vertical list.
            mLayoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(meaningadapter);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added last, so no search runs before db and meaningadapter are set.
        searchtxt.addTextChangedListener(wt);


    }

        /**
         * Called by the pager when this page's menu visibility changes. isResumed guards against
         * calls made before the view exists, when searchtxt would still be null. For dictType 2, a
         * missing file disables input and shows the download or buy dialog each time the page
         * becomes visible.
         */
        @Override
            public void setMenuVisibility(final boolean visible) {
            super.setMenuVisibility(visible);
            Log.d("dict", " visible");
          if (visible && isResumed()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/Interchange/", "oxfoard");
            if (dictType == 2) {
            if (file.exists()) {
                Log.d("OXFOrd", "hast");
                searchtxt.setEnabled(true);
            } else {
                if (AppController.getInstance().getPrefManger().getBuyLeitner()) {

                    DownloadDialog dm = new DownloadDialog(getActivity());
                    dm.show();
                    Log.d("OXFOrd", "nist");
                    searchtxt.setEnabled(false);
                } else {
                    new BuyDialog(getActivity(), MainActivity.mHelper).show();
                    searchtxt.setEnabled(false);

                }
            }
        }
          }
        }
}
