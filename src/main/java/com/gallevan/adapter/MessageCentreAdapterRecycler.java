/*
 * RecyclerView adapter for message-center entries that supports paging as the user scrolls. A
 * scroll listener on the given RecyclerView calls onLoadMore when the list end comes near and then
 * sets loading. No further request fires until the caller calls setLoaded after appending the next
 * page. A null entry in the list is shown as a progress row, and any other entry is shown as a
 * message row that opens MessageCenterDeatilActivity when tapped.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.myaccount.MessageCenterDeatilActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageCentreAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> messageList;
    /**
     * These hold the values from the latest scroll event and are read only inside the scroll
     * listener.
     */
    private int lastVisiblePosition, totalItemCount;
    /**
     * This flag gates onLoadMore: it is set after a request and cleared only by setLoaded.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    public MessageCentreAdapterRecycler(Context context, ArrayList<HashMap<String, String>> messageList,RecyclerView recyclerView) {
        this.context = context;
        this.messageList = messageList;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The RecyclerView must already have a LinearLayoutManager set. Another manager type fails
        // this cast, and a null manager fails at the first scroll.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // request the next page once the end of the list comes near
                if (!loading && totalItemCount <= (lastVisiblePosition + 2)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Loading is set even when no listener is registered, so with no listener the
                    // check never passes again until setLoaded.
                    loading = true;
                }
            }
        });
    }

    public void add(HashMap<String,String> object) {
        messageList.add(object);
    }

    /**
     * The list reference is replaced rather than appended to. Call notifyDataSetChanged, and
     * setLoaded if paging, after this.
     */
    public void addAll(ArrayList<HashMap<String,String>> obj){
        messageList = obj;
    }

    public void clear() {
        messageList.clear();
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    // a null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        // Type 0 is a message row and type 1 is the progress row; onCreateViewHolder relies on
        // exactly these two values.
        return messageList.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder class, chosen by view type in onCreateViewHolder, decides which branch binds
        // the row.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Non-null entries need the keys TAG_JNAME, TAG_CREATED_DT, job_count, TAG_LOGID and
            // jaid, or toString throws.
            viewHolder.titleView.setText(messageList.get(position).get("TAG_JNAME").toString());
            viewHolder.dateView.setText(messageList.get(position).get("TAG_CREATED_DT").toString());
            viewHolder.jobCountView.setText(messageList.get(position).get("job_count").toString()+" Jobs");
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View addressView) {
                    Intent intent = new Intent(context, MessageCenterDeatilActivity.class);
                    intent.putExtra("TAG_LOGID", messageList.get(position).get("TAG_LOGID").toString());
                    intent.putExtra("jaid", messageList.get(position).get("jaid").toString());
                    intent.putExtra("TAG_JNAME", messageList.get(position).get("TAG_JNAME").toString());
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.msg_list_item, parent, false);
            return new ViewHolder(view, context);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view, context);
        }
        // This line is not reached, because getItemViewType returns only 0 or 1.
        return null;
    }

    /**
     * Fonts are set once in the constructor, and RecyclerView reuse keeps them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView titleView,jobCountView,dateView;
        public ProgressBar progressBar;

        public ViewHolder(View view, Context context) {
            super(view);
            mView = view;
            titleView = (TextView)view.findViewById(R.id.jobtitle);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            jobCountView = (TextView)mView.findViewById(R.id.tvJobcount);
            dateView = (TextView)mView.findViewById(R.id.tvDate);
            jobCountView.setTypeface(AppUtils.custom_font_MontserratMedium);
            titleView.setTypeface(AppUtils.custom_font_MontserratMedium);
            dateView.setTypeface(AppUtils.custom_font);
        }

    }

    /**
     * Call this after new items are added so the next approach to the end can request another
     * page.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * The listener may be set after construction, since the scroll callback checks it for null
     * each time.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public final View mView;
        public LoadingViewHolder(View view, Context context) {
            super(view);
            mView = view;
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
