/*
 * Shows the user's excluded firms in a RecyclerView whose rows swipe open to reveal an action.
 * ViewBinderHelper tracks the rows by firm id and keeps at most one open. Tapping the action
 * closes that row and asks Firm.excludeFirmFromJobList to "delete" the exclusion. The reply
 * listener shows the server's message and, when success is "yes", removes that firm and redraws.
 * Null entries are loading placeholders, and a scroll listener calls the load-more listener near
 * the end until setLoaded re-arms it.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.Model.Firm;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.Constants;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This adapter is used to show the excluded firms
 */
public class ExcludeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One helper is shared by all rows, so open and closed swipe state is kept per firm id across
     * row recycling.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private boolean isLoading;
    private int totalItemCount, lastVisiblePosition;
    Context context;
    ArrayList<Firm> firms;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Kept so the delete reply can redraw through recyclerView.getAdapter().
     */
    RecyclerView recyclerView;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is read once here for
     * the scroll listener.
     */
    public ExcludeFeedAdapter(Context context, ArrayList<Firm> firms, RecyclerView recyclerView) {
        this.firms = firms;
        this.context = context;
        Activity activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.recyclerView = recyclerView;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Same threshold as other lists: with 10 rows, a last visible position of 8
                // triggers and 7 does not. isLoading then blocks repeats until setLoaded.
                if (!isLoading && (totalItemCount <= (lastVisiblePosition + 2))) {
                    if (loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                    isLoading = true;
                }
            }
        });

        // Opening one row closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true);

    }


    public void add(Firm item) {
        firms.add(item);
    }

    public void addAll(ArrayList<Firm> items) {
        // Keeps the caller's list without copying it and without notifying the RecyclerView.
        this.firms = items;
    }

    /**
     * This is used to clear the list.
     */
    public void clear() {
        firms.clear();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView firmNameView, actionView;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            actionView = mView.findViewById(R.id.tvOpAction);
            firmNameView = mView.findViewById(R.id.firmName);
            progressBar = mView.findViewById(R.id.progressBar1);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            mView = view;
            progressBar = mView.findViewById(R.id.progressBar1);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null firm is a loading placeholder (type 1); anything else is a firm row (type 0).
        return firms.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder appHolder = (ViewHolder) holder;

            appHolder.firmNameView.setText(firms.get(position).getFirmName());
            appHolder.firmNameView.setTypeface(AppUtils.custom_font_MontserratRegular);

            appHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, first closing that firm's swipe
                    // row.
                    viewBinderHelper.closeLayout(firms.get(position).getFirmId());
                    Firm firm = new Firm();
                    // A throwaway Firm only makes the request. The exclude id names the exclusion
                    // record, and the listener keeps the Firm object bound to this row.
                    firm.excludeFirmFromJobList(context, firms.get(position).getExcludeId(), "delete", new DeleteFirmResponseListener(firms.get(position)));
                }

                class DeleteFirmResponseListener implements ResponseListener {
                    /**
                     * Holding the Firm itself lets the removal use firms.remove(Object), so it
                     * does not depend on the row's current index.
                     */
                    private final Firm target;

                    DeleteFirmResponseListener(Firm target) {
                        this.target = target;
                    }

                    @Override
                    public void onCompleteListener(String tag, Object responseBody, String error) {
                        try {
                            // The reply must be JSON with "success" and "message" keys. A missing
                            // key or a null body throws, is printed, and leaves the list
                            // unchanged. The message is shown whether or not the delete succeeded.
                            JSONObject object = new JSONObject(responseBody.toString());
                            String status = object.getString("success");
                            String message = object.getString("message");
                            Constants.showAlertDialog(context, message, false);
                            if (status.equalsIgnoreCase("yes")) {
                                // Removes the row of the firm that was tapped, then redraws the
                                // whole list.
                                firms.remove(target);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Makes the row consume taps without acting on them.
            appHolder.mView.setOnClickListener(new EmptyClickListener());

            // Casts the row root to SwipeRevealLayout, so exclude_firm_list_item's root must be
            // one. The firm id is the key the helper uses to restore that row's open state.
            viewBinderHelper.bind((SwipeRevealLayout) appHolder.mView, firms.get(position).getFirmId());


        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.exclude_firm_list_item, parent, false);
            return new ViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        }
        // Returned only for view types other than 0 and 1, which getItemViewType never produces.
        return null;
    }

    public void setLoaded() {
        // Re-arms the scroll trigger once the load-more work has finished.
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return firms.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    // Consumes clicks on the row without doing anything
    class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

}
