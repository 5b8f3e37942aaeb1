/*
 * Lists notes as rows with a title and a date. getView inflates note2_layout when no row is
 * recycled, caches the two TextViews in a ViewHolder tag, and fills them from the Note at that
 * position. The date comes from passing the note's time to SCalender.getCurrentShamsidate.
 */
package valriro.interchange.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import valriro.interchange.R;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.SCalender;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Note;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends BaseAdapter {
    private Context context;
    private List<Note> navDrawerItems;
    private ArrayList<Word> disDrawerItems;
    public static int lastPosition=-1;
    private SQLiteHandler db;
    private List<Word> disList;
    private View PreviousView;
    public int PreviousPosition;
    /**
     * An adapter-wide field that getView reassigns to the current row's holder before using it, so
     * it only means something during a single getView call.
     */
    ViewHolder holder;
    public boolean clicked=false;
    boolean flag=false;
    public Typeface type;
    /**
     * Fetched from AppController once, when the adapter is constructed.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    public NoteAdapter(Context context, List<Note> navDrawerItems){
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
        // The position doubles as the id.
        return position;
    }
    @Override
    //return the View
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;

        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent means the root's layout params in XML are not applied
            // against the ListView.
            row = inflater.inflate(R.layout.note2_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.date = (TextView) row.findViewById(R.id.date);

            row.setTag(holder);
        }
        else holder = (ViewHolder) row.getTag();

        // This local shadows the type field; both title and date use the isans typeface.
        final Typeface type = Typeface.createFromAsset(row.getContext().getAssets(),"fonts/raleway.ttf");
        final Typeface fatype = Typeface.createFromAsset(row.getContext().getAssets(), "fonts/isans.ttf");
        db=new SQLiteHandler(row.getContext());
        disDrawerItems = new ArrayList<Word>();

        holder.title.setTypeface(fatype);
        holder.date.setTypeface(fatype);

        holder.title.setText(navDrawerItems.get(position).getTitle());
        // The note's stored time is turned into the date text by SCalender.
        holder.date.setText(SCalender.getCurrentShamsidate(navDrawerItems.get(position).getTime()));

        return row;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView date;
    }
}
