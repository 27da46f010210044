/*
 * Shows a list of channel categories or movies loaded as JSON over HTTP with AQuery, and lets a
 * D-pad remote move a highlight through it. onCreate adds the layout to the base activity's
 * wrapper, reads an optional "id" extra into catid, and calls itemClick to wire the list and
 * segment listeners. A segment selection resets the shared state (alChannels, page, focusPos) and
 * fills alChannels through getChannelList or getMovieslList. setNextFocus and setPreFocus move
 * focusPos and the row's selected flag. Clicking a row or pressing centre opens ChannelActivity
 * with that row's id.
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

public class TestCategoryActivity extends ActivityBase {
    LinearLayout mainLayout;
    private ListView lvChannel;
    private CategoryAdapter ca;
    private MovieAdapter ma;
    /**
     * Backing list for whichever adapter is installed; it is cleared in place on each segment
     * selection, so both adapters always see the same list object.
     */
    private ArrayList<Channel> alChannels = new ArrayList<>();
    /**
     * Zero means the first request, which is the only one that shows a progress dialog; it is set
     * to -1 when the server answers with code 0.
     */
    private int page = 0;
    /**
     * Category used in the movies URL; it stays "all" unless the starting intent carries an "id"
     * extra.
     */
    private String catid = "all";
    float historicX = Float.NaN, historicY = Float.NaN;
    static final int DELTA = 50;
    private MGSegmentControl segmentControl;
    /**
     * Zero selects the category adapter ca; any other value selects the movie adapter ma. The
     * focus methods use it to decide which adapter to notify.
     */
    private int tabPos = 0;
    /**
     * Index of the highlighted row in alChannels, or -1 when no row is highlighted.
     */
    private int focusPos = -1;


    /**
     * When the start drawer is visible, centre, down and up act on the drawer menu; otherwise they
     * act on the list. The menu key and the power key both open the drawer through its button.
     * Returning true consumes the key, and any other key is passed to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {

            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                Toast.makeText(getApplicationContext(), "menu", Toast.LENGTH_SHORT).show();
                creatClick();
            } else {
                Toast.makeText(getApplicationContext(), "list", Toast.LENGTH_SHORT).show();
                // Guards the -1 "nothing highlighted" state, which would be an invalid index in
                // callIntent.
                if(focusPos!=-1) {
                    callIntent(focusPos);
                }
            }
            handled = true;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                selectNextMenuItem();
            } else
                setNextFocus();
            handled = true;

        } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                selectPreMenuItem();
            } else
                setPreFocus();
            handled = true;

        } else if (Config.MENU == keyCode || KeyEvent.KEYCODE_POWER == keyCode) {
            ivDrawMenu.performClick();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A permitAll thread policy lifts StrictMode's checks on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        inflaterMain = this.getLayoutInflater();
        // Inflated without a parent and then added to relativeLayoutWrapper, which comes from
        // ActivityBase.
        mainLayout = (LinearLayout) inflaterMain.inflate(R.layout.playlist_layout, null);
        relativeLayoutWrapper.addView(mainLayout);
        tvMainHeading.setText("Channel Categories");

        segmentControl = (MGSegmentControl) findViewById(R.id.tab);
        // The tab control is hidden, but it is still set up and given a listener in itemClick.
        segmentControl.setVisibility(View.GONE);
        lvChannel = (ListView) findViewById(R.id.lv_channel);
        if (getIntent().getStringExtra("id") != null)
            catid = getIntent().getStringExtra("id");


        itemClick();
    }


    private void itemClick() {


        // The clicked position is used directly as an index into alChannels.
        lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                callIntent(position);

            }
        });

        lvChannel.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows the threshold is 10, so once scrolling stops with the last
                // visible row at index 10 or later, the "loading more data" line is logged.
                int count = lvChannel.getCount();
                int threshold = count / 2;
                if (scrollState == SCROLL_STATE_IDLE) {

                    if (lvChannel.getLastVisiblePosition() >= count - threshold) {
                        Log.i("more", "loading more data");
                    }
                }
            }
        });


        // A failure while building the segments is only printed, so the listener below is still
        // registered.
        try {
            segmentControl.setSegmentCreation(Config.SELECTED_TAB_ICONS,
                    Config.UNSELECTED_TAB_ICONS, Config.TAB_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        segmentControl
                .setOnMGSegmentSelectedListener(new MGSegmentControl.OnMGSegmentSelectedListener() {

                    @Override
                    public void OnMGSegmentControlCreated(MGSegmentControl segmentedControl,
                                                          Button newImageButton, int index) {
                    }

                    @Override
                    public void OnMGSegmentControlSelected(MGSegmentControl segmentControl,
                                                           Button clickedImageButton, int index) {
                        // Every selection starts over: the page resets, the list empties and the
                        // highlight is cleared before a new adapter is built on the same list.
                        tabPos = index;
                        page = 0;
                        alChannels.clear();
                        focusPos = -1;
                        if (tabPos == 0) {
                            ca = new CategoryAdapter(TestCategoryActivity.this,
                                    alChannels);
                            lvChannel.setAdapter(ca);
                            getChannelList();
                        } else {
                            ma = new MovieAdapter(TestCategoryActivity.this,
                                    alChannels);
                            lvChannel
                                    .setAdapter(ma);
                            getMovieslList();
                        }

                    }
                });

        // The listener is registered before this call, so a selection reported here reaches the
        // code that builds the adapter and starts the load.
        segmentControl.setSelectedSegment(tabPos);
    }


    private void getChannelList() {

        AQuery aq = new AQuery(this);
        // The dialog is shown only while page is 0.
        if (page == 0) {
            aq.progress(Validation.getProgreeDialog(this));
        }
        String url = "http://media.example:8080/category";
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {


            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Only a network error is skipped outright; any other status goes on to the null
                // check on the body.
                if (status.getCode() != AjaxStatus.NETWORK_ERROR) {
                    if (null != jo) {
                        // optInt also returns 0 when "code" is absent, so a body without a code is
                        // handled like code 0: paging stops and the server's msg is shown.
                        if (jo.optInt("code") == 0) {
                            page = -1;
                            showMsg(jo.optString("msg"));
                        } else {
                            JSONArray ja = jo.optJSONArray("result");
                            Log.v("length", ja.length() + "");
                            if (ja.length() > 0) {
                                // Adds up every entry's counter for a leading "All" row with id
                                // "all". Example: counters 3 and 5 give an "All" row holding "8",
                                // followed by the two categories.
                                int cnt = 0;
                                for (int i = 0; i < ja.length(); i++) {
                                    cnt = cnt + ja.optJSONObject(i).optInt("counter");
                                }
                                Channel cr = new Channel();
                                cr.setName("All");
                                cr.setId("all");
                                cr.setExDate(cnt + "");

                                alChannels.add(cr);

                                for (int i = 0; i < ja.length(); i++) {
                                    Channel c = new Channel();
                                    c.setName(ja.optJSONObject(i).optString("title"));
                                    c.setId(ja.optJSONObject(i).optString("id"));
                                    c.setExDate(ja.optJSONObject(i).optInt("counter") + "");
                                    alChannels.add(c);
                                }

                            }
                            // Moves the highlight from -1 to row 0 after a load. If the list is
                            // empty, the check -1 < -1 fails and nothing is highlighted.
                            setNextFocus();
                            ca.notifyDataSetChanged();
                        }


                    }
                }

                if (jo != null) {
                    Log.v("dddd", jo.toString());
                }
            }
        });

    }

    private void getMovieslList() {

        AQuery aq = new AQuery(this);
        if (page == 0) {
            aq.progress(Validation.getProgreeDialog(this));
        }
        // Example: with page 0 and catid "all", the request goes to .../movies/0/all.
        String url = "http://media.example:8080/movies/" + page + "/" + catid;
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {


            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                if (status.getCode() != AjaxStatus.NETWORK_ERROR) {
                    if (null != jo) {
                        if (jo.optInt("code") == 0) {
                            page = -1;
                            showMsg(jo.optString("msg"));
                        } else {
                            JSONArray ja = jo.optJSONArray("result");
                            Log.v("length", ja.length() + "");
                            if (ja.length() > 0) {
                                for (int i = 0; i < ja.length(); i++) {
                                    // Movie rows reuse Channel: rtsp_url goes into the channel
                                    // URL, description into the ex-date field, and logo into the
                                    // thumbnail.
                                    Channel vod = new Channel();
                                    vod.setName(ja.optJSONObject(i).optString("name"));
                                    vod.setChURL(ja.optJSONObject(i).optString("rtsp_url"));
                                    vod.setExDate(ja.optJSONObject(i).optString("description"));
                                    vod.setId(ja.optJSONObject(i).optString("id"));
                                    vod.setThumbURL(ja.optJSONObject(i).optString("logo"));
                                    alChannels.add(vod);
                                }

                            }
                            // Unlike the category load, this does not call setNextFocus, so no row
                            // is highlighted until the first down key.
                            ma.notifyDataSetChanged();

                        }


                    }
                }

                if (jo != null) {
                    Log.v("dddd", jo.toString());
                }
            }
        });
    }

    /**
     * Shows msg in a centred, short toast that uses the custom toast layout instead of the default
     * one.
     */
    private void showMsg(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Clears every row's flag, then moves the highlight one row down unless it is already on the
     * last row, and notifies the adapter that matches tabPos.
     */
    private void setNextFocus() {
        for (int i = 0; i < alChannels.size(); i++) {
            alChannels.get(i).setSelected(false);
        }
        if(focusPos>=alChannels.size()/2){
        }
        if (focusPos < alChannels.size() - 1) {
            focusPos++;
            alChannels.get(focusPos).setSelected(true);
            if (tabPos == 0)
                ca.notifyDataSetChanged();
                else
                ma.notifyDataSetChanged();
            // The last visible row does not count as visible here, because of the strict
            // comparison, so reaching it also scrolls. setSelection brings focusPos to the top of
            // the list.
            if ((lvChannel.getLastVisiblePosition() > focusPos) &&
                    (lvChannel.getFirstVisiblePosition() <= focusPos)) {

            } else {
                lvChannel.clearFocus();
                // Posting runs the scroll after the current message, once the notified adapter has
                // been handled.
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
     * Moves the highlight one row up while focusPos is above 0, after clearing every row's flag.
     */
    private void setPreFocus() {
        for (int i = 0; i < alChannels.size(); i++) {
            alChannels.get(i).setSelected(false);
        }
        if (focusPos > 0) {

            focusPos--;
            alChannels.get(focusPos).setSelected(true);
            if (tabPos == 0)
                ca.notifyDataSetChanged();
            else
                ma.notifyDataSetChanged();
            // The first visible row counts as out of view, because of the strict comparison, so
            // moving onto it also scrolls.
            if ((lvChannel.getFirstVisiblePosition() < focusPos) &&
                    (lvChannel.getLastVisiblePosition() >= focusPos)) {

            } else {
                // Scrolls back by one screen so the new row lands near the bottom. Example: rows
                // 10 to 15 are visible and focusPos becomes 10, so visibal is 5 and cpos is 5. If
                // focusPos were 3, cpos would be -2 and the list goes to row 0.
                final int visibal = lvChannel.getLastVisiblePosition() - lvChannel.getFirstVisiblePosition();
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
     * position must be a valid index into alChannels. The row's id is passed to ChannelActivity
     * under the "id" key.
     */
    private void callIntent(int position) {
        Intent ii = new Intent(getApplicationContext(),
                ChannelActivity.class);
        ii.putExtra("id", alChannels.get(position).getId());
        startActivity(ii);
    }
}
