/*
 * Lists article titles from string maps, each shown as HTML with a "Read more" suffix in a fixed
 * link color appended. Tapping a row starts ArticleDeatilActivity from the stored Context, passing
 * the row's TAG_LINK and a Screen extra of "Dashboard". Rows are inflated from
 * overview_article_data only when no recycled view is given, and reused through a ViewHolder.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.ArticleDeatilActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OverviewArticleAdapter extends BaseAdapter{
	Context context;
	ArrayList<HashMap<String, String>> articles;
	LayoutInflater inflater;

	public OverviewArticleAdapter(Activity activity,Context context, ArrayList<HashMap<String, String>> articles) {
		super();
		this.context = context;
		this.articles = articles;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> object) {
		articles.add(object);
	}
	
	public void addAll(ArrayList<HashMap<String, String>> object) {
		// Replaces the list reference instead of adding to the current list.
		articles = object;
	}

	public void clear() {
		articles.clear();
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int i) {
		return articles.get(i);
	}

	@Override
	public long getItemId(int j) {
		return j;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.overview_article_data, null);
			holder = new ViewHolder();
			ImageView bullet = (ImageView) convertView
					.findViewById(R.id.bullet);
			holder.title = (TextView) convertView
					.findViewById(R.id.jobtitle);
			
			holder.title.setTypeface(AppUtils.custom_font_MontserratRegular);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	

		// articletitle is placed into the HTML as it stands, so markup in the title is rendered; a
		// missing key throws on toString.
		holder.title.setText(Html.fromHtml(articles.get(position).get(
				"articletitle").toString()+"<font color =#317ee5> Read more</font>"));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,
						ArticleDeatilActivity.class);
				// TAG_LINK must be present in the row's map, since toString is called on its
				// value.
				i.putExtra("TAG_LINK", articles.get(position).get("TAG_LINK").toString());
				i.putExtra("Screen", "Dashboard");
				// Starting an activity from a Context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK; only the Context is held here, so the flag is set.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView title;
	}
}
