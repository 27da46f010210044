/*
 * Backs a list view of channels where each row shows a name and a second text field, and the list
 * can be narrowed by a search term. The constructor keeps the caller's list as the live list and
 * copies its items into a snapshot. filter clears the live list, refills it from that snapshot and
 * tells the view to redraw. getView reads only the live list, and it inflates each row view once
 * and reuses it through a holder kept in the view's tag.
 */
package com.norsafen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norsafen.R;
import com.norsafen.model.Channel;
import com.norsafen.util.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;

	private SessionManager sm;
	private AQuery aquery;
	/**
	 * Live list that getView reads. It is the caller's own list object, so filter changes the
	 * caller's contents in place.
	 */
	private List<Channel> channelList = null;
	/**
	 * Snapshot of the items at construction. Later changes to the caller's list do not reach it,
	 * so every filter pass starts from the original items.
	 */
	private ArrayList<Channel> arraylist;

	public CategoryAdapter(Context context, List<Channel> channelList) {
		mContext = context;
		this.channelList = channelList;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Channel>();
		this.arraylist.addAll(channelList);
		aquery = new AQuery(mContext);
		sm = new SessionManager(mContext);

	}

	public class ViewHolder {
		TextView name, date;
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
		// The id is the position in the current filtered list, so the same item gets a different
		// id after a filter.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A null view means there is no row to reuse: inflate one and keep its text views in a
		// holder on the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_category, null);

			holder.name = (TextView) view.findViewById(R.id.tv_chname);
			holder.date = (TextView) view.findViewById(R.id.tv_counter);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Log.v("pos", position + " " + channelList.get(position).isSelected());

		holder.name.setText(channelList.get(position).getName());
		holder.date.setText(channelList.get(position).getExDate());

		return view;
	}

	// Filters the list by name, case-insensitively
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		channelList.clear();
		// For example, with names "Sport 1" and "News 24", the query "SPO" becomes "spo" and keeps
		// only "Sport 1". An empty query restores both. A null query throws NullPointerException
		// above.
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
		// This makes the view ask again for the count and the rows. Without it, the rows on screen
		// would not match the changed list.
		notifyDataSetChanged();
	}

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
