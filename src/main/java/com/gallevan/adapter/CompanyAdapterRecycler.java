/*
 * Lists firms in a RecyclerView with name, web address, location, review count, star rating and
 * logo, and supports paged loading and in-memory search by firm name. A scroll listener triggers
 * the OnLoadMoreListener near the end of the list and stays quiet until setLoaded. filter narrows
 * the same list object the caller passed in and keeps a snapshot of the full list until the search
 * text is emptied. A null entry marks the loading row. Tapping a firm opens its detail screen with
 * its data as extras or, in review mode, opens the review screen after setting static fields on
 * CompanyDetailActivity.
 */
package com.gallevan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.CompanyDetailActivity;
import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.Fragments.WriteAReviewActivity;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CompanyAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<HashMap<String, String>> itemList;
    Activity activity;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private int lastVisibleItem, totalItemCount;
    /**
     * When true, a tap leads to writing a review for the firm instead of to its details.
     */
    private boolean reviewMode = false;
    /**
     * Full list saved on the first filter call; null means no filter is active.
     */
    private ArrayList<HashMap<String, String>> unfilteredList;

    /**
     * Same as the four-argument constructor with review mode off.
     */
    public CompanyAdapterRecycler(Activity activity, ArrayList<HashMap<String, String>> itemList, RecyclerView recyclerView) {
        this(activity, itemList, recyclerView, false);
    }

    public CompanyAdapterRecycler(Activity activity, ArrayList<HashMap<String, String>> itemList, RecyclerView recyclerView, boolean reviewMode) {
        this.activity = activity;
        this.itemList = itemList;
        this.reviewMode = reviewMode;
        // Any exception during setup, such as a layout manager that is not a LinearLayoutManager
        // or a null RecyclerView, is printed and swallowed, and the adapter then works without the
        // load-more listener.
        try{
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Implementation Loadmore
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Fires once the last visible row is within two positions of the end; e.g. 30
                    // items with the last visible at 28 gives 30 <= 30. The loading flag blocks
                    // repeat calls until setLoaded, even when no listener is set.
                    if (!loading && totalItemCount <= (lastVisibleItem + 2)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends to the visible list only; while a filter is active the snapshot does not get the
     * item, so an empty search restores the list without it.
     */
    public void add(HashMap<String, String> object) {
        this.itemList.add(object);
    }

    /**
     * Replaces the backing list and drops any filter snapshot, so the next filter call takes its
     * snapshot from the new list.
     */
    public void addAll(ArrayList<HashMap<String, String>> list) {
        this.itemList = list;
        this.unfilteredList = null;
    }

    public void clear() {
        this.itemList.clear();
        this.unfilteredList = null;
    }

    /**
     * Matching is a case-insensitive substring test on firm_name in the default locale; e.g. "smi"
     * matches "Smith LLP". The snapshot is taken only once, so each new search runs over the full
     * list rather than the previous result. Null entries and items without firm_name are excluded,
     * so the loading row drops out while filtering. A null searchText throws at toLowerCase.
     */
    public void filter(String searchText) {
        searchText = searchText.toLowerCase(Locale.getDefault());
        if (unfilteredList == null) {
            unfilteredList = new ArrayList<>(itemList);
        }
        // The list is cleared in place, so the caller's list object changes as well.
        itemList.clear();
        if (searchText.length() == 0) {
            itemList.addAll(unfilteredList);
            // Discarding the snapshot after restoring lets the next non-empty search take a fresh
            // snapshot that includes items added in the meantime.
            unfilteredList = null;
        } else {
            for (HashMap<String, String> item : unfilteredList) {
                if (item != null && item.get("firm_name") != null
                        && item.get("firm_name").toLowerCase(Locale.getDefault()).contains(searchText)) {
                    itemList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_raw_item, parent, false);
            return new ViewHolder(v, activity);
        } else if (type == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v, activity);
        }
        return null;

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewholder = (ViewHolder) holder;
            viewholder.firmTitle.setText((itemList.get(position).get("firm_name")).toString());
            viewholder.firmUrl.setText((itemList.get(position).get("firm_url")).toString());
            viewholder.firmCity.setText((itemList.get(position).get("branch_cityname")).toString() + ",");
            viewholder.firmState.setText((itemList.get(position).get("branch_statename")).toString());
            // The review count arrives as a string. The literal "null" is treated as zero, and any
            // other non-numeric value makes parseInt throw.
            String total_review = itemList.get(position).get("nos_reivews").toString();

            if (total_review.equals("null")) {
                total_review = "0";
            }

            // A count such as "12" shows as the number in a font tag followed by "  Reviews"; zero
            // sets empty text, so a recycled row shows no stale count.
            if (Integer.parseInt(total_review) > 0) {
                viewholder.reviewCount.setText(Html.fromHtml("<font color =#00000>" + total_review + "</font>" + "  Reviews"));
            } else {
                viewholder.reviewCount.setText("");
            }


            // total_rating must parse as a float; it sets the stars, which are then tinted with a
            // blue colour filter.
            viewholder.ratingBar.setRating(Float.parseFloat((itemList.get(position).get("total_rating")).toString()));
            viewholder.ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);
            // The firm id is stored on the logo view as its tag before the logo loads from an
            // address built from the same id.
            viewholder.logo.setTag((itemList.get(position).get("firmid")).toString());
            viewholder.divider.setBackgroundColor(Color.parseColor("#d2d2d2"));
            String logourl = "http://www.employer-logos.example/images/central_image/employer_logo/" + (itemList.get(position).get("firmid")).toString() + ".gif";
            Picasso.with(activity).load(logourl).resize(356, 356).into(viewholder.logo);

            viewholder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentfirm =null;

                    // Review mode passes the firm name and id through static fields on
                    // CompanyDetailActivity rather than as extras, so those fields hold the last
                    // tapped firm until they are overwritten.
                    if(reviewMode){
                        CompanyDetailActivity.companyname = itemList.get(position).get("firm_name").toString();
                        CompanyDetailActivity.companyid = itemList.get(position).get("firmid").toString();
                        intentfirm = new Intent(activity, WriteAReviewActivity.class);
                    }else{
                        // Detail mode passes the name, id, review count, rating and profile URL as
                        // extras.
                        intentfirm = new Intent(activity, CompanyDetailActivity.class);
                        intentfirm.putExtra("COMPANY_TITLE", (itemList.get(position).get("firm_name")).toString());
                        intentfirm.putExtra("COMPANY_ID", (itemList.get(position).get("firmid")).toString());
                        intentfirm.putExtra("NOS_REVIEWS", (itemList.get(position).get("nos_reivews")).toString());
                        intentfirm.putExtra("NOS_RATING", (itemList.get(position).get("total_rating")).toString());
                        intentfirm.putExtra("lawfirmprofileurl", (itemList.get(position).get("lawfirmprofileurl")).toString());
                        intentfirm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    activity.startActivity(intentfirm);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView firmTitle;
        TextView firmUrl;
        TextView firmState;
        TextView firmCity;
        TextView reviewCount;
        RatingBar ratingBar;
        ImageView logo;
        View divider;
        public ProgressBar progressBar;

        /**
         * Looks up the row views once and applies the shared typefaces from AppUtils, so binding
         * only sets values.
         */
        public ViewHolder(View view, Context Activity) {
            super(view);
            mView = view;
            firmTitle = view.findViewById(R.id.firmtitle);
            firmUrl = view.findViewById(R.id.firmurl);
            firmCity = view.findViewById(R.id.firmcity);
            firmState = view.findViewById(R.id.firmstate);
            reviewCount = view.findViewById(R.id.firmreview);
            ratingBar = view.findViewById(R.id.ratingBar1);
            logo = view.findViewById(R.id.image);
            divider = view.findViewById(R.id.company_devider);
            progressBar = view.findViewById(R.id.progressBar1);

            firmTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
            firmUrl.setTypeface(AppUtils.custom_font_MontserratRegular);
            firmCity.setTypeface(AppUtils.custom_font_MontserratRegular);
            firmState.setTypeface(AppUtils.custom_font_MontserratRegular);
            reviewCount.setTypeface(AppUtils.custom_font_MontserratRegular);

        }
    }


    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public ProgressBar progressBar;

        public LoadingViewHolder(View view, Context Activity) {
            super(view);
            mView = view;
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Called by the owner when a load-more round completes, which re-enables the scroll trigger.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

}
