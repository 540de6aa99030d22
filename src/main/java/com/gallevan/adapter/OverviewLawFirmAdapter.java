/*
 * Displays law firms from string maps, showing the name, a "city, short name" line, the website
 * text and a logo image loaded by Picasso. The logo address is built from the row's firmid, and
 * the image is resized to 356 by 356 before it is placed in the ImageView. Tapping a row opens
 * CompanyDetailActivity from the stored Context as a new task. The intent carries the firm's name
 * and id, plus empty review, rating and profile-url extras.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallevan.Fragments.CompanyDetailActivity;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class OverviewLawFirmAdapter extends BaseAdapter{
	Context context;
	ArrayList<HashMap<String, String>> firms;
	LayoutInflater inflater;
	

	public OverviewLawFirmAdapter(Activity activity,Context context, ArrayList<HashMap<String, String>> firms) {
		super();
		this.context = context;
		this.firms = firms;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> object) {
		firms.add(object);
	}
	
	public void addAll(ArrayList<HashMap<String, String>> object) {
		// Replaces the backing list reference; subsequent add and clear affect the given list.
		firms = object;
	}

	public void clear() {
		firms.clear();
	}

	@Override
	public int getCount() {
		return firms.size();
	}

	@Override
	public Object getItem(int i) {
		return firms.get(i);
	}

	@Override
	public long getItemId(int j) {
		return j;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.company_detail_job_list_raw, null);
			holder = new ViewHolder();
			LinearLayout mainlayout = (LinearLayout) convertView
					.findViewById(R.id.mainlayout);
			LinearLayout mainlayout1 = (LinearLayout) convertView
					.findViewById(R.id.mainlayout1);
				
				holder.name = (TextView) convertView
						.findViewById(R.id.jobtitle);
				holder.state = (TextView) convertView
						.findViewById(R.id.state);
				holder.orgName = (TextView) convertView
						.findViewById(R.id.orgname);
				holder.url = (TextView) convertView
						.findViewById(R.id.firmurl);
				// The link color is set once at inflation, since it does not vary per row.
				holder.url.setTextColor(Color.parseColor("#317ee5"));
				holder.logo = (ImageView) convertView
						.findViewById(R.id.image);
				
				
				
				// Typefaces are set only when a row is first built; recycled rows keep them.
				holder.name.setTypeface(AppUtils.custom_font_MontserratMedium);
				holder.state.setTypeface(AppUtils.custom_font_MontserratRegular);
				holder.orgName.setTypeface(AppUtils.custom_font_MontserratRegular);
				holder.url.setTypeface(AppUtils.custom_font_MontserratRegular);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				
				holder.name.setText(firms.get(
						position).get("firm_name").toString());
				// Example: firm_city "Boston" with firm_city_shortname "MA" shows "Boston, MA".
				// The keys firm_name, firm_city, firm_city_shortname, firm_url and firmid must all
				// exist, because toString is called on each value.
				holder.orgName.setText(firms.get(
						position).get("firm_city").toString()+", "+firms.get(position).get("firm_city_shortname").toString());
				holder.url.setText(firms.get(
						position).get("firm_url").toString());
				// The logo address is a fixed base path followed by the firmid and ".gif", so a
				// firm with id 42 loads 42.gif from that folder.
				String url = "http://www.jobboard.example/images/central_image/employer_logo/"+firms.get(
						position).get("firmid").toString()+".gif";
				
				// Picasso loads asynchronously. When a recycled row issues a new request for the
				// same ImageView, Picasso cancels the earlier request for that view, so a stale
				// logo is not shown.
				Picasso.with(context).load(url).resize(356, 356).into(holder.logo);
			
			
		
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, CompanyDetailActivity.class);
				i.putExtra("COMPANY_TITLE", firms.get(
						position).get("firm_name").toString());
				i.putExtra("COMPANY_ID", firms.get(
						position).get("firmid").toString());
				// Empty strings are sent for the review count, rating and profile url, so the
				// detail screen receives no values for them from this list.
				i.putExtra("NOS_REVIEWS", "");
				i.putExtra("NOS_RATING","");
				i.putExtra("lawfirmprofileurl","");
				// NEW_TASK is needed because the activity is started from a Context rather than
				// from an Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView state;
		TextView orgName;
		TextView url;
		ImageView logo;
		
	}
}
