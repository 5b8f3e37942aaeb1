/*
 * Dialog that lists purchasable packages fetched from the server and lets a logged-in user restore
 * earlier in-app purchases. onCreate queues a Volley request whose response is parsed into BuyItem
 * objects and bound to a StoreAdapter in the RecyclerView. The restore button asks the IabHelper
 * for the inventory, and mGotInventoryListener turns the owned products into a comma-joined id
 * list and updates the stored premium flags. It then starts updateOldBuy, which posts to the
 * server. The one ProgressDialog, pDialog, is shared by the button, the listener and the task, and
 * responsebuy carries the server reply from the background thread back to the UI thread.
 */
package valriro.interchange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import valriro.interchange.R;
import valriro.interchange.adapter.StoreAdapter;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.ServerUrls;
import valriro.interchange.model.BuyItem;
import valriro.interchange.util.IabHelper;
import valriro.interchange.util.IabResult;
import valriro.interchange.util.Inventory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the owning Activity in c because toasts, the connection check, StoreAdapter and
 * LoginDialog are all built from it rather than from the dialog's own context.
 */
public class BuyDialog extends Dialog {

	RecyclerView recyclerView;


	public Dialog d;
	public Activity c;

	/**
	 * Login state is read once in onCreate, so the restore click acts on this snapshot even if the
	 * user logs in while the dialog is open.
	 */
	private boolean isLogin;
	private ProgressDialog pDialog;
	private ProgressBar progressBar;
	private Button before;
	private ArrayList<BuyItem> buyItemList;
	
	private IabHelper mHelper;

	private String base64EncodedPublicKey;

	private boolean completed;
	/**
	 * Raw body of the restore POST, written in postOldBuy on the background thread and read by
	 * handleResult on the UI thread; null until a body has been read.
	 */
	private String responsebuy;
	
	Button cancelButton;
	private CardView cardleitner;

	/**
	 * The IabHelper comes from the caller, which owns its setup; both the restore click and the
	 * inventory listener check it for null before use.
	 */
	public BuyDialog(Activity activity,IabHelper helper) {
		super(activity);
		this.c = activity;
		mHelper = helper;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_upgrade2);
		d = new Dialog(getContext());
		cancelButton = (Button) findViewById(R.id.cancel);


		before = (Button) findViewById(R.id.before);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		isLogin = AppController.getInstance().getPrefManger().getLogin();
		buyItemList = new ArrayList<BuyItem>();

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		
		// The restore button shows only for a logged-in user whose shopCenterId is neither "2" nor
		// "5". For example, logged in with "3" it is visible, while logged in with "5", or logged
		// out, it is gone. compareTo returning 0 means the strings are equal.
		if (AppController.getInstance().getPrefManger().getLogin()) {
			if (AppController.shopCenterId.compareTo("2") == 0 || AppController.shopCenterId.compareTo("5") == 0) {
				before.setVisibility(View.GONE);
			} else {
				before.setVisibility(View.VISIBLE);
			}
		} else {
			before.setVisibility(View.GONE);
		}
		ConnectionDetector cd = new ConnectionDetector(c);
		if (cd.isConnectingToInternet()) {

			Log.d("URLL", ServerUrls.URL
					+ "getShopPackages&userId="
					+ AppController.getInstance().getPrefManger().getUserId());
			// The URL is plain concatenation of ServerUrls.URL, the action name and the stored
			// user id as a query parameter. The reply is expected to be a JSON array of package
			// objects.
			JsonArrayRequest lessonReq = new JsonArrayRequest(ServerUrls.URL
					+ "getShopPackages&userId="
					+ AppController.getInstance().getPrefManger().getUserId(),
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Log.d("see 2", response.toString());

							progressBar.setVisibility(View.GONE);

							// Each element is parsed on its own. If an object lacks any of the
							// nine keys, getString throws before add, so only that item is dropped
							// and the loop carries on with the next one.
							for (int i = 0; i < response.length(); i++) {
								try {
									JSONObject obj = (JSONObject) response.get(i);
									BuyItem buyItem = new BuyItem();

									buyItem.setId(obj.getString("ID"));
									buyItem.setTitle(obj.getString("title"));
									buyItem.setBuyStatus(obj.getString("buyStatus"));
									buyItem.setDesc(obj.getString("shortDescription"));
									buyItem.setPrice(obj.getString("price"));
									buyItem.setDiscountPercent(obj.getString("discountPercent"));
									buyItem.setPriceAfterDiscount(obj.getString("priceAfterDiscount"));
									buyItem.setLabelText(obj.getString("labelText"));
									buyItem.setBazzarCode(obj.getString("bazzarCode"));

									buyItemList.add(buyItem);
									Log.d("Content", obj.getString("bazzarCode") + " -" + obj.getString("ID"));

								} catch (JSONException e) {
									e.printStackTrace();

								}

							}
							// The adapter is attached only when at least one item parsed. An empty
							// or entirely malformed array leaves the list blank, with the progress
							// bar already hidden.
							if (buyItemList.size() > 0) {
								try {
									StoreAdapter adapter = new StoreAdapter(c, buyItemList, mHelper);
									recyclerView.setHasFixedSize(true);

									RecyclerView.LayoutManager layoutManager;

									// A span count of 1 lays the grid out as a single column.
									layoutManager = new GridLayoutManager(getContext(), 1);




									recyclerView.setLayoutManager(layoutManager);
									recyclerView.setAdapter(adapter);
									recyclerView.setNestedScrollingEnabled(false);

								} catch (Exception e) {
									
								}
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network or server error only the progress bar is hidden, and no
							// items are shown.
							VolleyLog.d("see lesson", "Error: " + error.getMessage());
							progressBar.setVisibility(View.GONE);
						}
					});

			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(lessonReq);
		} else {
			// no internet connection
			Toast.makeText(c, "به اینترنت متصل نیستید", Toast.LENGTH_LONG).show();
			
		}

		// Created before any click can happen, so the restore button, the inventory listener and
		// updateOldBuy all reuse this one instance.
		pDialog = new ProgressDialog(c);

		before.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Users who were logged out when the dialog opened get a LoginDialog instead of an
				// inventory query.
				if (isLogin) {
					pDialog.setMessage("در حال چک کردن");
					// If the inventory query fails, the listener returns before dismissing this
					// dialog, so being cancelable is what lets the user close it.
					pDialog.setCancelable(true);
					pDialog.show();
					if (mHelper != null) {
						mHelper.flagEndAsync();
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				} else
					new LoginDialog(c).show();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * Posts to the URL in args[0], which already carries userId and shopContentId in its query,
	 * with an empty body. The outcome reaches the UI only through responsebuy.
	 */
	public class updateOldBuy extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();
			pDialog.setMessage("در حال بروز رسانی اطلاعات");
		}

		@Override
		protected String doInBackground(String... args) {
			return postOldBuy(args);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		/**
		 * Always returns null; doInBackground passes that null to onPostExecute, and handleResult
		 * ignores it in favour of responsebuy.
		 */
		protected String postOldBuy(final String... args) {
			HttpURLConnection urlConnection = null;
			URL url = null;
			try {
				url = new URL(args[0]);
			} catch (final MalformedURLException e) {
				// A malformed URL is rethrown unchecked from the background thread instead of
				// being logged like the I/O errors below.
				throw new IllegalArgumentException("invalid url: " + args[0]);
			}

			final StringBuilder bodyBuilder = new StringBuilder();

			final String body = bodyBuilder.toString();
			Log.v("post", "Posting '" + body + "' to " + url);
			final byte[] bytes = body.getBytes();

			try {
				Log.d("URL", "> " + url);

				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoOutput(true);

				urlConnection.setUseCaches(false);
				// With the empty body this declares a zero-length POST, which is why setDoOutput
				// and the write below still run.
				urlConnection.setFixedLengthStreamingMode(bytes.length);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

				// post the request
				final OutputStream out = urlConnection.getOutputStream();
				out.write(bytes);
				out.close();

				// read the response
				final int status = urlConnection.getResponseCode();
				InputStream responseStream = urlConnection.getInputStream();

				StringBuffer responseStrBuilder = new StringBuffer();

				// Reads one byte at a time until -1, widening each byte to a char; a one-character
				// reply such as "0" comes through unchanged.
				int inStr = responseStream.read();
				while (inStr != -1) {
					responseStrBuilder.append((char) inStr);
					inStr = responseStream.read();
				}
				Log.d("response Buy ", "" + responseStrBuilder.toString() + " - " + status);
				responsebuy = responseStrBuilder.toString();

				// The body is stored before this status check, so handleResult sees whatever was
				// read even when the status is not 200.
				if (status != HttpURLConnection.HTTP_OK) {
					throw new IOException("Post failed with error code " + status);
				}

			} catch (final ProtocolException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();

				}
			}

			return null;
		}

		/**
		 * A reply of exactly "0" gets an error toast and leaves the dialog open. Any other
		 * non-null reply gets a success toast and closes the dialog. A null reply shows nothing
		 * beyond hiding the progress dialog.
		 */
		protected void handleResult(String result) {
			pDialog.hide();

			if (responsebuy != null) {
				if (responsebuy.compareTo("0") == 0) {
					try {
						Toast.makeText(c, "با خطا مواجه شد . لطفا دوباره سعی کنید .", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
					}

				} else {
					try {
						Toast.makeText(c, "پرداخت شما بروز رسانی شد.", Toast.LENGTH_LONG).show();
						dismiss();
					} catch (Exception e) {
					}

				}
			}

		}

		protected void updateProgress(String... progress) {
		}

	}

	/**
	 * Maps the three owned products to server ids in a fixed order: intch_full to 6, intch_upgrade
	 * to 2, intch_leitner to 1. Owning intch_full and intch_leitner, for example, yields "6,1,"
	 * with a trailing comma, sets premium to "pre" and sets the Leitner purchase flag to true.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("buy", "Query inventory finished.");

			// An early return here or on failure leaves pDialog showing, and no toast appears.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				return;
			} else {
				Log.d("buy", "Query inventory was successful.");
				// comma separated ids of the packages already bought
				String productId = "";
				Boolean hasLesson = inventory.hasPurchase("intch_full");
				Boolean hasUpgrade = inventory.hasPurchase("intch_upgrade");
				Boolean hasLeitner = inventory.hasPurchase("intch_leitner");

				if (hasLesson) {
					productId +="6" + ",";
					AppController.getInstance().getPrefManger().setPremium("pre");
					AppController.getInstance().getPrefManger().setBuyLeitner(true);
				}
				if (hasUpgrade) {
					productId += "2" + ",";
					AppController.getInstance().getPrefManger().setPremium("pre");
				}
				if (hasLeitner) {
					productId += "1" + ",";
					AppController.getInstance().getPrefManger().setBuyLeitner(true);
				}
				pDialog.dismiss();
				pDialog.hide();
				if (hasLesson || hasUpgrade || hasLeitner) {
					Toast.makeText(c, "پرداخت شما بروز رسانی شد .", Toast.LENGTH_LONG).show();
					String url = ServerUrls.URL + "userOldPayment&userId="+AppController.getInstance().getPrefManger().getUserId()+"&shopContentId="+productId;
					Log.d("old buy url",url);
					// Started from the listener, which runs on the UI thread as the AsyncTask
					// needs; the task shows pDialog again with its own message.
					new updateOldBuy().execute(url);

				} else
					Toast.makeText(c, "هیچ پرداختی در گذشته نداشته اید.", Toast.LENGTH_LONG).show();
				Log.d("buy", "Initial inventory query finished; enabling main UI.");
			}
		}
	};
}
