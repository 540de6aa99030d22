/*
 * Feeds a ListView with offer rows taken from a list of string maps. Each map is read by the keys
 * TAG_NO, TAG_TITLE and TAG_LINK. getView inflates offer_item only when no recycled row is given
 * and caches its three text views in a ViewHolder. It then rebinds the number and title on every
 * call. Tapping the link view opens that row's TAG_LINK through an ACTION_VIEW intent started from
 * the held Activity.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOfferAdapter extends BaseAdapter{
	Context context;
	ArrayList<HashMap<String, String>> offers;
	LayoutInflater inflater;
	Activity activity;

	public MyOfferAdapter(Activity activity,Context context, ArrayList<HashMap<String, String>> offers) {
		super();
		this.context = context;
		this.offers = offers;
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> object) {
		offers.add(object);
	}
	
	public void addAll(ArrayList<HashMap<String, String>> object) {
		// Replaces the backing list reference instead of appending, so the given list becomes the
		// one that add, clear and getCount use from then on; no change notification is sent here.
		offers = object;
	}

	public void clear() {
		offers.clear();
	}

	@Override
	public int getCount() {
		return offers.size();
	}

	@Override
	public Object getItem(int i) {
		return offers.get(i);
	}

	@Override
	public long getItemId(int j) {
		// Row ids are simply positions, so an item's id changes when rows before it are inserted
		// or removed.
		return j;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflating with no parent means the root layout attributes of offer_item are not
			// resolved against the list at this point.
			convertView = inflater.inflate(R.layout.offer_item, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView
					.findViewById(R.id.offerno);
			holder.title = (TextView) convertView
					.findViewById(R.id.offertitle);
			holder.link = (TextView) convertView
					.findViewById(R.id.offerlink);
			
			
			holder.number.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.title.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.link.setTypeface(AppUtils.custom_font_MontserratRegular);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	

		// toString is called on each map value, so a row missing TAG_NO or TAG_TITLE throws a
		// NullPointerException here.
		holder.number.setText(offers.get(position).get(
				"TAG_NO").toString());
		holder.title.setText(offers.get(position).get(
				"TAG_TITLE").toString());
		
		// A new listener is attached on every bind so that a recycled row opens the link of its
		// current position, not the one it was first built for.
		holder.link.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offers.get(position).get(
						"TAG_LINK").toString())));
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView number;
		TextView title;
		TextView link;
	}
}
