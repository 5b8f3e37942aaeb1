/*
 * Adapter that fills a list with Word entries, showing each entry's word and its meaning in two
 * text views of the dikt_layout row. Rows handed back for reuse keep a ViewHolder in their tag, so
 * their child views are looked up only once. Count and items come straight from the list given to
 * the constructor, and an item's id is simply its position.
 */
package valriro.interchange.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

public class DictAdapter extends BaseAdapter{
    private ArrayList<Word> navDrawerItems;
    private Context context;
    public Typeface type;
    private List<Word> disList;
    private ArrayList<Word> disDrawerItems;


    private View PreviousView;
    public int PreviousPosition;
    public  static  int lastPosition =-1;
    public boolean clicked = false;


    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to that list show on
     * screen once the adapter is told the data changed.
     */
    public DictAdapter(Context context, ArrayList<Word> navDrawerItems ) {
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
        // Positions double as ids, so an id follows the slot in the list, not the Word that sits
        // in it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its two text views cached in a holder stored as the row's tag.
        // A reused row just reads that holder back, which skips the view lookups.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.dikt_layout, null);
            holder = new ViewHolder();

            holder.word = (TextView) convertView
                    .findViewById(R.id.word);
            holder.mean = (TextView) convertView
                    .findViewById(R.id.mean);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final Word word = navDrawerItems.get(position);


        Typeface isans = Typeface.createFromAsset( convertView.getContext().getAssets(),"fonts/isans.ttf");
        disDrawerItems = new ArrayList<Word>();

        holder.word.setTypeface(isans);
        holder.mean.setTypeface(isans);
        holder.word.setText(word.getWord());
        holder.mean.setText(word.getMean());

        return convertView;
    }


/**
 * Caches a row's child views. Only word and mean are filled in here; answerlayout is never
 * assigned by this adapter.
 */
static class ViewHolder {
    public TextView word;
    public TextView mean;
    public RelativeLayout answerlayout;

}
}
