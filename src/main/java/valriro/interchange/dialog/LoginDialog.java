package valriro.interchange.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.ConnectionDetector;
import valriro.interchange.helper.ServerUrls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Logs the user in by email and password. The server answers "0" for a wrong password, else the
 * user's id, which is stored with the login state.
 */
public class LoginDialog extends Dialog {

	private EditText emailText, passwordText;
	private ProgressDialog pDialog;
	private ConnectionDetector cd;
	public Activity c;

	public LoginDialog(Activity activity) {
		super(activity);
		this.c = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_login);
		cd = new ConnectionDetector(c);
		pDialog = new ProgressDialog(c);
		emailText = (EditText) findViewById(R.id.email);
		passwordText = (EditText) findViewById(R.id.password);
		passwordText.setTransformationMethod(new PasswordTransformationMethod());
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = emailText.getText().toString().trim();
				String password = passwordText.getText().toString();
				if (email.length() == 0 || password.trim().length() == 0) {
					Toast.makeText(c, c.getResources().getString(R.string.filluser), Toast.LENGTH_LONG).show();
				} else if (!cd.isConnectingToInternet()) {
					Toast.makeText(c, "به اینترنت متصل نیستید .", Toast.LENGTH_SHORT).show();
				} else {
					new checkLogin(email).execute(password);
				}
			}
		});
	}

	class checkLogin extends AsyncTask<String, String, String> {

		private final String email;

		checkLogin(String email) {
			this.email = email;
		}

		@Override
		protected void onPreExecute() {
			pDialog.setMessage("در حال ارسال اطلاعات");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... password) {
			HttpURLConnection connection = null;
			try {
				URL url = new URL(ServerUrls.URL + "login");
				byte[] body = ("email=" + URLEncoder.encode(email, "UTF-8")
						+ "&password=" + URLEncoder.encode(password[0], "UTF-8")).getBytes("UTF-8");
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
				InputStream in = connection.getInputStream();
				StringBuilder reply = new StringBuilder();
				for (int b = in.read(); b != -1; b = in.read()) reply.append((char) b);
				return reply.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (connection != null) connection.disconnect();
			}
		}

		@Override
		protected void onPostExecute(String response) {
			pDialog.hide();
			if (response == null) return;
			if (response.compareTo("0") == 0) {
				Toast.makeText(c, "رمز عبور نادرست است .", Toast.LENGTH_LONG).show();
			} else {
				AppController.getInstance().getPrefManger().setLogin("pre");
				AppController.getInstance().getPrefManger().setUserId(response);
				AppController.getInstance().getPrefManger().setEmail(email);
				Toast.makeText(c, "با موفقیت وارد شدید.", Toast.LENGTH_LONG).show();
				c.invalidateOptionsMenu();
				dismiss();
			}
		}
	}
}
