/*
 * Shows store packages from a list of BuyItem as cards and handles buying them. Binding a card
 * shows its price, any discount and whether it is owned. For owned items with certain ids, binding
 * also sets premium or Leitner flags in the app-wide preference manager. A card click checks
 * login, ownership and installed packages. It then either opens an external payment page or starts
 * an in-app billing flow through the injected IabHelper. When billing succeeds,
 * purchaseFinishedListener sets preference flags and runs updateBook to post the payment;
 * updateBook keeps the raw reply in responsebuy, and showResult reads it to decide whether to
 * restart MainActivity.
 */
package valriro.interchange.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.flyco.labelview.LabelView;

import valriro.interchange.R;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.app.AppController;
import valriro.interchange.dialog.LoginDialog;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.helper.ServerUrls;
import valriro.interchange.model.BuyItem;
import valriro.interchange.util.IabHelper;
import valriro.interchange.util.IabResult;
import valriro.interchange.util.Purchase;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.MyViewHolder> {

    ArrayList<BuyItem> items;
    /**
     * Overwritten on every bind, so it holds the last bound item, not the clicked one; the click
     * handler reads items.get(position) instead.
     */
    BuyItem currentItem;
    ImageLoader imageLoader;
    /**
     * Raw reply body of the last updateBook post. It is written on the background thread and read
     * in showResult on the UI thread, and stays null until a reply body has been read.
     */
    private String responsebuy;
    /**
     * Replaced on every bind, so updateBook shows and hides whichever dialog the most recent bind
     * created.
     */
    private ProgressDialog pDialog;
    private SQLiteHandler db;
    private Activity activity;
    private String bookurl;
    /**
     * Set only by the constructor; the click handler calls launchPurchaseFlow on it directly, so
     * the caller must have it ready before any card is tapped.
     */
    private final IabHelper mHelper;
    /**
     * Assigned only in onBindViewHolder, so sendBuy relies on at least one row having been bound.
     */
    ConnectionDetector connectionDetector;



    public StoreAdapter(Activity activity, ArrayList<BuyItem> items,IabHelper iab) {
        this.activity = activity;
        this.items = items;
        this.mHelper = iab;
    }

    // check luckypatcher
    private boolean checkLuckyPatcher() {

        // True as soon as any listed package is installed; the || chain stops at the first match,
        // so later lookups are skipped.
        return packageExists("com.android.vending.billing.InAppBillingService.CRAC")
                || packageExists("com.android.vending.billing.InAppBillingService.CLON")
                || packageExists("com.dimonvideo.luckypatcher")
                || packageExists("com.patcherluckymods.hack")
                || packageExists("com.chelpus.lackypatch")
                || packageExists("com.android.vending.billing.InAppBillingService.LACK")
                || packageExists("com.android.vending.billing.InAppBillingService.LOCK");
    }
    /**
     * Asks the package manager for the package's info. A missing package makes getApplicationInfo
     * throw, and the catch turns that, like any other exception, into false.
     */
    private boolean packageExists(String targetPackage) {
        PackageManager pm;

        pm = activity.getPackageManager();
        boolean exist = false;

        try {
            ApplicationInfo info = pm.getApplicationInfo(targetPackage, 0);
            if (info != null) {
                exist = true;
            }
        }
        catch (Exception e) {
            exist = false;
        }
        return exist;
    }


    /**
     * Called by IabHelper when a flow started from a card click ends. The developer payload was
     * set to the item id at launch, so it comes back here as shopContentId. The SKU chooses the
     * flags: intch_full sets premium and Leitner, intch_upgrade only premium, intch_leitner only
     * Leitner. Any other SKU posts nothing and only logs success.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("Buy Share", "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // On failure nothing is stored or posted; the user only gets a warning toast.
            if (result.isFailure()) {
                Log.d("Buy Share", "Error purchasing: " + result);
                Toasty.warning(activity, "پرداخت تکمیل نشد . ", Toast.LENGTH_LONG, true).show();

                return;
            } else {

                if(purchase.getSku().equals("intch_full")) {
                    Log.d("buy","full ");
                    // The price is sent as the literal 0 together with the purchase token. The
                    // flags below are set before the post runs, so they stay set even if the post
                    // fails.
                    String url = ServerUrls.URL+"submitPaymentShopContent"+ "&userId="+ AppController.getInstance().getPrefManger().getUserId()+ "&shopContentId="+purchase.getDeveloperPayload()+"&price=" + "0"+"&token=" + purchase.getToken();
                    Log.d("book url", url);
                    AppController.getInstance().getPrefManger().setPremium("pre");
                    AppController.getInstance().getPrefManger().setBuyLeitner(true);

                    new updateBook().execute( url);

                }else if(purchase.getSku().equals("intch_upgrade"))
                {

                    String url = ServerUrls.URL+"submitPaymentShopContent"+ "&userId="+ AppController.getInstance().getPrefManger().getUserId()+ "&shopContentId="+purchase.getDeveloperPayload()+"&price=" + "0"+"&token=" + purchase.getToken();
                    Log.d("book url", url);
                    AppController.getInstance().getPrefManger().setPremium("pre");
                    new updateBook().execute( url);

                }else if(purchase.getSku().equals("intch_leitner")){
                    String url = ServerUrls.URL+"submitPaymentShopContent"+ "&userId="+ AppController.getInstance().getPrefManger().getUserId()+ "&shopContentId="+purchase.getDeveloperPayload()+"&price=" + "0"+"&token=" + purchase.getToken();
                    Log.d("book url", url);
                    AppController.getInstance().getPrefManger().setBuyLeitner(true);
                    new updateBook().execute( url);
                }

                Log.d("Buy Share", "Purchase successful.");

            }
        }
    };
    /**
     * Runs after a consume call; on success it sends bookurl twice, once as a POST through
     * updateBook and once as a GET through sendBuy.
     */
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("Buy Share", "Consumption finished. Purchase: " + purchase
                    + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            if (result.isSuccess()) {
                new updateBook().execute(bookurl);
                sendBuy(bookurl);
            }
            Log.d("Buy Share", "End consumption flow.");
        }
    };

    /**
     * GETs url with Volley and expects a JSON array. A reply of exactly [{}] counts as failure.
     * Otherwise a buyStatus of 1 in the first object shows success and restarts MainActivity. Any
     * other buyStatus shows nothing, and a missing key is caught and only printed.
     */
    private void sendBuy(String url) {

        if (connectionDetector.isConnectingToInternet()) {

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                    url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d("see 2", response.toString());
                            if (response.toString().compareTo("[{}]") == 0) {

                                Toasty.warning(activity, "تکمیل فرآیند خرید انجام نشد.",Toast.LENGTH_SHORT, true).show();

                            } else {
                                try {

                                    if (response.getJSONObject(0).getString("buyStatus").compareTo("1")==0) {

                                        Toasty.success(activity, "خرید شما با موفقیت انجام شد .", Toast.LENGTH_SHORT, true).show();


                                        Log.d("Buy Share", "Consumption buyin suc. Provisioning.");
                                        Intent intent = new Intent(activity, MainActivity.class);
                                        // CLEAR_TOP brings MainActivity forward and drops
                                        // activities above it; finish also closes the current
                                        // activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.startActivity(intent);
                                        activity.finish();

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("see lesson", "Error: " + error.getMessage());

                            // Any network or parse error from Volley ends here with the same
                            // warning as the [{}] reply.
                            Toasty.warning(activity, "تکمیل فرآیند خرید انجام نشد.", Toast.LENGTH_SHORT, true).show();

                        }
                    }
            );

            // Queued on the app-wide Volley queue; the listeners above run later on the main
            // thread.
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        } else {
            Toasty.warning(activity, "به اینترنت متصل نیستید .", Toast.LENGTH_SHORT, true).show();
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // These objects are recreated on each bind and stored in fields, so the fields always
        // reflect the last bound row.
        currentItem = items.get(position);
        db = new SQLiteHandler(activity);
        connectionDetector = new ConnectionDetector(activity);
        pDialog = new ProgressDialog(activity);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // For an owned item, ids 2, 1 and 6 set the premium flag, the Leitner flag or both, so
        // showing the list brings these flags in line with the server's buyStatus. They are only
        // ever set here, never cleared.
        if (items.get(position).getBuyStatus().compareTo("1")==0)
        {
            holder.isbuy.setVisibility(View.VISIBLE);
            if (items.get(position).getId().compareTo("2")==0) {
                AppController.getInstance().getPrefManger().setPremium("pre");
            } else if (items.get(position).getId().compareTo("1")==0) {
                AppController.getInstance().getPrefManger().setBuyLeitner(true);
            }
            else if (items.get(position).getId().compareTo("6")==0) {
                AppController.getInstance().getPrefManger().setPremium("pre");
                AppController.getInstance().getPrefManger().setBuyLeitner(true);
            }

        } else {
            holder.isbuy.setVisibility(View.GONE);;
        }

        // A discount of exactly 0 shows only the regular price. Any other value shows the
        // struck-through old price, the discounted price and the label. Example: price "150000" is
        // formatted with US grouping as 150,000, followed by the currency word. parseInt throws on
        // an empty or non-numeric price.
        if(items.get(position).getDiscountPercent().compareTo("0")==0)
        {
            int price = Integer.parseInt(items.get(position).getPrice());

            holder.price.setText( NumberFormat.getNumberInstance(Locale.US).format(price)+ " تومان");
            holder.label.setVisibility(View.GONE);
            holder.newPrice.setVisibility(View.GONE);

        }
        else {
            holder.newPrice.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
            int price = Integer.parseInt(items.get(position).getPrice());
            int newprice = Integer.parseInt(items.get(position).getPriceAfterDiscount());

            holder.price.setText(NumberFormat.getNumberInstance(Locale.US).format(price)+ " تومان");
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.newPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(newprice)+ " تومان");
            holder.label.setText(items.get(position).getLabelText());

        }

        holder.titlegift.setVisibility(View.GONE);
        holder.title.setText(items.get(position).getTitle());
        holder.subtitle.setText(items.get(position).getDesc());

        // The listener captures position at bind time and looks the item up in items when clicked.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.getInstance().getPrefManger().getLogin()) {

                    if (items.get(position).getBuyStatus().compareTo("1")==0)
                    {
                        Toast.makeText(activity,"شما این پکیج را خریداری کرده اید",Toast.LENGTH_LONG).show();
                    }
                    else {

                        // If checkLuckyPatcher finds any listed package installed, only a warning
                        // is shown and no payment step starts.
                        if (checkLuckyPatcher()) {
                            Toasty.warning(activity, "لطفا ابتدا اپلیکیشن لاکی پچر را از دستگاه خود حذف کنید . سپس  دوباره اقدام  فرمایید", Toast.LENGTH_LONG, true).show();
                        } else {
                            // A shopCenterId of 2 opens a web payment page with the user id, item
                            // id and center id in the query, then closes this activity; any other
                            // value uses in-app billing.
                            if(ServerUrls.shopCenterId.compareTo("2")==0) {
                                Intent intents = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://store-pay.example?userId="+AppController.getInstance().getPrefManger().getUserId()+"&shopContentId="+items.get(position).getId()+"&shopCenterId="+ServerUrls.shopCenterId));
                                activity.startActivity(intents);
                                activity.finish();
                            }

                            else {
                                int requestCode = 10002;
                                try {
                                    // The item id becomes the developer payload, which
                                    // purchaseFinishedListener later sends as shopContentId; any
                                    // exception from starting the flow only shows a warning.
                                    String text = items.get(position).getId();
                                    mHelper.launchPurchaseFlow(activity, items.get(position).getBazzarCode(), requestCode, purchaseFinishedListener, text);
                                } catch (Exception e) {
                                    Toasty.warning(activity, "به مارکت متصل نشد . لطفا دوباره سعی کنید ").show();
                                }
                            }
                        }
                    }
                }
                else {
                    // Logged-out users get the login dialog instead of any purchase step.
                    LoginDialog loginDialog = new LoginDialog(activity);
                    loginDialog.show();

                }
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,subtitle,datetxt,liketxt,isbuy,titlegift;
        public NetworkImageView thumbnail;
        public CardView cardView;
        TextView price, newPrice;
        private LabelView label;

        /**
         * Finds each view once per inflated row, so later binds only set values.
         */
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            titlegift = (TextView) view.findViewById(R.id.titlegift);
            cardView = (CardView) view.findViewById(R.id.cardView);
            thumbnail = (NetworkImageView) view.findViewById(R.id.imageView);
            isbuy = (TextView) view.findViewById(R.id.isbuy);
            price = (TextView) view.findViewById(R.id.price);
            newPrice = (TextView) view.findViewById(R.id.newprice);
            label = (LabelView) view.findViewById(R.id.label);
        }
    }
    /**
     * Raw AsyncTask: doInBackground casts its first argument to String, and onPostExecute casts
     * the result back to String.
     */
    public  class  updateBook extends AsyncTask {

        /**
         * POSTs an empty body to urls[0], so all data travels in the query string. Every path
         * returns null, so the outcome reaches showResult only through responsebuy. A malformed
         * URL throws IllegalArgumentException out of the background thread.
         */
        protected String postData(String... urls) {


            URL url = null;
            try {
                url = new URL(urls[0]);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("invalid url: " + urls[0]);
            }


            String body = new StringBuilder().toString();
            Log.v("post", "Posting '" + body + "' to " + url);
            byte[] bytes = body.getBytes();
            HttpURLConnection conn = null;
            try {
                Log.d("URL", "> " + url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // The fixed length is 0, matching the empty body.
                conn.setFixedLengthStreamingMode(bytes.length);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // post the request
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
                // handle the response
                int status = conn.getResponseCode();

                InputStream in = conn.getInputStream();
                int read;
                // read the response
                StringBuffer b = new StringBuffer();
                while ((read = in.read()) != -1) {

                    b.append((char) read);
                }
                Log.d("response Buy ", b.toString() +"" + " - " + status);
                // Stored before the status check, so a non-200 reply whose body could still be
                // read ends up in responsebuy.
                responsebuy = b.toString();

                // If response is not success
                if (status != 200) {
                    throw new IOException("Post failed with error code " + status);
                }
            } catch (ProtocolException ex) {
                ex.printStackTrace();
                return null;
            } catch (IOException ex) {
                ex.printStackTrace();

                return null;

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        protected void onProgress(String... progress) {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Hands the first execute argument to postData as a one-element varargs.
            return postData((String) objects[0]);
        }

        /**
         * The result argument is ignored, and the outcome depends on responsebuy. If it is null,
         * the dialog is only hidden. Exactly "0" shows a long warning toast. Anything else shows
         * success and restarts MainActivity.
         */
        protected void showResult(String result) {
            pDialog.hide();

            if (responsebuy != null) {
                if (responsebuy.compareTo("0") == 0) {
                    Toast.makeText(activity, "متاسفانه ارتباط با مشکل مواجه شد . لطفا روی گزینه قبلا پرداخت کردم کلیک کنید.", Toast.LENGTH_LONG).show();
                } else {

                    Toasty.success(activity, "خرید شما با موفقیت انجام شد .", Toast.LENGTH_SHORT, true).show();


                    Log.d("Buy Share", "Consumption buyin suc. Provisioning.");
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

        }

        @Override
        protected void onPostExecute(Object ss) {
            showResult((String) ss);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog from the last bind before the background post starts; showResult
            // hides it.
            pDialog.show();
            pDialog.setMessage("در حال بروز رسانی اطلاعات");
        }
        @Override
        protected void onProgressUpdate(Object[] values) {
            onProgress((String[]) values);
        }
    }
}
