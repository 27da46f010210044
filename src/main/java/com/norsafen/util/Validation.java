/*
 * Static helpers for text and email checks, a network check, a location-setting check and a
 * ready-made progress dialog, plus two dialog click-listener interfaces. None of them keeps state;
 * each reads its input or a system service at the moment it is called.
 */
package com.norsafen.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.norsafen.R;

public class Validation {

    public static final boolean isValidEmail(String target, Context context) {
        if (target == null) {

            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Empty text and text starting with a space fail, so "abc" and "abc " pass while " abc" fails;
     * content and context do not affect the result.
     */
    public static final boolean isValidEdittext(EditText editText, String content, Context context) {
        String str = editText.getText().toString();
        if ((str.length() > 0) && (str.startsWith(" ")))
            return false;
        if (str.equals(""))
            return false;
        return true;
    }

    /**
     * Same rule as the three-argument form.
     */
    public static final boolean isValidEdittext(EditText editText) {
        String str = editText.getText().toString();
        if ((str.length() > 0) && (str.startsWith(" ")))
            return false;
        if (str.equals(""))
            return false;
        return true;
    }

    /**
     * Only null fails; an empty or blank string passes.
     */
    public static final boolean isValidString(String text) {
        if (text == null)
            return false;
        return true;
    }

    /**
     * Checks length only, so any ten characters pass whether or not they are digits; a null
     * argument throws NullPointerException.
     */
    public static final boolean isValidMobNo(String mobno) {
        if (mobno.length() == 10)
            return true;
        return false;
    }

    public static void printToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected; with no active
        // network the first test short-circuits.
        if (connectivityMgr.getActiveNetworkInfo() != null
                && connectivityMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        // From API 19 the single LOCATION_MODE setting is read; if it is missing, the exception is
        // printed and locationMode keeps 0, which equals LOCATION_MODE_OFF and gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            // Older releases store a comma-separated list of allowed providers, and any non-empty
            // list counts as enabled.
            locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public interface OnDialogClickListener {
        public void onDialogOkClick();
    }
    public interface OnDialogTwoClickListener {
        public void onDialogOkClick();
        public void onDialogCencelClick();
    }
    /**
     * Returns a dialog that has not been shown, with no title, the progress layout and a
     * transparent window so only the layout's content is visible; the caller shows and dismisses
     * it.
     */
    public static Dialog getProgreeDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
return dialog;
    }


}
