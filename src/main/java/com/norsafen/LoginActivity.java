/*
 * Signs a user in with a typed code. The code and the current Firebase token are sent to the login
 * endpoint, and a result creates the session and replaces this screen with HomeActivity. onCreate
 * starts the Firebase instance-ID service and reads the token first, because the login request
 * sends it. A local broadcast receiver is registered in onResume and removed in onPause. On
 * "registrationComplete" it subscribes to the "global" topic and rereads the token, and on
 * "pushNotification" it shows a toast.
 */
package com.norsafen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.notification.MyFirebaseInstanceIDService;
import com.norsafen.notification.NotificationUtils;
import com.norsafen.util.SessionManager;
import com.norsafen.util.Validation;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private Button btLogin;
	private EditText etCode;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Token sent with each login; it is set in onCreate and again on each registrationComplete
	 * broadcast.
	 */
	String refreshedToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();StrictMode.setThreadPolicy(policy);
		etCode=(EditText)findViewById(R.id.et_user_code);
		btLogin=(Button)findViewById(R.id.bt_signin);
		btLogin.setOnClickListener(new LoginButtonListener());
		startService(new Intent(getApplicationContext(),MyFirebaseInstanceIDService.class));
		// One receiver handles both actions, and it only runs while registered, between onResume
		// and onPause.
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("registrationComplete")) {
					FirebaseMessaging.getInstance().subscribeToTopic("global");
					displayFirebaseRegId();
				} else if (intent.getAction().equals("pushNotification")) {
					String message = intent.getStringExtra("message");
				Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
				}
			}
		};
		displayFirebaseRegId();
	}
	
	/**
	 * Same custom toast as in HomeActivity, but shown at the top for the long duration.
	 */
	private void showMsg(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	private void displayFirebaseRegId() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
		String regId = pref.getString("regId", null);
		 // Sets the token that the login request sends, and logs it.
		 refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.e(TAG, "Firebase reg id: " + refreshedToken);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The same receiver is registered twice, once for each action.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("registrationComplete"));

		// register new push message receiver
		// by doing this, the activity will be notified each time a new message arrives
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("pushNotification"));

		// clear the notification area when the app is opened
		NotificationUtils.clearNotifications(getApplicationContext());
	}

	@Override
	protected void onPause() {
		// Unregistering removes the receiver from both filters added in onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}
	

	class LoginButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// An empty code shows a message and sends nothing.
			if(LoginActivity.this.etCode.getText().toString().equals(""))
			{
				showMsg("Enter code...");
				return;
			}
			try
			{
					AQuery aq = new AQuery(LoginActivity.this);
					aq.progress(Validation.getProgreeDialog(LoginActivity.this));
					// Both segments are URI-encoded, so a code like "ab/c" is sent as "ab%2Fc" and
					// stays one path segment.
					aq.ajax("http://mag.streamhost.example:8080/login/" + Uri.encode(LoginActivity.this.etCode.getText().toString()) + "/" + Uri.encode(refreshedToken), JSONObject.class, new AjaxCallback<JSONObject>() {
						public void callback(String url, JSONObject json, AjaxStatus status) {
							// A network error and a null body both show the same retry message and
							// leave the user on this screen.
							if(status.getCode()==AjaxStatus.NETWORK_ERROR)
							{
								showMsg("server error try again");
							}
							else
							{
								if(json==null)
								{
									showMsg("server error try again");
								}
								else
								{
									// Code 0 means the server refused; its msg text is shown.
									if (json.optInt("code") == 0) {
										String msg = json.optString("msg");
										showMsg(msg);

									} else {
										JSONArray ja=json.optJSONArray("result");
										if (ja == null)
											ja = new JSONArray();
										Log.v("length", ""+ja.length());
										// An empty or absent result leaves the screen as it is,
										// with no message.
										if (ja.length()>0) {
											SessionManager session = new SessionManager(getApplicationContext());
											// Only the first result object is used. valid is
											// stored as text, so a missing valid reads as 0 and
											// becomes "0", which HomeActivity treats as expired.
											session.createLoginSession(ja.optJSONObject(0).optString("id"),ja.optJSONObject(0).optString("fname"),ja.optJSONObject(0).optString("name"),ja.optJSONObject(0).optString("expire_billing_date"), ja.optJSONObject(0).optInt("valid") + "");
											startActivity(new Intent(getApplicationContext(), HomeActivity.class));
											// finish removes the login screen, so Back does not
											// return to it; the return skips the debug log.
											finish();
											return;
										}
									}
								}
							}
							if(json!=null)
								Log.v("dddd", json.toString());
						}
					});
				}
				catch (Exception e) {
					// Catches only failures while setting up the request; the callback runs later,
					// outside this try.
					e.printStackTrace();
			}
	    }
	}

}
