/*
 * Lists per-city salary figures, one cell per row map, showing branch_city and the min, avg and
 * max base salaries as given. getView reuses cells through a ViewHolder kept in the view tag. All
 * four texts are set on every call, so a recycled cell never keeps an earlier row's values.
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

public class SalaryDataAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> rows;
	LayoutInflater inflater;

	public SalaryDataAdapter(Activity main, Context context, ArrayList<HashMap<String, String>> rows) {
		this.context = context;
		this.rows = rows;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> hashMap) {
		rows.add(hashMap);
	}

	/**
	 * Swaps in the passed list rather than appending; add and clear then act on that list.
	 */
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

	/**
	 * The position serves as the id, so ids shift when rows are added or removed.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View vi, ViewGroup arg2) {
		View view = vi;
		final ViewHolder holder;
		if (view == null) {
			// First use of a cell: inflate it, look up its views once, set typefaces and keep the
			// holder in the tag for reuse.
			view = inflater.inflate(R.layout.salarydata_cell, null);
			holder = new ViewHolder();
			holder.branchCity = (TextView) view.findViewById(R.id.branchcity);
			holder.minSalary = (TextView) view.findViewById(R.id.minsalary);
			holder.avgSalary = (TextView) view.findViewById(R.id.avgsalary);
			holder.maxSalary = (TextView) view.findViewById(R.id.maxsalary);
			holder.branchCity.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.avgSalary.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.maxSalary.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.minSalary.setTypeface(AppUtils.custom_font_MontserratRegular);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.branchCity.setText(rows.get(position).get("branch_city"));
		// Each of the three salary keys must be present, since equals is called on the value. An
		// empty string shows "-"; any other value is displayed unformatted.
		if (rows.get(position).get("avg_base_salary").equals("")) {
			holder.avgSalary.setText("-");
		} else {
			holder.avgSalary.setText(rows.get(position).get("avg_base_salary"));
		}
		if (rows.get(position).get("max_base_salary").equals("")) {
			holder.maxSalary.setText("-");
		} else {
			holder.maxSalary.setText(rows.get(position).get("max_base_salary"));
		}
		if (rows.get(position).get("min_base_salary").equals("")) {
			holder.minSalary.setText("-");
		} else {
			holder.minSalary.setText(rows.get(position).get("min_base_salary"));
		}

		return view;
	}

	private class ViewHolder {
		TextView branchCity;
		TextView avgSalary;
		TextView maxSalary;
		TextView minSalary;
	}
}
