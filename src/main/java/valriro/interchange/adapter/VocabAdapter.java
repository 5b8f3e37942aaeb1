/*
 * Lists Word flashcards, each with a question, a hidden answer and two buttons. The reveal button
 * marks the Word as clicked and refreshes the list so its answer shows. The other button sets the
 * word's step to 2, saves it through SQLiteHandler and hides that row.
 */
package valriro.interchange.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

public class VocabAdapter extends BaseAdapter {
    public static int lastPosition = -1;
    private List<Word> disList;
    public int PreviousPosition;
    public boolean clicked = false;
    public Typeface type;
    private View PreviousView;
    private Context context;
    boolean selected= false;
    private ArrayList<Word> navDrawerItems;
    private SQLiteHandler db;
    private ArrayList<Word> disDrawerItems;

    public VocabAdapter(Context context, ArrayList<Word> navDrawerItems){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;

        // Inflates only when no recycled view is passed in; the holder is kept in the view's tag
        // so recycled rows skip the findViewById lookups.
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.vocab_layout, null);
            holder = new ViewHolder();
            holder.ques = (TextView) convertView.findViewById(R.id.ques);
            holder.answerlayout = (RelativeLayout) convertView.findViewById(R.id.answerlayout);
            holder.wordlayout = (RelativeLayout) convertView.findViewById(R.id.wordlayout);
            holder.answer = (TextView) convertView.findViewById(R.id.answer);
            holder.see = (Button) convertView.findViewById(R.id.seeasnwer);

            holder.tanswer = (Button) convertView.findViewById(R.id.trueanswer);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final Word word = navDrawerItems.get(position);


        // The font and the database handler are created again on every getView call, for every
        // row.
        final Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/isans.ttf");
        db = new SQLiteHandler(convertView.getContext());
        disDrawerItems=new ArrayList<>();
        holder.ques.setTypeface(tf);
        holder.answer.setTypeface(tf);
        holder.tanswer.setTypeface(tf);
        holder.see.setTypeface(tf);

        holder.see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The revealed state lives on the Word, not on the view, so it survives recycling;
                // notifyDataSetChanged redraws the rows, and the check below then shows the
                // answer.
                word.setClicked("true");
                PreviousView = v;
                PreviousPosition = position;
                notifyDataSetChanged();
            }
        });
        // Both branches set visibility because a recycled view may still carry another row's
        // state.
        if (word.getClicked().compareTo("true") == 0) {
            holder.answerlayout.setVisibility(View.VISIBLE);
            holder.see.setVisibility(View.GONE);
        } else {
            holder.answerlayout.setVisibility(View.GONE);
            holder.see.setVisibility(View.VISIBLE);
        }
        // Set on every bind without checking the stored step, so a row hidden by the step button
        // reappears whenever that view is bound again.
        holder.wordlayout.setVisibility(View.VISIBLE);

            final ViewHolder fholder = holder;
            final View fconvertView = convertView;

            holder.tanswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(fconvertView.getContext(), "این واژه به جعبه لایتنر اضافه شد", Toast.LENGTH_SHORT).show();

                    // Saves step 2 with the clicked flag as false; only this row's layout is
                    // hidden, and the list itself stays unchanged.
                    word.setStep("2");
                    db.updateWord(word.getId(), word.getWord(), word.getMean(), word.getStep(), "false");

                    fholder.wordlayout.setVisibility(View.GONE);
                }
            });


            holder.ques.setText(word.getWord());
            holder.answer.setText(word.getMean());



        return convertView;
    }

    static class ViewHolder {
        public TextView genre;
        public TextView ques;
        public TextView answer;
        public Button see,tanswer,fanswer;
        public RelativeLayout answerlayout,wordlayout;

    }


}
