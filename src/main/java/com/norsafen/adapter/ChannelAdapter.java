/*
 * Backs a list of channels where each row shows a name, a second text field and a thumbnail, plus
 * two icons that send the channel to the server's playlist or favourite endpoint. The constructor
 * keeps the caller's list as the live list and copies it into a snapshot. filter rebuilds the live
 * list from that snapshot, and getView reads only the live list. Each bind attaches new click
 * listeners, so a reused row acts on the position it shows now. Server replies appear through
 * showMsg as a centred custom toast.
 */
package com.norsafen.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.R;
import com.norsafen.model.Channel;
import com.norsafen.util.SessionManager;
import com.norsafen.util.Validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ChannelAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;

	private SessionManager sm;
	private AQuery aquery;
	/**
	 * Live list shared with the caller. filter clears and refills this same object.
	 */
	private List<Channel> channelList = null;
	/**
	 * Copy of the items taken at construction. It is the source for every filter pass.
	 */
	private ArrayList<Channel> arraylist;

	public ChannelAdapter(Context context, List<Channel> channelList) {
		mContext = context;
		this.channelList = channelList;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Channel>();
		this.arraylist.addAll(channelList);
		aquery = new AQuery(mContext);
		// Supplies the user id placed at the start of each request path.
		sm = new SessionManager(mContext);

	}

	public class ViewHolder {
		TextView name, date;
		ImageView addPlaylist, addFavourite, thumb;
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public Channel getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids follow the current filtered order.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// With no view to reuse, inflate a row and cache its five child views in a holder on the
		// tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_channel, null);

			holder.name = (TextView) view.findViewById(R.id.tv_chname);
			holder.date = (TextView) view.findViewById(R.id.tv_chexdate);
			holder.thumb = (ImageView) view.findViewById(R.id.iv_thumb);
			holder.addPlaylist = (ImageView) view
					.findViewById(R.id.iv_addplaylist);
			holder.addFavourite = (ImageView) view
					.findViewById(R.id.iv_addfavourite);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Log.v("pos", position + " " + channelList.get(position).isSelected());

		// The listener set here replaces the one from the view's previous bind and captures this
		// call's position. The item itself is looked up in the live list only when the click
		// happens.
		holder.addPlaylist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request path is user id, channel id and channel name, then a fixed final "0"
				// segment. The name is URL-encoded, and a progress dialog shows while the request
				// is pending.
				aquery.progress(Validation.getProgreeDialog(mContext))
						.ajax("http://mag.tvportal.example:8080/playlist/"
								+ sm.getUserID()
								+ "/"
								+ channelList.get(position).getId()
								+ "/"
								+ Uri.encode(channelList.get(position).getName()) + "/"
								+ "0", JSONObject.class,
								new AjaxCallback<JSONObject>() {

									@Override
									public void callback(String url,
											JSONObject json, AjaxStatus status) {

										// A network error ends with no message. Any other status
										// that brings a JSON body shows the server's "msg" text,
										// which optString returns as an empty string when the key
										// is missing.
										if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
										} else if (json != null) {
											if (json.optInt("code") == 0)
												showMsg(json.optString("msg"));
											else
												showMsg(json.optString("msg"));
										}

										if (json != null)
											Log.v("dddd", json.toString());
									}
								});
			}
		});

		// Same path shape as the playlist request, but under the favourite endpoint: user id, item
		// id, URL-encoded name, then "0".
		holder.addFavourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aquery.progress(Validation.getProgreeDialog(mContext))
						.ajax("http://mag.tvportal.example:8080/favourite/"
								+ sm.getUserID()
								+ "/"
								+ channelList.get(position).getId()
								+ "/"
								+ Uri.encode(channelList.get(position).getName()) + "/"
								+ "0", JSONObject.class,
								new AjaxCallback<JSONObject>() {

									@Override
									public void callback(String url,
											JSONObject json, AjaxStatus status) {

										if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
										} else if (json != null) {
											if (json.optInt("code") == 0)
												showMsg(json.optString("msg"));
											else
												showMsg(json.optString("msg"));
										}

										if (json != null)
											Log.v("dddd", json.toString());
									}
								});
			}
		});

		holder.name.setText(channelList.get(position).getName());
		holder.date.setText(channelList.get(position).getExDate());

		Log.v("thumb url", "http://mag.tvportal.example:8090/stalker_portal/misc/logos/320/"
				+ channelList.get(position).getThumbURL());
		// The thumbnail name is appended to the logo base path as is. AQuery caches the image in
		// memory and on file, uses no target width, and falls back to the channel icon if loading
		// fails.
		aquery.id(holder.thumb).image(
				"http://mag.tvportal.example:8090/stalker_portal/misc/logos/320/"
						+ channelList.get(position).getThumbURL(), true, true,
				0, R.drawable.channel_icon);

		return view;
	}

	// Filters the list by name, case-insensitively
	public void filter(String charText) {
		// Lower-casing both sides with the default locale makes the match case-insensitive. Every
		// snapshot item needs a non-null name, and a null query throws here.
		charText = charText.toLowerCase(Locale.getDefault());
		channelList.clear();
		// For example, with names "Sport 1" and "News 24", "spo" keeps only "Sport 1" and an empty
		// query restores both.
		if (charText.length() == 0) {
			channelList.addAll(arraylist);
		} else {
			for (Channel wp : arraylist) {
				if (wp.getName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					channelList.add(wp);
				}
			}
		}
		// The view must query the count and rows again. Otherwise it would draw stale rows against
		// the changed list.
		notifyDataSetChanged();
	}

	/**
	 * Inflates the custom toast layout, sets its text view to the message, and shows it centred
	 * for the long duration.
	 */
	private void showMsg(String msg) {
		View layout = inflater.inflate(R.layout.toast, null);

		// set a message
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);

		Toast toast = new Toast(mContext);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
