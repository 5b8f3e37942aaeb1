/*
 * Shows each string of an array as one RecyclerView row labelled "Lesson " plus that string.
 * onCreateViewHolder inflates the row layout, MyViewHolder keeps a reference to its title view,
 * and onBindViewHolder sets that view's text for a given position.
 */
package valriro.interchange.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valriro.interchange.R;

public class VocabLessonAdapter extends RecyclerView.Adapter<VocabLessonAdapter.MyViewHolder> {
    /**
     * Row labels: the array length sets the item count, and each index maps to one row.
     */
    private String[] mThumbIds;
    private Context context ;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public Typeface type;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }


    public VocabLessonAdapter(Context context, String[] thumbIds) {
        this.context = context;
        mThumbIds = thumbIds;
    }



    @Override
    public int getItemCount() {
        return mThumbIds.length;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id, so the row at position 3 has id 3.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A stored entry "5" is shown as "Lesson 5".
        holder.title.setText("Lesson " + mThumbIds[position]);
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot applies the parent's layout params but leaves attaching
        // to the RecyclerView, which adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vocablesson_layout, parent, false);
        return new MyViewHolder(itemView);
    }

}
