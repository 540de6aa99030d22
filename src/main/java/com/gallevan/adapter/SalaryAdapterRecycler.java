/*
 * Feeds a RecyclerView with job-title rows, where a null entry in the list stands for a loading
 * row. getItemViewType maps null to the progress layout and anything else to the title layout.
 * onBindViewHolder fills the title and opens SalaryDeatilActivity for that title on tap, while
 * null entries are left unbound. The list is held by reference from the caller, and add, addAll
 * and clear change it without notifying the adapter.
 */
package com.gallevan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.Fragments.SalaryDeatilActivity;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SalaryAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> items;

	/**
	 * View type ids returned by getItemViewType and matched again in onCreateViewHolder.
	 */
	private final int VIEW_ITEM = 0;
	private final int VIEW_PROG = 1;

	Context context;

	public SalaryAdapterRecycler(final Context context, ArrayList<HashMap<String, String>> items,
			RecyclerView recyclerView) {

		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void add(HashMap<String, String> hashMap) {
		items.add(hashMap);
	}

	public void addAll(ArrayList<HashMap<String, String>> values) {
		// Swaps in the passed list rather than appending; getItemCount and binding then read that
		// list.
		this.items = values;
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A null placeholder selects the loading layout; any non-null map selects the title
		// layout.
		return items.get(position) == null ? VIEW_PROG : VIEW_ITEM;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		// The null check keeps a loading row, which is also built as a ViewHolder, from having a
		// title or listener set.
		if (holder instanceof ViewHolder && items.get(position) != null) {
			final ViewHolder holder1 = (ViewHolder) holder;
			holder1.salaryTitle.setText(items.get(position).get("jobtitle").toString());
			holder1.mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SalaryDeatilActivity.class);
					// Only the job title is sent as a real value; SALARY_WHERE and SALARY_SEO go
					// as empty strings.
					intent.putExtra("SALARY_TITLE", items.get(position).get("jobtitle").toString());
					intent.putExtra("SALARY_WHERE", "");
					intent.putExtra("SALARY_SEO", "");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else if (holder instanceof LoadingViewHolder) {
			LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
			loadingViewHolder.progressBar.setIndeterminate(true);

		}
	}

	/**
	 * Both view types are wrapped in ViewHolder. Its constructor styles R.id.salarytitle when the
	 * inflated layout contains that view.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// An unknown viewType leaves vh null, and null is returned.
		RecyclerView.ViewHolder vh = null;
		if (viewType == VIEW_ITEM) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salary_raw_item, parent, false);
			vh = new ViewHolder(view, this.context);
		} else if (viewType == VIEW_PROG) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
			vh = new ViewHolder(view, this.context);
		}
		return (ViewHolder) vh;
	}

	public void setLoaded() {
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		TextView salaryTitle;
		public ProgressBar progressBar ;

		public ViewHolder(View view, Context context) {
			super(view);
			mView = view;
			// findViewById returns null for an id absent from the inflated layout. In a loading
			// row salaryTitle is null, and in a title row progressBar is null.
			salaryTitle = (TextView) view.findViewById(R.id.salarytitle);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
			if (salaryTitle != null) {
				salaryTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
			}
		}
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
