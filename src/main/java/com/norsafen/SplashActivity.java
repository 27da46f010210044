/*
 * Decides at launch whether a stored session can go straight to the home screen. Without a login
 * it waits SPLASH_DISPLAY_LENGTH milliseconds and then opens the login screen. With a login it
 * fetches the stored user from the server behind a progress dialog. On success it rewrites the
 * session from the first result and opens HomeActivity; every other outcome ends on the login
 * screen.
 */
package com.norsafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.util.SessionManager;
import com.norsafen.util.Validation;

import org.json.JSONArray;
import org.json.JSONObject;


public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before the logged-out redirect, one second.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		
		if(new SessionManager(getApplicationContext()).isLoggedIn())
			init();
		else
			new Handler().postDelayed(new LoginRedirect(), SPLASH_DISPLAY_LENGTH);
	}

	/**
	 * Posted to a Handler so it runs after the delay; it replaces the splash with the login
	 * screen.
	 */
	class LoginRedirect implements Runnable {

		@Override
		public void run() {

			Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
		}

	}
	
	private void init(){
		
		
		AQuery aquery=new AQuery(this);		
		
		aquery.progress(Validation.getProgreeDialog(this)).ajax("http://media.example:8080/users/"+new SessionManager(getApplicationContext()).getUserID(), JSONObject.class, new AjaxCallback<JSONObject>(){
			
			@Override
			public void callback(String url,JSONObject json,AjaxStatus status){
				
				if(status.getCode()==AjaxStatus.NETWORK_ERROR)
					showMsg("some server error");
				else if(json==null)
					showMsg("some server error");
				else if(json.optInt("code")==0){
					
					showMsg(json.optString("msg"));
					startActivity(new Intent(SplashActivity.this,LoginActivity.class));
					finish();
				}
				else{ 
					
					JSONArray ja=json.optJSONArray("result");
					// A missing result array is treated as empty, so it falls through to the login
					// redirect below.
					if(ja==null)
						ja=new JSONArray();
					
					Log.v("length", ja.length()+"");
					
					if(ja.length()>0){
						
						SessionManager sm=new SessionManager(getApplicationContext());
						
						// Only the first user in result is stored; valid is kept as its integer
						// text, so 1 becomes "1".
						sm.createLoginSession(""+ja.optJSONObject(0).optString("id"), ja.optJSONObject(0).optString("fname"), 
								ja.optJSONObject(0).optString("name"), ja.optJSONObject(0).optString("expire_billing_date"),ja.optJSONObject(0).optInt("valid")+"");
						
						startActivity(new Intent(getApplicationContext(), HomeActivity.class));
						finish();
						// Returning skips the fallback redirect below.
						return;
					}
				}
					
				if(json!=null)
					Log.v("dddd", json.toString());
				// without a user to refresh, the code has to be given again
				if(!isFinishing()){
					startActivity(new Intent(SplashActivity.this,LoginActivity.class));
					finish();
				}
			}
		});
	}
	
/**
 * Shows msg for a long duration in a toast inflated from the custom layout and placed at the top.
 */
private void showMsg(String msg){
		
		LayoutInflater li = getLayoutInflater();
		View view=li.inflate(R.layout.toast,(ViewGroup)findViewById(R.id.toast_layout_root));

		TextView tv=(TextView)view.findViewById(R.id.text);
		tv.setText(msg);
	    
	    Toast toast=new Toast(getApplicationContext());
	    toast.setGravity(Gravity.TOP, 0, 0);
	    toast.setDuration(Toast.LENGTH_LONG);
	    
	    toast.setView(view);
	    toast.show();
		
	}



}
