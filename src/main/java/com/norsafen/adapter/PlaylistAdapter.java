/*
 * Binds a list of Channel objects to a list view, inflating item_channel rows and reusing them
 * through a ViewHolder kept as each view's tag. The adapter displays the caller's own list and
 * keeps a private copy of every channel taken in the constructor. filter rebuilds the displayed
 * list from that copy, so the caller's list changes too. Selection lives in two places: row
 * highlighting reads each Channel's selected flag, while toggleSelection and selectView record
 * positions in a SparseBooleanArray that getSelectedIds exposes. Each change ends with
 * notifyDataSetChanged so the view redraws.
 */
package com.norsafen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.norsafen.R;
import com.norsafen.model.Channel;
import com.norsafen.util.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaylistAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private List<Channel> channelList = null;
    /**
     * Full set of channels as of construction; filter always refills channelList from here, while
     * channelList holds only what is shown.
     */
    private ArrayList<Channel> arraylist;
    private AQuery aquery;
    /**
     * Keys are list positions; selectView stores only true and deletes on false, so size() equals
     * the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public PlaylistAdapter(Context context, List<Channel> channelList) {
        mContext = context;
        this.channelList = channelList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<Channel>();
        this.arraylist.addAll(channelList);
        aquery = new AQuery(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_channel, null);

            holder.name = (TextView) view.findViewById(R.id.tv_chname);
            holder.date = (TextView) view.findViewById(R.id.tv_chexdate);
            holder.thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            holder.addPlaylist = (ImageView) view.findViewById(R.id.iv_addplaylist);
            holder.addFavourite = (ImageView) view.findViewById(R.id.iv_addfavourite);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Highlight comes from the Channel's own selected flag, not from mSelectedItemsIds, so
        // toggleSelection alone does not change a row's colour.
        if (channelList.get(position).isSelected()) {
            view.setBackgroundColor(Color.parseColor("#55ffffff"));
        } else {
            // A recycled row may still carry an earlier highlight, so the background has to be
            // reset here.
            view.setBackground(null);
        }

        holder.addFavourite.setVisibility(View.GONE);
        holder.addPlaylist.setVisibility(View.GONE);

        holder.name.setText(channelList.get(position).getName());
        holder.date.setText(channelList.get(position).getExDate());

        Log.v("thumb url", WebService.imgURL + channelList.get(position).getThumbURL());

        // The URL is imgURL followed by the channel's thumb path; AQuery caches in memory and on
        // file, applies no target width and shows channel_icon as the fallback.
        aquery.id(holder.thumb).image(WebService.imgURL + channelList.get(position).getThumbURL(), true, true, 0, R.drawable.channel_icon);

        return view;
    }

    // Filters the list by channel name
    public void filter(String charText) {
        // Query and names are both lowercased with the default locale, so matching ignores case:
        // "news" matches "World NEWS".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the very list passed to the constructor, so the caller sees the filtered
        // contents.
        channelList.clear();

        // An empty query restores every channel from the copy.
        if (charText.length() == 0) {
            channelList.addAll(arraylist);
        } else {
            for (Channel wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    channelList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    // Remove a channel
    public void remove(Channel object) {
        // Only the displayed list loses the channel; the copy keeps it, so the next filter call
        // can bring it back.
        channelList.remove(object);
        notifyDataSetChanged();
    }

    public List<Channel> getMyList() {
        return channelList;
    }

    public void toggleSelection(int position) {
        // get returns false for a missing key, so an unselected position becomes selected and a
        // selected one is removed.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // A new empty array replaces the old one, so a reference taken earlier from getSelectedIds
        // keeps its old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, not a copy; later selection changes show through it until
        // removeSelection swaps it out.
        return mSelectedItemsIds;
    }
}
