/*
 * Lists the user's saved channels or movies from the web service under two tabs and starts the
 * player for a tapped row. Selecting a tab clears the one shared row list, puts a fresh adapter
 * over it and requests the tab's path plus the user ID; the reply's rows are then added to that
 * same list. The four protected fields pick the heading, paths and page extra, and a subclass can
 * replace them in an instance initializer, which runs before onCreate reads them. A tapped row
 * passes its fields as extras and the whole list through the application object.
 */
package com.norsafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.adapter.PlaylistAdapter;
import com.norsafen.model.Channel;
import com.norsafen.util.Config;
import com.norsafen.util.SessionManager;
import com.norsafen.util.Validation;
import com.norsafen.util.WebService;
import com.norsafen.view.MGSegmentControl;
import com.norsafen.view.VideoViewDemo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's playlist: channels and movies tabs, a row plays in VideoViewDemo.
 * FavouriteActivity shows the favourites the same way.
 */
public class PlaylistActivity extends ActivityBase {

	/**
	 * The two paths end in a slash because the user ID is appended straight after them to form the
	 * request URL.
	 */
	protected String heading = "Playlist";
	protected String channelPath = "playlistCh/";
	protected String moviePath = "playlistMovie/";
	/**
	 * Sent to the player as the "page" extra.
	 */
	protected String pageExtra = "pla";

	/**
	 * Read by the adapter, filled by the request callback and read by callIntent; it is cleared in
	 * place, never replaced, so all three always work on the same list.
	 */
	private ArrayList<Channel> alChannels = new ArrayList<Channel>();
	private PlaylistAdapter adapter;
	private ListView lvChannel;
	/**
	 * 0 means the channels tab and any other value the movies tab; it chooses the path, the JSON
	 * keys read for each row and the "api" extra.
	 */
	private int tabPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relativeLayoutWrapper.addView(getLayoutInflater().inflate(R.layout.playlist_layout, null));
		tvMainHeading.setText(heading);
		lvChannel = (ListView) findViewById(R.id.lv_channel);
		lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				callIntent(position);
			}
		});
		// No listener is set yet, so building the buttons here sends no Created callbacks; setting
		// the listener afterwards replays them.
		MGSegmentControl segmentControl = (MGSegmentControl) findViewById(R.id.tab);
		segmentControl.setSegmentCreation(Config.SELECTED_TAB_ICONS, Config.UNSELECTED_TAB_ICONS, Config.TAB_TITLE);
		segmentControl.setOnMGSegmentSelectedListener(new MGSegmentControl.OnMGSegmentSelectedListener() {
			@Override
			public void OnMGSegmentControlCreated(MGSegmentControl v, Button view, int position) {
			}

			@Override
			public void OnMGSegmentControlSelected(MGSegmentControl v, Button view, int position) {
				// The old tab's rows disappear at once, before the new request is answered.
				tabPos = position;
				alChannels.clear();
				adapter = new PlaylistAdapter(PlaylistActivity.this, alChannels);
				lvChannel.setAdapter(adapter);
				getList();
			}
		});
		// Must come after the listener is set: this selection is what triggers the first request.
		segmentControl.setSelectedSegment(tabPos);
	}

	private void getList() {
		// With tabPos 0 and user ID "101" the URL is the base URL followed by "playlistCh/101".
		String url = WebService.baseUrl + (tabPos == 0 ? channelPath : moviePath)
				+ new SessionManager(this).getUserID();
		new AQuery(this).progress(Validation.getProgreeDialog(this)).ajax(url, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						// A network failure or no JSON gives a generic toast; a "code" of 0 shows
						// the server's own "msg", which is how an empty list is reported; only
						// other codes read the "result" array.
						if (status.getCode() == AjaxStatus.NETWORK_ERROR || json == null)
							Validation.printToast("Network/Server error", PlaylistActivity.this);
						else if (json.optInt("code") == 0)
							Validation.printToast(json.optString("msg"), PlaylistActivity.this);
						else {
							JSONArray ja = json.optJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.optJSONObject(i);
								Channel ch = new Channel();
								ch.setName(jo.optString("name"));
								// Channels take their stream from "cmd" and leave the date empty;
								// movies take "rtsp_url" and keep "description" in the date field.
								ch.setChURL(jo.optString(tabPos == 0 ? "cmd" : "rtsp_url"));
								ch.setExDate(tabPos == 0 ? "" : jo.optString("description"));
								ch.setId(jo.optString("id"));
								ch.setThumbURL(jo.optString("logo"));
								alChannels.add(ch);
							}
							// The adapter was built on alChannels, so it only needs to be told the
							// list grew.
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	private void callIntent(int position) {
		// A stored validity of "0" stops playback with a toast and starts nothing.
		if (new SessionManager(getApplicationContext()).getUserValid().equals("0")) {
			Validation.printToast("Subsription expired", this);
			return;
		}
		Intent intent = new Intent(getApplicationContext(), VideoViewDemo.class);
		intent.putExtra("url", alChannels.get(position).getChURL());
		intent.putExtra("name", alChannels.get(position).getName());
		intent.putExtra("api", tabPos == 0 ? "channels" : "movies");
		intent.putExtra("cat", "all");
		intent.putExtra("id", alChannels.get(position).getId());
		intent.putExtra("page", pageExtra);
		intent.putExtra("pos", position);
		((GlobalClass) getApplicationContext()).setArraylist(alChannels);
		startActivity(intent);
	}
}
