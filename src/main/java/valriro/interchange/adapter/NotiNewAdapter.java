/*
 * Shows a RecyclerView of Notify messages, each with a title, seen tick, date, category, image and
 * the first part of its content rendered as HTML. onBindViewHolder picks the image source: if the
 * device is online, a CustomNetworkImageView loads the URL through Volley's ImageLoader; if not, a
 * copy under Interchange/images on external storage is decoded when it exists. Clicking a card
 * marks it seen in memory and through SQLiteHandler, redraws the list, and opens SingleNoti with
 * the message's fields as extras. currentNotify, db, imageName and imageFile are adapter fields
 * that each bind overwrites.
 */
package valriro.interchange.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import valriro.interchange.R;
import valriro.interchange.activity.MessagesWeb;
import valriro.interchange.activity.SingleNoti;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.CustomNetworkImageView;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Notify;

import java.io.File;
import java.util.ArrayList;

public class NotiNewAdapter extends RecyclerView.Adapter<NotiNewAdapter.MyViewHolder> {
    /**
     * Overwritten on every bind, so the click listener reads notifies.get(position) instead of
     * this field.
     */
    Notify currentNotify;
    ConnectionDetector connectionDetector;
    ArrayList<Notify> notifies ;
    private Context mContext;
    private Activity context;
    /**
     * Set lazily to the AppController loader on the first bind and reused afterwards.
     */
    ImageLoader imageLoader;
    private SQLiteHandler db;
    String imageName;
    File imageFile;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ques,answer,category,date;

        public CustomNetworkImageView image;
        CardView cardView;
        public ImageView offlineimage;
        public ImageView seen;

        public MyViewHolder(View view) {
            super(view);
            ques=(TextView)view.findViewById(R.id.ques);
            answer=(TextView)view.findViewById(R.id.answer);
            category=(TextView)view.findViewById(R.id.category);
            date=(TextView)view.findViewById(R.id.date);
            image=(CustomNetworkImageView)view.findViewById(R.id.imageView);
            offlineimage =(ImageView)view.findViewById(R.id.offlineimg);
            seen =(ImageView)view.findViewById(R.id.seen);
            cardView=(CardView) view.findViewById(R.id.card_view);

        }
    }

    public NotiNewAdapter(Activity context, ArrayList<Notify> notifies) {
        this.context = context;
        this.notifies = notifies;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.noti_layout, parent, false);


        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // Both image views are made 30% of the screen height kept in MessagesWeb, for example 480
        // px when that height is 1600.
        viewHolder.image.getLayoutParams().height = (int) (MessagesWeb.screenHeight *.3);
        viewHolder.offlineimage.getLayoutParams().height = (int) (MessagesWeb.screenHeight *.3);
        currentNotify = notifies.get(position);
        // A new handler is created on each bind; the click listener reads this field when it
        // fires.
        db=new SQLiteHandler(context);
        // The file name is the last path segment of the image URL; for example, ".../img/a.jpg"
        // gives "a.jpg", which is looked up under Interchange/images on external storage.
        String[] imageParts=(currentNotify.getImage()).split("/");
        imageName=imageParts[imageParts.length-1];
        imageFile = new File(Environment.getExternalStorageDirectory(), "Interchange/images/"+imageName);
        // A singleseen value of "1" shows the double tick; any other value shows the single tick.
        if(currentNotify.getSingleseen().compareTo("1")==0) {
            viewHolder.seen.setImageResource(R.drawable.ic_done_all_black_24dp);

        }else {

            viewHolder.seen.setImageResource(R.drawable.ic_done_black_36dp);

        }
        final Typeface fatype = Typeface.createFromAsset(context.getAssets(), "fonts/isans.ttf");
        viewHolder.ques.setTypeface(fatype);
        viewHolder.answer.setTypeface(fatype);
        viewHolder.category.setTypeface(fatype);
        viewHolder.date.setTypeface(fatype);
        viewHolder.ques.setText(currentNotify.getTitle());
        viewHolder.date.setText(currentNotify.getTime());

        if (imageLoader == null)
            imageLoader =AppController.getInstance().getImageLoader();
        // The connection is checked again on every bind, so rows bound after going offline switch
        // to the local file.
        connectionDetector = new ConnectionDetector(context);
        if(connectionDetector.isConnectingToInternet()) {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.offlineimage.setVisibility(View.GONE);
            // Only the network view is visible when online, even if a local copy exists.
            viewHolder.image.setImageUrl(notifies.get(position).getImage(), imageLoader);


        }else {
            // offline: fall back to the locally saved copy of the image
            if(imageFile.exists()){
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.offlineimage.setVisibility(View.VISIBLE);
                // The whole file is decoded at full resolution on the UI thread during the bind.
                Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                viewHolder.offlineimage.setImageBitmap(myBitmap);
                Log.d(" exist",imageFile.getAbsolutePath());
            }else {
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.offlineimage.setVisibility(View.GONE);
            }


        }
        // The content may hold several parts separated by "###"; only the first is shown here, so
        // "Hi###more" displays "Hi". Content without a separator is shown whole.
        String[] parts = (currentNotify.getContent()).split("###");
        viewHolder.answer.setVisibility(View.VISIBLE);
        viewHolder.answer.setText(Html.fromHtml(parts[0]));
        viewHolder.category.setText(currentNotify.getCategory());
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is set in memory and in the database, and notifyDataSetChanged rebinds
                // the rows so the double tick appears at once.
                notifies.get(position).setSingleseen("1");
                db.updateSingleMessage(notifies.get(position).getId());
                notifyDataSetChanged();
                Log.d("item id", notifies.get(position).getId() + " -");
                Intent intent = new Intent(context,SingleNoti.class);
                intent.putExtra("id", notifies.get(position).getId());
                intent.putExtra("title",notifies.get(position).getTitle());
                // The full content, every "###" part included, is passed on to SingleNoti.
                intent.putExtra("content",notifies.get(position).getContent());
                intent.putExtra("image",notifies.get(position).getImage());
                intent.putExtra("url",notifies.get(position).getUrl());
                context.startActivity(intent);
            }
        });
    }




    @Override
    public int getItemCount() {
        return notifies.size();
    }

}
