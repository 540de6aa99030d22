/*
 * Feeds a RecyclerView with firm ranking rows, each a map of string fields, where a null entry in
 * the list stands for a loading row. The constructor hooks a scroll listener onto the given
 * RecyclerView's LinearLayoutManager. Once the user nears the end, that listener asks the
 * registered OnLoadMoreListener for more data, then makes no further requests until setLoaded is
 * called. Firm rows show text fields and a logo that Picasso fetches from a URL built from the
 * row's firm id.
 */
package com.gallevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class RankingAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned from the layout manager before every read, so the starting value is not used by the
     * shown code.
     */
    private int lastVisiblePosition = 13;
    /**
     * True from the moment a load-more request fires until the owner calls setLoaded; while true,
     * the scroll listener requests nothing more.
     */
    private boolean loading;
    private int totalItems;
    Context context;
    ArrayList<HashMap<String, String>> items;
    private OnLoadMoreListener loadMoreListener;


    public RankingAdapterRecycler(Context context, ArrayList<HashMap<String, String>> items, RecyclerView recycler) {
        super();
        this.context = context;
        this.items = items;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The RecyclerView must already have a LinearLayoutManager (or a subclass) when this
        // adapter is built. Otherwise this cast fails, or it yields null and the listener below
        // throws on its first scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler.getLayoutManager();

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItems = linearLayoutManager.getItemCount();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                // Fires when two or fewer rows remain past the last visible one. For example, with
                // 20 items and last visible position 18, 20 <= 20 fires; at position 17, 20 <= 19
                // does not.
                if (!loading && totalItems <= (lastVisiblePosition + 2)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();

                        notifyDataSetChanged();
                    }

                    // Set even when no listener is registered, so without a listener the check
                    // stays off until setLoaded is called.
                    loading = true;
                }
            }
        });

    }

    /***
     * method to add a single object to array list
     */
    public void add(HashMap<String, String> hashMap) {
        this.items.add(hashMap);
    }

    /**
     * Swaps in the caller's list itself instead of appending to the current one, so later add and
     * clear act on that list. None of add, addAll or clear notifies the RecyclerView, so callers
     * must do that themselves.
     */
    public void addAll(ArrayList<HashMap<String, String>> mItems) {
        this.items = mItems;
    }

    /***
     * method to clear all items from array list
     */
    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 (a null entry) is the loading row and type 0 is a firm row; onCreateViewHolder
        // relies on exactly these two values.
        return this.items.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries skip all text binding. Every non-null row needs firm_name, firm_url,
        // cityname, stateshortname, rank and firmid, because calling toString on a missing key
        // throws.
        if (holder instanceof ViewHolder && items.get(position) != null) {


            ViewHolder h = (ViewHolder) holder;
            h.firmName.setText(items.get(position).get("firm_name").toString());
            h.firmUrl.setText(items.get(position).get("firm_url").toString());
            h.city.setText(items.get(position).get("cityname").toString() + ",");
            h.state.setText(items.get(position).get("stateshortname").toString());
            h.rank.setText(items.get(position).get("rank").toString());

            String firm_id = items.get(position).get("firmid").toString();
            h.logo.setTag(items.get(position).get("firmid").toString());

            // The logo address is the firm id plus a .gif suffix. Picasso loads it asynchronously,
            // scales it to 356 by 356 and sets it on the logo view.
            String ImageUrl = "http://www.jobboard.example/images/central_image/employer_logo/" + items.get(position).get("firmid").toString() + ".gif";

            Picasso.with(context)
                    .load(ImageUrl)
                    .resize(356, 356)
                    .into(h.logo);

        }else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types are held by ViewHolder; with the loading layout, its firm view fields
        // are null. Any other type returns null, though getItemViewType only produces 0 and 1.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_screen_raw, parent, false);
            ViewHolder viewHolder = new ViewHolder(view, context);

            return viewHolder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);

            return new ViewHolder(view, context);
        }
        return null;
    }

    /**
     * Called by the owner after a requested page has been added, which turns the scroll check back
     * on.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Serves both row layouts; each lookup for an id absent from the inflated layout leaves that
     * field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView firmName;
        TextView firmUrl;
        TextView city;
        TextView state;
        TextView rank;
        ImageView logo;
        TextView rankLabel;
        public ProgressBar progressBar;


        public ViewHolder(View itemView, Context context) {
            super(itemView);
            mView = itemView;

            // The setTypeface calls below run only for the firm row layout, where every id looked
            // up here exists; the loading layout has none of them.
            firmName = (TextView) mView.findViewById(R.id.firmtitle);
            firmUrl = (TextView) mView.findViewById(R.id.firmurl);
            city = (TextView) mView.findViewById(R.id.firmcity);
            state = (TextView) mView.findViewById(R.id.firmstate);
            rank = (TextView) mView.findViewById(R.id.rank);
            logo = (ImageView) mView.findViewById(R.id.image);
            rankLabel = (TextView) mView.findViewById(R.id.txtrank);

            if (firmName != null) {
                firmName.setTypeface(AppUtils.custom_font_MontserratRegular);
                firmUrl.setTypeface(AppUtils.custom_font);
                city.setTypeface(AppUtils.custom_font_MontserratRegular);
                state.setTypeface(AppUtils.custom_font_MontserratRegular);
                rank.setTypeface(AppUtils.custom_font_MontserratMedium);
                rankLabel.setTypeface(AppUtils.custom_font_MontserratRegular);
            }

            progressBar = mView.findViewById(R.id.progressBar1);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ProgressBar progressBar;


        public LoadingViewHolder(View itemView, Context context) {
            super(itemView);
            mView = itemView;

            progressBar = mView.findViewById(R.id.progressBar1);
        }
    }
}
