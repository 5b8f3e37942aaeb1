/*
 * Shows a Leitner-box study screen. onCreateView reads the words of five boxes from SQLiteHandler
 * and splits each box into words due for review and words still waiting, by comparing each saved
 * timestamp with the current time. It writes both counts into the box views. Clicking a box with
 * due words opens NewLeitnerBox for that box, while clicking one with none opens CountdownDialog,
 * which counts down to the next due word and reloads MainActivity at zero. The MainActivity
 * toolbar buttons are rebound here to add-word, help, backup-upload and backup-restore dialogs;
 * upload and restore first pass purchase and login checks. setUserVisibleHint recounts just the
 * first box whenever the page becomes visible.
 */
package valriro.interchange.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.onesignal.OneSignal;

import valriro.interchange.R;
import valriro.interchange.activity.LeitnerBox;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.NewLeitnerBox;
import valriro.interchange.adapter.ReviewAdapter;
import valriro.interchange.app.AppController;
import valriro.interchange.dialog.BuyDialog;
import valriro.interchange.dialog.LoginDialog;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.helper.ServerUrls;
import valriro.interchange.helper.Updateable;
import valriro.interchange.model.Lesson;
import valriro.interchange.model.Word;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DurationFieldType;
import org.joda.time.Period;

/**
 * The inner dialogs read this fragment's typefaces, db, urlsend and pDialog fields. They are only
 * reachable through listeners installed in onCreateView, so those fields are set before any dialog
 * uses them.
 */
public class LeitnerBoxFragment extends Fragment implements Updateable {
    private List<Lesson> lessonList = new ArrayList<>();
    private Toolbar toolbar;
    LinearLayout thirdBox,forthBox,fifthBox,learnedBox,firstBox,secondBox;
    TextView learnedLabel,thirdLabel,forthLabel,fifthLabel,firstLabel,secondLabel;
    /**
     * Each *num view shows how many words of a box are due now, and each *allnum view shows due
     * plus waiting words; the learned box has only learnednum.
     */
    private TextView thirdnum,forthnum,fifthnum,learnednum,firstnum,secondnum,firstallnum,secondallnum,
    thirdallnum,forthallnum,fifthallnum;
    private String url;
    private ConnectionDetector connectionDetector;
    private ProgressBar progressBar;


    private RecyclerView recyclerView;
    private ReviewAdapter lessonAdapter;
    private String mainid;
    private TextView nobookmark;
    private String itemid;
    /**
     * type is the Raleway asset font used for the add-word labels and word field; fatype is the
     * isans asset font used for dialog messages, buttons and the meaning field.
     */
    private Typeface type,fatype;
    private String onesignalId;
    /**
     * Shared by ImportDialog and its DownloadLeitner task: shown when the restore request starts
     * and dismissed by whichever callback ends the flow.
     */
    private ProgressDialog pDialog;
    private ProgressDialog mProgressDialog;
    /**
     * Built by the upload toolbar click just before ExportDialog is shown, and read by
     * ExportDialog.upload, so that click must run first.
     */
    private String urlsend;
    private SQLiteHandler db;
    private String contentId;
    /**
     * ImportDialog declares its own filename, so the download path in DownloadLeitner writes that
     * field and never this one.
     */
    private String filename;
    /**
     * These three lists are rebuilt for every box in onCreateView's loop, so after the loop they
     * hold only the fifth box's words; setUserVisibleHint reuses them for box 1.
     */
    private List<Word> wordList;
    private ArrayList<Word> wordItems;
    private ArrayList<Word> wordnotshowItems;

    /**
     * Same name as the last path part of the file that ExportDialog.upload sends.
     */
    private static final String DATABASE_NAME = "android_leitner";

    @Override
    public void update() {
        Log.d("Frag"," Updated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState)

    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_leitner, container, false);
        type = Typeface.createFromAsset(getContext().getAssets(), "fonts/raleway.ttf");
        fatype = Typeface.createFromAsset(getContext().getAssets(), "fonts/isans.ttf");
        // The toolbar views are static fields of MainActivity, so each new view of this fragment
        // replaces whatever listeners an earlier instance set on them.
        MainActivity.toolbarAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while creating or showing the dialog is swallowed, leaving the
                // click with no effect.
                try {

                    Custom addvocal = new Custom(getActivity());
                    addvocal.show();

                } catch (Exception e) {
                }

            }

        });

        MainActivity.toolbarHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    HelpDialog cd = new HelpDialog(getActivity());
                    cd.show();

                } catch (Exception e) {
                }

            }

        });

        MainActivity.toolbarUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase check comes first, so without a purchase BuyDialog opens no matter
                // whether the user is logged in.
                if (!AppController.getInstance().getPrefManger().getBuyLeitner()) {
                    BuyDialog buyDialog = new BuyDialog(getActivity(), MainActivity.mHelper);
                    buyDialog.show();
                } else {
                    if (AppController.getInstance().getPrefManger().getLogin()) {
                        // The user id from preferences is appended as a query parameter; urlsend
                        // must hold this value before ExportDialog's yes button triggers upload.
                        urlsend = ServerUrls.URL + "uploadBackupLeitner&userId=" + AppController.getInstance().getPrefManger().getUserId();
                        ExportDialog exportDialog = new ExportDialog(getActivity());
                        exportDialog.show();
                    } else {
                        // Registers a handler that stores the OneSignal user id and registration
                        // id into onesignalId and regId when OneSignal reports them, then opens
                        // LoginDialog at once without waiting for that handler.
                        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                            @Override
                            public void idsAvailable(String userId, String registrationId) {
                                Log.d("debug", "User:" + userId + " -- " + registrationId);
                                onesignalId = userId;
                                regId = registrationId;
                            }
                        });
                        LoginDialog cd = new LoginDialog(getActivity());
                        cd.show();
                    }
                }

            }

        });

        MainActivity.toolbarDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the upload button; restore needs no URL prepared here because
                // ImportDialog builds its own request address.
                if (!AppController.getInstance().getPrefManger().getBuyLeitner()) {
                    BuyDialog buyDialog = new BuyDialog(getActivity(), MainActivity.mHelper);
                    buyDialog.show();
                } else {
                    if (AppController.getInstance().getPrefManger().getLogin()) {
                        ImportDialog importDialog = new ImportDialog(getActivity());
                        importDialog.show();
                    } else {
                        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                            @Override
                            public void idsAvailable(String userId, String registrationId) {
                                Log.d("debug", "User:" + userId + " -- " + registrationId);
                                onesignalId = userId;
                                regId = registrationId;
                            }
                        });
                        LoginDialog cd = new LoginDialog(getActivity());
                        cd.show();
                    }
                }

            }

        });

        // Hides a soft keyboard left open by a previous screen, but only if some view in the
        // activity currently holds focus.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }


       firstBox = (LinearLayout) view.findViewById(R.id.first);
        secondBox = (LinearLayout) view.findViewById(R.id.second);
        thirdBox = (LinearLayout) view.findViewById(R.id.third);
        forthBox = (LinearLayout) view.findViewById(R.id.forth);
        fifthBox = (LinearLayout) view.findViewById(R.id.fifth);
        learnedBox = (LinearLayout) view.findViewById(R.id.learned);
        firstLabel = (TextView) view.findViewById(R.id.firsten);
        secondLabel = (TextView) view.findViewById(R.id.seconden);
        thirdLabel = (TextView) view.findViewById(R.id.thirden);
        forthLabel = (TextView) view.findViewById(R.id.forthen);
        fifthLabel = (TextView) view.findViewById(R.id.fifthen);
        learnedLabel = (TextView) view.findViewById(R.id.learnen);
        firstnum = (TextView) view.findViewById(R.id.firstnum);
        secondnum = (TextView) view.findViewById(R.id.secondnum);
        thirdnum = (TextView) view.findViewById(R.id.thirdnum);
        forthnum = (TextView) view.findViewById(R.id.forthnum);
        fifthnum = (TextView) view.findViewById(R.id.fifthnum);
        learnednum = (TextView) view.findViewById(R.id.learnnum);
        firstallnum = (TextView) view.findViewById(R.id.firstallnum);
        secondallnum = (TextView) view.findViewById(R.id.secondallnum);
        thirdallnum = (TextView) view.findViewById(R.id.thirdallnum);
        forthallnum = (TextView) view.findViewById(R.id.forthallnum);
        fifthallnum = (TextView) view.findViewById(R.id.fifthallnum);
        // Kept in a field because the box click listeners query it again later, at click time.
        db = new SQLiteHandler(getContext());
        // Box n shows the words whose saved time is older than 2^(n-1) days
        for(int i=0;i<5;i++) {
            wordItems = new ArrayList<>();
            wordnotshowItems = new ArrayList<>();
            // Both lists are reset at the start of each iteration, so each box's counts cover only
            // its own words.
            if (i==0) {            wordList = db.getWordDetailsStep1();

                for (Word word : wordList) {
                    // Saved times must match this pattern and are read in the device's default
                    // time zone; a word whose time fails to parse is logged and counted in neither
                    // list, so it appears in neither number.
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();              //current date and time

                    Log.d("wordlist", wordList.size() + " s");

                    Date savedTime;
                    try {
                        savedTime = simpleDate.parse(word.getTime());
                        // Worked example: a word saved 30 hours ago gives 30 h minus 24 h, which
                        // is 6 h and above zero, so it is due; one saved 20 hours ago gives minus
                        // 4 h and waits; one saved exactly 24 hours ago gives 0 and still waits.
                        long milliseconds = date.getTime() - savedTime.getTime() - 24 * 60 * 60 * 1000;
                        if (milliseconds > 0) {
                            // The copies carry "show" or "notshow" as their last constructor
                            // argument, but here only the sizes of the two lists are used.
                            wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "show"));
                        } else {
                            wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "notshow"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // Stored in a field rather than a local so the listener below reads the value
                // current at click time, which setUserVisibleHint may have refreshed since.
                firstBoxCount = wordItems.size();
                firstnum.setText(firstBoxCount + "");
                int numall = wordItems.size() + wordnotshowItems.size();
                firstallnum.setText(numall + "");
                firstBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (firstBoxCount > 0) {
                            // The box number 1 to 5 travels as the "box" extra; finishing the host
                            // activity means coming back goes through a fresh start, and therefore
                            // a fresh count.
                            Intent intent = new Intent(getActivity(), NewLeitnerBox.class);
                            intent.putExtra("box", 1);
                            startActivity(intent);

                            getActivity().finish();
                        } else {
                            // The string passed is one above the box number, and the same offset
                            // holds in every box (box 2 asks for "3", up to box 5 asking for "6");
                            // the add-word dialog stores new words with this same "2".
                            Word oldest = db.getWordTime("2");
                            if (oldest != null) {
                                Log.d("time to", oldest.getWord() + " --- " + oldest.getTime());
                                // The gap in days equals this box's threshold (1, 2, 4, 8, 16 for
                                // boxes 1 to 5), so the countdown ends when the returned word's
                                // age reaches the threshold used above.
                                CountdownDialog cdd = new CountdownDialog(getActivity(), oldest.getTime(), 1);
                                cdd.show();
                            } else {
                                // Shown when getWordTime finds no word, so the box has nothing to
                                // review or to wait for.
                                Toast.makeText(getActivity(), "هیچ داده ای در این جعبه وجود ندارد .", Toast.LENGTH_LONG).show();

                            }
                        }

                    }
                });
            } else if (i == 1) {
                // Box 2 repeats the scheme with a two-day threshold.
                wordList = db.getWordDetailsStep2();

                for (Word word : wordList) {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();              //current date and time

                    Log.d("wordlist", wordList.size() + " s");
                    Date savedTime;
                    try {
                        savedTime = simpleDate.parse(word.getTime());
                        // Worked example: the threshold is 2 × 86,400,000 = 172,800,000 ms; a word
                        // saved three days ago gives 259,200,000 − 172,800,000 = 86,400,000 ms,
                        // above zero, so it is due.
                        long milliseconds = date.getTime() - savedTime.getTime() - 2 * (24 * 60 * 60 * 1000);
                        if (milliseconds > 0) {
                            wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "show"));
                        } else {
                            wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "notshow"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                secondBoxCount = wordItems.size();
                secondnum.setText(secondBoxCount + "");
                int numall = wordItems.size() + wordnotshowItems.size();
                secondallnum.setText(numall + "");
                secondBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (secondBoxCount > 0) {
                            Intent intent = new Intent(getActivity(), NewLeitnerBox.class);
                            intent.putExtra("box", 2);
                            startActivity(intent);

                            getActivity().finish();
                        } else {
                            Word oldest = db.getWordTime("3");
                            if (oldest != null) {
                                Log.d("time to", oldest.getWord() + " --- " + oldest.getTime());
                                CountdownDialog cdd = new CountdownDialog(getActivity(), oldest.getTime(), 2);
                                cdd.show();
                            } else {
                                Toast.makeText(getActivity(), "هیچ داده ای در این جعبه وجود ندارد .", Toast.LENGTH_LONG).show();

                            }
                        }

                    }
                });
            } else if (i == 2) {
                wordList = db.getWordDetailsStep3();

                for (Word word : wordList) {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();              //current date and time

                    Log.d("wordlist", wordList.size() + " s");
                    Date savedTime;
                    try {
                        savedTime = simpleDate.parse(word.getTime());
                        // Threshold of four days, 345,600,000 ms; a word saved exactly four days
                        // ago gives 0 and still waits.
                        long milliseconds = date.getTime() - savedTime.getTime() - 4 * (24 * 60 * 60 * 1000);
                        if (milliseconds > 0) {
                            wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "show"));
                        } else {
                            wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "notshow"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                thirdBoxCount = wordItems.size();
                thirdnum.setText(thirdBoxCount + "");
                int numall = wordItems.size() + wordnotshowItems.size();
                thirdallnum.setText(numall + "");
                thirdBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (thirdBoxCount > 0) {
                            Intent intent = new Intent(getActivity(), NewLeitnerBox.class);
                            intent.putExtra("box", 3);
                            startActivity(intent);

                            getActivity().finish();
                        } else {
                            Word oldest = db.getWordTime("4");
                            if (oldest != null) {
                                Log.d("time to", oldest.getWord() + " --- " + oldest.getTime());
                                // Gap 4 matches the four-day threshold above, so the countdown
                                // targets the same moment the word becomes due in this box.
                                CountdownDialog cdd = new CountdownDialog(getActivity(), oldest.getTime(), 4);
                                cdd.show();
                            } else {
                                Toast.makeText(getActivity(), "هیچ داده ای در این جعبه وجود ندارد .", Toast.LENGTH_LONG).show();

                            }
                        }

                    }
                });
            } else if (i == 3) {
                wordList = db.getWordDetailsStep4();

                for (Word word : wordList) {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();              //current date and time

                    Log.d("wordlist", wordList.size() + " s");
                    Date savedTime;
                    try {
                        savedTime = simpleDate.parse(word.getTime());
                        // Eight-day threshold for box 4, 691,200,000 ms.
                        long milliseconds = date.getTime() - savedTime.getTime() - 8 * (24 * 60 * 60 * 1000);
                        if (milliseconds > 0) {
                            wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "show"));
                        } else {
                            wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "notshow"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                forthBoxCount = wordItems.size();
                forthnum.setText(forthBoxCount + "");
                int numall = wordItems.size() + wordnotshowItems.size();
                forthallnum.setText(numall + "");
                forthBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (forthBoxCount > 0) {
                            Intent intent = new Intent(getActivity(), NewLeitnerBox.class);
                            intent.putExtra("box", 4);
                            startActivity(intent);

                            getActivity().finish();
                        } else {
                            Word oldest = db.getWordTime("5");
                            if (oldest != null) {
                                Log.d("time to", oldest.getWord() + " --- " + oldest.getTime());
                                CountdownDialog cdd = new CountdownDialog(getActivity(), oldest.getTime(), 8);
                                cdd.show();
                            } else {
                                Toast.makeText(getActivity(), "هیچ داده ای در این جعبه وجود ندارد .", Toast.LENGTH_LONG).show();

                            }
                        }

                    }
                });
            } else {
                wordList = db.getWordDetailsStep5();
                for (Word word : wordList) {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();              //current date and time

                    Log.d("wordlist", wordList.size() + " s");
                    Date savedTime;
                    try {
                        savedTime = simpleDate.parse(word.getTime());
                        // 16 × 86,400,000 = 1,382,400,000, which stays below the int limit of
                        // 2,147,483,647, so this int product does not wrap before it is subtracted
                        // from the long difference.
                        long milliseconds = date.getTime() - savedTime.getTime() - 16 * (24 * 60 * 60 * 1000);

                        if (milliseconds > 0) {
                            wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "show"));
                        } else {
                            wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(), word.getClicked(), word.getTime(), "notshow"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                fifthBoxCount = wordItems.size();
                fifthnum.setText(fifthBoxCount + "");
                int numall = wordItems.size() + wordnotshowItems.size();
                fifthallnum.setText(numall + "");
                fifthBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fifthBoxCount > 0) {
                            Intent intent = new Intent(getActivity(), NewLeitnerBox.class);
                            intent.putExtra("box", 5);
                            startActivity(intent);

                            getActivity().finish();
                        } else {
                            Word oldest = db.getWordTime("6");
                            if (oldest != null) {
                                Log.d("time to", oldest.getWord() + " --- " + oldest.getTime());
                                CountdownDialog cdd = new CountdownDialog(getActivity(), oldest.getTime(), 16);
                                cdd.show();
                            } else {
                                Toast.makeText(getActivity(), "هیچ داده ای در این جعبه وجود ندارد .", Toast.LENGTH_LONG).show();

                            }
                        }

                    }
                });
            }

        }
        // The learned count is read once here, while the click handler below queries again, so it
        // reacts to the state at click time.
        List<Word> mylearn = db.getWordsLearned();
        learnednum.setText(mylearn.size()+"");
        learnedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.getWordsLearned().size()>0){
                    // Unlike boxes 1 to 5, this opens LeitnerBox with box 6 and leaves the host
                    // activity running.
                    Intent intent = new Intent(getActivity(), LeitnerBox.class);
                    intent.putExtra("box", 6);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getActivity(),"چیزی برای بررسی در این جعبه وجود ندارد." , Toast.LENGTH_LONG).show();

                }

            }
        });

        return view;

    }

    /**
     * Filled only by the OneSignal handlers registered in the upload and download toolbar clicks.
     */
    private String regId;

    /**
     * Dialog for adding one word with its meaning: on submit it stores the pair and restarts
     * MainActivity so the box counts are read again.
     */
    public class Custom extends Dialog implements
            android.view.View.OnClickListener {

        public Activity c;
        public Dialog d;
        Button submitButton;
        EditText wordEdit, meaningEdit;
        TextView addTitleView, wordLabel, meaningLabel;

        public Custom(Activity a) {
                super(a);
            this.c = a;


        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_leitner);
            d = new Dialog(getContext());
            submitButton = (Button) findViewById(R.id.submit);
            wordEdit = (EditText) findViewById(R.id.wordadd);
            meaningEdit = (EditText) findViewById(R.id.meaning);
            addTitleView = (TextView) findViewById(R.id.textadd);
            wordLabel = (TextView) findViewById(R.id.word);
            meaningLabel  = (TextView) findViewById(R.id.mean);
            // Word-side views use the Raleway font and the meaning field uses isans, both loaded
            // by onCreateView.
            addTitleView.setTypeface(type);
            wordLabel.setTypeface(type);
            meaningLabel.setTypeface(type);
            submitButton.setTypeface(type);
            wordEdit.setTypeface(type);
            meaningEdit.setTypeface(fatype);

            submitButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:

                    // The check rejects a submit when either field is empty; compareTo("") is zero
                    // only for the empty string, so a field holding just spaces passes.
                    if(!(wordEdit.getText().toString().compareTo("")==0 || meaningEdit.getText().toString().compareTo("")==0) ){
                    // New words get the string "2" and "false"; "2" is the same value box 1's
                    // empty-box click passes to getWordTime.
                    db.addWord(wordEdit.getText().toString(), meaningEdit.getText().toString(),"2","false");
                    // Restarting MainActivity on page 1 and finishing the current activity makes a
                    // new fragment recount every box from the database.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                    getActivity().finish();
                        // getCurrentFocus here is the dialog's own, so this hides a keyboard
                        // opened by the dialog's text fields.
                        View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                    } else {
                        Toast.makeText(v.getContext(),"لطفا همه ی فیلد ها را پر کنید .", Toast.LENGTH_SHORT).show();

                    }


                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Confirmation dialog for restoring the Leitner database. On yes it asks the server for the
     * user's backup address, and DownloadLeitner fetches that file and imports it.
     */
    public class ImportDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        Button yesButton, noButton;
        TextView messageView;
        /**
         * Set by DownloadLeitner to the downloaded file's bare name and read by handleResult when
         * importing.
         */
        private String filename;
        private HttpURLConnection connection;


        public ImportDialog(Activity a) {
            super(a);
            this.activity = a;


        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_export);
            dialog = new Dialog(getContext());
            yesButton = (Button) findViewById(R.id.yes);
            noButton = (Button) findViewById(R.id.no);
            // Uses the fragment's pDialog field; it is not cancelable, so it stays up until the
            // response, error or handleResult dismisses it.
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("در حال دریافت اطلاعات ...");
            pDialog.setCancelable(false);
            messageView = (TextView) findViewById(R.id.textadd);
            messageView.setTypeface(fatype);
            messageView.setText("آیا میخواید لغات جعبه لایتنر به آخرین نسخه ی پشتیبان بازگردند ؟");
            yesButton.setTypeface(fatype);
            noButton.setTypeface(fatype);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yes:
                    // The progress dialog is shown before the confirmation is dismissed, so the
                    // user keeps a visible dialog throughout.
                    pDialog.show();
                    dismiss();
                    // POST with the user id in the query string and no body parameters.
                    StringRequest backupRequest = new StringRequest(Request.Method.POST,
                        ServerUrls.URL + "getBackupLeitner&userId="+AppController.getInstance().getPrefManger().getUserId(), new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("see 2", response.toString());
                        // A body of exactly "0" means no backup exists; any other body is taken as
                        // the download URL.
                        if (response.toString().compareTo("0") == 0) {
                            Toast.makeText(getActivity(), "هیچ نسخه پشتیبانی برای شما وجود ندارد .", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();

                        } else {

                            // The response becomes params[0] of downloadFile.
                            new DownloadLeitner().execute(new String[]{response});
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers network failures and error status codes; the progress dialog is
                        // closed and a failure toast shown.
                        VolleyLog.d("see lesson", "Error: 11 " + error.getMessage());
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), "با خطا مواجه شد .", Toast.LENGTH_LONG).show();

                    }
                });
                    // Sent through AppController's Volley queue, which delivers both callbacks on
                    // the main thread, where the toasts and the AsyncTask start are allowed.
                    AppController.getInstance().addToRequestQueue(backupRequest);

                    break;

                case R.id.no:
                    dismiss();

                    break;
                default:
                    break;
            }
        }



        /**
         * Downloads the backup on a worker thread and passes the resulting path to handleResult on
         * the main thread.
         */
        class DownloadLeitner extends AsyncTask<String, String, String> {

            /**
             * Assigned only after the name check passes, so after an earlier failure it stays null
             * and handleResult deletes nothing.
             */
            File targetFile;

            /**
             * result is the absolute file path on success or "" when downloadFile caught any
             * exception.
             */
            protected void handleResult(String result) {
                if (!result.equals("")) {
                    pDialog.dismiss();
                    try {
                        // importDatabase receives the bare file name rather than the full path;
                        // true leads to a success toast and reload, while false or an IOException
                        // leads to a failure toast.
                        if (db.importDatabase(filename)) {
                            Toast.makeText(getActivity(), "جعبه لایتنر شما با موفقیت به آخرین نسخه ی پشتیبان شما بازگشت.", Toast.LENGTH_LONG).show();
                            // Reloading MainActivity on page 1 makes the box counts reflect the
                            // restored database.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("page", 1);

                            startActivity(intent);
                            getActivity().finish();

                        } else {
                            Toast.makeText(getActivity(), "متاسفانه پشتیبان گیری انجام نشد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "متاسفانه پشتیبان گیری انجام نشد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // On failure any partly written file is removed, so a later attempt starts
                    // over.
                    pDialog.dismiss();
                    if (targetFile != null) {
                        Log.d("filee", targetFile.getAbsolutePath());
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                    }

                }


            }


            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(String... params) {
                // Runs on the AsyncTask worker thread, so the network and file work stay off the
                // main thread.
                return downloadFile(params);
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread, where handleResult can dismiss dialogs and start
                // activities.
                handleResult(result);
            }

            protected String downloadFile(String... params) {
                String path = "";

                try {


                    /***
                     * Getting the filename of the file by getting last part of url string
                     */
                    String[] bits = params[0].split("/");
                    // Worked example: "a/b/c.db" splits into a, b and c.db, giving "c.db"; a URL
                    // ending in "/" gives its previous segment, because split drops trailing empty
                    // strings.
                    String name = bits[bits.length - 1];


                    /***
                     * Getting external storage directory
                     */
                    File downloadFolder = new File(Environment.getExternalStorageDirectory(), "Interchange");
                    // The mkdirs result is ignored; an already existing folder is fine.
                    downloadFolder.mkdirs();
                    File candidate = new File(downloadFolder, name);
                    // A name such as ".." resolves to the parent of the Interchange folder, fails
                    // this comparison, and throws an IOException that the catch below turns into a
                    // "" result.
                    File candidateParent = candidate.getCanonicalFile().getParentFile();
                    if (candidateParent == null || !candidateParent.equals(downloadFolder.getCanonicalFile())) {
                        throw new IOException("Invalid file name: " + name);
                    }
                    // Recorded before the transfer so handleResult can import by this name.
                    filename = name;
                    targetFile = candidate;


                    /***
                     * an earlier copy is removed first, since a newer backup can have the same
                     * length, so the download always runs and the size counts the bytes written
                     * from 0
                     */
                    targetFile.delete();
                    // Counts the bytes actually written, starting from 0.
                    int fileSize = 0;

                    URL url = new URL(params[0]);

                    // Creating an http connection to the url
                    connection = (HttpURLConnection) url.openConnection();

                    // Set http method to be GET
                    connection.setRequestMethod("GET");

                    // No request body is sent with this GET.
                    connection.setDoOutput(false);

                    // connecting to url
                    connection.connect();

                    // getContentLength returns -1 when the server sends no length, which also
                    // differs from 0, so the copy runs; only a declared length of 0 skips the
                    // copy, and the path is still returned.
                    if (connection.getContentLength() != fileSize) {
                        // Both streams are closed when the copy ends, also after an error
                        try (FileOutputStream outputStream = new FileOutputStream(targetFile);
                             InputStream is = connection.getInputStream()) {

                        // number of bytes read in the current iteration
                        long current = 0;

                        // Loop till file is completely downloaded
                        while ((current = is.read(buffer)) > 0) {

                            // buffer is the fragment's 1024-byte array, so each pass writes at
                            // most 1024 bytes.
                            fileSize += current;

                            // Writing buffer contents to file
                            outputStream.write(buffer, 0, (int) current);
                        }

                        }
                    }
                    // Called after the try-with-resources block has closed both streams.
                    connection.disconnect();

                    // The path is returned once the copy is written.
                    path = targetFile.getAbsolutePath();
                } catch (Exception e) {
                    // Every failure, including the file-name check, is only logged here, and path
                    // stays "" so handleResult takes its failure branch.
                    Log.d("Downloader", " " + e.getMessage());
                }
                return path;
            }

        }


    }

    /**
     * Confirmation dialog for backing up: on yes it asks SQLiteHandler for a database copy and
     * uploads that file with a progress bar.
     */
    public class ExportDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        Button yesButton, noButton;
        TextView messageView;
        /**
         * Its own progress dialog, separate from the fragment's pDialog used by the restore flow.
         */
        private ProgressDialog pDialog;


        int counter = 0;


        public ExportDialog(Activity a) {
            super(a);
            this.activity = a;


        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_export);
            dialog = new Dialog(getContext());
            yesButton = (Button) findViewById(R.id.yes);
            noButton = (Button) findViewById(R.id.no);
            messageView = (TextView) findViewById(R.id.textadd);
            messageView.setTypeface(fatype);
            yesButton.setTypeface(fatype);
            noButton.setTypeface(fatype);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yes:
                    // backupDatabase runs on the main thread before the upload; false shows a
                    // failure toast, while an IOException is only logged.
                    dismiss();
                    try {
                        if (SQLiteHandler.backupDatabase()) {
                            upload();
                        } else {
                            Toast.makeText(getActivity(), "متاسفانه پشتیبان گیری  انجام نشد.", Toast.LENGTH_LONG).show();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    break;
                case R.id.no:
                    dismiss();

                    break;
                default:
                    break;
            }
        }

        private void upload() {

            // The file sits in the Interchange folder on external storage under the same name as
            // DATABASE_NAME.
            final File files = new File(Environment.getExternalStorageDirectory() + "/Interchange/android_leitner");
            Log.d("urlsend",urlsend);
            pDialog = new ProgressDialog(getActivity());
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setTitle("در حال آپلود فایل ...");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            // The cast binds before the division, so the length is truncated to int and then
            // divided by 1024; a 2,500,000-byte file gives a maximum of 2441, in the same kilobyte
            // units as the progress updates.
            pDialog.setMax((int) files.length() / 1024);
            pDialog.setProgress(0);
            pDialog.show();
            // Sends a multipart form with the file under "uploaded_file" and two text fields, to
            // the address prepared in the upload toolbar click.
            AndroidNetworking.upload(urlsend)
                .addMultipartFile("uploaded_file",files)
                .addMultipartParameter("filename","leitner")
                    .addMultipartParameter("name","uploaded_file")
                      .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        Log.d("onprogress",bytesUploaded+" -- "+totalBytes);
                        // Converts bytes to kilobytes to match setMax; 1,048,576 bytes sent sets
                        // progress 1024.
                        pDialog.setProgress((int)(bytesUploaded/1024));

                    }
                })
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Log.d("response",response.toString());
                        // The body decides the outcome: exactly "0" means failure and any other
                        // text means success.
                        contentId = response.toString();

                        if (contentId != null) {
                            if (contentId.compareTo("0")!=0){
                                Toast.makeText(getActivity(), "پشتیبان گیری با موفقیت انجام شد." , Toast.LENGTH_LONG).show();
                            } else if  (contentId.compareTo("0")==0) {
                                Toast.makeText(getActivity(),"پشتیبان گیری انجام نشد. . لطفا دوباره سعی کنید" , Toast.LENGTH_LONG).show();


                            }
                        } else {

                            Toast.makeText(getActivity(), "پشتیبان گیری انجام نشد. . لطفا دوباره سعی کنید" , Toast.LENGTH_LONG).show();

                        }


                    }
                    @Override
                    public void onError(ANError error) {
                        // On a network or server error the dialog closes and only a log line is
                        // written; the user sees no toast.
                        Log.d("error",error.getErrorBody()+" -- "+error.getMessage()+" -- "+error.getErrorCode());
                        pDialog.dismiss();
                    }
                });

        }

        /**
         * For content URIs the type comes from the ContentResolver; otherwise the extension is
         * taken from the URI string, lowercased and looked up in MimeTypeMap, which returns null
         * for an unknown extension.
         */
        public String getMimeType(Uri uri) {
            String mimeType;
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                ContentResolver cr = getContext().getContentResolver();
                mimeType = cr.getType(uri);
            } else {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                        .toString());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        fileExtension.toLowerCase());
            }
            return mimeType;
        }



    }

    /**
     * Shows the custom_help layout, and its single button closes the dialog.
     */
    public class HelpDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        Button yesButton;
        TextView messageView;
        private ProgressDialog pDialog;


        int counter = 0;


        public HelpDialog(Activity a) {
            super(a);
            this.activity = a;


        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_help);
            dialog = new Dialog(getContext());
            yesButton = (Button) findViewById(R.id.yes);
            messageView = (TextView) findViewById(R.id.textadd);
            messageView.setTypeface(fatype);
            yesButton.setTypeface(fatype);
            yesButton.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yes:
                    dismiss();

                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Dialog that counts down to when the next word of a box becomes due and reloads MainActivity
     * when the time runs out.
     */
    public class CountdownDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        Button submitButton ;
        TextView messageView,wordView;
        /**
         * The saved time in the "yyyy-MM-dd HH:mm:ss" form; dayOffset days are added to it to get
         * the due moment.
         */
        String timeString;
        private long countdownPeriod;
        int dayOffset;


        private CountDownTimer countDown;

        /**
         * gap is the box's threshold in days, passed by the box click listeners as 1, 2, 4, 8 or
         * 16.
         */
        public CountdownDialog(Activity a, String time, int gap) {
            super(a);
            this.activity = a;
            this.timeString = time;
            this.dayOffset = gap;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_nothingleitner);
            dialog = new Dialog(getContext());
            submitButton = (Button) findViewById(R.id.submit);
             messageView = (TextView) findViewById(R.id.textadd);
             wordView = (TextView) findViewById(R.id.word);
            messageView.setTypeface(fatype);
            wordView.setTypeface(fatype);
            submitButton.setTypeface(fatype);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date savedDate = null;
            try {
                savedDate = format.parse(timeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Worked example: for a word saved 30 hours ago with dayOffset 2, the due time is 48
            // hours after saving, so the countdown starts at 18 hours.
            long dueTime = savedDate.getTime()+ (dayOffset * 24 * 60 * 60 * 1000);
            // The remaining time comes out negative when the word is already due.
            long time = dueTime - System.currentTimeMillis();
            Log.d("time ",System.currentTimeMillis()+" - "+time);

            // Ticks once per second and shows the remaining time in wordView.
            countDown = new CountDownTimer(time, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // A Period built from a millisecond count fills only the precise time fields
                    // (hours, minutes, seconds, millis), so hours can exceed 23; toReadableString
                    // splits off the days itself.
                    Period p = new Period(millisUntilFinished);
                    wordView.setText(toReadableString(p));
                }

                @Override
                public void onFinish() {
                    // Reloads MainActivity on page 1 and finishes the current activity, so the
                    // fragment recounts and the word now appears as due.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                    getActivity().finish();
                }
            }.start();

            submitButton.setOnClickListener(this);

        }

        @Override
        protected void onStop() {
            super.onStop();
            // Once the dialog is closed, its countdown no longer reloads the screen.
            countDown.cancel();
        }

        private String toReadableString(Period p) {
            // Worked example: 90,061,000 ms gives hours 25, minutes 1 and seconds 1, then days 1
            // and hours 1, so the text is the day line followed by "01 : 01 : 01".
            int hours = p.get(DurationFieldType.hours());
            int min = p.getMinutes();
            int seconds = p.getSeconds();
            int days = (int) (hours / 24);
            hours = hours % 24;
            StringBuilder sb = new StringBuilder();
            // The day part is added only when at least one whole day remains, followed by a line
            // break before the clock part.
            if(days>0) {
                sb.append("  " + days + "  روز و\n ");
            } else {sb.append(" ");}
            
            // Values from 1 to 9 are padded to two digits, while zero is printed as a single "0".
            if (hours>0) {
                if(hours<10){
                    sb.append("0" + hours+" : ");
                }else{
                sb.append(hours + " : ");}
            }else {
                sb.append("0"+" : ");
            }
            
            if (min>0) {
                if(min<10){
                    sb.append("0" + min+" : ");
                }else {
                    sb.append(min + " : ");
                }
              } else {
                sb.append("0"+" : ");
            }


            
            // Zero seconds appends "0 ", and the trailing space is removed by the trim below.
            if (seconds>0) {
                if(seconds<10){
                    sb.append("0" +seconds);
                }else {
                    sb.append("" + seconds);
                }

            } else {
                sb.append("0"+" ");
            }
            // trim strips the leading spaces added before the day or clock part and any trailing
            // space.
            String time = sb.toString().trim();
            if (time.endsWith(",")) {
                time = time.substring(0, time.length() - 1);
            }
            return time;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    dismiss();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Read buffer shared by DownloadLeitner's copy loop.
     */
    byte[] buffer = new byte[1024];
    long lastUpdate = 0;
    private boolean running = true;

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public static final int Progress_Dialog_Progress = 0;
    public static File file;
    /**
     * The box click listeners read these fields at click time, so a recount that updates them
     * changes what the next click does.
     */
    int firstBoxCount=0,secondBoxCount=0,thirdBoxCount=0,forthBoxCount=0,fifthBoxCount=0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can call this before onCreateView has bound the views; in that case firstnum is
        // still null, and the outer catch swallows the resulting exception.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                View v = getActivity().getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Replaces the db field, so listeners created later, and those that read db at
                // click time, use this new handler.
                db = new SQLiteHandler(getActivity());
                wordItems = new ArrayList<>();
                wordnotshowItems = new ArrayList<>();
               // Only box 1 is recounted here; boxes 2 to 5 keep the counts from onCreateView.
               wordList = db.getWordDetailsStep1();

                 for (Word word : wordList) {
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date();              //current date and time

                        Log.d("wordlist", wordList.size() + " s");

                        Date savedTime;
                        try {
                            savedTime = simpleDate.parse(word.getTime());
                            // Same one-day test as box 1 in onCreateView; a word saved 25 hours
                            // ago gives 1 hour above zero and counts as due.
                            long milliseconds = date.getTime() - savedTime.getTime()-24*60*60*1000 ;
                            if (milliseconds>0) {
                                wordItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),word.getClicked(),word.getTime(),"show"));
                            } else {
                                wordnotshowItems.add(new Word(word.getId(), word.getWord(), word.getMean(), word.getStep(),word.getClicked(),word.getTime(),"notshow"));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                 firstBoxCount = wordItems.size();
                firstnum.setText(firstBoxCount + "");
                int numall = wordItems.size() + wordnotshowItems.size();
                firstallnum.setText(numall + "");
                // Installs a listener identical to the one from onCreateView, so box 1's behaviour
                // is unchanged apart from the refreshed count it reads.
                firstBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (firstBoxCount > 0) {
                                Intent intent = new Intent(getActivity(), NewLeitnerBox.class);
                                intent.putExtra("box", 1);
                                startActivity(intent);

                                getActivity().finish();
                            } else {
                                Word oldest = db.getWordTime("2");
                                if (oldest != null) {
                                    Log.d("time to", oldest.getWord() + " --- " + oldest.getTime());
                                    CountdownDialog cdd = new CountdownDialog(getActivity(), oldest.getTime(), 1);
                                    cdd.show();
                                } else {
                                    Toast.makeText(getActivity(), "هیچ داده ای در این جعبه وجود ندارد .", Toast.LENGTH_LONG).show();

                                }
                            }

                        }
                    });
            } catch(Exception e){
                }


            }

    }}
