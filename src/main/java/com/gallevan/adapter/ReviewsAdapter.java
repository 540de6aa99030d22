/*
 * Binds each review map (string keys to string values) into an inflated review cell for a
 * ListView. Tapping the cell's main layout opens ReviewDetailActivity with that review's fields.
 * getView reuses cells through a ViewHolder kept in the view tag, so lookups and typefaces are
 * done once per inflated cell. Text, rating, tint and the click listener are rebound on every
 * call. The add, addAll and clear methods change the list without notifying the view, so callers
 * call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gallevan.Fragments.ReviewDetailActivity;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviewsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Scratch holder for the rating string of the row being bound; it is overwritten on every
	 * getView call, so it only ever holds the last bound row's value.
	 */
	String overallRating;
	/**
	 * Backing list held by reference from the caller. Every map must hold each key read in
	 * getView, since each value is dereferenced with toString.
	 */
	ArrayList<HashMap<String, String>> reviews;

	public ReviewsAdapter(Activity main, Context context, ArrayList<HashMap<String, String>> reviews) {
		this.context = context;
		this.reviews = reviews;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> hashMap) {
		reviews.add(hashMap);
	}

	/**
	 * Replaces the list reference instead of appending, so later add and clear act on the passed
	 * list and the constructor's list is no longer read.
	 */
	public void addAll(ArrayList<HashMap<String, String>> values) {
		this.reviews = values;
	}

	public void clear() {
		reviews.clear();
	}

	public int getCount() {
		return reviews.size();
	}

	public Object getItem(int arg0) {
		return reviews.get(arg0);
	}

	/**
	 * The position doubles as the id, so an id does not stay tied to one review once rows are
	 * inserted or removed.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View vi, ViewGroup arg2) {
		View view = vi;
		final ViewHolder holder;
		// A null convertView means there is no cell to reuse: inflate one, look up its children
		// once and store them in the tag. A recycled view brings its holder back through getTag.
		if (view == null) {
			view = inflater.inflate(R.layout.review_cell, null);
			holder = new ViewHolder();
			holder.mainLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
			holder.title = (TextView) view.findViewById(R.id.reviewtitle);
			holder.reviewDate = (TextView) view.findViewById(R.id.craetetddate);
			holder.advice =(TextView) view.findViewById(R.id.advice);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
			holder.prosCons = (TextView) view.findViewById(R.id.txtproscons);
			holder.title.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.reviewDate.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.advice.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.prosCons.setTypeface(AppUtils.custom_font_MontserratRegular);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.title.setText(reviews.get(position).get("review_title").toString());
		holder.reviewDate.setText(" Reviewed on "+reviews.get(position).get("createddate").toString());
		holder.advice.setText(reviews.get(position).get("advice_to_management").toString());
		// overall_rating is a number string such as "4" or "4.5". A value that is not a number
		// leaves the rating bar as it is.
		overallRating = reviews.get(position).get("overall_rating").toString();
		try {
			holder.ratingBar.setRating(Float.parseFloat(overallRating));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The tint is reapplied on each bind with SRC_ATOP, so only the bar's drawn pixels take
		// the hex color, whatever drawable state the recycled cell had.
		holder.ratingBar.getProgressDrawable().setColorFilter(
				Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);

		String approve_ceo = reviews.get(position).get("approve_ceo").toString();
		String recommend_to_friend = reviews.get(position).get("recommend_to_friend").toString();
		String business_outlook_6month = reviews.get(position).get("business_outlook_6month").toString();
		String pros_value = reviews.get(position).get("pros").toString();
		String cons_value = reviews.get(position).get("cons").toString();
		 String employee_type = reviews.get(position).get("employee_type").toString();
		// The listener sits on the main layout, not the whole row. It reads the map again at click
		// time using the captured position, so the extras reflect the list as it is when tapped.
		holder.mainLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, ReviewDetailActivity.class);
				intent.putExtra("approve_ceo", reviews.get(position).get("approve_ceo").toString());
				intent.putExtra("recommend_to_friend", reviews.get(position).get("recommend_to_friend").toString());
				intent.putExtra("business_outlook_6month", reviews.get(position).get("business_outlook_6month").toString());
				intent.putExtra("review_title", reviews.get(position).get("review_title").toString());
				intent.putExtra("pros", reviews.get(position).get("pros").toString());
				intent.putExtra("cons", reviews.get(position).get("cons").toString());
				intent.putExtra("createddate", reviews.get(position).get("createddate").toString());
				intent.putExtra("advice_to_management", reviews.get(position).get("advice_to_management").toString());
				intent.putExtra("employee_type", reviews.get(position).get("employee_type").toString());
				intent.putExtra("overall_rating", reviews.get(position).get("overall_rating").toString());
				
				// Starting an activity from a Context that is not an Activity requires NEW_TASK;
				// with it the call works whichever context was passed to the constructor.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Caches the cell's child views so findViewById runs only when a cell is first inflated.
	 */
	private class ViewHolder {
		TextView title;
		TextView reviewDate;
		TextView advice;
		TextView prosCons;
		LinearLayout mainLayout;
		RatingBar ratingBar;
	}
}
