/*
 * Shows salary averages as captioned bars. Each row map gives a caption, an integer salaryAvg, an
 * isLocation flag and a url. Tapping the value label opens SalaryDeatilActivity with the caption
 * under either SALARY_TITLE or SALARY_WHERE. Tapping the caption starts Job_DashBoardFragment with
 * the row's url. A row whose salaryAvg is "0" is hidden by setting its layout GONE.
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

import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.Fragments.SalaryDeatilActivity;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SalaryFeedAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> rows;
	LayoutInflater inflater;
	/**
	 * Scratch value for the row being bound, recomputed on every getView call.
	 */
	int progress;

	public SalaryFeedAdapter(Activity main, Context context, ArrayList<HashMap<String, String>> rows) {
		this.context = context;
		this.rows = rows;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> hashMap) {
		rows.add(hashMap);
	}

	public void addAll(ArrayList<HashMap<String, String>> values) {
		// Replaces the list reference instead of appending; later reads and edits use the passed
		// list.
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
		if (view == null) {
			// First use of a cell: inflate it, cache its views in a holder and set typefaces once.
			view = inflater.inflate(R.layout.salary_detail_raw_item, null);
			holder = new ViewHolder();
			holder.layout =(LinearLayout) view.findViewById(R.id.salartraw);
			holder.caption = (TextView) view.findViewById(R.id.seekartitle);
			holder.seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
			holder.salaryValue = (TextView) view.findViewById(R.id.seekbarvalue);
			holder.caption.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.salaryValue.setTypeface(AppUtils.custom_font);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.caption.setText(rows.get(position).get("caption").toString());
		progress = Integer.parseInt(rows.get(position).get("salaryAvg").toString());
		// The bar scale is salaryAvg / 500 out of 500, with integer division dropping the
		// remainder: 125000 gives 250, half the bar, and 250000 or more fills it.
		progress = progress / 500;
		holder.seekBar.setEnabled(false);
		holder.seekBar.setMax(500);
		holder.seekBar.setProgress(progress);
		// Compares the exact string "0". Both branches set visibility because a recycled cell may
		// have been hidden for an earlier row.
		if (rows.get(position).get("salaryAvg").toString().equals("0")) {
			holder.salaryValue.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
		} else {
			holder.salaryValue.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.VISIBLE);
			// Divides by 1000 to one decimal: 52300 shows as "52.3K". String.format uses the
			// default locale, so the decimal mark follows device settings.
			holder.salaryValue
					.setText(String.format("%.1f", Double.parseDouble(rows.get(position).get("salaryAvg").toString()) / 1000)+ "K");
		}
		holder.salaryValue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				// Only the string "true" counts. In that case the caption goes under SALARY_WHERE
				// with an empty SALARY_TITLE; otherwise the caption goes under SALARY_TITLE with
				// an empty SALARY_WHERE.
				if (rows.get(position).get("isLocation").toString().equals("true")) {
					intent = new Intent(context, SalaryDeatilActivity.class);
					intent.putExtra("SALARY_TITLE", "");
					intent.putExtra("SALARY_WHERE", rows.get(position).get("caption").toString());
				} else {
					intent = new Intent(context, SalaryDeatilActivity.class);
					intent.putExtra("SALARY_TITLE", rows.get(position).get("caption").toString());
					intent.putExtra("SALARY_WHERE", "");
				}
				intent.putExtra("SALARY_SEO", "");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		holder.caption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the row's url under the "caption" key, together with a TYPE marker string
				// for the receiving screen.
				Intent intent = new Intent(context, Job_DashBoardFragment.class);
				intent.putExtra("caption", rows.get(position).get("url").toString());
				intent.putExtra("TYPE", "salary detail caption");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return view;
	}

	private class ViewHolder {
		TextView caption;
		SeekBar seekBar;
		TextView salaryValue;
		LinearLayout layout;
	}
}
