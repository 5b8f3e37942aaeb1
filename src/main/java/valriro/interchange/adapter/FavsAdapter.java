/*
 * Lists favourite words, each row showing the word with its answer hidden behind a "see" button.
 * Tapping the button marks the Word itself as clicked and refreshes the list, so the next getView
 * shows the answer and a delete icon in place of the button. Because the flag lives on the Word
 * and not on the row, it stays correct when rows are reused. The delete icon opens the Custom
 * dialog. Confirming there removes the word from favourites through SQLiteHandler, then restarts
 * MainActivity with "page" set to 4 and finishes the host activity.
 */
package valriro.interchange.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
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
import valriro.interchange.activity.MainActivity;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

public class FavsAdapter extends BaseAdapter{
    private List<Word> navDrawerItems;
    private Context context;
    /**
     * Both faces are reloaded from assets on every getView. The Custom dialog also reads fatype
     * for its meaning text.
     */
    public Typeface type,fatype;
    private List<Word> disList;
    private ArrayList<Word> disDrawerItems;
    private SQLiteHandler db;
    Activity activity;

    /**
     * The "see" listener writes the last clicked button and its row position here.
     */
    private View PreviousView;
    public int PreviousPosition;
    public  static  int lastPosition =-1;
    public boolean clicked = false;


    public FavsAdapter(Context context, List<Word> navDrawerItems, Activity activity) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        this.activity=activity;
    }
    boolean enabled =false;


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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.fav_layout, null);
            holder = new ViewHolder();

            holder.ques = (TextView) convertView
                    .findViewById(R.id.ques);
            holder.answerlayout = (RelativeLayout) convertView
                    .findViewById(R.id.answerlayout);
            holder.notlayout = (RelativeLayout) convertView
                    .findViewById(R.id.notlayout);
            holder.wordlayout = (RelativeLayout) convertView
                    .findViewById(R.id.wordlayout);
            holder.answer = (TextView) convertView
                    .findViewById(R.id.answer);
            holder.see = (Button) convertView
                    .findViewById(R.id.seeasnwer);
            holder.delete = (ImageView) convertView
                    .findViewById(R.id.delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final Word word = navDrawerItems.get(position);


        type = Typeface.createFromAsset( convertView.getContext().getAssets(),"fonts/raleway.ttf");
        fatype = Typeface.createFromAsset( convertView.getContext().getAssets(),"fonts/iranyekan3.ttf");

        // Replaced on every getView. The dialog's Yes action uses whichever handler this field
        // holds when it is tapped.
        db=new SQLiteHandler(convertView.getContext());
        disDrawerItems = new ArrayList<Word>();

        holder.ques.setTypeface(type);
        holder.ques.setAllCaps(false);
        holder.answer.setTypeface(fatype);
        holder.answer.setAllCaps(false);
        holder.see.setTypeface(type);


        // Changes only the Word's state, not the row's views. notifyDataSetChanged makes the list
        // call getView again, and the visibility check below then shows the answer.
        holder.see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                word.setClicked("true");
                PreviousView = view;
                PreviousPosition = position;
                notifyDataSetChanged();

            }
        });


            // Matches the exact string "true"; any other value keeps the answer hidden. Both
            // branches set all three views, because a reused row may still show the state of the
            // word it held before.
            if (word.getClicked().compareTo("true") == 0) {
                holder.answerlayout.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.see.setVisibility(View.GONE);
            } else {
                holder.answerlayout.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.see.setVisibility(View.VISIBLE);
            }

        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog gets the Word captured for this row, so it deletes that word even if
                // the row is later reused.
                Custom cdd = new Custom(activity,word);
                cdd.show();

            }
        });

        holder.ques.setText(word.getWord());
        // parts separated by "~" alternate between plain text and highlighted lines
        String mid=String.valueOf(Html.fromHtml(word.getMean()));
        // Html.fromHtml first turns the stored HTML into plain text, which is then split and
        // rebuilt as HTML. For example, "a~b~c" splits into a, b and c, giving " a
        // <br><font…>b</font> c", so every odd-indexed part begins on a new, coloured line.
        String[] middle = mid.split("~");
        mid ="";
        for(int j=0 ; j<middle.length ; j++){
            if(j%2 == 0){
                mid+=" "+middle[j];
            }else {
                mid+=" <br><font color=\"#14803e\">"+middle[j]+"</font>";
            }
        }
        holder.answer.setText(Html.fromHtml(mid));

        return convertView;
    }

static class ViewHolder {
    public TextView ques;
    public TextView answer;
    public ImageView delete;
    public Button tanswer;
    public Button fanswer;
    public TextView notshow;
    public Button see;
    public RelativeLayout answerlayout ,notlayout,wordlayout;

}
    /**
     * Confirmation dialog bound to one Word. It handles clicks on its own Yes and No buttons
     * through the shared onClick below.
     */
    public class Custom extends Dialog implements
            android.view.View.OnClickListener {

        public Activity hostActivity;
        public Dialog dialog;
        Button yesButton,noButton;
        TextView meanView;
        private final Word item;



        public Custom(Activity activity,Word item) {
            super(activity);
            this.hostActivity = activity;
            this.item=item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yes:
                    Log.d(" delete leitner",item.getWord()+" - " );
                    // Deletes by the word text, not by an id. After the toast it starts
                    // MainActivity with "page" = 4, dismisses the dialog and finishes the host
                    // activity, so the favourites screen is rebuilt from the database.
                    db.deleteFav(item.getWord());
                    Toast.makeText(getContext(),"این کلمه از لیست دلخواه شما حذف شد",Toast.LENGTH_SHORT).show();
                    Intent i;
                    i = new Intent(hostActivity , MainActivity.class);
                    i.putExtra("page",4);
                    hostActivity.startActivity(i);
                    dismiss();
                    hostActivity.finish();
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
            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_delete);
            dialog=new Dialog(getContext());
            yesButton = (Button) findViewById(R.id.yes);
            noButton = (Button) findViewById(R.id.no);
            meanView = (TextView) findViewById(R.id.mean);
            // fatype is assigned in getView, which has always run before a row's delete icon can
            // be tapped.
            meanView.setTypeface(fatype);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
        }
    }
}
