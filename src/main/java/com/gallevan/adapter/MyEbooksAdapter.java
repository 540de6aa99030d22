package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyEbooksAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> ebookList;
	Activity activity;
	/**
	 * This field is overwritten on every bind and so holds only the most recently bound row's
	 * link.
	 */
	String link;


	public MyEbooksAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> ebookList) {
		this.context = context;
		this.ebookList = ebookList;
		this.activity =activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	public void add(HashMap<String,String> object) {
		ebookList.add(object);
	}

	/**
	 * The reference is replaced rather than appended to, and the caller must notify the view.
	 */
	public void addAll(ArrayList<HashMap<String,String>> obj){
		ebookList = obj;
	}

	public void clear() {
		ebookList.clear();
	}

	public int getCount() {
		return ebookList.size();
	}

	public Object getItem(int position) {
		return ebookList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// The cover image and the hidden views are set up only on inflation and are never changed
		// later, so recycled rows keep them.
		if (view == null) {
			view = inflater.inflate(R.layout.applyjoblist_item, null);
			holder = new ViewHolder();
			holder.coverView = (ImageView)view.findViewById(R.id.image);
			holder.coverView.setBackgroundResource(R.drawable.image_book);
			holder.titleView = (TextView)view.findViewById(R.id.hotlisttitle);
			holder.orgNameView = (TextView)view.findViewById(R.id.applyjoborgname);
			holder.cityView = (TextView)view.findViewById(R.id.applyedlistcity);
			holder.stateView = (TextView)view.findViewById(R.id.state);

			holder.titleView.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.orgNameView.setVisibility(View.GONE);
			holder.cityView.setVisibility(View.GONE);
			holder.stateView.setVisibility(View.GONE);

			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}

		// Each entry needs TAG_LINK and TAG_TITLE, or toString throws.
		link = ebookList.get(position).get("TAG_LINK").toString();
		holder.titleView.setText(ebookList.get(position).get("TAG_TITLE").toString());

		// String.replace changes every occurrence, not only a leading one. Links without this text
		// pass through unchanged.
		link=link.replace("http://api", "http://www");
		// A final local copy is captured because the shared link field changes with each later
		// bind. Without it, a click could open another row's link.
		final String itemLink = link;
		
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View addressView) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(itemLink));
				activity.startActivity(browserIntent);

			}
		});
		return view;

	}

	private class ViewHolder {
		TextView titleView;
		TextView orgNameView;
		TextView cityView;
		TextView stateView;
		ImageView coverView;
	}
}
