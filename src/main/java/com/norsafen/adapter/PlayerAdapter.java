/*
 * Backs the channel list shown during playback: each row shows a name, a second text field and a
 * thumbnail, and both action icons are hidden. The row background is set on every bind, so a
 * reused view never keeps another row's colour. An item with isSelected set gets the highlight
 * whatever its position, and the others take a shade by position parity; for example, an
 * unselected item at position 3 gets the odd-row shade. The caller's list is the live list, and a
 * snapshot copy made in the constructor feeds filter, which rebuilds the live list in place.
 */
package com.norsafen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.norsafen.R;
import com.norsafen.model.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Channel list for playback: it has no action buttons and highlights the item whose isSelected
 * flag is set.
 */
public class PlayerAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;

	private AQuery aquery;
	private List<Channel> channelList = null;
	/**
	 * Snapshot of the items at construction. filter reads from it, so it can restore items that an
	 * earlier query removed.
	 */
	private ArrayList<Channel> arraylist;

	public PlayerAdapter(Context context, List<Channel> channelList) {
		mContext = context;
		this.channelList = channelList;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Channel>();
		this.arraylist.addAll(channelList);
		aquery = new AQuery(mContext);

	}

	/**
	 * Caches a row's child views. The two action icons are looked up only so they can be hidden on
	 * each bind.
	 */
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
		// The id is the position in the current filtered list.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_channel1, null);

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
		// Selected row is highlighted, others alternate dark shades
		if (!channelList.get(position).isSelected())
			if (position % 2 == 0)
				view.setBackgroundColor(Color.parseColor("#252525"));
			else
				view.setBackgroundColor(Color.parseColor("#191919"));
		else
			view.setBackgroundColor(Color.parseColor("#ffffff"));

		// The icons are hidden on every bind, including reused rows, and get no click listeners.
		holder.addFavourite.setVisibility(View.GONE);
		holder.addPlaylist.setVisibility(View.GONE);
		holder.name.setText(channelList.get(position).getName());
		holder.date.setText(channelList.get(position).getExDate());

		Log.v("thumb url", "http://mag.tvportal.example:8090/stalker_portal/misc/logos/320/"
				+ channelList.get(position).getThumbURL());
		// The image is cached in memory and on file, and the channel icon shows if loading fails.
		aquery.id(holder.thumb).image(
				"http://mag.tvportal.example:8090/stalker_portal/misc/logos/320/"
						+ channelList.get(position).getThumbURL(), true, true,
				0, R.drawable.channel_icon);

		return view;
	}

	// Filters the list by name, case-insensitively
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		channelList.clear();
		// An empty query restores every snapshot item. Otherwise only names containing the
		// lower-cased query stay, so "news" keeps "World News".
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
		// The view re-reads the live list and re-applies the background rule to the rows it shows.
		notifyDataSetChanged();
	}

}
