/*
 * Binds message-center entries to ListView rows that show a name, a creation date and a job count
 * followed by " Jobs". Tapping a row opens MessageCenterDeatilActivity, passing the row's
 * TAG_LOGID, jaid and TAG_JNAME, and plays a slide-in transition. The list is held by reference:
 * add and clear change the caller's list, while addAll swaps in a new one, and none of them notify
 * the view.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.myaccount.MessageCenterDeatilActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageCentarAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> messageList;
	Activity activity;


	public MessageCentarAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> messageList) {
		this.context = context;
		this.messageList = messageList;
		this.activity =activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void add(HashMap<String,String> object) {
		messageList.add(object);
	}

	/**
	 * The reference is swapped instead of copying into the current list, so the caller must call
	 * notifyDataSetChanged afterwards.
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

	/**
	 * The id is the position, so it is not stable when entries are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		final ViewHolder holder;

		// Fonts are applied only when a row is inflated, and recycled rows keep them.
		if (view == null) {
			view = inflater.inflate(R.layout.msg_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView)view.findViewById(R.id.jobtitle);
			holder.jobCountView = (TextView)view.findViewById(R.id.tvJobcount);
			holder.dateView = (TextView)view.findViewById(R.id.tvDate);
			holder.jobCountView.setTypeface(AppUtils.custom_font_MontserratMedium);
			holder.titleView.setTypeface(AppUtils.custom_font_MontserratMedium);
			holder.dateView.setTypeface(AppUtils.custom_font);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}

		// Each entry needs the keys TAG_JNAME, TAG_CREATED_DT, job_count, TAG_LOGID and jaid. A
		// missing key throws on toString.
		holder.titleView.setText(messageList.get(position).get("TAG_JNAME").toString());
		holder.dateView.setText(messageList.get(position).get("TAG_CREATED_DT").toString());
		holder.jobCountView.setText(messageList.get(position).get("job_count").toString()+" Jobs");
		// The listener is reset on each bind so the click reads the entry now at this position.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View addressView) {
				Intent intent = new Intent(activity, MessageCenterDeatilActivity.class);
				intent.putExtra("TAG_LOGID", messageList.get(position).get("TAG_LOGID").toString());
				intent.putExtra("jaid", messageList.get(position).get("jaid").toString());
				intent.putExtra("TAG_JNAME", messageList.get(position).get("TAG_JNAME").toString());
				activity.startActivity(intent);
				// The transition is applied right after startActivity so it affects this screen
				// change.
				activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});
		return view;

	}

	private class ViewHolder {
		TextView titleView;
		TextView jobCountView;
		TextView dateView;

	}
}
