/*
 * Plays one stream full screen in a Vitamio VideoView and lets the user switch channels from a
 * slide-in list, using D-pad keys, taps or paging. The intent supplies the first URL, its name and
 * where the list comes from. For "search", pages are fetched with AQuery and appended to
 * alChannels; otherwise the list and start index come from the application object. Key handlers,
 * the row-tap listener, next and pre all end in start(), which plays a channel's URL through
 * playVideo. focusPos is the shared cursor, and page with loading gates paged loading to one
 * request at a time.
 */
package com.norsafen.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.GlobalClass;
import com.norsafen.R;
import com.norsafen.adapter.PlayerAdapter;
import com.norsafen.model.Channel;
import com.norsafen.util.SessionManager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoViewDemo extends Activity {

	private Dialog progressDialog;

	private VideoView mVideoView = null;
	private ProgressWheel wheel;
	private RelativeLayout rlTop,rlSlider;
	private ListView lvChannel;
	private ImageView ivChList,ivClosed;
	private TextView tvName;
	
	/**
	 * Backing list of the adapter; outside search mode onCreate replaces it with the list
	 * GlobalClass returns, and the search callback appends rows to it.
	 */
	private ArrayList<Channel> alChannels = new ArrayList<Channel>();
	private PlayerAdapter adapter;
	/**
	 * Page index sent in the search URL: onCreate requests page 0, each callMore raises it by one
	 * before fetching, and -1 means the server answered code 0 and no further pages are requested.
	 */
	private int page = 0;
	/**
	 * True from callMore's request until its callback runs, so a second scroll stop or key press
	 * cannot start another page meanwhile.
	 */
	private boolean loading = false;
	
	private String api = "";
	private String cat="";
	
	/**
	 * Channel last confirmed from the list; the centre key compares focusPos with it to avoid
	 * restarting the channel that is already chosen.
	 */
	private int currentPos=0 ;
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode){
			if(rlSlider.getVisibility()==View.VISIBLE){
				// Centre on the already chosen row, or before any row has focus (-1), consumes the
				// key and leaves the list open.
				if(currentPos==focusPos || focusPos==-1){
					return true;
				}else{
					currentPos = focusPos;
					tvName.setText(alChannels.get(focusPos).getName());
				}
				rlSlider.setVisibility(View.GONE);
				// Example: focusPos 3 and currentPos 1 make currentPos 3, hide the list and stream
				// channel 3.
				start(focusPos);
			}else{
				rlSlider.setVisibility(View.VISIBLE);
			}
			
		}else if(KeyEvent.KEYCODE_DPAD_DOWN == keyCode){
			if(rlSlider.getVisibility()==View.VISIBLE){
				setNextFocus();
			}else{
				next();
			}
			
		}else if(KeyEvent.KEYCODE_DPAD_UP == keyCode){
			if(rlSlider.getVisibility()==View.VISIBLE){
				setPreFocus();
			}else{
				pre();
			}
			
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	 }

	@Override
	public void onBackPressed() {
	    if(rlSlider.getVisibility()==View.VISIBLE){
	    	rlSlider.setVisibility(View.GONE);
	    }else{
	    	super.onBackPressed();
	    }
	}
	
	private String urlStream;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Vitamio.isInitialized(getApplicationContext());

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videoview);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mVideoView.setVideoChroma(0);
        mVideoView.setVideoQuality(16);
        // Created before playVideo runs below, because playVideo attaches it to the view.
        mediaController = new MyMediaController(this);
		
		// The layout mode is picked once from the orientation at creation; any other orientation
		// keeps the view's default.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			mVideoView.setVideoLayout(2, 0);
        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        	mVideoView.setVideoLayout(0, 0);
        }
		
		wheel = (ProgressWheel)findViewById(R.id.progress_wheel);
		
		rlTop = (RelativeLayout)findViewById(R.id.rl_top);
		ivChList = (ImageView)findViewById(R.id.iv_list);
		tvName = (TextView)findViewById(R.id.tv_name);
		
		
		rlSlider = (RelativeLayout)findViewById(R.id.relativLayoutWelcome);
		ivClosed = (ImageView)findViewById(R.id.iv_closed);
		
		// "api" and "cat" become path parts of the search URL, and "url" is the stream that plays
		// first. The "page" extra must be present, since equals is called on it.
		api = getIntent().getStringExtra("api");
		cat = getIntent().getStringExtra("cat");
		urlStream = getIntent().getStringExtra("url");
		tvName.setText(getIntent().getStringExtra("name"));
		
		lvChannel = (ListView)findViewById(R.id.lv_channel);
		if(getIntent().getStringExtra("page").equals("search")){
			// The request is asynchronous, so the adapter created on the next line exists before
			// its callback calls notifyDataSetChanged.
			getChannelList();
			adapter = new PlayerAdapter(this, alChannels);
			lvChannel.setAdapter(adapter);
		}else{
			GlobalClass globalVariable = (GlobalClass) getApplicationContext();
			alChannels=  globalVariable.getChannels();
			// "pos" sets both the focus cursor and the highlighted row, defaulting to 0.
			focusPos = getIntent().getIntExtra("pos", 0);	
			alChannels.get(focusPos).setSelected(true);
			adapter = new PlayerAdapter(this, alChannels);
			lvChannel.setAdapter(adapter);
			lvChannel.setSelection(focusPos);
			adapter.notifyDataSetChanged();
		}
		
		// The intent's URL plays in both modes; in search mode focusPos stays -1 until a row is
		// chosen.
		playVideo(urlStream);
		
		
		
		itemClick();
		
		
	}

	
	MyMediaController mediaController;
	
	private void playVideo(String urlStream){
		if(urlStream.contains("auto")){
			String url[] = urlStream.split(" ");
			urlStream= url[1];
		}
		
		// Live streams get their credential path segments replaced
		if(urlStream.contains("live") && urlStream.split("/").length > 5){
			String url[] = urlStream.split("/");
			Log.v("url3", url[3]);
			Log.v("url4", url[4]);
			url[4] = "demo_user";
			url[5] = "YOUR_STREAM_PASSWORD";
			urlStream = TextUtils.join("/", url);
		}
		
		// Any running stream is stopped before the new path is set.
		if (mVideoView.isPlaying() && mVideoView != null) {
			mVideoView.stopPlayback();
		}
		
		wheel.setVisibility(View.VISIBLE);
		
		// An empty URL only shows a toast; nothing is played.
		if ("".equals(urlStream)) {
			Toast.makeText(
					VideoViewDemo.this,
					"Please edit VideoViewDemo Activity, and set path"
							+ " variable to your media file URL/path",
					Toast.LENGTH_LONG).show();

		} else {
			mVideoView.setVideoPath(urlStream);
			mVideoView.setMediaController(mediaController);

			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// The wheel shown above stays until the stream is prepared.
					wheel.setVisibility(View.GONE);
					mediaPlayer.setPlaybackSpeed(1.0f);
				}
			});
			
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		        @Override
		        public boolean onError(MediaPlayer mp, int what, int extra) {
		        	AlertDialog.Builder builder = new AlertDialog.Builder(VideoViewDemo.this);
		    		builder.setMessage("Channel not available temporary try back later");
		    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    			@Override
		    			public void onClick(DialogInterface dialog, int id) {
		    			}
		    		});
		    		AlertDialog alert = builder.create();
		    		alert.setTitle("Confirmation");
		    		alert.show();
		    		
		            // Returning true reports the error to the player as handled after the dialog
		            // is shown.
		            return true;
		        }
		    });
			
		}
	}
	
	/**
	 * Index of the focused row in alChannels, or -1 before any row has focus; next, pre and the
	 * focus helpers all read and move it.
	 */
	private int focusPos = -1;
	
	/**
	 * Turns a list index into playback; callers must keep position inside alChannels.
	 */
	private void start(int position){
		 urlStream = alChannels.get(position).getChURL();
		 tvName.setText(alChannels.get(position).getName());
		 playVideo(urlStream);
	}
	
	private void itemClick(){
		lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap sets both cursors, so later D-pad moves continue from the tapped row.
				currentPos = position;
				focusPos = position;
				tvName.setText(alChannels.get(position).getName());
				rlSlider.setVisibility(View.GONE);
				start(position);
			}
		});
		
		lvChannel.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int count = lvChannel.getCount();
				// When scrolling stops with the last visible row in the back half, the next page
				// is requested; e.g. 20 rows give buffer 10, so a last visible index of 10 or more
				// calls callMore.
				int buffer= count/2;
				
			
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					 if (lvChannel.getLastVisiblePosition() >= count - buffer) {
					      Log.i("more", "loading more data");
					      callMore();
					      
					     }
				   }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		ivChList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	if(rlSlider.getVisibility()==View.VISIBLE){
            		rlSlider.setVisibility(View.GONE);
                }else{
                	rlSlider.setVisibility(View.VISIBLE);
                }
            }
        });
		
		ivClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	rlSlider.setVisibility(View.GONE);
            }
        });
		
	}
		
	/**
	 * Builds the URL from api, page and cat, e.g. api "search", page 2 and cat "news" give
	 * ".../search/2/news". The callback clears loading on every outcome. A reply with code 0 ends
	 * paging and shows the server message; any other reply appends one Channel per "result" entry,
	 * using "cmd" as the stream URL.
	 */
	private void getChannelList() {

		AQuery aquery = new AQuery(this);

		String url = "http://media.example:8080/" + api+"/" + page+ "/"+cat;

		aquery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				loading = false;
				if (status.getCode() != AjaxStatus.NETWORK_ERROR && json != null) {
					// successful ajax call
					if(json.optInt("code")==0){
						page = -1;
						showMsg(json.optString("msg"));
						
					}else{
						JSONArray jsonArray = json.optJSONArray("result");
						Log.v("length", jsonArray.length()+"");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Channel channel = new Channel();
								channel.setName(jsonArray.optJSONObject(i).optString("name"));
								channel.setChURL(jsonArray.optJSONObject(i).optString("cmd"));
								channel.setExDate("");
								channel.setId(jsonArray.optJSONObject(i).optString("id"));
								channel.setThumbURL(jsonArray.optJSONObject(i).optString("logo"));
								alChannels.add(channel);
							}
						}
						adapter.notifyDataSetChanged();
					}
					
				}
				Log.v("dddd", String.valueOf(json));
			}
		});
	}
	
	
	/**
	 * Shows msg in the custom toast layout, pinned to the top of the screen for the long duration.
	 */
	private void showMsg(String msg){
    	
    	LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
		                               (ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
    }
	/**
	 * Wraps forward: with 5 channels, focusPos 4 goes to 0, and -1 also goes to 0.
	 */
	private void next(){
		if(focusPos== alChannels.size()-1){
			focusPos = 0;
		}else{
			focusPos = focusPos + 1;
		}
		start(focusPos);
		
		
	}
	
	/**
	 * Wraps backward: with 5 channels, focusPos 0 or -1 goes to 4.
	 */
	private void pre(){
		if(focusPos == 0 || focusPos== -1){
			focusPos = alChannels.size()-1;
		}else{
			focusPos = focusPos-1;
		}
		start(focusPos);
		
	}
	
	/**
	 * Moves the highlight down without playing, and stops at the last row instead of wrapping. All
	 * selected flags are cleared first so only one row stays highlighted. Once focus reaches half
	 * the list, the next page is requested while pages remain.
	 */
	private void setNextFocus(){
		for(int i=0; i<alChannels.size(); i++){
			alChannels.get(i).setSelected(false);
		}
		
		if(focusPos>= (alChannels.size()/2) && page!=-1){
			callMore();
		}
		
		if(focusPos<alChannels.size()-1){
			focusPos = focusPos+1;
			alChannels.get(focusPos).setSelected(true);
			adapter.notifyDataSetChanged();
			// The list scrolls only when the new row reaches or passes the last visible one, or
			// lies above the first.
			if(lvChannel.getLastVisiblePosition() <= focusPos || lvChannel.getFirstVisiblePosition() > focusPos){
				lvChannel.setSelection(focusPos);
			}
			
		}
	}
	
	/**
	 * Moves the highlight up without playing and stops at row 0.
	 */
	private void setPreFocus(){
		for(int i=0; i<alChannels.size(); i++){
			alChannels.get(i).setSelected(false);
		}
		if(focusPos>0){
			focusPos = focusPos-1;
			alChannels.get(focusPos).setSelected(true);
			adapter.notifyDataSetChanged();
			if(lvChannel.getFirstVisiblePosition() >= focusPos || lvChannel.getLastVisiblePosition()<focusPos){
				// Puts the focused row near the bottom of the window. Example: rows 10 to 16
				// visible give visibal 6, so focusPos 9 selects row 3; a negative result is
				// clamped to 0.
				int visibal = lvChannel.getLastVisiblePosition()-lvChannel.getFirstVisiblePosition();
				int cpos = focusPos-visibal ;
				if(cpos>=0){
					lvChannel.setSelection(cpos);
				}else{
					lvChannel.setSelection(0);
				}
				
				
			}
		}
	}
	
	/**
	 * Skips the request once paging has ended or while one is running; page is raised before the
	 * fetch that uses it.
	 */
	private void callMore(){
		// one page at a time, so that pages are added in their order
		if(page!=-1 && !loading){
			loading = true;
			page++;
			getChannelList();
		}
		
	}
	
	/**
	 * Clears alChannels, then fills it from the user's channel playlist; the user id comes from
	 * SessionManager.
	 */
	private void getChannelListPlaylist() {
		
		SessionManager sm = new SessionManager(this);
		AQuery aquery = new AQuery(this);

		String url = "http://media.example:8080/" + "playlistCh/"+sm.getUserID();
		
		alChannels.clear();
		
		aquery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				if (status.getCode() != AjaxStatus.NETWORK_ERROR && json != null) {
					// successful ajax call
					if(json.optInt("code")==0){
						showMsg(json.optString("msg"));
						
					}else{
						JSONArray jsonArray = json.optJSONArray("result");
						Log.v("length", jsonArray.length()+"");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Channel channel = new Channel();
								channel.setName(jsonArray.optJSONObject(i).optString("name"));
								channel.setChURL(jsonArray.optJSONObject(i).optString("cmd"));
								channel.setExDate("");
								channel.setId(jsonArray.optJSONObject(i).optString("id"));
								channel.setThumbURL(jsonArray.optJSONObject(i).optString("logo"));
								alChannels.add(channel);
							}
						}
						adapter.notifyDataSetChanged();
					}
					
				}
				Log.v("dddd", String.valueOf(json));
			}
		});
	}
	
	/**
	 * Same flow for the movie playlist, but the stream URL comes from "rtsp_url" and "description"
	 * fills the ExDate field.
	 */
	private void getMovieslListPlaylist() {
		
		SessionManager sm = new SessionManager(this);
		AQuery aquery = new AQuery(this);

		String url = "http://media.example:8080/" + "playlistMovie/"+sm.getUserID();
		
		alChannels.clear();
		
		aquery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				if (status.getCode() != AjaxStatus.NETWORK_ERROR && json != null) {
					// successful ajax call
					if(json.optInt("code")==0){
						showMsg(json.optString("msg"));
						
					}else{
						JSONArray jsonArray = json.optJSONArray("result");
						Log.v("length", jsonArray.length()+"");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Channel channel = new Channel();
								channel.setName(jsonArray.optJSONObject(i).optString("name"));
								channel.setChURL(jsonArray.optJSONObject(i).optString("rtsp_url"));
								channel.setExDate(jsonArray.optJSONObject(i).optString("description"));
								channel.setId(jsonArray.optJSONObject(i).optString("id"));
								channel.setThumbURL(jsonArray.optJSONObject(i).optString("logo"));
								alChannels.add(channel);
							}
						}
						adapter.notifyDataSetChanged();
					}
					
				}
				Log.v("dddd", String.valueOf(json));
			}
		});
	}
	
	/**
	 * Clears alChannels, then fills it from the user's favourite channels.
	 */
	private void getChannelFav() {
		
		SessionManager sm = new SessionManager(this);
		AQuery aquery = new AQuery(this);

		String url = "http://media.example:8080/" + "favouriteCh/"+sm.getUserID();
		
		alChannels.clear();
		
		aquery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				if (status.getCode() != AjaxStatus.NETWORK_ERROR && json != null) {
					// successful ajax call
					if(json.optInt("code")==0){
						showMsg(json.optString("msg"));
						
					}else{
						JSONArray jsonArray = json.optJSONArray("result");
						Log.v("length", jsonArray.length()+"");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Channel channel = new Channel();
								channel.setName(jsonArray.optJSONObject(i).optString("name"));
								channel.setChURL(jsonArray.optJSONObject(i).optString("cmd"));
								channel.setExDate("");
								channel.setId(jsonArray.optJSONObject(i).optString("id"));
								channel.setThumbURL(jsonArray.optJSONObject(i).optString("logo"));
								alChannels.add(channel);
							}
						}
						adapter.notifyDataSetChanged();
					}
					
				}
				Log.v("dddd", String.valueOf(json));
			}
		});
	}
	
	/**
	 * Favourite movies, read with the same "rtsp_url" and "description" mapping as the movie
	 * playlist.
	 */
	private void getMovieslListFav() {
		
		SessionManager sm = new SessionManager(this);
		AQuery aquery = new AQuery(this);

		String url = "http://media.example:8080/" + "favouriteMovie/"+sm.getUserID();
		
		alChannels.clear();
		
		aquery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				if (status.getCode() != AjaxStatus.NETWORK_ERROR && json != null) {
					// successful ajax call
					if(json.optInt("code")==0){
						showMsg(json.optString("msg"));
						
					}else{
						JSONArray jsonArray = json.optJSONArray("result");
						Log.v("length", jsonArray.length()+"");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Channel channel = new Channel();
								channel.setName(jsonArray.optJSONObject(i).optString("name"));
								channel.setChURL(jsonArray.optJSONObject(i).optString("rtsp_url"));
								channel.setExDate(jsonArray.optJSONObject(i).optString("description"));
								channel.setId(jsonArray.optJSONObject(i).optString("id"));
								channel.setThumbURL(jsonArray.optJSONObject(i).optString("logo"));
								alChannels.add(channel);
							}
						}
						adapter.notifyDataSetChanged();
					}
					
				}
				Log.v("dddd", String.valueOf(json));
			}
		});
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Media controller that moves the top bar in step with the playback controls.
	 */
	public class MyMediaController extends MediaController{
		public MyMediaController(Context context) {
			super(context);
		}

		private boolean suppressed = true;

		// Controls are only shown while the channel list is hidden
		@Override
	    public void show( int timeout ) {
			if(rlSlider.getVisibility()!=View.VISIBLE){
        		 super.show( timeout );
        		 // The top bar appears with the controls, so it too stays hidden while the list is
        		 // open.
        		 rlTop.setVisibility(View.VISIBLE);
        	}
	        
	    }
		
		@Override
		public void hide( ) {
	         super.hide();
	         // Every hide also removes the top bar, whatever the list state.
	         rlTop.setVisibility(View.GONE);
	    }
	} 
	
	
}
