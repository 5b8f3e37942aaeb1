/*
 * Lists review audio items as rows built from three parallel arrays of titles, subtitles and image
 * resources, and marks the item that is playing with an animated GIF. getView inflates
 * audio_layout once, keeps its views in a ViewHolder tag, and fills them from index position of
 * each array. Which row shows the GIF is decided by the static Review.playing value, so a change
 * there only shows after the list is redrawn.
 */
package valriro.interchange.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.activity.Review;
import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ReviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rebuilt inside every getView call rather than held between calls.
     */
    private ArrayList<String> navDrawerItems;
    public static int lastPosition=-1;
    private View PreviousView;
    public int PreviousPosition;
    public boolean clicked=false;
    boolean flag=false;
    public Typeface type;
    public Typeface fatype;
    private List<Word> disList;
    private String[] mThumbIds;
    private String[] mThumbTitle;
    private int[] mThumbPics;

    public ReviewAdapter(Context context, String[] mThumbIds, String[] mThumbTitle, int[] mThumbPics) {
        this.context = context;
        this.mThumbIds = mThumbIds;
        this.mThumbTitle = mThumbTitle;
        this.mThumbPics = mThumbPics;
    }

    @Override
    public int getCount() {
        // The count comes from mThumbIds, so mThumbTitle and mThumbPics must be at least as long.
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string at that index.
        return mThumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    //return the View
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder = null;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(R.layout.audio_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) row.findViewById(R.id.song_title);
            viewHolder.audiolayout = (RelativeLayout) row.findViewById(R.id.audiolayout);
            viewHolder.content = (TextView) row.findViewById(R.id.song_artist);
            viewHolder.image = (ImageView)row.findViewById(R.id.imageView2);
            viewHolder.playing = (GifImageView)row.findViewById(R.id.playing);

            row.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder) row.getTag();
        // A fresh list with one "false" entry for each item is built on every call, so the check
        // at 686 always sees "false".
        navDrawerItems = new ArrayList<String>();

        for (int i = 0;i<mThumbIds.length;i++){
            navDrawerItems.add("false");
        }
        final String word = navDrawerItems.get(position);
        // Both typefaces are reloaded from assets on every bind; only the raleway one is applied.
        type = Typeface.createFromAsset(row.getContext().getAssets(),"fonts/raleway.ttf");
        fatype = Typeface.createFromAsset(row.getContext().getAssets(), "fonts/isans.ttf");
        viewHolder.title.setTypeface(type);
        viewHolder.content.setTypeface(type);
        if(navDrawerItems.get(position).compareTo("true")==0){
            Log.d("play","play" + position);
            viewHolder.playing.setVisibility(View.VISIBLE);
        }
        viewHolder.title.setText(mThumbIds[position]);
        viewHolder.content.setText(mThumbTitle[position]);
        viewHolder.image.setImageResource(mThumbPics[position]);
        // This is what sets the GIF's visibility in the end: if Review.playing is 2, only the row
        // at position 2 shows it. The GONE branch matters because recycled rows may still show the
        // GIF from another position.
        if(Review.playing == position) viewHolder.playing.setVisibility(View.VISIBLE);
        else viewHolder.playing.setVisibility(View.GONE);

        return row;
    }
    /**
     * Static, so it holds only view references and no adapter state.
     */
    static class ViewHolder {
        public RelativeLayout audiolayout;
        public TextView title;
        public ImageView image;
        public TextView content;
        public GifImageView playing;

    }
}
