/*
 * Lists the movies (or, on segment 0, the channels) of one category and lets the user browse and
 * play them with touch or a D-pad remote. The segment listener resets the list and paging,
 * attaches the adapter for the current tab and starts the first page request. `setNextFocus` and
 * `setPreFocus` move a highlighted row driven by `focusPos`, and moving down past the middle of
 * the loaded rows calls `callMore`. `callMore` requests the next page, with `loading` allowing one
 * request at a time. Opening a row checks the session's validity flag before starting the player
 * with the row's data and the shared list.
 */
package com.norsafen;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.adapter.ChannelAdapter;
import com.norsafen.adapter.MovieAdapter;
import com.norsafen.model.Channel;
import com.norsafen.util.Config;
import com.norsafen.util.SessionManager;
import com.norsafen.util.Validation;
import com.norsafen.view.MGSegmentControl;
import com.norsafen.view.VideoViewDemo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieActivity extends ActivityBase {
    private ChannelAdapter ca;
    private ListView lvChannel;
    private ArrayList<Channel> alChannels = new ArrayList<Channel>();
    private MovieAdapter ma;
    private int page = 0;
    private String catid = "all";
    float historicX = Float.NaN, historicY = Float.NaN;
    static final int DELTA = 50;
    private MGSegmentControl segmentControl;
    /**
     * Starts on segment 1, so the first load goes through the movie adapter and `getMovieslList`.
     */
    private int tabPos = 1;

    /**
     * With the drawer closed, the D-pad moves and opens the highlighted row, and keys 1 and 2
     * press that row's playlist or favourite button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                creatClick();
            } else {
                // -1 means nothing is highlighted yet, and opening would index the list with -1.
                if (focusPos != -1) {
                    callIntent(focusPos);
                }

            }
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                selectNextMenuItem();
            } else {
                setNextFocus();
            }
        } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                selectPreMenuItem();
            } else {
                setPreFocus();
            }

        } else if (Config.MENU == keyCode || KeyEvent.KEYCODE_POWER == keyCode) {
            ivDrawMenu.performClick();
        } else if ((KeyEvent.KEYCODE_1 == keyCode)
                && alChannels.size() > focusPos) {
            if (focusPos != -1) {
                clickPlaylist();
            }
        } else if ((KeyEvent.KEYCODE_2 == keyCode)
                && alChannels.size() > focusPos) {
            if (focusPos != -1) {
                clickFav();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        inflaterMain = getLayoutInflater();
        mainLayout = (LinearLayout) inflaterMain.inflate(
                R.layout.playlist_layout, null);
        relativeLayoutWrapper.addView(mainLayout);
        tvMainHeading.setText("Movies");
        segmentControl = (MGSegmentControl) findViewById(R.id.tab);
        segmentControl.setVisibility(View.GONE);
        lvChannel = (ListView) findViewById(R.id.lv_channel);

        if (getIntent().getStringExtra("id") != null) {
            catid = getIntent().getStringExtra("id");

        }

        itemClick();


        // On a television UI mode a short hint dialog is shown once at start-up.
        if (isTv()) {
            showDialog();
        }

    }


    /**
     * Shows the tooltip layout without a title; it closes on its OK button or, at the latest,
     * about 2000 ms later through the posted runnable.
     */
    public void showDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.tooltip_layout);


        Button dialogButton = (Button) dialog.findViewById(R.id.bt_ok);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {

                // The delayed runnable checks `isShowing` so an already dismissed dialog is not
                // dismissed again.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }, 2000);

        dialog.show();

    }

    /**
     * True only when the current UI mode type is television.
     */
    private boolean isTv() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wires row taps to playback, then configures the segment control and selects `tabPos`, whose
     * listener starts the first load.
     */
    private void itemClick() {
        lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                callIntent(pos);

            }
        });

        try {
            segmentControl.setSegmentCreation(Config.SELECTED_TAB_ICONS,
                    Config.UNSELECTED_TAB_ICONS, Config.TAB_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        segmentControl
                .setOnMGSegmentSelectedListener(new MGSegmentControl.OnMGSegmentSelectedListener() {

                    @Override
                    public void OnMGSegmentControlSelected(
                            MGSegmentControl segmentControl,
                            Button selectedButton, int index) {
                        // Switching segments restarts paging at page 0 with an empty list and no
                        // highlighted row, so `callMore` and the focus helpers begin fresh.
                        tabPos = index;
                        page = 0;
                        alChannels.clear();
                        focusPos = -1;
                        if (tabPos == 0) {
                            ca = new ChannelAdapter(MovieActivity.this,
                                    alChannels);
                            lvChannel.setAdapter(ca);
                            getChannelList();
                        } else {
                            ma = new MovieAdapter(MovieActivity.this,
                                    alChannels);
                            lvChannel.setAdapter(ma);
                            getMovieslList();
                        }

                    }

                    @Override
                    public void OnMGSegmentControlCreated(
                            MGSegmentControl segmentControl, Button button,
                            int index) {

                    }
                });

        segmentControl.setSelectedSegment(tabPos);

    }

    /**
     * Fetches one page of channels for `catid`, mapping "cmd" to the play URL and leaving `ExDate`
     * empty.
     */
    private void getChannelList() {

        AQuery aquery = new AQuery(this);
        if (page == 0) {
            aquery.progress(Validation.getProgreeDialog(this));
        }
        aquery.ajax(
                "http://media.streamhost.example:8080/channels/" + page + "/" + catid,
                JSONObject.class, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        // Cleared first, on every outcome including network errors, so the next
                        // `callMore` can issue a request.
                        loading = false;
                        if (status.getCode() != AjaxStatus.NETWORK_ERROR
                                && json != null) {
                            int res = json.optInt("code");
                            if (res == 0) {

                                // Code 0 marks the end of paging; `callMore` checks for -1 and
                                // stops requesting.
                                page = -1;

                            } else {
                                JSONArray ja = json.optJSONArray("result");

                                Log.v("length", ja.length() + "");
                                if (ja.length() > 0) {

                                    for (int i = 0; i < ja.length(); i++) {

                                        Channel obj = new Channel();
                                        obj.setName(ja.optJSONObject(i)
                                                .optString("name"));
                                        obj.setChURL(ja.optJSONObject(i)
                                                .optString("cmd"));
                                        obj.setExDate("");
                                        obj.setId(ja.optJSONObject(i).optString(
                                                "id"));
                                        obj.setThumbURL(ja.optJSONObject(i)
                                                .optString("logo"));
                                        alChannels.add(obj);

                                    }

                                }
                                // New rows are appended after the existing ones, so the earlier
                                // pages keep their positions.
                                ca.notifyDataSetChanged();
                            }

                        }

                        if (json != null) {
                            Log.v("dddd", json.toString());
                        }
                        return;

                    }
                });

    }

    /**
     * Fetches page `page` of movies for `catid` and appends the rows in server order.
     */
    private void getMovieslList() {

        AQuery aquery = new AQuery(this);
        if (page == 0) {
            aquery.progress(Validation.getProgreeDialog(this));
        }
        aquery.ajax("http://media.streamhost.example:8080/movies/" + page + "/"
                        + catid,
                JSONObject.class, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        loading = false;

                        if (status.getCode() != AjaxStatus.NETWORK_ERROR
                                && json != null) {

                            int res = json.optInt("code");
                            if (res == 0) {
                                page = -1;


                            } else {
                                JSONArray ja = json.optJSONArray("result");

                                Log.v("length", ja.length() + "");
                                if (ja.length() > 0) {

                                    for (int i = 0; i < ja.length(); i++) {

                                        Channel obj = new Channel();
                                        obj.setName(ja.optJSONObject(i)
                                                .optString("name"));
                                        obj.setChURL(ja.optJSONObject(i)
                                                .optString("rtsp_url"));
                                        obj.setExDate(ja.optJSONObject(i)
                                                .optString("description"));

                                        obj.setId(ja.optJSONObject(i).optString(
                                                "id"));
                                        obj.setThumbURL(ja.optJSONObject(i)
                                                .optString("logo"));
                                        alChannels.add(obj);

                                    }

                                }
                                // only the first page highlights a row; later pages leave the focus where it is
                                if (focusPos == -1)
                                    setNextFocus();

                                ma.notifyDataSetChanged();
                            }

                        }

                        if (json != null) {
                            Log.v("dddd", json.toString());
                        }
                        return;

                    }
                });

    }

    private void showMsg(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Row index of the highlight, shared by the key handler, the focus helpers, `clickPlaylist`
     * and `clickFav`; -1 means none.
     */
    private int focusPos = -1;
    /**
     * Set by `callMore` and cleared by either callback, so only one page request is in flight.
     */
    private boolean loading = false;

    /**
     * Clears all selected flags, may request another page, then advances the highlight one row
     * while it is below the last loaded index.
     */
    private void setNextFocus() {
        for (int i = 0; i < alChannels.size(); i++) {
            alChannels.get(i).setSelected(false);
        }
        // past the middle of the list, load the next page
        if (focusPos >= (alChannels.size() / 2)) {
            // With 20 rows loaded, pressing down at row 10 (10 >= 20/2) requests the next page
            // while the highlight moves to 11.
            callMore();
        }
        if (focusPos < (alChannels.size() - 1)) {
            focusPos = focusPos + 1;
            alChannels.get(focusPos).setSelected(true);
            if (tabPos == 0) {
                ca.notifyDataSetChanged();
            } else {
                ma.notifyDataSetChanged();
            }
            if (lvChannel.getLastVisiblePosition() <= focusPos
                    || lvChannel.getFirstVisiblePosition() > focusPos) {
                lvChannel.clearFocus();
                lvChannel.post(new Runnable() {
                    @Override
                    public void run() {
                        lvChannel.setSelection(focusPos);
                    }
                });
            }
        }
    }

    /**
     * Moves the highlight up one row; at row 0 all flags are cleared and `focusPos` stays 0.
     */
    private void setPreFocus() {
        for (int i = 0; i < alChannels.size(); i++) {
            alChannels.get(i).setSelected(false);
        }
        if (focusPos > 0) {
            focusPos = focusPos - 1;
            alChannels.get(focusPos).setSelected(true);
            if (tabPos == 0) {
                ca.notifyDataSetChanged();
            } else {
                ma.notifyDataSetChanged();
            }

            if (lvChannel.getFirstVisiblePosition() >= focusPos
                    || lvChannel.getLastVisiblePosition() < focusPos) {
                int visibal = lvChannel.getLastVisiblePosition()
                        - lvChannel.getFirstVisiblePosition();

                // Scroll target chosen so the focused row lands near the bottom of the viewport;
                // e.g. rows 8–13 visible and focus at 7 gives 7 − 5 = 2. Negative results scroll
                // to the top instead.
                final int cpos = focusPos - visibal;
                if (cpos >= 0) {
                    lvChannel.clearFocus();
                    lvChannel.post(new Runnable() {
                        @Override
                        public void run() {
                            lvChannel.setSelection(cpos);
                        }
                    });
                } else {
                    lvChannel.clearFocus();
                    lvChannel.post(new Runnable() {
                        @Override
                        public void run() {
                            lvChannel.setSelection(0);
                        }
                    });
                }

            }

        }
    }

    /**
     * Advances `page` before requesting, so the request asks for the next page number; after the
     * end reply (-1) no further requests are made.
     */
    private void callMore() {
        // one page at a time, so that pages are added in their order
        if (page != -1 && !loading) {
            loading = true;
            page = page + 1;

            // The loader follows the current tab, so its callback appends to the list the current
            // adapter shows.
            if (tabPos == 0) {
                getChannelList();
            } else {

                getMovieslList();
            }

        }

    }

    /**
     * A user validity value of "0" blocks playback with a toast; any other value starts the
     * player.
     */
    private void callIntent(int position) {


        SessionManager sm = new SessionManager(getApplicationContext());

        if (sm.getUserValid().equals("0")) {
            showMsg("Subsription expired");
        } else {
            Intent intent = new Intent(getApplicationContext(),
                    VideoViewDemo.class);
            // The player receives the row's URL and name, which endpoint it came from, the
            // category, the row id, the current page as text and the row position.
            intent.putExtra("url", alChannels.get(position).getChURL());
            intent.putExtra("name", alChannels.get(position).getName());
            if (tabPos == 0) {
                intent.putExtra("api", "channels");
            } else {
                intent.putExtra("api", "movies");
            }
            intent.putExtra("cat", catid);
            intent.putExtra("id", alChannels.get(position).getId());
            intent.putExtra("page", page + "");
            intent.putExtra("pos", position);
            GlobalClass globalVariable = (GlobalClass) getApplicationContext();
            // The loaded list is handed to the application object so the player can reach rows
            // beyond the one selected.
            globalVariable.setArraylist(alChannels);
            startActivity(intent);
        }
    }

    /**
     * Presses the playlist button of the highlighted row's on-screen view, doing nothing if that
     * row is not currently laid out.
     */
    void clickPlaylist() {

        // child views are indexed from the first visible row
        View row = lvChannel.getChildAt(focusPos - lvChannel.getFirstVisiblePosition());
        if (row == null) {
            return;
        }

        ImageView iv = (ImageView) row.findViewById(
                R.id.iv_addplaylist);

        iv.performClick();
    }

    void clickFav() {

        // Same index mapping as in `clickPlaylist`: with the highlight at 12 and the first visible
        // row at 10, child 2 is used.
        View row = lvChannel.getChildAt(focusPos - lvChannel.getFirstVisiblePosition());
        if (row == null) {
            return;
        }

        ImageView iv = (ImageView) row.findViewById(
                R.id.iv_addfavourite);

        // Triggers the same handler a tap on the row's favourite icon would.
        iv.performClick();
    }

}
