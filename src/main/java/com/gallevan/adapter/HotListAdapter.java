/*
 * Backs a swipe-to-reveal list of saved jobs, split into an applied section and a not-applied
 * section. getView fills each row and shows a section header on the first row and wherever "Type"
 * differs from the row above. It also loads an employer logo with Picasso or sets a placeholder.
 * Tapping a row or its apply action goes through openJobDetail, which opens JobDeatilActivity for
 * active jobs. The delete action is handled by HotListDeleteListener, which reads and writes this
 * adapter's package-private fields and removes the row after the server answers. viewBinderHelper
 * keeps each row's open or closed swipe state, keyed by job id.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class HotListAdapter extends BaseAdapter implements ResponseListener {

    Context context;
    ArrayList<HashMap<String, String>> items;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Overwritten in every getView call, so it holds the firm id of the last row bound, not of a
     * row the user picked.
     */
    String firmId = "";
    /**
     * Row index to remove when the delete response arrives; HotListDeleteListener sets it when the
     * user confirms.
     */
    int deletePosition = 0;
    /**
     * jobId is written by getView for each bound row and by HotListDeleteListener on confirm;
     * message holds the server's reply text.
     */
    String jobId, message;

    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();


    public HotListAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Opening the swipe actions of one row closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    private void openJobDetail(int position) {
        try {
            // Only an "activejob" value equal to "Y", ignoring case, opens the detail screen;
            // other values show an expired-job toast. Any exception, such as toString on a missing
            // key, is caught and printed, so the tap does nothing.
            if (items.get(position).get("activejob").toString().equalsIgnoreCase("Y")) {
                Intent intent = new Intent(activity, JobDeatilActivity.class);
                // The detail screen receives the job id, the row's md5_akey value, and "hotlist"
                // as the source marker.
                intent.putExtra("TAG_ID", items.get(position).get("jobid").toString());
                intent.putExtra("TAG_JOBIDKEY", items.get(position).get("md5_akey").toString());
                intent.putExtra("TAG_APPLYED", "hotlist");
                activity.startActivity(intent);
            } else {

                Toast.makeText(activity, "This Job is Expired...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Add a specific element to end of the list
    public void add(HashMap<String, String> press) {
        this.items.add(press);
    }

    //Add all the given payload to existing list
    public void addAll(ArrayList<HashMap<String, String>> items) {
        // Replaces the backing list reference instead of appending, and does not call
        // notifyDataSetChanged.
        this.items = items;
    }

    //Clear all the items in list
    public void clear() {
        this.items.clear();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.hotlist_item, null);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.hotlisttitle);
            holder.sectionHeader = (TextView) convertView.findViewById(R.id.arraytitle);
            holder.orgNameView = (TextView) convertView.findViewById(R.id.hotlistorgname);
            holder.cityView = (TextView) convertView.findViewById(R.id.hotliststate);
            holder.stateView = (TextView) convertView.findViewById(R.id.hotlistcountry);
            holder.cellLayout = (LinearLayout) convertView.findViewById(R.id.linear_cell);
            holder.logoView = (ImageView) convertView.findViewById(R.id.image);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.llDelete);
            holder.applyLayout = (RelativeLayout) convertView.findViewById(R.id.llapply);
            holder.opActionView = (TextView) convertView.findViewById(R.id.tvOpAction);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tvDelete);

            holder.opActionView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.deleteView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.titleView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.sectionHeader.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.orgNameView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.cityView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.stateView.setTypeface(AppUtils.custom_font_MontserratRegular);

            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }
        // Section header title for applied and not applied jobs
        if (position == 0) {
            if (!items.get(position).get("Type").toString().equals("NotApplied")) {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setText("SAVED JOBS (APPLIED TO)");
            } else {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setText("SAVED JOBS (NOT APPLIED TO)");
            }

        } else {
            // Comparing with the previous row gives one header per run of equal Types, so items
            // are expected to be grouped by Type. Example: Types Applied, Applied, NotApplied put
            // the applied title on row 0 and the not-applied title on row 2, and hide the header
            // on row 1. Visibility is set in every branch because recycled views keep their last
            // value.
            if (items.get(position - 1).get("Type").toString().equals(items.get(position).get("Type").toString())) {
                holder.sectionHeader.setVisibility(View.GONE);
            } else {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                if (!items.get(position).get("Type").toString().equals("NotApplied")) {
                    holder.sectionHeader.setText("SAVED JOBS (APPLIED TO)");

                } else {
                    holder.sectionHeader.setText("SAVED JOBS (NOT APPLIED TO)");

                }
            }
        }

        firmId = items.get(position).get("scfirmid").toString();
        String orgName = items.get(position).get("orgname").toString();

        // An empty scfirmid or the organisation "Confidential" gets the placeholder. cancelRequest
        // stops an earlier Picasso load into this recycled ImageView from replacing the
        // placeholder later.
        if (items.get(position).get("scfirmid").toString().equals("") || items.get(position).get("orgname").toString().equals("Confidential")) {
            Picasso.with(activity).cancelRequest(holder.logoView);
            Drawable img = ContextCompat.getDrawable(context, R.drawable.image_default_photo);
            holder.logoView.setImageDrawable(img);
        } else {
            String imageUrl = "http://www.jobsite.example/images/central_image/employer_logo/" + firmId + ".gif";
            // The logo is fetched by firm id as a .gif and resized to 356 by 356 pixels.
            Picasso.with(activity).load(imageUrl).resize(356, 356).into(holder.logoView);
        }

        holder.titleView.setText(items.get(position).get("jobtitle").toString());
        holder.orgNameView.setText(items.get(position).get("orgname").toString());
        holder.cityView.setText(items.get(position).get("jobcity").toString());
        // For city "Boston" and state "MA", the two views read "Boston" and " ,MA".
        holder.stateView.setText(" ," + items.get(position).get("jobshortstate").toString());
        jobId = items.get(position).get("jobid").toString();
        String key = items.get(position).get("md5_akey").toString();

        // The row's root view must be a SwipeRevealLayout or this cast throws. Binding by jobId
        // lets the helper restore that job's open or closed state when the view is recycled for
        // another row.
        viewBinderHelper.bind(((SwipeRevealLayout) convertView), jobId);

        String activeJob = items.get(position).get("activejob").toString();

        holder.cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openJobDetail(position);
            }
        });

        // The listener captures this row's position at bind time and uses it later for the delete
        // request and for removal.
        holder.deleteLayout.setOnClickListener(new HotListDeleteListener(HotListAdapter.this, position));

        holder.applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the revealed actions first, so the row is no longer open when the list is
                // shown again.
                viewBinderHelper.closeLayout(items.get(position).get("jobid"));
                openJobDetail(position);
            }

        });

        return convertView;
    }

    @Override
    public void onCompleteListener(String TAG, Object response, String jobId) {
    }


    private class ViewHolder {
        TextView titleView, sectionHeader, orgNameView, cityView, stateView, opActionView, deleteView;
        ImageView logoView;
        RelativeLayout deleteLayout, applyLayout;
        LinearLayout cellLayout;
    }


}
