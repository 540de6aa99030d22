/*
 * Shows related article titles in a RecyclerView and asks for more as the user nears the end. A
 * null entry in articles is drawn as a loading row (view type 1), and any other entry is drawn as
 * a title row (type 0). A scroll listener added in the constructor calls the OnLoadMoreListener
 * once and then blocks further requests until setLoaded is called. Tapping a title finishes the
 * host activity and opens ArticleDeatilActivity with the article's link and title.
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
import com.gallevan.Model.Article;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.ArticleDeatilActivity;

import java.util.ArrayList;

public class RelatedArticleFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context context;
	ArrayList<Article> articles;
	private Activity activity;

	public RelatedArticleFeedAdapter(Context context, ArrayList<Article> articles, RecyclerView recyclerView) {

		this.context = context;
		this.articles = articles;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = ((Activity) context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The RecyclerView must already have a LinearLayoutManager; otherwise this cast fails or
		// yields null.
		final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
				.getLayoutManager();

		recyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView,
										   int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						totalItemCount = linearLayoutManager.getItemCount();
						lastVisiblePosition = linearLayoutManager
								.findLastVisibleItemPosition();
						// Request more items when within two of the end
						if (!loading
								&& totalItemCount <= (lastVisiblePosition
								+ 2)) {
							if (loadMoreListener != null) {
								loadMoreListener.onLoadMore();
							}
							// The flag is set even when no listener is registered, so no further
							// request fires until setLoaded clears it.
							loading = true;
						}
					}
				});
	}

	private OnLoadMoreListener loadMoreListener;
	private boolean loading;
	private int totalItemCount, lastVisiblePosition;

	public void add(Article men) {

		articles.add(men);
	}

	public void addAll(ArrayList<Article> users) {
		articles = users;
	}

	public void clear() {
		articles.clear();
	}

	@Override
	public int getItemCount() {
		return articles.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A null article is the placeholder for the loading row; any other entry is a normal
		// article row.
		return articles.get(position) == null ? 1 : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
								 int position) {


		if (holder instanceof ViewHolder) {
			final ViewHolder personViewHolder = (ViewHolder) holder;

			final Article article = articles.get(position);

			personViewHolder.titleView.setText(article.getTitle());

			personViewHolder.titleView.setTypeface(AppUtils.custom_font_MontserratRegular);

			personViewHolder.mView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, ArticleDeatilActivity.class);
					intent.putExtra("TAG_LINK", article.getLink());
					intent.putExtra("TAG_TITLE", article.getTitle());
					intent.putExtra("Screen", "RelatedArticle");
					// The NEW_TASK flag lets startActivity work from this context; finishing first
					// removes the current screen, so Back does not return to it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.finish();
					context.startActivity(intent);
				}
			});

		} else if (holder instanceof LoadingViewHolder) {
			LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
			loadingViewHolder.progressBar.setIndeterminate(true);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		// Only types 0 and 1 come from getItemViewType; any other value would return null.
		RecyclerView.ViewHolder vh = null;
		if (viewType == 0) {
			LayoutInflater inflater = LayoutInflater.from(parent
					.getContext());
			View v1 = inflater.inflate(R.layout.related_article_item, parent, false);
			vh = new ViewHolder(v1);
		} else if (viewType == 1) {
			LayoutInflater inflater = LayoutInflater.from(parent
					.getContext());
			View v2 = inflater.inflate(R.layout.layout_loading_item, parent,
					false);
			vh = new LoadingViewHolder(v2);
		}
		return vh;
	}

	/**
	 * Call this after new items arrive so the scroll listener may request the next page.
	 */
	public void setLoaded() {
		loading = false;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		public ProgressBar progressBar;
		TextView titleView;

		public ViewHolder(View itemView) {
			super(itemView);
			mView = itemView;
			titleView = mView.findViewById(R.id.title);
			progressBar = mView.findViewById(R.id.progressBar1);
		}
	}

	public class LoadingViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;
		public final View mView;

		public LoadingViewHolder(View itemView) {
			super(itemView);
			mView = itemView;
			progressBar = mView.findViewById(R.id.progressBar1);
		}
	}
}
