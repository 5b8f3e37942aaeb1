/*
 * Feeds a RecyclerView with lesson cards built from three parallel arrays: lesson labels, titles
 * and image resources. getItemCount uses the length of mThumbIds, so the other two arrays must be
 * at least that long. onCreateViewHolder inflates the card and loads the typeface into an adapter
 * field, and onBindViewHolder applies it. onBindViewHolder also sizes each card from the screen
 * height held by AppController and covers locked lessons with the notBuyLayout overlay unless the
 * premium preference is set.
 */
package valriro.interchange.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.app.AppController;

    public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.MyViewHolder> {
        private Typeface type;
        private Context context;
        /**
         * Index i of each of these three arrays describes the same lesson.
         */
        private String[] mThumbIds;
        private String[] mThumbTitle;
        private int[] mThumbPics;
        public class MyViewHolder extends RecyclerView.ViewHolder {


            public TextView title,lesson;
            public ImageView image;
            public TextView genre;
            public Typeface type;
            RelativeLayout notBuyLayout;

            public MyViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                lesson = (TextView) view.findViewById(R.id.lesson);
                image = (ImageView) view.findViewById(R.id.imageView);
                notBuyLayout = (RelativeLayout) view.findViewById(R.id.notbuy);

            }
        }

        public LessonAdapter(Context context, String[] mThumbIds, String[] mThumbTitle, int[] mThumbPics) {
        this.context = context;
        this.mThumbIds = mThumbIds;
        this.mThumbTitle = mThumbTitle;
        this.mThumbPics = mThumbPics;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public LessonAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lesson_layout, parent, false);

        // The typeface is stored on the adapter, not on the holder; onBindViewHolder can read it
        // because a holder is always created before it is bound.
        type = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/raleway.ttf");

        return new LessonAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LessonAdapter.MyViewHolder viewHolder, int i) {
        viewHolder.lesson.setTypeface(type);
        viewHolder.title.setTypeface(type);

        viewHolder.lesson.setText(mThumbIds[i]);
        viewHolder.title.setText(mThumbTitle[i]);
        // The image is kept square at a quarter of the screen height: with a 2000 px tall screen
        // it becomes 500 x 500.
        viewHolder.image.getLayoutParams().height = (int) (AppController.getInstance().getScreenHeight()*.25);
        viewHolder.image.getLayoutParams().width = (int) (AppController.getInstance().getScreenHeight()*.25);
        // lessons after the first eleven are locked unless premium
        if(i > 10) {
            if(AppController.getInstance().getPrefManger().getPremium()){
                viewHolder.notBuyLayout.setVisibility(View.GONE);
            }else {
                viewHolder.notBuyLayout.setVisibility(View.VISIBLE);
                // The overlay is 37% of the screen height tall and 35% of it wide, so 740 x 700 on
                // a 2000 px screen.
                viewHolder.notBuyLayout.getLayoutParams().height = (int) (AppController.getInstance().getScreenHeight()*.37);
                viewHolder.notBuyLayout.getLayoutParams().width = (int) (AppController.getInstance().getScreenHeight()*.35);
            }
        }else {
            // Holders are recycled, so the overlay must be hidden again explicitly or a free
            // lesson could show a lock left over from a locked one.
            viewHolder.notBuyLayout.setVisibility(View.GONE);

        }
        viewHolder.image.setImageResource(mThumbPics[i]);



    }

    @Override
    public int getItemCount() {
        return mThumbIds.length;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id.
        return position;
    }
}
