/*
 * Lists the channels or movies of one category, fetched a page at a time from a JSON service, and
 * lets a remote control drive it as well as touch. The segment listener resets the list, builds
 * the adapter for the tab and loads page 0. Down-key focus moves and the callbacks then pull later
 * pages into the same list. The page, loading and focusPos fields are the state that paging and
 * focus share. Opening an item stores the list in the application object and starts the player.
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

public class ChannelActivity extends ActivityBase {
	/**
	 * Backs both adapters, so each tab switch clears it before the new adapter is attached.
	 */
	private ArrayList<Channel> alChannels = new ArrayList<Channel>();
	private ListView lvChannel;
	private MovieAdapter ma;
	private ChannelAdapter ca;
	LinearLayout mainLayout;
	/**
	 * Zero-based page to request next; -1 means the server reported no further pages.
	 */
	private int page = 0;
	private String catid = "all";
	private MGSegmentControl segmentControl;
	float historicX = Float.NaN, historicY = Float.NaN;
	static final int DELTA = 50;
	/**
	 * 0 is the channel tab and any other index is the movie tab, which picks the adapter, the
	 * endpoint and the api extra.
	 */
	private int tabPos = 0;
	/**
	 * Index of the highlighted row, or -1 when no row is highlighted yet.
	 */
	private int focusPos = -1;
	/**
	 * Set when a page request starts and cleared in its callback, so only one page is in flight at
	 * a time.
	 */
	private boolean loading = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hayInterceptado;
		// While the side drawer is open, the centre and arrow keys act on its menu; otherwise they
		// act on the highlighted list row.
		if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {

			if (drawerLayout.isDrawerVisible(Gravity.START)) {
				creatClick();

			} else {
				if (focusPos != -1)
					callIntent(focusPos);
			}
			hayInterceptado = true;
		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
			if (drawerLayout.isDrawerVisible(Gravity.START)) {
				selectNextMenuItem();
			} else {
				setNextFocus();
			}
			hayInterceptado = true;
		} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
			if (drawerLayout.isDrawerVisible(Gravity.START)) {
				selectPreMenuItem();
			} else {
				setPreFocus();
			}
			hayInterceptado = true;
		} else if (Config.MENU == keyCode || KeyEvent.KEYCODE_POWER == keyCode) {
			ivDrawMenu.performClick();
			hayInterceptado = true;
		} else if (KeyEvent.KEYCODE_1 == keyCode) {
			if (focusPos != -1) {
				if (alChannels.size() > focusPos)
					clickPlaylist();
			}
			hayInterceptado = true;
		} else if (KeyEvent.KEYCODE_2 == keyCode) {

			if (focusPos != -1) {
				if (alChannels.size() > focusPos)
					clickFav();
			}
			hayInterceptado = true;
		} else {
			hayInterceptado = super.onKeyDown(keyCode, event);
		}
		return hayInterceptado;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lifts all StrictMode checks for the UI thread before any request is made.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		inflaterMain = getLayoutInflater();
		mainLayout = (LinearLayout) inflaterMain.inflate(
				R.layout.playlist_layout, null);
		relativeLayoutWrapper.addView(mainLayout);
		tvMainHeading.setText("Channels");

		segmentControl = (MGSegmentControl) findViewById(R.id.tab);
		segmentControl.setVisibility(View.GONE);
		lvChannel = (ListView) findViewById(R.id.lv_channel);
		// A category id passed in the intent replaces the default "all" in every request URL.
		if (getIntent().getStringExtra("id") != null)
			catid = getIntent().getStringExtra("id");
		itemClick();

		// On a TV the key-help dialog is shown on start.
		if (isTv()) {
			showDialog();
		}
	}

	public void showDialog() {
		final Dialog dialog = new Dialog(ChannelActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tooltip_layout);

		Button dialogButton = (Button) dialog.findViewById(R.id.bt_ok);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog closes itself after 2000 ms; the isShowing check skips it when the OK button
		// already closed it.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, 2000);
		dialog.show();
	}

	private boolean isTv() {
		UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
		return (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
	}

	private void itemClick() {
		lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				callIntent(position);
			}

		});

		// A failure to build the segments is only logged, so the activity still opens with a plain
		// list.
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
							MGSegmentControl segmentControl, Button currSegment,
							int segmentIndex) {
						// A tab change restarts paging from page 0 with an empty list and no
						// highlighted row.
						tabPos = segmentIndex;
						page = 0;
						alChannels.clear();
						focusPos = -1;
						if (tabPos == 0) {
							ca = new ChannelAdapter(ChannelActivity.this,
									alChannels);
							lvChannel.setAdapter(ca);
							getChannelList();
						} else {
							ma = new MovieAdapter(ChannelActivity.this,
									alChannels);
							lvChannel.setAdapter(ma);
							getMovieslList();
						}

					}

					@Override
					public void OnMGSegmentControlCreated(
							MGSegmentControl segmentControl, Button currSegment,
							int segmentIndex) {

					}
				});
		// Runs after the listener is registered, selecting the starting tab.
		segmentControl.setSelectedSegment(tabPos);

	}

	private void getChannelList() {
		AQuery ac = new AQuery(this);
		// Only the first page shows a progress dialog; later pages load in the background while
		// the user scrolls.
		if (page == 0)
			ac.progress(Validation.getProgreeDialog(this));
		ac.ajax("http://mag.streamhost.example:8080/channels/" + page + "/" + catid,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Cleared whatever the outcome, so a failed request does not block further
						// paging.
						loading = false;
						if (status.getCode() != AjaxStatus.NETWORK_ERROR
								&& json != null) {
							// A response code of 0 ends paging for this tab by setting page to -1.
							if (json.optInt("code") == 0)
								page = -1;
							else {

								// Each result object maps name, cmd as the stream URL, id and
								// logo; channels carry an empty ExDate.
								JSONArray ja = json.optJSONArray("result");
								Log.v("length", "" + ja.length());
								if (ja.length() > 0)
									for (int i = 0; i < ja.length(); i++) {
										Channel ch = new Channel();
										ch.setName(ja.optJSONObject(i)
												.optString("name"));
										ch.setChURL(ja.optJSONObject(i)
												.optString("cmd"));
										ch.setExDate("");
										ch.setId(ja.optJSONObject(i).optString(
												"id"));
										ch.setThumbURL(ja.optJSONObject(i)
												.optString("logo"));

										alChannels.add(ch);
									}
								// only the first page highlights a row; later pages leave the focus where it is
								if (focusPos == -1)
									setNextFocus();
								ca.notifyDataSetChanged();

							}
						}
						if (json != null)
							Log.v("dddd", json.toString());
					}

				});
	}

	private void getMovieslList() {
		AQuery ac = new AQuery(this);
		if (page == 0)
			ac.progress(Validation.getProgreeDialog(this));
		ac.ajax("http://mag.streamhost.example:8080/movies/" + page + "/" + catid,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						loading = false;
						if (status.getCode() != AjaxStatus.NETWORK_ERROR
								&& json != null) {
							if (json.optInt("code") == 0)
								page = -1;
							else {

								JSONArray ja = json.optJSONArray("result");
								Log.v("length", "" + ja.length());
								if (ja.length() > 0)
									for (int i = 0; i < ja.length(); i++) {
										Channel ch = new Channel();
										ch.setName(ja.optJSONObject(i)
												.optString("name"));
										// Movies use rtsp_url as the stream URL and keep
										// description in the ExDate slot.
										ch.setChURL(ja.optJSONObject(i)
												.optString("rtsp_url"));
										ch.setExDate(ja.optJSONObject(i)
												.optString("description"));
										ch.setId(ja.optJSONObject(i).optString(
												"id"));
										ch.setThumbURL(ja.optJSONObject(i)
												.optString("logo"));
										alChannels.add(ch);
									}
								ma.notifyDataSetChanged();
							}

						}
						if (json != null)
							Log.v("dddd", json.toString());
					}

				});
	}

	private void showMsg(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		// The toast uses a custom layout centred on screen, so the message stays readable on a TV.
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

		// Every row loses its selected flag first, so at most one row is drawn highlighted.
		for (int i = 0; i < alChannels.size(); i++) {
			alChannels.get(i).setSelected(false);
		}
		// Prefetches once focus reaches the middle of the loaded rows: with 20 rows, focus 10
		// requests the next page.
		if (focusPos >= alChannels.size() / 2) {
			callMore();
		}

		// At the last row focus stays put, and the next page may still arrive to extend the list.
		if (focusPos < alChannels.size() - 1) {
			focusPos++;
			alChannels.get(focusPos).setSelected(true);
			if (tabPos == 0)
				ca.notifyDataSetChanged();
			else
				ma.notifyDataSetChanged();

			// Scrolls only when the new row lies outside the visible range; the selection is
			// posted so it runs after focus is cleared.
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
			// When the new row is at or above the top visible row, the list scrolls so it sits
			// near the bottom of the view.
			if (lvChannel.getFirstVisiblePosition() >= focusPos
					|| lvChannel.getLastVisiblePosition() < focusPos) {
				int visibal = lvChannel.getLastVisiblePosition()
						- lvChannel.getFirstVisiblePosition();
				// With first 10, last 17 and focus moving to 10, the view spans 7 rows, so row 3
				// goes to the top; a negative result scrolls to row 0.
				int cpos = focusPos - visibal;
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

	private void callMore() {
		// one page at a time, so that pages are added in their order
		if (page != -1 && !loading) {
			loading = true;
			page++;
			if (tabPos == 0)
				getChannelList();
			else
				getMovieslList();
		}

	}

	private void callIntent(int position) {

		SessionManager sm = new SessionManager(getApplicationContext());
		// A user value of "0" shows an expiry toast and does not open the player.
		if (sm.getUserValid().equals("0")) {
			showMsg("Subsription expired");
		} else {
			Intent i = new Intent(getApplicationContext(), VideoViewDemo.class);
			i.putExtra("url", alChannels.get(position).getChURL());
			i.putExtra("name", alChannels.get(position).getName());
			if (tabPos == 0)
				i.putExtra("api", "channels");
			else
				i.putExtra("api", "movies");
			i.putExtra("cat", catid);
			i.putExtra("id", alChannels.get(position).getId());
			// page and pos tell the player how far the list has been loaded and which entry was
			// picked.
			i.putExtra("page", "" + page);
			i.putExtra("pos", position);

			// The loaded list goes to the application object, not into the intent.
			GlobalClass globalVariable = (GlobalClass) getApplicationContext();
			globalVariable.setArraylist(alChannels);

			startActivity(i);
		}

	}

	void clickPlaylist() {
		// child views are indexed relative to the first visible row
		View v = lvChannel.getChildAt(focusPos - lvChannel.getFirstVisiblePosition());
		if (v == null)
			return;
		ImageView ivPl = (ImageView) v.findViewById(R.id.iv_addplaylist);
		ivPl.performClick();
	}

	void clickFav() {
		// child views are indexed relative to the first visible row
		View v = lvChannel.getChildAt(focusPos - lvChannel.getFirstVisiblePosition());
		if (v == null)
			return;
		ImageView ivFav = (ImageView) v.findViewById(R.id.iv_addfavourite);
		ivFav.performClick();
	}
}
