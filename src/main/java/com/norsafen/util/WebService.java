/*
 * Holds the server addresses used for network calls and channel logos, an AQuery instance tied to
 * the given context, and two callback interfaces, one for JSON results and one for image results.
 */
package com.norsafen.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public class WebService {
    public static final String baseUrl = "http://media.example:8080/";
    /**
     * Prefix for channel logos; callers append a channel's thumb path to it.
     */
    public static final String imgURL = "http://media.example:8090/stalker_portal/misc/logos/320/";
    private Context context;
    private AQuery aquery;

    public WebService(Context context) {
        this.context = context;
        this.aquery = new AQuery(this.context);
    }

    /** Interface for Image Callback */
    public interface ApiCallbackImage {

        /**
         * On success it receives the requested url, the bitmap and AQuery's status; onFail
         * receives only the url.
         */
        public void onSucess(String url, Bitmap iem, AjaxStatus status);

        public void onFail(String url);
    }

    /** Interface for Callback */
    public interface ApiCallback {

        /**
         * On success it receives the parsed JSON object and status; onFail gets a single string.
         */
        public void onSucess(String url, JSONObject result, AjaxStatus status);

        public void onFail(String result);
    }
}
