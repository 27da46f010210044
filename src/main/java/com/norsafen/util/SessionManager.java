/*
 * Keeps the signed-in user's details in a private SharedPreferences file. The constructor opens
 * the file and one Editor that every write reuses. createLoginSession sets the login flag and five
 * strings and commits them together. The getters each read one key and return null if it was never
 * written, and logoutUser wipes the file.
 */
package com.norsafen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	private static final String PREF_NAME = "AndroidHivePref";
	private static final String IS_LOGIN = "IsLoggedIn";

	public static final String KEY_NAME = "name";
	public static final String KEY_FNAME = "fname";
	public static final String KEY_PKGNAME = "pkgname";
	public static final String KEY_EXDATE = "exdate";
	public static final String KEY_VALID = "valid";
	public static final String KEY_EMAIL = "email";

	public SessionManager(Context context){
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// This one editor serves every write; both write methods end with commit, so no edit is
		// left pending between calls.
		editor = pref.edit();
	}

	public void createLoginSession(String name, String fname,String pkgname,String exdate,String valid
								   ){

		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_NAME, name);
		editor.putString(KEY_FNAME, fname);
		editor.putString(KEY_PKGNAME, pkgname);
		editor.putString(KEY_EXDATE, exdate);
		editor.putString(KEY_VALID, valid);

		// commit writes synchronously on the calling thread; its boolean result is not checked.
		editor.commit();
	}



	public String getUserID(){
		// Returns the value saved from createLoginSession's name argument.
		return pref.getString(KEY_NAME, null);
	}
	public String getUserValid(){
		return pref.getString(KEY_VALID, null);
	}


	public String getFname(){
		return pref.getString(KEY_FNAME, null);
	}  public String getPKGname(){
		return pref.getString(KEY_PKGNAME, null);
	}  public String getEXdate(){
		return pref.getString(KEY_EXDATE, null);
	}



	public void logoutUser(){
		// Removes every key in the file, including the login flag, so isLoggedIn then returns
		// false.
		editor.clear();
		editor.commit();
	}


	public boolean isLoggedIn(){
		return pref.getBoolean(IS_LOGIN, false);
	}
}
