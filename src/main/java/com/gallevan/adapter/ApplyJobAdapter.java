/*
 * Binds a list of job maps to rows of an applied-jobs list, showing title, organisation, city,
 * state abbreviation and a logo, and opens the job detail screen on tap. Rows reuse their views
 * through a ViewHolder stored as the view tag. The adapter reads the list it was given directly,
 * so the caller's later changes to that list show on the next redraw. Each row's map must hold
 * non-null values for every key getView reads, because each value is dereferenced with toString.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplyJobAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; each map is one job keyed by names such as "jobtitle",
     * "firmid" and "activejob".
     */
    ArrayList<HashMap<String, String>> jobList;
    Context context;
    LayoutInflater inflater;
    String orgName, firmId;
    Activity activity;

    public ApplyJobAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> jobList) {
        this.context = context;
        this.jobList = jobList;
        this.activity = activity;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to the shared list; the caller must call notifyDataSetChanged before the list view
     * shows the new row.
     */
    public void add(HashMap<String, String> object) {
        this.jobList.add(object);
    }


    /**
     * Swaps in the given list as the backing list instead of appending, so later add, clear and
     * getView act on the new list.
     */
    public void addAll(ArrayList<HashMap<String, String>> list) {
        this.jobList = list;
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        this.jobList.clear();
    }

    @Override
    public int getCount() {
        return this.jobList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.jobList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated, its
        // views are looked up once, and the holder is stored as the tag for reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.applyjoblist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.jobTitle = convertView.findViewById(R.id.hotlisttitle);
            viewHolder.orgName = convertView.findViewById(R.id.applyjoborgname);
            viewHolder.city = convertView.findViewById(R.id.applyedlistcity);
            viewHolder.state = convertView.findViewById(R.id.state);
            viewHolder.logo = convertView.findViewById(R.id.image);

            viewHolder.jobTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.orgName.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.city.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.state.setTypeface(AppUtils.custom_font_MontserratRegular);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        jobList.get(position).get("jobid").toString();
        orgName = jobList.get(position).get("orgname").toString();
        firmId = jobList.get(position).get("firmid").toString();
        viewHolder.jobTitle.setText((jobList.get(position).get("jobtitle")).toString());
        viewHolder.orgName.setText((jobList.get(position).get("orgname")).toString());
        viewHolder.city.setText((jobList.get(position).get("jobcity")).toString());
        // The state is prefixed with a comma and a space so it reads after the city, e.g. "Boston"
        // followed by ", MA".
        viewHolder.state.setText(", " + (jobList.get(position).get("stateshortname")).toString());

        // Rows with an empty firm id or the organisation "Confidential" get the default image. The
        // pending Picasso request is cancelled first, so a load started for the recycled row's
        // earlier job cannot overwrite it.
        if (firmId.equals("") || orgName.equals("Confidential")) {
            Picasso.with(context).cancelRequest(viewHolder.logo);
            Drawable myIcon = ContextCompat.getDrawable(this.context, R.drawable.image_default_photo);
            viewHolder.logo.setImageDrawable(myIcon);
        } else {
            // The logo address is built from the firm id with a .gif suffix, and the image is
            // scaled to 356 by 356 pixels.
            String logourl = "http://www.employer-logos.example/images/central_image/employer_logo/" + (jobList.get(position).get("firmid")).toString() + ".gif";
            Picasso.with(context).load(logourl).resize(356, 356).into(viewHolder.logo);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String activejob = jobList.get(position).get("activejob");
                // Only a job whose "activejob" value is a valid string equal to "y" in any case
                // opens the detail screen; any other value, including null, shows the expired
                // message.
                if (AppUtils.isValidString(activejob) && activejob.equalsIgnoreCase("y")) {
                    // The detail screen gets the job's md5_akey, its id and an "applyed" marker,
                    // and the slide transition is applied right after the screen starts.
                    Intent intentApplyed = new Intent(activity, JobDeatilActivity.class);
                    intentApplyed.putExtra("TAG_JOBIDKEY", (jobList.get(position).get("md5_akey")).toString());
                    intentApplyed.putExtra("TAG_APPLYED", "applyed");
                    intentApplyed.putExtra("TAG_ID", (jobList.get(position).get("jobid")).toString());
                    intentApplyed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intentApplyed);
                    activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    Toast.makeText(activity, "Sorry, This job is expired.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;

    }

    private class ViewHolder {
        TextView jobTitle;
        TextView orgName, city, state;
        ImageView logo;
    }

}
