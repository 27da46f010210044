/*
 * Shows a list of channels or movies for one category, fetched page by page as JSON, with a
 * two-segment tab control choosing which. Selecting a tab resets the shared list, page counter and
 * focus, attaches a fresh adapter over that same list and requests page 0, and each response
 * appends rows to alChannels and refreshes the adapter. callMore asks for the next page;
 * setNextFocus calls it once focus is at or past the middle of the loaded rows, and it stops after
 * a code 0 response sets page to -1. Key presses switch tabs, drive the side drawer and press
 * buttons on the focused row, and a row click opens the player.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.norsafen.view.MGSegmentControl.OnMGSegmentSelectedListener;
import com.norsafen.view.VideoViewDemo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends ActivityBase {

	/**
	 * Rows of whichever tab is showing. Both adapters are built over this one list, so clearing it
	 * on a tab switch also empties the adapter on screen, and the list is handed to GlobalClass
	 * when the player opens.
	 */
	private ArrayList<Channel> alChannels = new ArrayList<Channel>();
	private MGSegmentControl segmentControl;
	/**
	 * Last page requested: 0 for the first, raised by callMore, and set to -1 when the server
	 * answers code 0, which stops further paging.
	 */
	private int page = 0;
	/**
	 * Category path segment for both list requests and the "cat" extra for the player; it stays
	 * "all" unless the starting intent carries an "id" extra.
	 */
	private String catid = "all";
	private MovieAdapter ma;
	static final int DELTA = 50;
	LinearLayout mainLayout;
	private ListView lvChannel;
	float historicX = Float.NaN, historicY = Float.NaN;
	private ChannelAdapter ca;
	/**
	 * 0 means the channel tab and any other value the movie tab; it picks the request, the adapter
	 * to refresh and the "api" extra.
	 */
	private int tabPos = 0;
	/**
	 * Index into alChannels of the focused row, or -1 for none; the 1 and 2 keys do nothing while
	 * it is -1.
	 */
	private int focusPos = -1;
	/**
	 * True while a callMore request is out; every list callback resets it whatever the outcome, so
	 * callMore can send another request.
	 */
	private boolean loading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();StrictMode.setThreadPolicy(policy);
		inflaterMain=getLayoutInflater();
		// Added to the base activity's wrapper before the lookups below, which search for the tab
		// control and the list by id.
		mainLayout = (LinearLayout) inflaterMain.inflate(R.layout.playlist_layout, null);
		relativeLayoutWrapper.addView(mainLayout);
		tvMainHeading.setText("Home");
		segmentControl=(MGSegmentControl)findViewById(R.id.tab);
		lvChannel=(ListView)findViewById(R.id.lv_channel);
		if(getIntent().getStringExtra("id")!=null)
		{
			catid=getIntent().getStringExtra("id");
		}
		// Must follow the view lookups above, because it puts listeners on both views and selects
		// the initial tab.
		itemClick();
		if(isTv())
			showDialog();
	}
	
	public void showDialog() {
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tooltip_layout);
		Button dialogButton = (Button) dialog.findViewById(R.id.bt_ok);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Created on the thread running onCreate, so the timed dismiss runs on that thread's
		// looper.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Skips the dismiss if the OK button already closed the dialog within the 2000 ms.
				if(dialog!=null&&dialog.isShowing())
				{
					dialog.dismiss();
					}
			}
		}, 2000);
		dialog.show();
	
	}

	private boolean isTv() {
		UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
		// True only for the television UI mode type; any other mode type gives false.
		return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
	}
	
	/**
	 * The tab listener below is the only place here that attaches an adapter and starts a load, so
	 * the list stays empty until a segment selection reaches it; the closing setSelectedSegment
	 * call selects the initial tab.
	 */
	private void itemClick() {
		lvChannel.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps focusPos in step with D-pad focus, so the 1 and 2 keys act on the
				// highlighted row.
				focusPos=position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		lvChannel.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				callIntent(position);
			
			}
		});
		try
		{
			// Building the tabs from Config's icon and title arrays may throw; the error is only
			// printed and listener setup carries on.
			segmentControl.setSegmentCreation(Config.SELECTED_TAB_ICONS, Config.UNSELECTED_TAB_ICONS, Config.TAB_TITLE);
		}
		catch (Exception e) {
			e.printStackTrace();
		};
		segmentControl.setOnMGSegmentSelectedListener(new OnMGSegmentSelectedListener() {
			@Override
			public void OnMGSegmentControlCreated(MGSegmentControl v, Button view,
					int position) {

			}

			@Override
			public void OnMGSegmentControlSelected(MGSegmentControl v, Button view,
					int position) {
				tabPos=position;
				// Restarts at page 0 with no rows and no focus, so rows from the other tab never
				// mix with the new tab's rows.
				page = 0;
				alChannels.clear();
				focusPos=-1;
				if(tabPos==0)
				{
					// A new adapter is built over the same alChannels each time; later refreshes
					// pick the channel or movie adapter by tabPos.
					ca=new ChannelAdapter(HomeActivity.this, alChannels);
					lvChannel.setAdapter(ca);
					getChannelList();
				}
				else
				{
					ma=new MovieAdapter(HomeActivity.this, alChannels);
					lvChannel.setAdapter(ma);
					getMovieslList();
				}
			}
		});
		segmentControl.setSelectedSegment(tabPos);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// D-pad centre, up and down are consumed even while the drawer is closed, because value
		// stays true. Only unlisted keys, and 1 or 2 when focusPos is not below the list size,
		// reach the base class.
		boolean value = true;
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
		}
		else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
			// Right picks the movie tab and left the channel tab, matching tabPos 1 and 0.
			segmentControl.setSelectedSegment(1);
		}
		else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
			segmentControl.setSelectedSegment(0);
		}
		else if (KeyEvent.KEYCODE_1 == keyCode && alChannels.size()>focusPos) {
			if(focusPos!=-1)
				clickPlaylist();
		}
		else if (KeyEvent.KEYCODE_2 == keyCode && alChannels.size()>focusPos) {
			if(focusPos!=-1)
				clickFav();
		}
		else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
	
	/**
	 * Appends each result object to alChannels as a Channel, with "cmd" as its stream URL and an
	 * empty date text.
	 */
	private void getChannelList() {

		AQuery aq = new AQuery(this);
		// Only the first page shows a progress dialog, so later pages load without blocking the
		// list.
		if(page==0)
		{
			aq.progress(Validation.getProgreeDialog(this));
		}
		aq.ajax("http://mag.streamhost.example:8080/channels/" + page+"/" + catid, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				loading = false;
				// A network error changes nothing else: no message is shown, and page keeps any
				// value callMore already advanced it to.
				if(status.getCode()==AjaxStatus.NETWORK_ERROR)
				{
				}
				else
				{
					if(json!=null)
					{
						if (json.optInt("code") == 0) {
							// -1 marks the end, and callMore requests no more pages for this tab
							// until a tab selection resets page to 0.
							page = -1;
							String msg = json.optString("msg");
							showMsg(msg);
						} else {
							JSONArray ja=json.optJSONArray("result");
							Log.v("length", ""+ja.length());
							if (ja.length()>0) {
								for (int i=0; i<ja.length();i++) {
									Channel cll=new Channel();
									cll.setName(ja.optJSONObject(i).optString("name"));
									cll.setChURL(ja.optJSONObject(i).optString("cmd"));
									cll.setExDate("");
									cll.setId(ja.optJSONObject(i).optString("id"));
									cll.setThumbURL(ja.optJSONObject(i).optString("logo"));
									alChannels.add(cll);
								}
							}
							// only the first page highlights a row; later pages leave the focus where it is
							if(focusPos==-1)
								setNextFocus();
							ca.notifyDataSetChanged();
						}
					}
				}
				if(json!=null)
					Log.v("dddd", json.toString());
	
		}
		});
	
	}
	
	/**
	 * Same flow as getChannelList, except that "rtsp_url" becomes the stream URL, "description"
	 * fills the date field, and no row gets focus automatically when a page arrives.
	 */
	private void getMovieslList() {
		AQuery aq = new AQuery(this);
		if(page==0)
		{
			aq.progress(Validation.getProgreeDialog(this));
		}
		aq.ajax("http://mag.streamhost.example:8080/movies/" + page +"/" + catid, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				loading = false;
				if(status.getCode()==AjaxStatus.NETWORK_ERROR)
				{
				}
				else
				{
					if(json!=null)
					{
						if (json.optInt("code") == 0) {
							page = -1;
							String msg = json.optString("msg");
							showMsg(msg);
						} else {
							JSONArray ja=json.optJSONArray("result");
							Log.v("length", ""+ja.length());
							if (ja.length()>0) {
								for (int i=0; i<ja.length();i++) {
									Channel cll=new Channel();
									cll.setName(ja.optJSONObject(i).optString("name"));
									cll.setChURL(ja.optJSONObject(i).optString("rtsp_url"));
									cll.setExDate(ja.optJSONObject(i).optString("description"));
									cll.setId(ja.optJSONObject(i).optString("id"));
									cll.setThumbURL(ja.optJSONObject(i).optString("logo"));
									alChannels.add(cll);
								}
							}
							ma.notifyDataSetChanged();
						}
					}
				}
				if(json!=null)
					Log.v("dddd", json.toString());
	
		}
		});
	
	}


    /**
     * Shows msg in the app's custom toast layout, centred, for the short duration.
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
     * Moves focus one row down. It clears every row's selected flag, marks the next row, refreshes
     * the current tab's adapter and scrolls if that row is outside the visible range.
     */
    private void setNextFocus()
	{
	    	for(int i=0;i<alChannels.size();i++)
	    	{
	    		alChannels.get(i).setSelected(false);
	    	}
	    	// With 20 rows loaded, focusPos 10 meets 10 >= 20/2, so the next page is requested
	    	// before focus moves; with focusPos -1 this test never holds.
	    	if(focusPos>=alChannels.size()/2 )
	    	{
	    		callMore();
	    	}
	    	// At the last row nothing moves. With focusPos -1 and at least one row, focus becomes
	    	// 0, which is how the first channel page gets its highlight.
	    	if(focusPos<alChannels.size()-1)
	    	{
	    		focusPos++;
	    		alChannels.get(focusPos).setSelected(true);
	    		if(tabPos==0)
	    			ca.notifyDataSetChanged();
	    		else
	    			ma.notifyDataSetChanged();

	    		// Scrolls when the new row is at or below the last visible row or above the first
	    		// one; setSelection is posted, so it runs after this call returns.
	    		if(lvChannel.getLastVisiblePosition()<=focusPos || lvChannel.getFirstVisiblePosition()>focusPos )
	    		{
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
	    
	 
    private void setPreFocus()
    {
    	for(int i=0;i<alChannels.size();i++)
    	{
    		alChannels.get(i).setSelected(false);
    	}
    	if(focusPos>0)
    	{
    		focusPos--;
     		alChannels.get(focusPos).setSelected(true);
     		if(tabPos==0)
     			ca.notifyDataSetChanged();
     		else
     			ma.notifyDataSetChanged();
     		if(lvChannel.getFirstVisiblePosition()>=focusPos || lvChannel.getLastVisiblePosition()<focusPos )
     		{
    		        final int visibal=lvChannel.getLastVisiblePosition()-lvChannel.getFirstVisiblePosition();
     		        final int cpos=focusPos-visibal;
    		        if(cpos>=0)
     		        {
    		        	lvChannel.clearFocus();
    		        	lvChannel.post(new Runnable() {
    		        		@Override
    		        		public void run() {
    		        			lvChannel.setSelection(cpos);
    		        		}
    		        	});
    		        }
    		        else
    		        {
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
     * List children are only the visible rows, so focus 12 with first visible row 10 uses child 2.
     */
    void clickPlaylist()
    {
    	View view=lvChannel.getChildAt(focusPos-lvChannel.getFirstVisiblePosition());
    	// getChildAt gives null when the focused row is off screen, and then nothing is pressed.
    	if(view==null)
    		return;
    	ImageView iv=(ImageView)view.findViewById(R.id.iv_addplaylist);
    	iv.performClick();
    }
    /**
     * Same lookup as clickPlaylist, but it presses the favourite image instead.
     */
    void clickFav()
    {
    	View view=lvChannel.getChildAt(focusPos-lvChannel.getFirstVisiblePosition());
    	if(view==null)
    		return;
    	ImageView iv=(ImageView)view.findViewById(R.id.iv_addfavourite);
    	iv.performClick();
    }
    
    private void callMore() {
    		// one page at a time, so that pages are added in their order
    		if (page != -1 && !loading) {
    			loading = true;
    			// Advanced before the request, so with page 0 loaded the request asks for page 1.
    			page++;
    			if(tabPos==0)
    				getChannelList();
    			else
        			getMovieslList();

    		}
    }

   
    /**
     * Opens VideoViewDemo for the clicked row unless the session's valid text is "0", which
     * LoginActivity stores for a valid value of 0.
     */
    private void callIntent(int position) {
    	SessionManager session = new SessionManager(getApplicationContext());
		if(session.getUserValid().equals("0")){
			showMsg("Subsription expired");
		}
		else
		{
			Intent intent = new Intent(getApplicationContext(), VideoViewDemo.class);
			// The player gets this row's URL, name and id, plus the endpoint name, category, page
			// and position; position is an index into the alChannels list given to GlobalClass.
			intent.putExtra("url", alChannels.get(position).getChURL());
			intent.putExtra("name", alChannels.get(position).getName());
			if(tabPos==0)
				intent.putExtra("api", "channels");
			else
				intent.putExtra("api", "movies");
			intent.putExtra("cat", catid);
			intent.putExtra("id", alChannels.get(position).getId());
			intent.putExtra("page", "" + page);
			intent.putExtra("pos", position);
			GlobalClass globalVariable = (GlobalClass) getApplicationContext();
			globalVariable.setArraylist(alChannels);
			startActivity(intent);
			
		}
    }
  

}
