/*
 * Binds message entries to offer_item_screen rows. Each row shows TAG_JNAME in the offerno view
 * and TAG_CREATED_DT in the offertitle view, with the link view hidden. Rows have no click action.
 * As in the other adapters, add and clear change the caller's list, and addAll swaps the
 * reference.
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
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageDetailAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> messageList;


	public MessageDetailAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> messageList) {
		this.context = context;
		this.messageList = messageList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	public void add(HashMap<String,String> object) {
		messageList.add(object);
	}

	/**
	 * The reference is replaced instead of merging, and nothing here calls notifyDataSetChanged.
	 */
	public void addAll(ArrayList<HashMap<String,String>> obj){
		messageList = obj;
	}

	public void clear() {
		messageList.clear();
	}

	public int getCount() {
		return messageList.size();
	}

	public Object getItem(int position) {
		return messageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// Hiding the link view happens only on inflation, and recycled rows stay hidden since
		// nothing shows it again.
		if (view == null) {
			view = inflater.inflate(R.layout.offer_item_screen, null);
			holder = new ViewHolder();
			holder.numberView = (TextView)view.findViewById(R.id.offerno);
			holder.titleView = (TextView)view.findViewById(R.id.offertitle);
			holder.linkView = (TextView)view.findViewById(R.id.offerlink);
			holder.linkView.setVisibility(View.GONE);

			holder.numberView.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}

		// Each entry needs both keys, or toString throws a NullPointerException.
		holder.numberView.setText(messageList.get(position).get("TAG_JNAME").toString());
		holder.titleView.setText(messageList.get(position).get("TAG_CREATED_DT").toString());
		return view;

	}

	private class ViewHolder {
		TextView titleView;
		TextView numberView;
		TextView linkView;

	}
}
