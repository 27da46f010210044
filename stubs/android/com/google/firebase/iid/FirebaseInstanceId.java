/*
 * Stand-in for Firebase's instance id client, which needs Google's servers and a project's config
 * that can't be had here. Called members only: one token per install of the app.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
	private String token;

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public synchronized String getToken() {
		if (token == null)
			token = UUID.randomUUID().toString().replace("-", "");
		return token;
	}
}
