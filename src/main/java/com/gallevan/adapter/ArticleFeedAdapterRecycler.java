/*
 * Shows an article feed in a RecyclerView with featured articles first, and asks for more items as
 * the user nears the end. The constructor prepends the featured articles from AppUtils and
 * attaches a scroll listener. That listener calls the OnLoadMoreListener once and then waits for
 * setLoaded before it can call again. A null entry in the list marks a loading row, which gets its
 * own view type and a spinner holder. Every other entry is a map of TAG_ keys and opens the
 * article detail screen on tap.
 */
package com.gallevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.ArticleDeatilActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleFeedAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; the constructor inserts the featured articles into this same list
     * object.
     */
    ArrayList<HashMap<String, String>> itemList;
    Context context;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private int lastVisibleItem, totalItemCount;

    public ArticleFeedAdapterRecycler(Context context, ArrayList<HashMap<String, String>> itemList, RecyclerView recyclerView) {
        this.context = context;
        this.itemList = itemList;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Featured articles go in at index 0, ahead of the caller's items, in the order AppUtils
        // returns them; a null or empty result leaves the list unchanged.
        ArrayList<HashMap<String, String>> featureArticleList = AppUtils.getFeatureArticleList(this.context);
        if (featureArticleList != null && featureArticleList.size() > 0) {
            this.itemList.addAll(0,featureArticleList);
        }

        // Implementation Loadmore
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load-more rule: with 20 items and the last visible row at position 18, 20 <= 20
                // fires; at position 17 it waits. The loading flag is set even when no listener is
                // registered, and it blocks further calls until setLoaded.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!loading && totalItemCount <= (lastVisibleItem + 2)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    loading = true;
                }
            }
        });
    }

    public void add(HashMap<String, String> object) {
        this.itemList.add(object);
    }

    /**
     * Replaces the backing list reference rather than appending; the featured items the
     * constructor inserted are not added to the new list.
     */
    public void addAll(ArrayList<HashMap<String, String>> list) {
        this.itemList = list;
    }

    public void clear() {
        this.itemList.clear();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row (type 1) and a map is an article (type 0);
        // onCreateViewHolder handles only these two values.
        return itemList.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        if (type == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item_screen, parent, false);
            return new ViewHolder(v);
        } else if (type == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder Rawviewholder = (ViewHolder) viewHolder;
            itemList.get(position).get("TAG_LINK").toString();
            Rawviewholder.offerNo.setText((itemList.get(position).get("TAG_TITLE")).toString());

            // A valid TAG_DESC is shown as the description, otherwise the title is repeated there;
            // TAG_DESC must still be present, because toString is called on it before the check.
            if (AppUtils.isValidString(itemList.get(position).get("TAG_DESC").toString())) {
                Rawviewholder.offerTitle.setText(((itemList.get(position).get("TAG_DESC")).toString()));
            } else {
                Rawviewholder.offerTitle.setText(((itemList.get(position).get("TAG_TITLE")).toString()));
            }

            Rawviewholder.offerNo.setTypeface(AppUtils.custom_font_MontserratMedium);
            Rawviewholder.offerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
            Rawviewholder.featuredTitle.setTypeface(AppUtils.custom_font_bold);

            // A row counts as featured only when IS_FEATURED exists and equals "true" in any case.
            // Both branches set visibility and background because holders are recycled, and a
            // featured row's grey styling would otherwise carry over to a plain row.
            if (itemList.get(position).containsKey("IS_FEATURED") && itemList.get(position).get("IS_FEATURED").equalsIgnoreCase("true")) {
                Rawviewholder.featuredTitle.setVisibility(View.VISIBLE);
                Rawviewholder.mainLayout.setBackgroundColor(Color.parseColor("#efefef"));
            } else {
                Rawviewholder.featuredTitle.setVisibility(View.GONE);
                Rawviewholder.mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // The handler reads the row's link, title and share link at tap time. The NEW_TASK
            // flag lets the start succeed from a Context that is not an Activity.
            Rawviewholder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentArticle = new Intent(context, ArticleDeatilActivity.class);
                    intentArticle.putExtra("TAG_LINK", itemList.get(position).get("TAG_LINK").toString());
                    intentArticle.putExtra("TAG_TITLE", itemList.get(position).get("TAG_TITLE").toString());
                    intentArticle.putExtra("TAG_SHARE_LINK", itemList.get(position).get("TAG_SHARE_LINK").toString());
                    intentArticle.putExtra("Screen", "ArticleList");
                    intentArticle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentArticle);
                }
            });

        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    /**
     * Holds the article row views; the link view is hidden as each holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView offerNo;
        TextView offerTitle;
        TextView offerLink;
        TextView featuredTitle;
        LinearLayout mainLayout;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            offerNo = view.findViewById(R.id.offerno);
            offerTitle = mView.findViewById(R.id.offertitle);
            offerLink = mView.findViewById(R.id.offerlink);
            offerLink.setVisibility(View.GONE);
            featuredTitle = mView.findViewById(R.id.featuredtitle);
            mainLayout = mView.findViewById(R.id.mainlayout);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds the loading row, whose progress bar is set to indeterminate when it is bound.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            mView = view;
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The owner calls this after a load-more round finishes; until then onScrolled does not fire
     * onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

}
