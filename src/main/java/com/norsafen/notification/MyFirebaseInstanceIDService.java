/*
 * When the push token changes, fetches the current token, saves it under "regId" in the private
 * "ah_firebase" preferences and broadcasts a local "registrationComplete" intent carrying it as
 * the "token" extra.
 */
package com.norsafen.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Stores the push token where LoginActivity reads it and tells the app that registration is done.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit();
		editor.putString("regId", refreshedToken);
		// commit writes before returning, so the stored token is in place before the broadcast
		// goes out.
		editor.commit();
		Intent registrationComplete = new Intent("registrationComplete");
		registrationComplete.putExtra("token", refreshedToken);
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}
}
