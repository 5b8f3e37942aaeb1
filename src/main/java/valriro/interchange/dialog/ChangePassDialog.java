/*
 * Dialog that asks for the current password and a new one typed twice, then sends the change to
 * the server. The send click checks for blank fields, connectivity and a matching new password,
 * then builds a URL-encoded form body and starts changePassword. That task POSTs the body and
 * stores the reply in the shared response field. handleResponse reads it back on the UI thread:
 * null means an error, "0" means a wrong current password, and anything else means success and
 * closes the dialog.
 */
package valriro.interchange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.ServerUrls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

public class ChangePassDialog extends Dialog {

	EditText oldPassword, newPassword, confirmPassword;
	private Button btnSend;

	private ProgressDialog pDialog;
	private ConnectionDetector cd;
	/**
	 * Server reply shared between the background post and handleResponse; null means no usable
	 * reply.
	 */
	private String response;
	public Dialog d;
	public Activity c;

	public ChangePassDialog(Activity activity) {
		super(activity);
		this.c = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_changepass);
		cd = new ConnectionDetector(c);

		pDialog = new ProgressDialog(c);

		btnSend = (Button) findViewById(R.id.send);
		oldPassword = (EditText) findViewById(R.id.oldpass);
		newPassword = (EditText) findViewById(R.id.newpass);
		confirmPassword = (EditText) findViewById(R.id.newpass2);

		// Masks all three fields, so a typing mismatch can only be caught by the equality check
		// below.
		oldPassword.setTransformationMethod(new PasswordTransformationMethod());
		newPassword.setTransformationMethod(new PasswordTransformationMethod());
		confirmPassword.setTransformationMethod(new PasswordTransformationMethod());

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldpass, newpass, newpass2;

				oldpass = oldPassword.getText().toString();
				newpass = newPassword.getText().toString();
				newpass2 = confirmPassword.getText().toString();

				// check that all password fields are filled
				if (oldpass.trim().length() > 0 && newpass.trim().length() > 0 && newpass2.trim().length() > 0) {
					if (cd.isConnectingToInternet()) {

						if (newpass.compareTo(newpass2) != 0)
							Toast.makeText(c, "پسورد های جدید یکسان نیستند.", Toast.LENGTH_LONG).show();
						else {

							String change;
							try {
								// Both passwords are URL-encoded so characters like & or = cannot
								// break the form; "a&b" becomes "a%26b". The user id is appended
								// as stored.
								change = "userId="
										+ AppController.getInstance().getPrefManger().getUserId() + "&currentPassword="
										+ URLEncoder.encode(oldpass, "UTF-8") + "&newPassword="
										+ URLEncoder.encode(newpass, "UTF-8");
							} catch (UnsupportedEncodingException ex) {
								// UTF-8 support is required of every Java platform, so this silent
								// return is not reached in practice.
								return;
							}
							// args[0] is the endpoint and args[1] the ready-made form body,
							// matching how postChange reads them.
							new changePassword().execute(ServerUrls.URL + "changePassword", change);
							Log.d("CHANGING", ServerUrls.URL + "changePassword");
						}

					} else {
						// no internet connection
						Toast.makeText(c, "به اینترنت متصل نیستید .", Toast.LENGTH_SHORT).show();
					}

				} else {
					// Display error message if not provided all required
					// fields
					Toast.makeText(c, c.getResources().getString(R.string.filluser), Toast.LENGTH_LONG)
							.show();

				}
			}
		});

	}

	public class changePassword extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();
			pDialog.setMessage("در حال ارسال اطلاعات");
		}

		@Override
		protected String doInBackground(String... args) {
			return postChange(args);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		protected String postChange(final String... args) {
			HttpURLConnection urlConnection = null;
			URL url = null;

			try {
				url = new URL(args[0]);
			} catch (final MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: " + args[0]);
			}

			// Cleared at the start of each attempt so a reply from an earlier send cannot be
			// mistaken for this one.
			response = null;

			final String body = args[1];
			Log.v("post", "Posting '" + body + "' to " + url.getPath());
			final byte[] bytes = body.getBytes();

			try {
				Log.d("URL", "> " + url.getPath());

				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoOutput(true);

				urlConnection.setUseCaches(false);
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

				int inStr = responseStream.read();
				while (inStr != -1) {
					responseStrBuilder.append((char) inStr);
					inStr = responseStream.read();
				}
				Log.d("response change ", "" + responseStrBuilder.toString() + " - " + status);
				response = responseStrBuilder.toString();

				if (status != HttpURLConnection.HTTP_OK) {
					throw new IOException("Post failed with error code " + status);
				}

			} catch (final ProtocolException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
				// Because the non-200 check above throws IOException, a bad status discards any
				// body read and shows the generic error. ProtocolException is caught first, but it
				// can only arise before the body is read, while response is still null.
				response = null;
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();

				}
			}

			return null;
		}

		/**
		 * Runs on the UI thread after the post. The ignored result is always null, so the decision
		 * rests on response alone.
		 */
		protected void handleResponse(String result) {
			pDialog.hide();

			if (response == null) {
				Toast.makeText(c, "با خطا مواجه شد . لطفا دوباره سعی کنید .", Toast.LENGTH_LONG).show();
				return;
			}

			if (response.compareTo("0") == 0) {
				Toast.makeText(c, " رمز عبور قبلی نادرست است .", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(c, "رمز عبور شما با موفقیت تغییر یافت.", Toast.LENGTH_LONG).show();
				dismiss();
				

			}
		}

		protected void updateProgress(String... progress) {
		}

	}

}
