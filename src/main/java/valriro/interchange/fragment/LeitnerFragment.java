/*
 * Shows one card of a Leitner review session as a pager page: the word on the front of a
 * ViewFlipper and its formatted meaning on the back, with buttons to mark the answer right or
 * wrong. Each answer is written to the database through SQLiteHandler and recorded as "true" or
 * "false" in the answer list at this page's index. The pager then moves on to the next page,
 * except on the last page, where all recorded answers are tallied and shown in a pie-chart dialog.
 * Inner dialog classes delete or edit the current word and refresh either the whole box screen or
 * this card, and a text-to-speech engine reads the word aloud.
 */
package valriro.interchange.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import valriro.interchange.R;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.NewLeitnerBox;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance per pager page; all per-page state comes from the arguments bundle built by
 * newInstance and is read in onCreateView, so instances must be made through newInstance.
 */
public class LeitnerFragment extends Fragment {

    private static final String TAG = LeitnerFragment.class.getSimpleName();
    /**
     * Static, so one player is shared by every instance of this class; whichever instance is
     * destroyed first releases it and clears the field.
     */
    public static MediaPlayer mp;
    public static boolean changing = false;
    public static final int Progress_Dialog_Progress = 0;
    public static File file;
    public String wordsearched;
    public String meaning;
    public ImageButton download;
    /**
     * Used both as the index into wordItems and answerList and as the pager position, since
     * answering moves the pager to pageIndex + 1.
     */
    int pageIndex;
    boolean initialized = false;
    byte[] buffer = new byte[1024];
    long lastTime = 0;
    /**
     * Set true the first time the page becomes visible and never reset, so it marks only the first
     * showing.
     */
    boolean visibleShown = false;
    TextToSpeech textToSpeech;
    CardView wordCard;
    CardView meanCard;
    Typeface ralewayFont;
    Typeface isansFont;
    private String filePath;
    private Toolbar mToolbar;
    private ConnectionDetector cd;
    private boolean isInternetPresent;
    private RelativeLayout answerlayout;
    private TextView answerTextview;
    private TextView wordTextview;
    private Button trueanswer;
    private Button falseanswer;
    private ViewFlipper viewFlipper;
    /**
     * Becomes true after the first tap on the flipper; later taps do nothing, so the card flips
     * from word to meaning once and never back.
     */
    private boolean flipper = false;
    ImageView readWordView;
    ImageView editWordView;
    ImageView deleteWordView;
    private ArrayList<Word> wordItems;
    /**
     * Packs the page index, the full word list, the last-page flag and the answer list into the
     * fragment's arguments; onCreateView reads them back under the same four keys, so a key
     * changed in one place must change in the other.
     */
    public static LeitnerFragment newInstance(int page, ArrayList<Word> wordItems,boolean lastpage,ArrayList<String> answerList) {

        // Instantiate a new fragment
        LeitnerFragment fragment = new LeitnerFragment();

        // Create a new Bundle and add the newInstance parameters
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putParcelableArrayList("wordItems", wordItems);
        args.putBoolean("lastpage", lastpage);
        args.putStringArrayList("answerList", answerList);
        // Set the arguments on the fragment
        // that will be fetched in the
        // onCreateView() method of the fragment
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Tallies filled only when the last page is answered, then read by ShowChart.addData to size
     * the pie slices; each starts at zero for a new fragment.
     */
    private int truenum=0;
    private int falsenum=0;
    private int nonum=0;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View swipeView = inflater.inflate(R.layout.activity_singleleitner,
                container, false);
        // set visited page index


        pageIndex = getArguments().getInt("page");
        // getArguments() is non-null only if the fragment came from newInstance; a fragment built
        // any other way fails here.
        wordItems = getArguments().getParcelableArrayList("wordItems");
        lastpage = getArguments().getBoolean("lastpage");
        answerList = getArguments().getStringArrayList("answerList");
        db = new SQLiteHandler(swipeView.getContext());
        ralewayFont = Typeface.createFromAsset(swipeView.getContext().getAssets(), "fonts/raleway.ttf");
        isansFont = Typeface.createFromAsset(swipeView.getContext().getAssets(), "fonts/isans.ttf");
        wordCard = (CardView)  swipeView.findViewById(R.id.word);
        meanCard = (CardView)  swipeView.findViewById(R.id.mean);
        trueanswer = (Button) swipeView.findViewById(R.id.trueanswer);
        falseanswer = (Button) swipeView.findViewById(R.id.falseanswer);
        falseanswer = (Button) swipeView.findViewById(R.id.falseanswer);
        answerlayout = (RelativeLayout)  swipeView.findViewById(R.id.answerlayout);
        answerTextview = (TextView)  swipeView.findViewById(R.id.answer);
        wordTextview = (TextView)  swipeView.findViewById(R.id.wordtxt);
        viewFlipper = (ViewFlipper)  swipeView.findViewById(R.id.viewflipper);
        readWordView = (ImageView)  swipeView.findViewById(R.id.readword);
        editWordView = (ImageView)  swipeView.findViewById(R.id.editword);
        deleteWordView = (ImageView)  swipeView.findViewById(R.id.deleteword);

        // The engine starts asynchronously; the language is set to UK English in onInit only when
        // start-up did not report ERROR.
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });
        String answer = "";

        Log.d("answer sized ",answerList.size()+" -");
        // pageIndex must be a valid index into wordItems, or this throws before any view is wired
        // up.
        wordTextview.setText(wordItems.get(pageIndex).getWord());
        answer = wordItems.get(pageIndex).getMean();
        String ans = String.valueOf(Html.fromHtml(answer));
        // Html.fromHtml first reduces the stored meaning to plain text, and the "~" markers then
        // alternate plain and green parts: "a~b~c" splits into [a, b, c], even indexes stay inline
        // and odd ones start a new green line, giving " a <br><font…>b</font> c". A trailing "~"
        // adds no empty piece, because split drops trailing empty strings.
        String[] answerSplitted = ans.split("~");
        String answd = "";
        for (int i = 0; i < answerSplitted.length; i++) {
            if (i % 2 == 0) {
                answd += " " + answerSplitted[i];
            } else {
                answd += " <br><font color=\"#14803e\">"
                        + answerSplitted[i] + "</font>";
            }
        }
        // The parsed HTML is shown with its colour spans.
        answerTextview.setText(Html.fromHtml(answd));


        readWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // The keyboard locale is only logged; speech always uses the UK locale chosen
                    // in onInit.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentInputMethodSubtype() may return null; the locale is then empty.
                    InputMethodSubtype subtype = imm.getCurrentInputMethodSubtype();
                    String locale = subtype == null ? "" : subtype.getLocale();

                    Log.d("cur lan",new Locale(locale).getDisplayLanguage()+" -");

                    String toSpeak = wordItems.get(pageIndex).getWord();

                    // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the
                    // word instead of queueing it.
                    textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH,null);


                }catch (Exception e){
                    // Any exception in the lookup or speech call is caught here and reported with
                    // a short toast instead of crashing the page.
                    Toast.makeText(getActivity(),"انجام نشد .",Toast.LENGTH_SHORT).show();
                }

            }
        });
        deleteWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the delete confirmation for this card's word; the deletion itself runs in
                // Custom.onClick.
                Custom customDialog = new Custom(getActivity(), wordItems.get(pageIndex));

                customDialog.show();
            }
        });
        editWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditWordDialog customDialog = new EditWordDialog(getActivity(), wordItems.get(pageIndex));

                customDialog.show();
            }
        });


        // Both animators fade the answer panel from whitee over 300 ms, to colorbook3 for a right
        // answer and darkred for a wrong one, and turn the answer text whitee on every frame so it
        // stays readable on the darker colour.
        int colorFrom = getResources().getColor(R.color.whitee);
        int colorTo = getResources().getColor(R.color.colorbook3);
        ValueAnimator trueButtonvalueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        trueButtonvalueAnimator.setDuration(300);
        trueButtonvalueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                answerlayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                answerTextview.setTextColor(getResources().getColor(R.color.whitee));

            }

        });
        int colorFrom2 = getResources().getColor(R.color.whitee);
        int colorTo2 = getResources().getColor(R.color.darkred);
        ValueAnimator falseButtonvalueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom2, colorTo2);
        falseButtonvalueAnimator.setDuration(300);
        falseButtonvalueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                answerlayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                answerTextview.setTextColor(getResources().getColor(R.color.whitee));


            }

        });

        // A tap flips the card to its next child with slide animations; the flag makes this a
        // one-way reveal.
        viewFlipper.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if(!flipper) {
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),
                            android.R.anim.slide_in_left));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                            android.R.anim.slide_out_right));
                    viewFlipper.showNext();
                    flipper=true;
                }
            }

        });

        // Disabling the button first stops a second tap from scheduling another task during the
        // 900 ms the colour animation plays before the answer is saved.
        falseanswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                falseanswer.setEnabled(false);
                Timer timer = new Timer();
                falseButtonvalueAnimator.start();
                timer.schedule(new TimerTask() {
                    public void run() {
                        // TimerTask runs on a background thread, so views, the pager and the
                        // dialog are only touched through runOnUiThread. The timer ends with its
                        // one task, and nothing runs once the screen has been left.
                        timer.cancel();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // On the last page the answer is recorded before the tally loop so
                                // the current card is counted; the button stays disabled and the
                                // chart dialog cannot be dismissed by touch or cancel, so its own
                                // back and go-back handlers are the only way out.
                                if(lastpage){
                                    answerList.set(pageIndex,"false");
                                    // A wrong answer always writes step "2", whatever step the
                                    // word had.
                                    db.updateWord(wordItems.get(pageIndex).getId(), wordItems.get(pageIndex).getWord(), wordItems.get(pageIndex).getMean(), "2","false");
                                    // Counts "true" and "false" entries and puts any other string
                                    // in nonum; for example ["true", "true", "false", "x"] gives
                                    // 2, 1 and 1.
                                    for(int i=0;i<answerList.size();i++){
                                        Log.d("num"+i,answerList.get(i)+"- \n");
                                        if(answerList.get(i).compareTo("true")==0){
                                            truenum++;
                                        }else if(answerList.get(i).compareTo("false")==0){
                                            falsenum++;
                                        }else{
                                            nonum++;
                                        }
                                    }
                                    ShowChart showChart = new ShowChart(getActivity());
                                    showChart.setCanceledOnTouchOutside(false);
                                    showChart.setCancelable(false);
                                    showChart.show();
                                }else{
                                    // On other pages the button is re-enabled so it works again if
                                    // the user swipes back to this card.
                                    falseanswer.setEnabled(true);

                                    db.updateWord(wordItems.get(pageIndex).getId(), wordItems.get(pageIndex).getWord(), wordItems.get(pageIndex).getMean(), "2","false");
                                    // NewLeitnerBox.mPager is a static pager owned by that
                                    // activity; moving to pageIndex + 1 shows the next card.
                                    NewLeitnerBox.mPager.setCurrentItem(pageIndex + 1);
                                    answerList.set(pageIndex,"false");
                                    Log.d("answer",answerList.get(pageIndex)+"- "+pageIndex);
                                }
                            }
                        });
                    }
                }, 900);
            }
        });


        // Same flow as the wrong-answer button but with a 700 ms delay and a promoted step.
        trueanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trueanswer.setEnabled(false);
                Timer timer = new Timer();
                trueButtonvalueAnimator.start();
                timer.schedule(new TimerTask() {
                    public void run() {
                        timer.cancel();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                if(lastpage){

                                    // The step is also stored on the Word object so a later edit,
                                    // which writes item.getStep(), keeps the promotion; it is
                                    // NewLeitnerBox.box + 2 as text, so a box of 1 gives "3".
                                    wordItems.get(pageIndex).setStep(String.valueOf(NewLeitnerBox.box + 2));
                                    db.updateWord(wordItems.get(pageIndex).getId(), wordItems.get(pageIndex).getWord(), wordItems.get(pageIndex).getMean(), wordItems.get(pageIndex).getStep(),"false");
                                    answerList.set(pageIndex,"true");
                                    for(int i=0;i<answerList.size();i++){
                                        Log.d("num"+i,answerList.get(i)+"- \n");
                                        if(answerList.get(i).compareTo("true")==0){
                                            truenum++;
                                        }else if(answerList.get(i).compareTo("false")==0){
                                            falsenum++;
                                        }else{
                                            nonum++;
                                        }
                                    }
                                    ShowChart showChart = new ShowChart(getActivity());
                                    showChart.setCanceledOnTouchOutside(false);
                                    showChart.setCancelable(false);
                                    showChart.show();
                                }else{
                                    wordItems.get(pageIndex).setStep(String.valueOf(NewLeitnerBox.box + 2));
                                    db.updateWord(wordItems.get(pageIndex).getId(), wordItems.get(pageIndex).getWord(), wordItems.get(pageIndex).getMean(), wordItems.get(pageIndex).getStep(),"false");

                                    // Re-enabled for the same reason as the wrong-answer button on
                                    // other pages.
                                    trueanswer.setEnabled(true);
                                    NewLeitnerBox.mPager.setCurrentItem(pageIndex + 1);
                                    answerList.set(pageIndex,"true");
                                    Log.d("answer",answerList.get(pageIndex)+"-"+pageIndex);
                                }
                            }
                        });
                    }
                }, 700);

            }
        });


        return swipeView;
    }


    /**
     * Opened in onCreateView and used by the answer buttons and by the delete and edit dialogs; it
     * is null until onCreateView has run.
     */
    private SQLiteHandler db;
    private ArrayList<String> answerList;
    private boolean lastpage=false;

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the shared static player if one exists and clears the field so no other
        // instance uses a released player.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the engine created in onCreateView; every new view builds a fresh engine, so
        // each one is shut down when its view goes.
        textToSpeech.shutdown();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the first transition to visible flips the flag.
        if (isVisibleToUser && !visibleShown) {
            visibleShown = true;

        }
    }

    /**
     * Inflates a fixed card-front layout; it extends the platform android.app.Fragment, not the
     * support Fragment this class uses.
     */
    public static class CardFrontFragment extends android.app.Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_card_front, container, false);
        }
    }

    /**
     * Inflates the matching card-back layout, also as a platform fragment.
     */
    public static class CardBackFragment extends android.app.Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_card_back, container, false);
        }
    }

    /**
     * Confirmation dialog for removing a word from the box. As an inner class it uses the
     * fragment's db and fonts, so it lives no longer than the fragment that made it.
     */
    public class Custom extends Dialog implements View.OnClickListener {

        Button yesButton, noButton;
        TextView meanText;
        public Activity activity;
        public Dialog dialog;
        private final Word item;

        public Custom(Activity activity, Word item) {
            super(activity);
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yes:
                    // Deletion is keyed by the word's text, not its id.
                    Log.d(" delete leitner", item.getWord() + " - ");

                    db.deleteWord(item.getWord());
                    Toast.makeText(activity, "با موفقیت از جعبه لایتنر حذف شد .", Toast.LENGTH_SHORT).show();
                    // After deleting, the box screen is started again with the same box number and
                    // the current activity finished, so the pager is rebuilt without the removed
                    // word instead of keeping a stale page.
                    Intent intent = new Intent(activity, NewLeitnerBox.class);
                    intent.putExtra("box", NewLeitnerBox.box);
                    getContext().startActivity(intent);
                    activity.finish();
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
            setContentView(R.layout.custom_delete);

            dialog = new Dialog(getContext());

            yesButton = (Button) findViewById(R.id.yes);
            noButton = (Button) findViewById(R.id.no);
            meanText = (TextView) findViewById(R.id.mean);
            // The outer fragment's isans font is used because this label shows the meaning text.
            meanText.setTypeface(isansFont);


            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
        }
    }

    /**
     * Edit dialog for the current word: both fields are required, the row is rewritten under the
     * same id and step, and the card on screen shows the new text at once.
     */
    public class EditWordDialog extends Dialog implements View.OnClickListener {

        Button submitButton;
        EditText wordEdit;
        EditText meaningEdit;
        TextView titleText;
        TextView meanLabel;
        TextView wordLabel;

        public Activity activity;
        public Dialog dialog;
        private final Word item;

        public EditWordDialog(Activity activity, Word item) {
            super(activity);
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    // compareTo("") != 0 only means a field is non-empty; a field of spaces
                    // passes.
                    if (wordEdit.getText().toString().compareTo("") != 0 && meaningEdit.getText().toString().compareTo("") != 0) {
                        db.editWord(item.getId(), wordEdit.getText().toString(), meaningEdit.getText().toString(),item.getStep(),"false");
                        // The card's word is updated too, so the next answer writes the edit back.
                        item.setWord(wordEdit.getText().toString());
                        item.setMean(meaningEdit.getText().toString());
                        wordTextview.setText(wordEdit.getText().toString());

                        // The meaning is rendered with the same "~" splitting as in onCreateView,
                        // so the card's back looks as it will when the page is next built.
                        String answer = meaningEdit.getText().toString();
                        String ans = String.valueOf(Html.fromHtml(answer));
                        String[] answerSplitted = ans.split("~");
                        String answd = "";
                        for (int i = 0; i < answerSplitted.length; i++) {
                            if (i % 2 == 0) {
                                answd += " " + answerSplitted[i];
                            } else {
                                answd += " <br><font color=\"#14803e\">"
                                        + answerSplitted[i] + "</font>";
                            }
                        }
                        answerTextview.setText(Html.fromHtml(answd));

                        // Closed only on a successful save; when a field is empty the dialog stays
                        // open with the user's input.
                        dismiss();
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
            // The word field uses the raleway font and the meaning field the isans font, matching
            // how each is shown on the card.
            wordEdit = (EditText) findViewById(R.id.wordadd);
            meaningEdit = (EditText) findViewById(R.id.meaning);
            titleText = (TextView) findViewById(R.id.textadd);
            wordLabel = (TextView) findViewById(R.id.word);
            meanLabel = (TextView) findViewById(R.id.mean);

            titleText.setTypeface(ralewayFont);
            wordLabel.setTypeface(ralewayFont);
            meanLabel.setTypeface(ralewayFont);
            submitButton.setTypeface(ralewayFont);
            wordEdit.setTypeface(ralewayFont);
            meaningEdit.setTypeface(isansFont);

            titleText.setText("Edit Word");
            submitButton.setText("Update Word");
            wordEdit.setText(item.getWord());

            // The field is prefilled with the stored meaning's text, "~" markers included, so
            // saving it keeps them.
            String answer = item.getMean();
            String ans = String.valueOf(Html.fromHtml(answer));
            meaningEdit.setText(ans);



            submitButton.setOnClickListener(this);
        }
    }

    /**
     * End-of-session summary: a pie chart of the right, wrong and other counts taken from the
     * outer fragment's tallies, with both the back key and the go-back button returning to
     * MainActivity.
     */
    public class ShowChart extends Dialog {

        public Activity activity;
        public Dialog dialog;
        PieChart chart ;
        private String[] xData;
        private float []yData;
        Button goBackButton;
        private TextToSpeech textToSpeech;
        public ShowChart(Activity activity) {
            super(activity);
            this.activity = activity;
        }
        /**
         * Slices and colours are added in the same order, so colour i belongs to slice i; a zero
         * count adds neither. For example truenum 3, falsenum 0 and nonum 1 give two slices, green
         * for 3 and colorIntro for 1.
         */
        private void addData(){
            List<PieEntry> yVals = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<Integer>();
            if(truenum>0){
                yVals.add(new PieEntry(truenum, "درست"));
                colors.add(getResources().getColor(R.color.darkgreen));
            }
            if(falsenum>0){
                yVals.add(new PieEntry(falsenum, "نادرست"));
                colors.add(getResources().getColor(R.color.red));
            }
            if(nonum>0){
                yVals.add(new PieEntry(nonum, "بدون جواب"));
                colors.add(getResources().getColor(R.color.colorIntro));
            }

            PieDataSet dataSet = new PieDataSet(yVals, "");
            PieData data = new PieData(dataSet);
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);

            data.setValueTextColor(getResources().getColor(R.color.whitee));
            data.setValueTypeface(isansFont);
            data.setValueTextSize(16);
            dataSet.setColors(colors);
            chart.setData(data);
            chart.invalidate();
        }
        @Override
        public void onBackPressed() {
            // The dialog is not cancelable, so super.onBackPressed() does not close it; dismiss()
            // does that explicitly before leaving.
            super.onBackPressed();
            dismiss();

            // getActivity() and startActivity() belong to the outer fragment, since Dialog has
            // neither; page extra 1 is passed to MainActivity, and the review activity is finished
            // so back does not return to it.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
            getActivity().finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_showchart);
            chart = (PieChart) findViewById(R.id.chart);
            chart.setDrawHoleEnabled(false);
            chart.setHoleColor(R.color.whitee);
            chart.setEntryLabelColor(R.color.whitee);
            chart.setCenterTextTypeface(isansFont);
            chart.setCenterTextSize(16f);
            chart.setEntryLabelTextSize(16f);
            chart.setEntryLabelTypeface(isansFont);
            chart.setHoleRadius(7f);
            chart.setTransparentCircleRadius(5f);

            chart.setCenterTextColor(R.color.white);
            chart.setTransparentCircleColor(Color.WHITE);
            chart.setTransparentCircleAlpha(110);
            // These radius values replace the 7f and 5f set above; only the last call counts.
            chart.setHoleRadius(58f);
            chart.setTransparentCircleRadius(61f);
            Description description = new Description();
            description.setText("");
            chart.setDescription(description);

            chart.setRotationAngle(0);
            // disable rotation of the chart by touch
            chart.setRotationEnabled(false);
            Legend l = chart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            // These entry-label settings replace the ones above, so labels end up white at 12f.
            chart.setEntryLabelColor(Color.WHITE);
            chart.setEntryLabelTypeface(isansFont);
            chart.setEntryLabelTextSize(12f);
            // Must run after the chart is found and styled, because addData writes straight into
            // chart and redraws it.
            addData();
            goBackButton = (Button) findViewById(R.id.goback);
            goBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    // Same exit as the back key: close the dialog, open MainActivity with page 1,
                    // then finish the review activity.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
    }
}
