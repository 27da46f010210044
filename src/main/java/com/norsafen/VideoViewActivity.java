/*
 * Plays one stream full-screen on a SurfaceView and lets the user switch to another entry from a
 * side list, using remote keys, touch controls or taps on the list. onCreate reads the intent
 * extras and builds the MediaPlayer in playVideo. The surface callback then attaches the display
 * and prepares the player asynchronously. onPrepared starts playback and fills alChannels from one
 * of several JSON endpoints, chosen by the "page" extra. Switching entries does not reuse the
 * player: start(int) launches a fresh instance of this activity with the chosen entry and finishes
 * the current one. The key handlers, list listeners and paging share alChannels, focusPos, page
 * and loading, and a page of -1 stops further paging.
 */
package com.norsafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.adapter.PlayerAdapter;
import com.norsafen.model.Channel;
import com.norsafen.util.SessionManager;
import com.norsafen.util.Validation;
import com.norsafen.view.VideoControllerView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The MediaPlayerControl methods below each pass straight through to player, so the controller
 * drives the MediaPlayer that playVideo built; they need player to be non-null when called.
 */
public class VideoViewActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, VideoControllerView.MediaPlayerControl {

    /**
     * rlSlider is the panel holding the entry list, and its visibility decides what the arrow keys
     * do; rlTop is the top bar that touch shows again.
     */
    private RelativeLayout rlSlider, rlTop;

    /**
     * Raw stream command from the "url" extra; playVideo plays only the part after its first
     * space, and surfaceCreated reuses it to rebuild the player.
     */
    private String urlStream;
    private TextView tvName;
    private ArrayList<Channel> alChannels = new ArrayList<Channel>();
    /**
     * Index of the last page requested from the paged endpoint; -1 means no more pages, set for
     * favourites, playlists or a response with code 0.
     */
    private int page = 0;
    private String api = "", cat = "";
    /**
     * Index of the entry picked from the list, set just before start() replaces this activity.
     */
    private int currentPos = 0;
    private int focusPosBack = -1;
    /**
     * Index of the highlighted list row, or -1 when none; next() and pre() step from it too.
     */
    private int focusPos = -1;
    /**
     * True while a page request from callMore is in flight, so a second one is not sent; the
     * getChannelList callback clears it.
     */
    private boolean loading = false;
    /**
     * Waits three seconds, then hides the top bar; any exception, including an interrupt during
     * the sleep, is swallowed.
     */
    Thread background = new Thread() {
        public void run() {
            try {
                sleep(3*1000);

                rlTop.setVisibility(View.GONE);

            } catch (Exception e) {
            }
        }
    };
    private ImageView ivChList, ivClosed;
    /**
     * Progress dialog shown by playVideo while the stream prepares and dismissed by onPrepared or
     * onError.
     */
    private Dialog pd;
    /**
     * Adapter over alChannels itself, so each change to the list must be followed by
     * notifyDataSetChanged.
     */
    private PlayerAdapter ca;
    SurfaceView videoSurface;
    MediaPlayer player;
    /**
     * Media controller overlay, created anew on every playVideo call and bound to this activity in
     * onPrepared.
     */
    VideoControllerView controller;

    /**
     * Handles three groups of remote keys and consumes them by returning true; any other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Shows every received key code as a short toast before handling it.
        Toast.makeText(getApplicationContext(), "" + keyCode, Toast.LENGTH_SHORT).show();
        // The centre key opens the list, or plays the highlighted row if the list is already open.
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {

            if(rlSlider.getVisibility()==View.VISIBLE){
                // With no row highlighted yet there is nothing to play.
                if(focusPos==-1)
                    return true;
                currentPos=focusPos;
                tvName.setText(alChannels.get(focusPos).getName());
                rlSlider.setVisibility(View.GONE);
                // Starts a new instance of this activity for the chosen row; this one finishes.
                start(focusPos);
            }
            else
                rlSlider.setVisibility(View.VISIBLE);
            return true;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            // With the list open, down and volume-down move the highlight; with it closed they
            // switch straight to the next entry, so the volume keys never change the volume here.
            if(rlSlider.getVisibility()==View.VISIBLE) {
                setNextFocus();
            }else{
                next();
            }

            return true;
        } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            // Mirror of the down case: up and volume-up move the highlight up or switch to the
            // previous entry.
            if(rlSlider.getVisibility()==View.VISIBLE) {
                setPreFocus();
            }else{
                pre();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets up the full-screen window and starts playing the intent's stream; the list is loaded
     * later, in onPrepared.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoSurface = (SurfaceView) findViewById(R.id.videoSurface);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ivChList = (ImageView) findViewById(R.id.iv_list);
        tvName = (TextView) findViewById(R.id.tv_name);
        rlSlider = (RelativeLayout) findViewById(R.id.relativLayoutWelcome);
        ivClosed = (ImageView) findViewById(R.id.iv_closed);
        api = getIntent().getStringExtra("api");
        cat = getIntent().getStringExtra("cat");
        // The dialog must exist before playVideo, which shows it.
        pd = Validation.getProgreeDialog(this);
        urlStream = getIntent().getStringExtra("url");
        tvName.setText(getIntent().getStringExtra("name"));
        // Runs before lvChannel is found; that is harmless because the list is first touched in
        // onPrepared, after the surface exists.
        playVideo(urlStream);
        lvChannel = (ListView) findViewById(R.id.lv_channel);
        ca = new PlayerAdapter(this, alChannels);
        lvChannel.setAdapter(ca);
    }

    /**
     * Any touch shows the controller and the top bar; returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        controller.show();
        rlTop.setVisibility(View.VISIBLE);

        return false;
    }


    private ListView lvChannel;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached before preparing, so video frames have a target as soon as
        // playback starts in onPrepared(). After onPause() released the player, a new one is made.
        if (player == null)
            playVideo(urlStream);
        player.setDisplay(holder);
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            // the data source was refused in playVideo()
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    // MediaPlayer.OnErrorListener
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener; the player is left in place and only the dialog closes.
        pd.dismiss();
        showMsg("Channel not available temporary try back later");
        return true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    // MediaPlayer.OnPreparedListener
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The controller is bound and anchored here rather than in onCreate, so that its controls
        // act only on a prepared player.
        pd.dismiss();
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        player.start();
        // A player made again on return keeps the list already loaded.
        if (!alChannels.isEmpty())
            return;
        // The "page" extra picks the source: "fav" is favourites and "pla" is the playlist, each
        // an unpaged request with page set to -1. Within either, api "channels" selects the
        // channel endpoint and any other value selects the movie endpoint.
        if (getIntent().getStringExtra("page").equals("fav")) {
            page = -1;
            if (api.equals("channels")) {
                getChannelFav();
            } else {
                getMovieslListFav();
            }
        } else if (getIntent().getStringExtra("page").equals("pla")) {
            page = -1;
            if (api.equals("channels")) {
                getChannelListPlaylist();
            } else {
                getMovieslListPlaylist();
            }
        } else if (getIntent().getStringExtra("page").equals("search")) {
            // Search loads the paged list from the page field's starting value of 0.
            getChannelList();
        } else {
            // Any other value must be an integer string, or parseInt throws; that number is the
            // page requested first.
            page = Integer.parseInt(getIntent().getStringExtra("page"));
            getChannelList();
        }
        // Listeners are set after the request is sent, so taps and scrolls act only once playback
        // has been prepared.
        itemClick();
    }


    // Implement VideoControllerView.MediaPlayerControl
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // Reports no buffering progress to the controller.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(int i) {
        player.seekTo(i);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public boolean isFullScreen() {
        // The controller is told the view is not full-screen, and toggling does nothing.
        return false;
    }

    @Override
    public void toggleFullScreen() {
    }

    /**
     * Replaces this activity with a new one for the entry at position, passing on api, cat and
     * page. The new instance starts with an empty list and focusPos of -1, and reloads the list
     * itself.
     */
    private void start(int position) {
        Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
        intent.putExtra("url", alChannels.get(position).getChURL());
        intent.putExtra("name", alChannels.get(position).getName());
        intent.putExtra("api", api);
        intent.putExtra("cat", cat);
        intent.putExtra("page", getIntent().getStringExtra("page"));
        startActivity(intent);
        // Finishing keeps switched channels from piling up on the back stack.
        finish();
    }


    @Override
    protected void onPause() {
        // Releasing here nulls player; when the surface is created again, surfaceCreated builds a
        // new one.
        stop();
        super.onPause();
    }

    /**
     * Wires the list taps, scroll paging and the two panel buttons; onPrepared calls it once per
     * instance.
     */
    private void itemClick() {
        lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                currentPos = position;
                tvName.setText(alChannels.get(position).getName());
                rlSlider.setVisibility(View.GONE);
                start(position);
            }
        });

        lvChannel.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more once scrolling stops in the back half of the list. With 40 rows the
                // threshold is 20, so a request follows when the last visible position is 20 or
                // more.
                int count = lvChannel.getCount();
                int scrollThreshold = count / 2;

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lvChannel.getLastVisiblePosition() >= count - scrollThreshold) {

                    Log.i("more", "loading more data");
                    // callMore itself skips the request when paging has ended or one is already
                    // running.
                    callMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });


        // The list button toggles the panel; the close button only hides it.
        ivChList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rlSlider.getVisibility() == View.VISIBLE) {
                    rlSlider.setVisibility(View.GONE);
                } else
                    rlSlider.setVisibility(View.VISIBLE);
            }
        });
        ivClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rlSlider.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Requests the page "api/page/cat" from the media server and appends its entries to alChannels
     * without clearing it, so successive pages pile up in order.
     */
    private void getChannelList() {
        AQuery aquery = new AQuery(this);
        // AQuery shows its own progress dialog for the length of the request.
        aquery.progress(Validation.getProgreeDialog(VideoViewActivity.this)).ajax("http://media.example:8080/" + api +
                "/" + page + "/" + cat, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // Cleared first, so any answer, failed or not, lets a later callMore send the next
                // page.
                loading = false;
                if (status.getCode() != AjaxStatus.NETWORK_ERROR) {
                    if (json != null) {
                        if (json.optInt("code") == 0) {
                            // Code 0 is the server's refusal or end of data; page -1 stops all
                            // further paging, and its message is shown.
                            page = -1;
                            showMsg(json.optString("msg"));
                        } else {


                            // Each result becomes a Channel: "cmd" is the stream command later
                            // split by playVideo, "logo" the thumbnail, and the expiry date is
                            // left empty.
                            JSONArray jaa = json.optJSONArray("result");
                            Log.v("length", jaa.length() + "");
                            if (jaa.length() > 0) {
                                for (int i = 0; i < jaa.length(); i++) {
                                    Channel channel = new Channel();
                                    channel.setName(jaa.optJSONObject(i).optString("name"));
                                    channel.setChURL(jaa.optJSONObject(i).optString("cmd"));
                                    channel.setExDate("");
                                    channel.setId(jaa.optJSONObject(i).optString("id"));
                                    channel.setThumbURL(jaa.optJSONObject(i).optString("logo"));
                                    alChannels.add(channel);
                                }
                            }
                            ca.notifyDataSetChanged();
                        }
                    }
                }
                if (json != null) {
                    Log.v("dddd", json.toString());
                }
            }
        });
    }


    /**
     * Shows msg in the app's own toast layout, at the top of the screen and for the long duration.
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

    /**
     * Nulling player lets stop run twice without error and tells surfaceCreated to rebuild.
     */
    private void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private URL url;

    /**
     * Builds a new player for the stream command. urlStream must contain a space: for a command "a
     * b c" the part played is "b". Preparation is left to surfaceCreated, which calls
     * prepareAsync.
     */
    private void playVideo(String urlStream) {

        // The stream address follows the first space of the stream command
        String s = urlStream.split(" ")[1];

        SurfaceHolder videoHolder = videoSurface.getHolder();
        // Only the last format set, OPAQUE, stays in effect.
        videoHolder.setFormat(PixelFormat.TRANSPARENT);
        videoHolder.setFormat(PixelFormat.OPAQUE);
        // Registers this activity so that surfaceCreated runs once the surface is ready.
        videoHolder.addCallback(this);
        player = new MediaPlayer();
        controller = new VideoControllerView(this);
        // The first listener switches to the next entry and the second to the previous one.
        controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pre();
            }
        });

        Log.v("playing", s);
        // Stays up until onPrepared or onError dismisses it.
        pd.show();
        // Failures here are only logged; the player then stays in its idle state, so prepareAsync
        // in surfaceCreated throws and the error path is taken.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(this, Uri.parse(s));
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves to the following entry and wraps at the end: with 5 entries and focusPos 4 it plays
     * index 0. Starting from -1, as in a new instance, it plays index 0.
     */
    private void next() {
        if (alChannels.isEmpty())
            return;
        if (focusPos == alChannels.size() - 1) {
            focusPos = 0;
        } else {
            focusPos = focusPos + 1;
        }
        start(focusPos);
    }

    /**
     * Moves to the previous entry: from 0 or -1 it wraps to the last, so with 5 entries it plays
     * index 4.
     */
    private void pre() {
        if (alChannels.isEmpty())
            return;
        if (focusPos == 0 || focusPos == -1) {

            focusPos = alChannels.size() - 1;

        } else {
            focusPos = focusPos - 1;
        }
        start(focusPos);
    }

    /**
     * Clears every selection mark, then moves the highlight down one row unless it is already on
     * the last row.
     */
    private void setNextFocus() {

        for (int i = 0; i < alChannels.size(); i++) {
            alChannels.get(i).setSelected(false);
        }
        // Asks for the next page once focus reaches half the list; with 20 entries that is from
        // focusPos 10 on.
        if(focusPos>=alChannels.size()/2&&page!=-1){
            callMore();
        }

        if (focusPos < alChannels.size() - 1) {
            focusPos = focusPos + 1;
            alChannels.get(focusPos).setSelected(true);
            ca.notifyDataSetChanged();

            // Scrolls so the new row shows when it sits at or past the last visible row or before
            // the first.
            if (lvChannel.getLastVisiblePosition() <= focusPos || lvChannel.getFirstVisiblePosition() > focusPos) {
                lvChannel.setSelection(focusPos);
            }


        }

    }

    /**
     * Clears every selection mark and moves the highlight up one row; from row 0 or -1 it does not
     * move.
     */
    private void setPreFocus() {

        for (int i = 0; i < alChannels.size(); i++) {
            alChannels.get(i).setSelected(false);
        }


        if (focusPos > 0) {
            focusPos = focusPos - 1;
            alChannels.get(focusPos).setSelected(true);
            ca.notifyDataSetChanged();
            // Scrolls so the focused row lands at the bottom of the view: with rows 10 to 17
            // visible and focusPos 9, visibal is 7 and cpos 2, so rows from 2 show. A negative
            // cpos scrolls to the top.
            if (lvChannel.getFirstVisiblePosition() >= focusPos || lvChannel.getLastVisiblePosition() < focusPos) {
                int visibal = lvChannel.getLastVisiblePosition() - lvChannel.getFirstVisiblePosition();
                int cpos = focusPos - visibal;
                if (cpos >= 0) {
                    lvChannel.setSelection(cpos);
                } else {
                    lvChannel.setSelection(0);
                }
            }

        }
    }


    private void callMore() {
        // one page at a time, so that pages are added in their order
        if (page != -1 && !loading) {
            loading = true;
            // The page number goes up before the request, so from page 0 the request is for page
            // 1.
            page = page + 1;
            getChannelList();
        }
    }

    /**
     * Replaces the list with the user's channel playlist, fetched in one request by the user id
     * from SessionManager; the same "cmd" and "logo" mapping as the paged list is used.
     */
    private void getChannelListPlaylist() {
        SessionManager sessionManager = new SessionManager(this);
        AQuery aquery = new AQuery(this);
        alChannels.clear();
        aquery.progress(Validation.getProgreeDialog(VideoViewActivity.this)).ajax("http://media.example:8080/playlistCh/" + sessionManager.getUserID(), JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (status.getCode() != AjaxStatus.NETWORK_ERROR) {
                    if (json != null) {
                        // Code 0 only shows the server's message; page is already -1 from
                        // onPrepared, so no paging follows.
                        if (json.optInt("code") == 0) {
                            showMsg(json.optString("msg"));
                        } else {


                            JSONArray jaa = json.optJSONArray("result");
                            Log.v("length", jaa.length() + "");
                            if (jaa.length() > 0) {
                                for (int i = 0; i < jaa.length(); i++) {
                                    Channel channel = new Channel();
                                    channel.setName(jaa.optJSONObject(i).optString("name"));
                                    channel.setChURL(jaa.optJSONObject(i).optString("cmd"));
                                    channel.setExDate("");
                                    channel.setId(jaa.optJSONObject(i).optString("id"));
                                    channel.setThumbURL(jaa.optJSONObject(i).optString("logo"));
                                    alChannels.add(channel);
                                }
                            }
                            ca.notifyDataSetChanged();
                        }
                    }
                }
                if (json != null) {
                    Log.v("dddd", json.toString());
                }
            }
        });
    }

    /**
     * Replaces the list with the user's movie playlist; here "rtsp_url" becomes the stream command
     * and "description" fills the expiry-date field.
     */
    private void getMovieslListPlaylist() {
        SessionManager sessionManager = new SessionManager(this);
        AQuery aquery = new AQuery(this);
        alChannels.clear();
        aquery.progress(Validation.getProgreeDialog(VideoViewActivity.this)).ajax("http://media.example:8080/playlistMovie/" + sessionManager.getUserID(), JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (status.getCode() != AjaxStatus.NETWORK_ERROR) {
                    if (json != null) {
                        if (json.optInt("code") == 0) {

                            showMsg(json.optString("msg"));
                        } else {


                            JSONArray jaa = json.optJSONArray("result");
                            Log.v("length", jaa.length() + "");
                            if (jaa.length() > 0) {
                                for (int i = 0; i < jaa.length(); i++) {
                                    Channel channel = new Channel();
                                    channel.setName(jaa.optJSONObject(i).optString("name"));
                                    // playVideo plays only the part after the first space of this
                                    // value.
                                    channel.setChURL(jaa.optJSONObject(i).optString("rtsp_url"));
                                    channel.setExDate(jaa.optJSONObject(i).optString("description"));
                                    channel.setId(jaa.optJSONObject(i).optString("id"));
                                    channel.setThumbURL(jaa.optJSONObject(i).optString("logo"));
                                    alChannels.add(channel);
                                }
                            }
                            ca.notifyDataSetChanged();
                        }
                    }
                }
                if (json != null) {
                    Log.v("dddd", json.toString());
                }
            }
        });
    }


    /**
     * Replaces the list with the user's favourite channels, using the same mapping as the channel
     * playlist.
     */
    private void getChannelFav() {
        SessionManager sessionManager = new SessionManager(this);
        AQuery aquery = new AQuery(this);
        alChannels.clear();
        aquery.progress(Validation.getProgreeDialog(VideoViewActivity.this)).ajax("http://media.example:8080/favouriteCh/" + sessionManager.getUserID(), JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (status.getCode() != AjaxStatus.NETWORK_ERROR) {
                    if (json != null) {
                        if (json.optInt("code") == 0) {
                            showMsg(json.optString("msg"));
                        } else {


                            JSONArray jaa = json.optJSONArray("result");
                            Log.v("length", jaa.length() + "");
                            if (jaa.length() > 0) {
                                for (int i = 0; i < jaa.length(); i++) {
                                    Channel channel = new Channel();
                                    channel.setName(jaa.optJSONObject(i).optString("name"));
                                    channel.setChURL(jaa.optJSONObject(i).optString("cmd"));
                                    channel.setExDate("");
                                    channel.setId(jaa.optJSONObject(i).optString("id"));
                                    channel.setThumbURL(jaa.optJSONObject(i).optString("logo"));
                                    alChannels.add(channel);
                                }
                            }
                            ca.notifyDataSetChanged();
                        }
                    }
                }
                if (json != null) {
                    Log.v("dddd", json.toString());
                }
            }
        });
    }

    /**
     * Replaces the list with the user's favourite movies, mapped like the movie playlist with
     * "rtsp_url" and "description".
     */
    private void getMovieslListFav() {
        SessionManager sessionManager = new SessionManager(this);
        AQuery aquery = new AQuery(this);
        alChannels.clear();
        aquery.progress(Validation.getProgreeDialog(VideoViewActivity.this)).ajax("http://media.example:8080/favouriteMovie/" + sessionManager.getUserID(), JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (status.getCode() != AjaxStatus.NETWORK_ERROR) {
                    if (json != null) {
                        if (json.optInt("code") == 0) {

                            showMsg(json.optString("msg"));
                        } else {


                            JSONArray jaa = json.optJSONArray("result");
                            Log.v("length", jaa.length() + "");
                            if (jaa.length() > 0) {
                                for (int i = 0; i < jaa.length(); i++) {
                                    Channel channel = new Channel();
                                    channel.setName(jaa.optJSONObject(i).optString("name"));
                                    channel.setChURL(jaa.optJSONObject(i).optString("rtsp_url"));
                                    channel.setExDate(jaa.optJSONObject(i).optString("description"));
                                    channel.setId(jaa.optJSONObject(i).optString("id"));
                                    channel.setThumbURL(jaa.optJSONObject(i).optString("logo"));
                                    alChannels.add(channel);
                                }
                            }
                            ca.notifyDataSetChanged();
                        }
                    }
                }
                if (json != null) {
                    Log.v("dddd", json.toString());
                }
            }
        });
    }

}
