/*
 * Shows one salary summary row per job title: the reported count, an average, min and max labels,
 * and a disabled seek bar marking min as a percentage of max. Rows supply these numbers as integer
 * strings. salaryData maps each title to its detail rows, which are handed to
 * SalaryDataDisplayActivity through its static listValues field just before that activity starts
 * on tap. The numeric fields are per-adapter scratch values recomputed at the top of every getView
 * call, so they hold only the last bound row's values.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallevan.Fragments.SalaryDataDisplayActivity;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class SalaryAdapter extends BaseAdapter {
	Float ratio;
	Float percent;
	Context context;
	ArrayList<HashMap<String, String>> rows;
	LayoutInflater inflater;
	/**
	 * Keyed by the exact "title" string of a row; a title with no entry yields null for
	 * listValues.
	 */
	LinkedHashMap<String, ArrayList<HashMap<String, String>>> salaryData;
	int salariesReported, min, max,avg;
	int average = 0;

	public SalaryAdapter(Activity main, Context context, ArrayList<HashMap<String, String>> rows, LinkedHashMap<String, ArrayList<HashMap<String, String>>> salaryData) {
		this.context = context;
		this.rows = rows;
		this.salaryData = salaryData;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> hashMap) {
		rows.add(hashMap);
	}

	public void addAll(ArrayList<HashMap<String, String>> values) {
		this.rows = values;
	}

	public void clear() {
		rows.clear();
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int arg0) {
		return rows.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View vi, ViewGroup arg2) {
		View view = vi;
		final ViewHolder holder;
		// First use of a cell: inflate, look up children once, set typefaces and keep the holder
		// in the tag for recycled views.
		if (view == null) {
			view = inflater.inflate(R.layout.salary_list_raw, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) view.findViewById(R.id.title);
			holder.salariesReportedText = (TextView) view.findViewById(R.id.salriesreported);

			LinearLayout mainlayout = (LinearLayout) view.findViewById(R.id.mainlayout);
			holder.averageText = (TextView) view.findViewById(R.id.average);
			holder.seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
			holder.minText = (TextView) view.findViewById(R.id.min);
			holder.maxText = (TextView) view.findViewById(R.id.max);
			holder.titleText.setTypeface(AppUtils.custom_font_bold);
			holder.salariesReportedText.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.averageText.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.minText.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.maxText.setTypeface(AppUtils.custom_font_MontserratRegular);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each of avg, salaries_reported, min and max must parse as an int, or parseInt throws
		// NumberFormatException and the bind fails.
		avg = Integer.parseInt(rows.get(position).get("avg").toString());
		salariesReported = Integer.parseInt(rows.get(position).get("salaries_reported").toString());
		min = Integer.parseInt(rows.get(position).get("min").toString());
		max = Integer.parseInt(rows.get(position).get("max").toString());
		// When both bounds are above 1000, the labels switch to thousands with integer division,
		// which drops the remainder: min 45500 and max 90000 show "$45K/min" and "$90K/max". If
		// either bound is 1000 or less, both show full dollars.
		if(min>1000 && max>1000)
		{
			holder.minText.setText("$" + min / 1000 + "K/min");
			holder.maxText.setText("$" + max / 1000 + "K/max");
		}
		else
		{
			holder.minText.setText("$" + min + "/min");
			holder.maxText.setText("$" + max + "/max");	
		}
		holder.titleText.setText(rows.get(position).get("title").toString());
		holder.salariesReportedText.setText(rows.get(position).get("salaries_reported").toString() + " salaries reported");
		// A positive avg is divided by the report count, which relies on salaries_reported being
		// nonzero: avg 150000 with 3 reports gives 50000, shown as "$50,000/average" through US
		// grouping. Otherwise the midpoint of min and max is used. With neither, the label is
		// cleared so a recycled row drops its old text.
		if (avg > 0) {
			average = avg/salariesReported;
			holder.averageText.setText("$" + String.valueOf((NumberFormat.getNumberInstance(Locale.US).format(average)) + "/average"));
		} else if (min > 0 && max > 0) {
			average = (min + max) / 2;
			holder.averageText.setText("$" + String.valueOf((NumberFormat.getNumberInstance(Locale.US).format(average)) + "/average"));
		} else {
			holder.averageText.setText("");
		}
		// Example: min 45000 and max 90000 give a ratio of 0.5, so progress is 50 of 100. Both
		// branches set visibility because a recycled row may carry the other state.
		if (max > 0 && min > 0) {
			ratio = min / (float) max;
			percent = ratio * 100;
			holder.seekBar.setEnabled(false);
			holder.seekBar.setMax(100);
			holder.seekBar.setProgress(Math.round(percent));
			holder.seekBar.setVisibility(View.VISIBLE);
			holder.minText.setVisibility(View.VISIBLE);
			holder.maxText.setVisibility(View.VISIBLE);
		} else {
			holder.seekBar.setVisibility(View.INVISIBLE);
			holder.minText.setVisibility(View.INVISIBLE);
			holder.maxText.setVisibility(View.INVISIBLE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, SalaryDataDisplayActivity.class);
				// listValues must be assigned before startActivity so the new activity sees this
				// title's detail rows. The fresh list is replaced at once by the map lookup.
				SalaryDataDisplayActivity.listValues = new ArrayList<HashMap<String, String>>();
				SalaryDataDisplayActivity.listValues = salaryData.get(rows.get(position).get("title").toString());
				// min, avg and max go as int extras while salaries_reported goes as a String, so
				// the receiver must read each with the matching getter.
				intent.putExtra("min_base_salary", Integer.parseInt(rows.get(position).get("min").toString()));
				intent.putExtra("avg_base_salary", Integer.parseInt(rows.get(position).get("avg").toString()));
				intent.putExtra("max_base_salary", Integer.parseInt(rows.get(position).get("max").toString()));
				intent.putExtra("title", rows.get(position).get("title").toString());
				intent.putExtra("salaries_reported", rows.get(position).get("salaries_reported").toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return view;
	}

	private class ViewHolder {
		TextView titleText;
		TextView salariesReportedText;
		TextView averageText;
		TextView minText;
		TextView maxText;
		SeekBar seekBar;
	}
}
