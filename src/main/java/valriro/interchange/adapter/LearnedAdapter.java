/*
 * Lists learned words, each row showing the word and its meaning. Reused rows keep their two text
 * views in a ViewHolder stored as the tag. The meaning is reformatted so that "~"-separated parts
 * switch between plain text and coloured lines that start on a new line. Count and items come from
 * the list passed in, and the position doubles as the id.
 */
package valriro.interchange.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

public class LearnedAdapter extends BaseAdapter{
    private ArrayList<Word> navDrawerItems;
    private Context context;
    public Typeface type;
    private List<Word> disList;
    private ArrayList<Word> disDrawerItems;
    private SQLiteHandler db;

    private View PreviousView;
    public int PreviousPosition;
    public  static  int lastPosition =-1;
    public boolean clicked = false;


    public LearnedAdapter(Context context, ArrayList<Word> navDrawerItems ) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its question and answer views cached in a tag holder. A reused
        // row reads that holder back instead of looking the views up again.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.learned_layout, null);
            holder = new ViewHolder();

            holder.ques = (TextView) convertView
                    .findViewById(R.id.ques);
            holder.answer = (TextView) convertView
                    .findViewById(R.id.answer);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final Word word = navDrawerItems.get(position);


        Typeface raleway = Typeface.createFromAsset( convertView.getContext().getAssets(),"fonts/raleway.ttf");
        Typeface isans = Typeface.createFromAsset( convertView.getContext().getAssets(),"fonts/isans.ttf");
        db=new SQLiteHandler( convertView.getContext());
        disDrawerItems = new ArrayList<Word>();

        holder.ques.setTypeface(raleway);
        holder.answer.setTypeface(isans);

        // parts separated by "~" alternate between plain text and highlighted lines
        String mid=String.valueOf(Html.fromHtml(word.getMean()));
        // fromHtml first flattens the stored HTML to plain text, which is then rebuilt. For
        // example, "x~y" splits into x and y and becomes " x <br><font…>y</font>", so y is drawn
        // coloured on its own line.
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

        // The word is set as plain text, so any markup in it is shown as it is.
        holder.ques.setText(word.getWord());


        return convertView;
    }


/**
 * Caches the two text views that getView fills for each row.
 */
static class ViewHolder {
    public TextView ques;
    public TextView answer;

}
}
