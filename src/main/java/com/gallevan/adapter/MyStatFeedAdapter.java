/*
 * Shows name and count pairs from a list of string maps in a ListView, with no click handling on
 * rows. Each row is inflated from my_stastic_screen only when no recycled view is given, then
 * reused through a ViewHolder stored as the view's tag. The Activity passed to the constructor is
 * not kept; only the Context is used, to obtain the inflater.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallevan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyStatFeedAdapter extends BaseAdapter{
	Context context;
	ArrayList<HashMap<String, String>> stats;
	LayoutInflater inflater;

	public MyStatFeedAdapter(Activity activity,Context context, ArrayList<HashMap<String, String>> stats) {
		super();
		this.context = context;
		this.stats = stats;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> object) {
		stats.add(object);
	}
	
	public void addAll(ArrayList<HashMap<String, String>> object) {
		// Swaps in the given list as the new backing list rather than copying its items into the
		// current one.
		stats = object;
	}

	public void clear() {
		stats.clear();
	}

	@Override
	public int getCount() {
		return stats.size();
	}

	@Override
	public Object getItem(int i) {
		return stats.get(i);
	}

	@Override
	public long getItemId(int j) {
		// The position doubles as the row id.
		return j;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_stastic_screen, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.mystate_name);
			holder.count = (TextView) convertView
					.findViewById(R.id.mystate_count);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		// Every map must hold both TAG_NAME and TAG_COUNT, since toString is called on each value.
		holder.name.setText(stats.get(position).get(
				"TAG_NAME").toString());
		holder.count.setText(stats.get(position).get(
				"TAG_COUNT").toString());

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView count;
	}
}
