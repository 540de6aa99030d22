/*
 * Shows saved recent searches in a ListView and reruns one when its row is tapped. Each row is a
 * map of strings: a what/where/job-count summary for display plus the search parameters, with
 * TAG_CATAGARY telling an advanced search from a basic one. A tap copies the parameters into a
 * Bundle. Depending on the searchType given at construction, it then either starts
 * Job_DashBoardFragment with that bundle or calls the running Job_DashBoardFragment activity
 * directly. The list lives in a static field, so every instance reads and replaces the same list.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.advance_search.AdvanceSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentSrachAdapter extends BaseAdapter {
	Context context;
	/**
	 * Static, so the constructor or addAll of any instance replaces the list seen by every
	 * instance.
	 */
	public static ArrayList<HashMap<String, String>> mItems;
	/**
	 * Row count reported to the ListView, taken from the constructor rather than from the list
	 * size. It must not exceed mItems.size(), or getView throws for the excess positions.
	 */
	int count = 0;
	Activity activity;
	String searchType;
	LayoutInflater inflater;

	public void add(HashMap<String, String> hashMap) {
		mItems.add(hashMap);
	}

	public void addAll(ArrayList<HashMap<String, String>> mItems) {
		this.mItems = mItems;
	}

	public void clear() {
		mItems.clear();
	}
	/**
	 * activity must be a Job_DashBoardFragment whenever searchType is not "Intro", since taps cast
	 * it to that type.
	 */
	public RecentSrachAdapter(Activity activity, Context context,
			ArrayList<HashMap<String, String>> mItems, String searchType, int count) {
		this.context = context;
		this.mItems = mItems;
		this.activity = activity;
		this.searchType = searchType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.count = count;
	}

	@Override
	public int getCount() {
		// The rows shown are capped by count; for example, count 3 over a list of 10 shows only
		// the first three.
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return mItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Views and typefaces are set up only for a newly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recent_list_item, null);

			holder = new ViewHolder();
			holder.what = (TextView) convertView.findViewById(R.id.recentwhat);
			holder.where = (TextView) convertView
					.findViewById(R.id.recentwhere);
			holder.jobCount = (TextView) convertView.findViewById(R.id.search_job_count);
			holder.what.setTypeface(AppUtils.custom_font_MontserratMedium);
			holder.where.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.jobCount.setTypeface(AppUtils.custom_font_MontserratRegular);
			if (mItems.get(arg0).get("Recent Search What").toString()
					.equals("")) {

				holder.what.setVisibility(View.VISIBLE);
			}
			// The where and job-count visibility chosen here is set again below on every bind, so
			// a recycled row follows its current data.
			if (mItems.get(arg0).get("Recent Search where").toString()
					.equals("")) {
				holder.where.setVisibility(View.GONE);
			}
			if (mItems.get(arg0).get("Recent Search job count").toString()
					.equals("")) {
				holder.jobCount.setVisibility(View.GONE);
			}



			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

			// An empty what field falls back to a generic label. Every row needs the what, where
			// and job count keys, since calling toString on a missing key throws.
			if (mItems.get(arg0).get("Recent Search What").toString()
					.equals("")) {

				holder.what.setText("Legal Jobs");
			}else {
				holder.what.setText(mItems.get(arg0).get("Recent Search What").toString().trim());
			}

		holder.where.setText(mItems.get(arg0).get("Recent Search where")
				.toString());
		holder.where.setVisibility(mItems.get(arg0).get("Recent Search where").toString()
				.equals("") ? View.GONE : View.VISIBLE);
		// The text is set even when the view is hidden. For example, "12" shows as "12 job(s)",
		// while an empty count hides the view.
		holder.jobCount.setText(mItems.get(arg0).get("Recent Search job count")
				.toString()
				+ " job(s)");
		holder.jobCount.setVisibility(mItems.get(arg0).get("Recent Search job count").toString()
				.equals("") ? View.GONE : View.VISIBLE);


		// A new listener replaces the old one on each bind, so a recycled view always acts on its
		// current position arg0.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				// Decides whether to start Job_DashBoardFragment as a new activity; the branches
				// that call the current activity directly leave it false.
				boolean isIntent = false;
				Bundle bundle = new Bundle();
				Intent gotoDashBorad = new Intent(activity, Job_DashBoardFragment.class);
					// Every row needs TAG_CATAGARY, and any value other than advance takes the
					// basic branch. Advanced rows copy each stored field as is; get returns null
					// for absent keys, and the Bundle stores that null.
					if (mItems.get(arg0).get("TAG_CATAGARY").toString().equals("advance")) {
						bundle.putString("TAG_CATAGARY", "advance");
						bundle.putString("WithKeyword",
								mItems.get(arg0).get("WithKeyword"));
						bundle.putString(
								"Withmoreoftheseword",
								mItems.get(arg0).get("Withmoreoftheseword"));
						bundle.putString("Withexactphrse",
								mItems.get(arg0).get("Withexactphrse"));
						bundle.putString("Withnoneoftheseword",
								mItems.get(arg0).get("Withnoneoftheseword"));
						bundle.putString("Withtitleword",
								mItems.get(arg0).get("Withtitleword"));
						bundle.putString("Withor1", mItems.get(arg0).get(
								"Withor1"));
						bundle.putString("Withor2", mItems.get(arg0).get(
								"Withor2"));
						bundle.putString("strcompany", mItems.get(arg0).get(
								"strcompany"));
						bundle.putString("advanceEmployerids", mItems.get(arg0).get(
								"advanceEmployerids"));
						bundle.putString("advancejobid", mItems.get(arg0).get(
								"advancejobid"));
						bundle.putString("advanceprectiseareaIds",
								mItems.get(arg0).get("advanceprectiseareaIds"));
						bundle.putString("legalstaffids",
								mItems.get(arg0).get("legalstaffids"));
						bundle.putString("locationstr_or_zip", mItems
								.get(arg0).get("locationstr_or_zip"));
						bundle.putString("strGeoCountryId",
								mItems.get(arg0).get("strGeoCountryId"));
						bundle.putString("strGeoLocation", mItems.get(arg0).get(
								"strGeoLocation"));
						bundle.putString("strGeoRadious",
								mItems.get(arg0).get("strGeoRadious"));
						bundle.putString("Recent Search where",
								mItems.get(arg0).get("Recent Search where"));
						bundle.putString("strMax", mItems.get(arg0).get("strMax"));
						bundle.putString("strMin", mItems.get(arg0).get("strMin"));
						bundle.putString("strJFound",mItems.get(arg0).get("strJFound"));
						bundle.putString("id",
								mItems.get(arg0).get("id"));
						bundle.putString("keyword",
								mItems.get(arg0).get("keyword"));

						// These four values travel through static fields of AdvanceSearchActivity
						// rather than the bundle, so they stay set after this tap.
						AdvanceSearchActivity.strAdvanceType1 = mItems.get(arg0)
								.get("Type1");
						AdvanceSearchActivity.strAdvanceType2 = mItems.get(arg0)
								.get("Type2");
						AdvanceSearchActivity.strAdvanceType3 = mItems.get(arg0)
								.get("Type3");
						AdvanceSearchActivity.strAdvanceType4 = mItems.get(arg0)
								.get("Type4");
						isIntent = true;
						// From the "Intro" screen, the search is handed to a new activity.
						// Anywhere else, the hosting activity is cast to Job_DashBoardFragment and
						// reruns the search in place.
						if (searchType.equals("Intro")) {
							gotoDashBorad.putExtra("TYPE", "advance");
						} else {
							isIntent = false;
							((Job_DashBoardFragment) activity).callJobRequestAdvance(bundle);
						}

					} else {

					bundle.putString("strJFound",
							mItems.get(arg0).get("strJFound"));
					bundle.putString("WithKeyword",
							mItems.get(arg0).get("WithKeyword"));
					// place and count call toString, so these two keys must be present; the other
					// fields may be null.
					bundle.putString("place", mItems.get(arg0)
							.get("Recent Search where").toString());
					bundle.putString("count", mItems.get(arg0)
							.get("Recent Search job count").toString());
					bundle.putString("id",
							mItems.get(arg0).get("id"));
						bundle.putString("parameter",
								mItems.get(arg0).get("parameter"));
						bundle.putString("sortBy",
								mItems.get(arg0).get("sortBy"));
						bundle.putString("keyword",
								mItems.get(arg0).get("keyword"));

					if (searchType.equals("Intro")) {
						gotoDashBorad.putExtra("TYPE", "Recent Search");
						isIntent = true;
					} else {
						isIntent = false;
						((Job_DashBoardFragment) activity).callJobRequest(bundle);
					}

				}

				if (isIntent) {
					// The whole bundle rides as one extra named bundle, next to the TYPE extra set
					// in the branch above.
					gotoDashBorad.putExtra("bundle", bundle);
					gotoDashBorad.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(gotoDashBorad);
				}

			}


		});

		return convertView;
	}

	private class ViewHolder {
		TextView what;
		TextView where;
		TextView jobCount;
	}

}
