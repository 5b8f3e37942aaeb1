/*
 * Shows the conversation lessons as a horizontal, reversed card list and opens a lesson when a
 * card is tapped. onCreate builds three parallel 32-entry arrays (titles, descriptions, thumbnail
 * drawables) for LessonAdapter, and a separate static array of full images is indexed by the
 * tapped position. RecyclerTouchListener feeds touches to a GestureDetector and reports taps and
 * long presses through the ClickListener interface. The tap handler starts SingleLesson with the
 * image id and the position as extras.
 */
package valriro.interchange.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import valriro.interchange.R;
import valriro.interchange.adapter.LessonAdapter;

public class Horizontal extends AppCompatActivity {
    /**
     * make our recycler , adapter and toolbar and ClickListener interface for ease to click work
     */
    private LessonAdapter lessonAdapter;
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        toolbar.setTitle("");
        Typeface raleway = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        title.setTypeface(raleway);
        title.setText("Conversation");
        /**
         * Create our array list and get them images and title on them
         */
        final String[] titles = {"U1C1", "U1C2", "U2C1","U2C2","U3C1","U3C2","U4C1","U4C2","U5C1","U5C2","U6C1","U6C2","U7C1","U7C2","U8C1","U8C2","U9C1","U9C2","U10C1","U10C2","U11C1","U11C2","U12C1","U12C2","U13C1","U13C2","U14C1","U14C2","U15C1","U15C2","U16C1","U16C2",};
        final String[] description = new String[]{" I'm Jennifer Miller","He's over there","They're interesting","Oh,no!","Are you from Seol?",
                "He's cute","It's a disaster","It's very cold","What time is there ?",
                "I'm really hungry","Nice car!","I get up at noon","My new apartment",
                "There aren't any chair","He works in a hotel","That's exciting","How about some sandwich",
                "Fish for breakfast","I love sports","I can't sing","Happy birthday!",
                "Have a good day","Fell home sick","Don't work too hard","It's across from the park",
                "It is far from there","Didn't study","Did you like it ?","Was born in Korea",
                "Where did you grow up ?","Was the shower","I'd love to"};

        // The third argument holds the thumbnail drawables ending in t, one per title, in the same
        // unit and conversation order.
        lessonAdapter = new LessonAdapter(getApplicationContext(), titles, description, new int[]{R.drawable.u1c1t, R.drawable.u1c2t,R.drawable.u2c1t,R.drawable.u2c2t,R.drawable.u3c1t,R.drawable.u3c2t,R.drawable.u4c1t,R.drawable.u4c2t,R.drawable.u5c1t,R.drawable.u5c2t,R.drawable.u6c1t,R.drawable.u6c2t,R.drawable.u7c1t,R.drawable.u7c2t,R.drawable.u8c1t,R.drawable.u8c2t,R.drawable.u9c1t,R.drawable.u9c2t,R.drawable.u10c1t,R.drawable.u10c2t,R.drawable.u11c1t,R.drawable.u11c2t,R.drawable.u12c1t,R.drawable.u12c2t,R.drawable.u13c1t,R.drawable.u13c2t,R.drawable.u14c1t,R.drawable.u14c2t,R.drawable.u15c1t,R.drawable.u15c2t,R.drawable.u16c1t,R.drawable.u16c2t});
        recyclerView = (RecyclerView) findViewById(R.id.cardList);
        // A fixed size lets RecyclerView skip a full relayout when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        // reverseLayout is true, so position 0 sits where the layout starts from (the right edge
        // in left-to-right layouts) and later lessons follow toward the other end.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(lessonAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {

            public void onClick(View view, final int position) {
                /**
                 * find data and take images for next activity
                 * To get our images for catching them later on receiver to show
                 */

                final Intent intent = new Intent(view.getContext(), SingleLesson.class);
                // The position indexes the static images array, so a tap on position 3 sends
                // R.drawable.u2c2 and 3; images must keep the same length and order as the
                // adapter's arrays.
                intent.putExtra("img", images[position]);
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
    /**
     * To get our images for catching them later on receiver to show
     */

    private static final int[] images = {R.drawable.u1c1,R.drawable.u1c2,R.drawable.u2c1,R.drawable.u2c2,R.drawable.u3c1,R.drawable.u3c2,R.drawable.u4c1,R.drawable.u4c2,R.drawable.u5c1,R.drawable.u5c2,R.drawable.u6c1,R.drawable.u6c2,R.drawable.u7c1,R.drawable.u7c2,R.drawable.u8c1,R.drawable.u8c2,R.drawable.u9c1,R.drawable.u9c2,R.drawable.u10c1,R.drawable.u10c2,R.drawable.u11c1,R.drawable.u11c2,R.drawable.u12c1,R.drawable.u12c2,R.drawable.u13c1,R.drawable.u13c2,R.drawable.u14c1,R.drawable.u14c2,R.drawable.u15c1,R.drawable.u15c2,R.drawable.u16c1,R.drawable.u16c2};



    /**
     * Recylerview create for using and adding custom touch
     * If you want to make your item clickable this code can easy help you.
     */

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        /**
         * Keeps the callback and builds a GestureDetector that decides which touches count as taps
         * or long presses over the given RecyclerView.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come from the detector's own timer, so the child is looked up
                    // here from the press coordinates instead of in onInterceptTouchEvent.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Because the && short-circuits, the detector only sees events that land on a child
            // while a listener is set; a single tap-up over a child then triggers onClick with
            // that child's position.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always false, so the RecyclerView keeps getting the touches itself and scrolling
            // still works.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback pair that receives the touched child view and its position in the list.
     */
    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
        /**
         * Home only finishes, returning to whatever activity is below in the stack; all items are
         * also passed to the superclass.
         */
        public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
