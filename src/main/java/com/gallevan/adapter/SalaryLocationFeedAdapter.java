/*
 * Binds a list of string maps, one per location, to rows that show a caption, a disabled seek bar
 * and an average salary in thousands. getView reads the "caption" and "salaryAvg" keys of each map
 * and hides rows whose salary is the string "0". It also wires two taps: the salary value opens
 * SalaryDeatilActivity for that caption, and the caption opens Job_DashBoardFragment. The list is
 * held by reference, so add and clear also change the caller's list.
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

public class SalaryLocationFeedAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> items;

    LayoutInflater inflater;


    public SalaryLocationFeedAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void add(HashMap<String, String> item) {
        items.add(item);
    }

    /**
     * Swaps in the given list instead of appending to it; nothing here calls notifyDataSetChanged,
     * so the shown rows change only when the host refreshes the adapter.
     */
    public void addAll(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch value that is written and then read within a single getView call; it carries nothing
     * from one row to the next.
     */
    int progress;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
        // when convertView is null, and later binds reuse those lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.salary_detail_raw_item, null);
            holder = new ViewHolder();

            holder.row = (LinearLayout) convertView.findViewById(R.id.salartraw);
            holder.title = (TextView) convertView.findViewById(R.id.seekartitle);
            holder.seekBar = (SeekBar) convertView.findViewById(R.id.seekBar1);
            holder.value = (TextView) convertView.findViewById(R.id.seekbarvalue);

            holder.title.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.value.setTypeface(AppUtils.custom_font_MontserratMedium);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).get("caption").toString());
        // salaryAvg must be a whole-number string, or Integer.parseInt throws. Dividing by 500
        // against a max of 500 maps up to 250000 onto the full bar; for example 100000 becomes 200
        // of 500, and anything above 250000 pins the bar at its end.
        progress = Integer.parseInt(items.get(position).get("salaryAvg").toString());
        progress = progress / 500;
        // Disabled so the bar only displays the value and can't be dragged.
        holder.seekBar.setEnabled(false);
        holder.seekBar.setMax(500);
        holder.seekBar.setProgress(progress);

        if (items.get(position).get("salaryAvg").toString().equals("0")) {
            holder.value.setVisibility(View.GONE);
            holder.row.setVisibility(View.GONE);
        } else {
            // Recycled rows may have been hidden by a previous zero-salary item
            holder.value.setVisibility(View.VISIBLE);
            holder.row.setVisibility(View.VISIBLE);
            // Integer division drops the remainder, so 85900 shows as "85K".
            holder.value.setText(((Integer.parseInt(items.get(position).get("salaryAvg").toString())) / 1000) + "K");
        }
        // Listeners are set again on every bind so a recycled row opens the item at its current
        // position, not the one it was first built for.
        holder.value
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {


                        Intent I_a = new Intent(context, SalaryDeatilActivity.class);
                        I_a.putExtra("SALARY_TITLE", "");
                        I_a.putExtra("SALARY_WHERE", items.get(position).get("caption").toString());
                        I_a.putExtra("SALARY_SEO", "");
                        // NEW_TASK is needed because context may not be an Activity, and starting
                        // an activity from a non-Activity context requires this flag.
                        I_a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(I_a);

                    }

                });

        holder.title
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent i = new Intent(context, Job_DashBoardFragment.class);
                        i.putExtra("caption", items.get(position).get("caption").toString());
                        i.putExtra("TYPE", "salary detail caption");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);

                    }

                });

        return convertView;
    }

    private class ViewHolder {
        TextView title, value;
        SeekBar seekBar;
        LinearLayout row;
    }
}
