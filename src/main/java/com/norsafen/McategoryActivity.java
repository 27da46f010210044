/*
 * Shows a list of movie categories and opens the movie list for whichever category the user picks.
 * `onCreate` inflates the list layout into the base activity's wrapper and then calls `itemClick`,
 * which wires the list and segment listeners and selects segment `tabPos` (0). That segment
 * listener is the only place that sets an adapter and starts a load, so `alChannels`, `page` and
 * `focusPos` are reset there before `getChannelList` fills the shared list asynchronously. Each
 * category reuses the `Channel` model, with its item count stored in the `ExDate` field. Tapping a
 * row passes that row's id to `MovieActivity` as the "id" extra.
 */
package com.norsafen;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.adapter.CategoryAdapter;
import com.norsafen.adapter.MovieAdapter;
import com.norsafen.model.Channel;
import com.norsafen.util.Config;
import com.norsafen.util.Validation;
import com.norsafen.view.MGSegmentControl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class McategoryActivity extends ActivityBase {
    private CategoryAdapter ca;
    private ListView lvChannel;
    LinearLayout mainLayout;
    /**
     * Backing list shared by whichever adapter is current; the segment listener clears it and the
     * ajax callbacks append to it, so its index equals the list row position.
     */
    private ArrayList<Channel> alChannels = new ArrayList<Channel>();
    /**
     * Zero means the first request, which is the only one that shows a progress dialog; -1 is set
     * when the server answers with code 0.
     */
    private int page = 0;
    /**
     * Category id appended to the movies request path; it stays "all" unless the launching intent
     * carries an "id" extra.
     */
    private String catid = "all";
    float historicX = Float.NaN, historicY = Float.NaN;
    static final int DELTA = 50;
    private MGSegmentControl segmentControl;
    /**
     * Selects which adapter and loader the segment listener uses, and which adapter the focus
     * helpers notify: 0 for categories, anything else for movies.
     */
    private int tabPos = 0;
    private MovieAdapter ma;

    /**
     * Key events are only intercepted for drawer navigation and the menu/power keys; with the
     * drawer closed, D-pad centre, up and down are consumed and return true without doing anything
     * else.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                creatClick();
            }
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                selectNextMenuItem();
            }
        } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                selectPreMenuItem();
            }

        } else if (Config.MENU == keyCode || KeyEvent.KEYCODE_POWER == keyCode) {
            ivDrawMenu.performClick();
        } else {
            // Every other key falls through to the base activity, and its return value becomes the
            // result.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the thread policy with one that permits everything, so `StrictMode` does not
        // flag disk or network work done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        inflaterMain = getLayoutInflater();
        mainLayout = (LinearLayout) inflaterMain.inflate(
                R.layout.playlist_layout, null);
        // `relativeLayoutWrapper` and `tvMainHeading` come from `ActivityBase`, so this must
        // follow `super.onCreate`.
        relativeLayoutWrapper.addView(mainLayout);
        tvMainHeading.setText("Movie Categories");
        segmentControl = (MGSegmentControl) findViewById(R.id.tab);
        // The segment control is hidden, but its selection listener still drives the loading, so
        // it must still be looked up and configured.
        segmentControl.setVisibility(View.GONE);
        lvChannel = (ListView) findViewById(R.id.lv_channel);

        // A category id from the caller narrows the movie request; with no extra, the default
        // stays.
        if (getIntent().getStringExtra("id") != null) {
            catid = getIntent().getStringExtra("id");

        }

        itemClick();
    }

    private void itemClick() {
        lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                callIntent(pos);

            }
        });

        lvChannel.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = lvChannel.getCount();

                // Half the current row count: with 20 rows the threshold is 10, so once scrolling
                // stops with the last visible position at 10 or beyond, the message is logged.
                int threshold = count / 2;

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (lvChannel.getLastVisiblePosition() >= count
                            - threshold) {
                        // Only logs; no request is issued from here.
                        Log.i("more", "loading more data");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisiblePosition,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        // Segment creation failures are printed and ignored so the listener below is still
        // attached.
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
                        // The list, paging state and focus are all reset before a new adapter is
                        // attached, so rows from another tab never mix in and the first loaded row
                        // gets focus.
                        tabPos = index;
                        page = 0;
                        alChannels.clear();
                        focusPos = -1;
                        if (tabPos == 0) {
                            ca = new CategoryAdapter(McategoryActivity.this,
                                    alChannels);
                            // The adapter is set on the empty list first; the callback later fills
                            // the same list and notifies this adapter.
                            lvChannel.setAdapter(ca);
                            getChannelList();
                        } else {
                            ma = new MovieAdapter(McategoryActivity.this,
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

        // Selects the initial segment, which has to happen after the listener is registered for it
        // to take effect through that listener.
        segmentControl.setSelectedSegment(tabPos);
    }

    /**
     * Requests the whole category list once, with no page in the path, and fills `alChannels` when
     * the asynchronous callback runs.
     */
    private void getChannelList() {

        AQuery aquery = new AQuery(this);
        if (page == 0) {
            aquery.progress(Validation.getProgreeDialog(this));
        }
        aquery.ajax("http://media.streamhost.example:8080/catMovie",
                JSONObject.class, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {

                        // A network error or an unparsable body leaves the list untouched; the raw
                        // JSON, if any, is still logged below.
                        if (status.getCode() != AjaxStatus.NETWORK_ERROR
                                && json != null) {

                            int res = json.optInt("code");
                            // Code 0 is treated as an error reply: paging is marked as finished
                            // and the server's "msg" is shown as a toast.
                            if (res == 0) {
                                page = -1;
                                showMsg(json.optString("msg"));

                            } else {
                                JSONArray ja = json.optJSONArray("result");

                                Log.v("length", ja.length() + "");
                                if (ja.length() > 0) {
                                    // Adds up every category's "counter": for counters 3, 5 and 2
                                    // the synthetic row gets "10".
                                    int free = 0;
                                    for (int d = 0; d < ja.length(); d++) {
                                        free = free
                                                + ja.optJSONObject(d).optInt(
                                                "counter");
                                    }

                                    // A synthetic "All" row is inserted first with id "all", so
                                    // position 0 opens the unfiltered movie list and the real
                                    // categories start at position 1.
                                    Channel only = new Channel();
                                    only.setName("All");
                                    only.setId("all");
                                    only.setExDate(free + "");
                                    alChannels.add(only);
                                    for (int i = 0; i < ja.length(); i++) {

                                        Channel obj = new Channel();
                                        obj.setName(ja.optJSONObject(i)
                                                .optString("title"));

                                        obj.setId(ja.optJSONObject(i).optString(
                                                "id"));

                                        // `ExDate` holds the category's item count as text, not a
                                        // date.
                                        obj.setExDate(ja.optJSONObject(i)
                                                .optInt("counter") + "");

                                        alChannels.add(obj);

                                    }

                                }

                                // With `focusPos` reset to -1 by the listener, this highlights row
                                // 0 after each load.
                                setNextFocus();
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
     * Fetches movies for `page` and `catid` and maps "name", "rtsp_url", "description", "id" and
     * "logo" onto `Channel` fields, with the description stored in `ExDate`.
     */
    private void getMovieslList() {

        AQuery aquery = new AQuery(this);
        if (page == 0) {
            aquery.progress(Validation.getProgreeDialog(this));
        }
        // With page 0 and catid "all", the path ends in "/movies/0/all".
        aquery.ajax("http://media.streamhost.example:8080/movies/" + (page) + "/"
                        + catid,
                JSONObject.class, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {

                        if (status.getCode() != AjaxStatus.NETWORK_ERROR
                                && json != null) {

                            int res = json.optInt("code");
                            if (res == 0) {
                                page = -1;
                                showMsg(json.optString("msg"));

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

                                // Only `ma` is notified here, so this loader relies on the movie
                                // adapter being the one attached.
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

    /**
     * Shows `msg` in a centred short toast built from the custom toast layout rather than the
     * default toast view.
     */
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
     * Index of the highlighted row; -1 means none, and the first call to `setNextFocus` then moves
     * it to 0.
     */
    private int focusPos = -1;

    /**
     * Clears every row's selected flag, then advances `focusPos` by one while it is below the last
     * index and marks that row; at the last row nothing is re-marked, so no row stays highlighted.
     */
    private void setNextFocus() {
        for (int i = 0; i < alChannels.size(); i++) {
            alChannels.get(i).setSelected(false);
        }
        if (focusPos >= (alChannels.size() / 2)) {
        }
        if (focusPos < (alChannels.size() - 1)) {
            focusPos = focusPos + 1;
            alChannels.get(focusPos).setSelected(true);
            if (tabPos == 0) {
                // The adapter matching the current tab is refreshed so the new selected flags are
                // drawn.
                ca.notifyDataSetChanged();
            } else {
                ma.notifyDataSetChanged();
            }
            // Scrolls only when the new row is at or beyond the last visible position or above the
            // first; e.g. with rows 0–5 visible, moving to 5 scrolls so row 5 is at the top.
            if (lvChannel.getLastVisiblePosition() <= focusPos
                    || lvChannel.getFirstVisiblePosition() > focusPos) {
                lvChannel.clearFocus();
                // Posted so the selection runs after the current UI work, once the list has
                // handled the adapter refresh.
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
     * Moves the highlight up one row while `focusPos` is above 0; at 0 or -1 it only clears all
     * flags.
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

                // Aims to scroll so the focused row ends up near the bottom: with rows 8–13
                // visible and focus moving to 7, the span is 5 and `cpos` is 2, showing rows 2–7.
                // A negative result falls back to the top of the list.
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
     * `position` indexes `alChannels` directly, so the "All" row sends id "all".
     */
    private void callIntent(int position) {
        Intent ii = new Intent(getApplicationContext(), MovieActivity.class);
        ii.putExtra("id", alChannels.get(position).getId());
        startActivity(ii);

    }

}
