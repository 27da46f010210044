/*
 * Shows Channel names in item_search rows and narrows them as a query changes. As in the playlist
 * adapter, the caller's list is the displayed list and arraylist is a copy taken at construction.
 * filter clears the displayed list, refills it from the copy using a case-insensitive substring
 * match and then asks the view to redraw. Rows are recycled through a ViewHolder stored as the
 * view's tag. showMsg builds a centred custom toast from the toast layout.
 */
package com.norsafen.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norsafen.R;
import com.norsafen.model.Channel;
import com.norsafen.util.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private List<Channel> channelList = null;
    /**
     * Every channel as of construction; the displayed list is always rebuilt from this.
     */
    private ArrayList<Channel> arraylist;
    private AQuery aquery;
    private SessionManager sm;

    public SearchAdapter(Context context, List<Channel> channelList) {
        mContext = context;
        this.channelList = channelList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<Channel>();
        this.arraylist.addAll(channelList);
        aquery = new AQuery(mContext);
        sm=new SessionManager(mContext);
    }

    public class ViewHolder {
        TextView name, date;
        ImageView addPlaylist, thumb;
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
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_search, null);

            // Only the name view is looked up, so the holder's other fields stay null.
            holder.name = (TextView) view.findViewById(R.id.tv_chname);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }
        // Set on every call because a recycled row still shows the previous position's name.
        holder.name.setText(channelList.get(position).getName());

        return view;
    }

    // Filters the list by channel name
    public void filter(String charText) {
        // Lowercasing both sides makes "ab" match "Cable AB"; an empty query restores the full
        // copy below.
        charText = charText.toLowerCase(Locale.getDefault());
        channelList.clear();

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
    /**
     * Inflates the custom toast layout, puts the message in its text view and shows it centred for
     * the long duration.
     */
    private void showMsg(String msg) {
        View layout = inflater.inflate(R.layout.toast, null);
        TextView tvMsg = (TextView) layout.findViewById(R.id.text);

        tvMsg.setText(msg);

        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
