/*
 * Shows a list of channel categories fetched as JSON from a server, with a second list mode for
 * movies, and opens ChannelActivity for the row the user picks. onCreate builds the layout and
 * calls itemClick, which wires the list listeners and the segment control; the segment listener
 * resets paging, focus and the list, attaches a fresh adapter and starts the matching request.
 * Both request callbacks append rows to alChannels, which the attached adapter and the click
 * handler share. D-pad keys drive the drawer menu, and setNextFocus and setPreFocus move a
 * highlighted row through the list.
 */
package com.norsafen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

public class CcategoryActivity extends ActivityBase {
	private ListView lvChannel;
	/**
	 * Shared by whichever adapter is attached; the network callbacks append to it and callIntent
	 * indexes it by list position, so positions must match the adapter's rows.
	 */
	private ArrayList<Channel> alChannels = new ArrayList<Channel>();
	/**
	 * 0 means the first request, which is the only one that shows a progress dialog; set to -1
	 * when the server replies with code 0, and part of the movies URL.
	 */
	private int page = 0;
	/**
	 * Defaults to "all" and is replaced by the "id" intent extra; it is used only to build the
	 * movies URL.
	 */
	private String catid = "all";

	LinearLayout mainLayout;
	private MGSegmentControl segmentControl;
	private CategoryAdapter ca;
	private MovieAdapter ma;

	float historicX = Float.NaN, historicY = Float.NaN;
	static final int DELTA = 50;
	/**
	 * 0 routes notify calls to the CategoryAdapter, any other value to the MovieAdapter.
	 */
	private int tabPos = 0;
	/**
	 * -1 means no row is highlighted, so the first setNextFocus call highlights row 0.
	 */
	private int focusPos = -1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
			if (drawerLayout.isDrawerVisible(Gravity.START))
				creatClick();
		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
			if (drawerLayout.isDrawerVisible(Gravity.START))
				selectNextMenuItem();
		} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
			if (drawerLayout.isDrawerVisible(Gravity.START))
				selectPreMenuItem();
		} else if (Config.MENU == keyCode || KeyEvent.KEYCODE_POWER == keyCode)
			ivDrawMenu.performClick();
		else
			return super.onKeyDown(keyCode, event);
		return true;

	}

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A thread policy that permits everything is installed on the calling thread, so
		// StrictMode reports no violations there.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		inflaterMain = getLayoutInflater();
		mainLayout = (LinearLayout) inflaterMain.inflate(
				R.layout.playlist_layout, null);
		// relativeLayoutWrapper and tvMainHeading come from ActivityBase, so super.onCreate must
		// run before these calls.
		relativeLayoutWrapper.addView(mainLayout);
		tvMainHeading.setText("Channel Categories");
		segmentControl = (MGSegmentControl) findViewById(R.id.tab);
		// The tabs are hidden, so tabPos changes only through code, and by default the category
		// list is the one loaded.
		segmentControl.setVisibility(View.GONE);

		lvChannel = (ListView) findViewById(R.id.lv_channel);

		if (getIntent().getStringExtra("id") != null)
			catid = getIntent().getStringExtra("id");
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows the threshold is 10, so once scrolling stops with the last
                // visible row at 10 or later, a message is logged.
                int count = lvChannel.getCount();
                int threshold = count / 2;
 
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (lvChannel.getLastVisiblePosition() >= count  - threshold) {
                        Log.i("more", "loading more data");
                    }
                }
            }         
        });
		
		// A failure to build the segments is only printed, so the listener below is still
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
							MGSegmentControl control, Button btn, int position) {
						// Resetting page to 0 brings back the progress dialog, and clearing the
						// list before the new adapter wraps it keeps rows from the old mode out of
						// the new one.
						tabPos = position;
						page = 0;
						alChannels.clear();
						focusPos = -1; 
						if (tabPos == 0) {
							ca = new CategoryAdapter(CcategoryActivity.this,
									alChannels);
							lvChannel.setAdapter(ca);
							getChannelList();
						} else {
							ma = new MovieAdapter(CcategoryActivity.this,
									alChannels);
							lvChannel.setAdapter(ma);
							getMovieslList();
						}
					}

					@Override
					public void OnMGSegmentControlCreated(
							MGSegmentControl control, Button btn, int position) {

					}
				});

		// Applies the current tabPos through the control.
		segmentControl.setSelectedSegment(tabPos);
	}

	private void getChannelList() {
		AQuery aq = new AQuery(this);

		if (page == 0)
			aq.progress(Validation.getProgreeDialog(this));

		String url = "http://media-host.example:8080/category";

		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject o, AjaxStatus status) {

				// A network error or a missing body skips all parsing, leaving the list as it was.
				if (status.getCode() != AjaxStatus.NETWORK_ERROR && o != null) {

					int code = o.optInt("code");
					// The server signals "no data" with code 0; its msg text is shown as a toast
					// and page becomes -1.
					if (code == 0) {

						page = -1;
						showMsg(o.optString("msg"));
					} else {

						JSONArray jary = o.optJSONArray("result");
						Log.v("length", "" + jary.length());
						if (jary.length() > 0) {
							Channel c;
							int totalCounter = 0;
							// Example: counters 3 and 5 give an "All" row with 8 followed by rows
							// with 3 and 5, three rows in all; the count is stored as a string in
							// the ExDate field.
							for (int k = 0; k < jary.length(); k++) {
								totalCounter += jary.optJSONObject(k)
										.optInt("counter");
							}
							// Leading "All" entry sums up every category's counter
							c = new Channel();
							c.setName("All");
							c.setId("all");
							c.setExDate("" + totalCounter);
							alChannels.add(c);

							for (int i = 0; i < jary.length(); i++) {
								c = new Channel();
								c.setName(jary.optJSONObject(i)
										.optString("title"));
								c.setId(jary.optJSONObject(i).optString("id"));
								c.setExDate("" + jary.optJSONObject(i).optInt("counter"));
								alChannels.add(c);
							}
						}
						// Moves focusPos from -1 to 0, so the first row is highlighted once the
						// list loads.
						setNextFocus();
						ca.notifyDataSetChanged();
					}
				}
				if (o != null)
					Log.v("dddd", o.toString());

			}
		});

	}

	private void getMovieslList() {

		AQuery aq = new AQuery(this);

		if (page == 0)
			aq.progress(Validation.getProgreeDialog(this));

		// Example: page 0 with catid "all" requests .../movies/0/all.
		String url = "http://media-host.example:8080/movies/" + page + "/"
				+ catid;

		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject o, AjaxStatus status) {

				if (status.getCode() != AjaxStatus.NETWORK_ERROR && o != null) {

					int code = o.optInt("code");
					if (code == 0) {

						page = -1;
						showMsg(o.optString("msg"));
					} else {

						JSONArray jary = o.optJSONArray("result");
						Log.v("length", "" + jary.length());
						if (jary.length() > 0) {
							Channel c;
							for (int i = 0; i < jary.length(); i++) {
								c = new Channel();
								c.setName(jary.optJSONObject(i)
										.optString("name"));
								// rtsp_url becomes the channel URL, description goes into ExDate,
								// and logo becomes the thumbnail URL.
								c.setChURL(jary.optJSONObject(i).optString(
										"rtsp_url"));
								c.setExDate(jary.optJSONObject(i).optString(
										"description"));
								c.setId(jary.optJSONObject(i).optString("id"));
								c.setThumbURL(jary.optJSONObject(i).optString(
										"logo"));
								alChannels.add(c);
							}
						}
						// Unlike the category load, no row is highlighted here.
						ma.notifyDataSetChanged();
					}
				}
				if (o != null)
					Log.v("dddd", o.toString());

			}
		});

	}

	private void showMsg(String msg) {

		LayoutInflater inflater = getLayoutInflater();
		// The custom toast layout is inflated into the toast_layout_root view, shown centred for
		// the short duration.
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

	private void setNextFocus() {
		// Every row's selected flag is cleared first, so at most one row stays highlighted.
		for (int i = 0; i < alChannels.size(); i++)
			alChannels.get(i).setSelected(false);
		if (focusPos >= ((alChannels.size() / 2))) {

		}
		if (focusPos < alChannels.size() - 1) {
			focusPos++;
			alChannels.get(focusPos).setSelected(true);
			if (tabPos == 0)
				ca.notifyDataSetChanged();
			else
				ma.notifyDataSetChanged();
			// If the new focus lies from the first visible row up to, but not including, the last
			// one, no scroll is needed; otherwise setSelection is posted so that it runs after the
			// pending adapter refresh.
			if (lvChannel.getLastVisiblePosition() > focusPos
					&& lvChannel.getFirstVisiblePosition() <= focusPos) {

			} else {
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

	private void setPreFocus() {
		for (int i = 0; i < alChannels.size(); i++)
			alChannels.get(i).setSelected(false);

		// Row 0 is the lower bound, so from 0 the call only clears the highlight flags.
		if (focusPos > 0) {
			focusPos--;
			alChannels.get(focusPos).setSelected(true);
			
			if (tabPos == 0)
				ca.notifyDataSetChanged();
			else
				ma.notifyDataSetChanged();

			if (lvChannel.getFirstVisiblePosition() < focusPos
					&& lvChannel.getLastVisiblePosition() >= focusPos) {
			} else {
				// Example: rows 10 to 17 visible gives visibal 7; with focus moved to 9, pos is 2
				// and the list scrolls so the focused row sits near the bottom; a focus of 5 gives
				// -2, which falls back to row 0.
				int visibal=lvChannel.getLastVisiblePosition() - lvChannel.getFirstVisiblePosition();
				final int pos=focusPos-visibal;
				if(pos>=0)
				{
				lvChannel.clearFocus();
				lvChannel.post(new Runnable() {

					@Override
					public void run() {
						lvChannel.setSelection(pos);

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
	 * The row is matched by exact name; the dialog compares the entered text to a fixed code,
	 * opens ChannelActivity with that row's id when they match, shows a toast otherwise, and is
	 * dismissed in both cases.
	 */
	private void callIntent(final int pos) {
		// The "Others" category asks for an access code first
		if (alChannels.get(pos).getName().equals("Others")) {

			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_layout);
			final EditText editText = (EditText) dialog
					.findViewById(R.id.et_user_code);
			Button dialogButton = (Button) dialog.findViewById(R.id.bt_ok);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (editText.getText().toString().equals("1111")) {
						Intent ii = new Intent(getApplicationContext(),
								ChannelActivity.class);
						ii.putExtra("id", alChannels.get(pos).getId());
						startActivity(ii);
					} else
						Toast.makeText(getApplicationContext(),
								"Enter valid password", Toast.LENGTH_SHORT)
								.show();

					dialog.dismiss();
				}
			});

			dialog.show();
		} else {
			Intent ii = new Intent(getApplicationContext(),
					ChannelActivity.class);
			// Every other row, including the leading "All" row with id "all", opens
			// ChannelActivity directly.
			ii.putExtra("id",  alChannels.get(pos).getId()); 
			startActivity(ii);
		}
	}
}
