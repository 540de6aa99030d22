/*
 * Pages through articles held as string maps, building each page on demand from the
 * "D_Article_Title", "D_Article_Shortdesc" and "TAG_LINK" keys. instantiateItem inflates a page,
 * adds it to the ViewPager and returns the page view itself as the key. isViewFromObject compares
 * that key by identity, and destroyItem removes it. Tapping a page opens ArticleDeatilActivity for
 * that article, and the button on each page opens Job_DashBoardFragment with the "view article"
 * type.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.ArticleDeatilActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPagerAdapter extends PagerAdapter {
	Context context;
	ArrayList<HashMap<String, String>> items;
	LayoutInflater inflater;


	public ViewPagerAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void add(HashMap<String, String> item) {
		items.add(item);
	}

	/**
	 * Replaces the list reference rather than appending; the pager sees the new count only after
	 * notifyDataSetChanged is called elsewhere.
	 */
	public void addAll(ArrayList<HashMap<String, String>> items) {
		this.items = items;
	}

	public void clear() {
		this.items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast assumes the root of item_pager is a LinearLayout; another root type would throw
		// ClassCastException here and in destroyItem.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the page is added to the container explicitly below, after
		// its listeners and text are set.
		View itemView = inflater.inflate(R.layout.item_pager, container, false);


		TextView txtRank = (TextView) itemView.findViewById(R.id.articlename);
		TextView txtCountry = (TextView) itemView.findViewById(R.id.articledes);
		TextView txtPopulation = (TextView) itemView.findViewById(R.id.readmore);

		Button btn=(Button) itemView.findViewById(R.id.btnviewAllArticle);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, Job_DashBoardFragment.class);
				i.putExtra("TYPE","view article");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});

		txtRank.setText(items.get(position).get("D_Article_Title").toString());
		// The short description is parsed as HTML so its markup is rendered as styled text rather
		// than shown as tags.
		txtCountry.setText(Html.fromHtml(items.get(position).get("D_Article_Shortdesc").toString()));


		txtRank.setTypeface(AppUtils.custom_font_MontserratMedium);
		txtCountry.setTypeface(AppUtils.custom_font_MontserratRegular);
		txtPopulation.setTypeface(AppUtils.custom_font_MontserratRegular);
		btn.setTypeface(AppUtils.custom_font_MontserratRegular);

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent ida = new Intent(context, ArticleDeatilActivity.class);
				ida.putExtra("TAG_LINK", items.get(position).get("TAG_LINK").toString());
				ida.putExtra("TAG_TITLE", items.get(position).get("D_Article_Title").toString());
				ida.putExtra("Screen", "Dashboard");
				ida.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(ida);
			}
		});
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);
	}
}
