/*
 * Binds a list of Word flashcards to rows that show a question, reveal the answer on request, and
 * let the user grade the word or delete it. getView inflates a row once, caches its views in a
 * ViewHolder stored as the row's tag, and on every bind sets which parts are visible from the
 * word's clicked and notshow strings. The reveal button sets clicked to "true" and calls
 * notifyDataSetChanged, so getView runs again and takes the revealed branch. The grade buttons
 * write a new step through SQLiteHandler and hide the row. The delete icon opens the Custom
 * dialog, which removes the word and restarts LeitnerBox.
 */
package valriro.interchange.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.activity.LeitnerBox;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

public class LeitnerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Word> navDrawerItems;
    private ArrayList<Word> disDrawerItems;
    /**
     * Static, so it is shared by every LeitnerAdapter instance.
     */
    public static int lastPosition=-1;
    /**
     * Replaced with a new handler on each getView call; the click listeners read this field when
     * they fire, so they use the handler from the most recent bind.
     */
    private SQLiteHandler db;
    private List<Word> disList;
    /**
     * Set together with PreviousPosition when a reveal button is clicked.
     */
    private View PreviousView;
    public int PreviousPosition;
    Activity activity;
    public boolean clicked=false;
    boolean flag=false;
    /**
     * Both typefaces are reloaded from assets on every getView call; Custom.onCreate reads fatype,
     * and it is already set by then because the delete icon only exists in a bound row.
     */
    public Typeface type;
    public Typeface fatype;

    public LeitnerAdapter(Context context, ArrayList<Word> navDrawerItems,Activity activity){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        this.activity = activity;

    }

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
        // The id is the position itself, so it is not stable if the list is reordered.
        return position;
    }
    @Override
    //return the View
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once and kept in the tag; a recycled row reuses its holder.
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(R.layout.leitner_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.ques = (TextView) row.findViewById(R.id.ques);
            viewHolder.answerlayout = (RelativeLayout)row.findViewById(R.id.answerlayout);
            viewHolder.notlayout = (RelativeLayout)row.findViewById(R.id.notlayout);
            viewHolder.wordlayout = (RelativeLayout)row.findViewById(R.id.wordlayout);
            viewHolder.answer = (TextView) row.findViewById(R.id.answer);
            viewHolder.notshow = (TextView) row.findViewById(R.id.nottext);
            viewHolder.see = (Button) row.findViewById(R.id.seeasnwer);
            viewHolder.delete = (ImageView) row.findViewById(R.id.delete);
            viewHolder.tanswer = (Button) row.findViewById(R.id.trueanswer);
            viewHolder.fanswer = (Button) row.findViewById(R.id.falseanswer);
            row.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder) row.getTag();

        // The listeners below capture this word and this position for as long as the row keeps
        // them, until the next bind replaces them.
        final Word word = navDrawerItems.get(position);
        type = Typeface.createFromAsset(row.getContext().getAssets(),"fonts/raleway.ttf");
        fatype = Typeface.createFromAsset(row.getContext().getAssets(), "fonts/isans.ttf");
        db=new SQLiteHandler(row.getContext());
        disDrawerItems = new ArrayList<Word>();
        viewHolder.ques.setTypeface(type);

        viewHolder.ques.setAllCaps(false);
        viewHolder.answer.setTypeface(fatype);
        viewHolder.answer.setAllCaps(false);
        viewHolder.notshow.setTypeface(fatype);

        viewHolder.tanswer.setTypeface(fatype);
        viewHolder.fanswer.setTypeface(fatype);
        viewHolder.see.setTypeface(type);
        viewHolder.see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the in-memory word changes here; the database is not touched until a grade
                // button is pressed.
                word.setClicked("true");
                PreviousView = view;
                PreviousPosition = position;
                // Rebinding is what switches the row to the revealed layout.
                notifyDataSetChanged();
            }
        });
        // Reset on every bind, because a recycled row may carry a word layout that a grade button
        // hid.
        viewHolder.wordlayout.setVisibility(View.VISIBLE);
        // getClicked and getNotshow must not be null, since compareTo is called on them directly.
        // A word whose notshow is "show" gets its answer and the delete icon; any other value
        // shows the notlayout panel instead.
        if(word.getClicked().compareTo("true")==0){
            if(word.getNotshow().compareTo("show")==0) {
                viewHolder.answerlayout.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.see.setVisibility(View.GONE);
                viewHolder.notlayout.setVisibility(View.GONE);
            }else {
                viewHolder.see.setVisibility(View.GONE);
                viewHolder.notlayout.setVisibility(View.VISIBLE);
                viewHolder.answerlayout.setVisibility(View.GONE);
            }
        }
        else{
            viewHolder.answerlayout.setVisibility(View.GONE);
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.see.setVisibility(View.VISIBLE);
            viewHolder.notlayout.setVisibility(View.GONE);
        }
        // The anonymous listeners below need a final reference to this row's holder.
        final ViewHolder holder = viewHolder;
        viewHolder.tanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new step is the current box shown in LeitnerBox plus two: with box 1 the
                // word is written with step "3", with box 3 it gets step "5".
                int b = LeitnerBox.box;
                b=b+2;
                word.setStep(String.valueOf(b));
                db.updateWord(word.getId(), word.getWord(), word.getMean(), word.getStep(), "false");
                // Only this row's view is hidden; navDrawerItems still holds the word.
                holder.wordlayout.setVisibility(View.GONE);
                Snackbar.make(v, "به جعبه ی بعدی اضافه شد", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        viewHolder.fanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(v, "به جعبه ی اول منتقل شد", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // A wrong answer always writes step "2", whatever box is being shown.
                db.updateWord(word.getId(), word.getWord(), word.getMean(), "2", "false");
                holder.wordlayout.setVisibility(View.GONE);
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Custom cdd = new Custom(activity,word);
                cdd.show();
            }
        });

        viewHolder.ques.setText(word.getWord());
        viewHolder.answer.setText(word.getMean());

        return row;
    }
    /**
     * Confirmation dialog for deleting one word; it keeps the word it was opened for and uses the
     * adapter's db and fatype.
     */
    public class Custom extends Dialog implements android.view.View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        Button yesButton,noButton;
        TextView meanView;
        private final Word item;
        public Custom(Activity activity,Word item) {
            super(activity);

            this.activity = activity;
            this.item=item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yes:

                    Log.d(" delete leitner", item.getWord() + " - ");
                    // The delete goes by the word text, not by id.
                    db.deleteWord(item.getWord());
                    Toast.makeText(this.getContext(), "این جمله از جعبه لایتنر حذف شد .", Toast.LENGTH_SHORT).show();
                    // Opens LeitnerBox with box 1, then finishes the current activity, so the list
                    // is rebuilt from the database instead of being edited in place.
                    Intent in = new Intent(activity, LeitnerBox.class);
                    in.putExtra("box", 1);
                    this.getContext().startActivity(in);
                    dismiss();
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
            // Must come before setContentView so the dialog has no title bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_delete);

            dialog=new Dialog(this.getContext());
            yesButton = (Button) findViewById(R.id.yes);
            noButton = (Button) findViewById(R.id.no);
            meanView = (TextView) findViewById(R.id.mean);
            meanView.setTypeface(fatype);


            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
        }
    }
    /**
     * Static, so it holds only view references and never the adapter.
     */
    static class ViewHolder {
        public TextView ques;
        public TextView answer;
        public TextView notshow;
        public Button see;
        public ImageView delete;
        public RelativeLayout answerlayout,notlayout,wordlayout;
        public Button tanswer;
        public Button fanswer;
    }
}
