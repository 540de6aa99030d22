/*
 * Feeds a RecyclerView of job cards and grows it page by page. The constructor attaches a scroll
 * listener to the given RecyclerView. When the user nears the end of the list, the listener calls
 * the registered OnLoadMoreListener and sets a loading flag. That flag blocks further calls until
 * setLoaded clears it. A null entry in jobs stands for a spinner row, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder all branch on it. Tapping a job card opens
 * JobDeatilActivity with the job's ids, title and list position.
 */
package com.gallevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.Model.Job;
import com.gallevan.Model.JobPager;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class JobAlertAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * True from the moment a next-page request fires until setLoaded is called; while it is true,
     * scrolling requests nothing more.
     */
    private boolean loading;
    private int lastVisiblePosition, itemCount;
    private OnLoadMoreListener loadMoreListener;

    /**
     * List backing the adapter; add and clear change it in place, while addAll swaps in another
     * list. Null entries render as loading rows.
     */
    ArrayList<Job> jobs ;

    public JobAlertAdapterRecycler( Context context, ArrayList<Job> jobs, RecyclerView recyclerView) {
        this.context = context;
        this.jobs = jobs;
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the RecyclerView to have a LinearLayoutManager set before this adapter
        // is built; it is read once here and reused on every scroll event.
        final LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                itemCount = layoutManager.getItemCount();
                // Example: with 20 items and last visible position 18, the test 20 <= 18 + 2
                // holds, so reaching the second-to-last row triggers a load.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // request the next page once the end of the list is within two items
                if (!loading
                        && itemCount <= (lastVisiblePosition + 2) ) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // The flag is set after the callback, and even when no listener is registered.
                    // A setLoaded call therefore only takes effect after onLoadMore returns; one
                    // made inside onLoadMore is overwritten here.
                    loading = true;
                }
            }
        });

    }

    public void add(Job item) {
        jobs.add(item);
    }
    public void addAll(ArrayList<Job> items) {
        this.jobs = items;
    }
    public void clear(){
        jobs.clear();
    }


    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 1 marks a null placeholder entry shown as a progress row; any real Job is type 0.
        // These values must match the branches in onCreateViewHolder.
        return jobs.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            final Job job = jobs.get(position);
            viewHolder.titleView.setTypeface(AppUtils.custom_font_MontserratMedium);
            viewHolder.firmNameView.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.locationView.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.titleView.setText(job.getJobtitle());
            viewHolder.firmNameView.setText(job.getFirmName());
            viewHolder.locationView.setText(job.getCity() + ", " + job.getState());

            // Jobs with an empty firm id or the firm name Confidential get the default image.
            // Cancelling first stops an earlier logo load for this recycled view from replacing
            // the image later.
            if (job.getFirmId().equals("") || job.getFirmName().equals("Confidential")) {
                Picasso.with(context).cancelRequest(viewHolder.logoView);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.image_default_photo);
                viewHolder.logoView.setImageDrawable(drawable);
            } else {
                // Otherwise the logo is fetched by firm id as a GIF and scaled to 356 by 356
                // pixels.
                String urlstr = "http://www.jobsite.example/images/central_image/employer_logo/" + job.getFirmId() + ".gif";
                Picasso.with(context).load(urlstr).resize(356, 356).into(viewHolder.logoView);
            }


            // The listener captures this bind's job and position. The new-task flag lets the
            // activity start from a context that may not be an Activity.
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent job_detail = new Intent(context, JobDeatilActivity.class);
                    job_detail.putExtra("TAG_JOBIDKEY", job.getJobidkey());
                    job_detail.putExtra("TAG_CONTACTS", job.getJobtitle());
                    job_detail.putExtra("TAG_ID", job.getJobId());
                    job_detail.putExtra("TAG_APPLYED", "normal");
                    job_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppLog.LogE("TAG: ",context.getClass().getSimpleName());
                    // The pager object carries the tapped row's position to the detail screen.
                    JobPager jobPager = new JobPager();
                    jobPager.setCurPos(position);
                    job_detail.putExtra("pagerObj", jobPager);
                    context.startActivity(job_detail);
                }
            });
        }
        else if(holder instanceof LoadingViewHolder){
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_alert_list, parent, false);
            return new ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item,parent,false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    /**
     * Holds the views of one job card; the typefaces set here are set again on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView titleView;
        TextView firmNameView;
        TextView locationView;
        ImageView logoView;
        public ProgressBar progressBar;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            titleView =  (TextView) mView.findViewById(R.id.tv_job_title);
            firmNameView =  (TextView) mView.findViewById(R.id.tv_firm_name);
            locationView =  (TextView) mView.findViewById(R.id.tv_location);
            logoView =  (ImageView) mView.findViewById(R.id.firl_logo);
            titleView.setTypeface(AppUtils.custom_font_MontserratMedium);
            firmNameView.setTypeface(AppUtils.custom_font_MontserratMedium);
            locationView.setTypeface(AppUtils.custom_font_MontserratRegular);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds only the progress bar of a loading row.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public final View mView;
        public LoadingViewHolder(View view) {
            super(view);
            mView = view;
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Call once a requested page has been added, so the next approach to the list end can request
     * another.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}
