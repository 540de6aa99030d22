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
import com.gallevan.lawcrossing.AlertSearchTabActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListView adapter for the saved job alerts of AlertScreen. Each row is a map built by
 * AppUtils.getAlertMap; the row shows the alert name ("TAG_ALERT_JANME") with its keywords and
 * location, and a tap opens the alert's results in AlertSearchTabActivity with the whole map as
 * the "map" extra.
 */
public class AlertFeedAdapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> alertList;
    Context context;
    Activity activity;

    public AlertFeedAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> alertList) {
        this.activity = activity;
        this.context = context;
        this.alertList = alertList;
    }

    @Override
    public int getCount() {
        return this.alertList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.alertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_alert_feed, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.alertName = convertView.findViewById(R.id.alert_name);
            viewHolder.alertDetail = convertView.findViewById(R.id.alert_detail);
            viewHolder.alertName.setTypeface(AppUtils.custom_font_MontserratMedium);
            viewHolder.alertDetail.setTypeface(AppUtils.custom_font_MontserratRegular);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> alertMap = alertList.get(position);
        viewHolder.alertName.setText(alertMap.get("TAG_ALERT_JANME"));

        // Keywords and location on one line, e.g. "paralegal - Boston"; a part that is not set is
        // left out, and the line is hidden when both are.
        String detail = "";
        if (AppUtils.isValidString(alertMap.get("with_all_these_words"))) {
            detail = alertMap.get("with_all_these_words");
        }
        if (AppUtils.isValidString(alertMap.get("locationstr_or_zip"))) {
            detail = detail.equals("") ? alertMap.get("locationstr_or_zip") : detail + " - " + alertMap.get("locationstr_or_zip");
        }
        viewHolder.alertDetail.setText(detail);
        viewHolder.alertDetail.setVisibility(detail.equals("") ? View.GONE : View.VISIBLE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AlertSearchTabActivity.class);
                intent.putExtra("map", alertMap);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView alertName, alertDetail;
    }
}
