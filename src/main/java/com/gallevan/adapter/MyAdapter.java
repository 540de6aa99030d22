/*
 * ArrayAdapter of strings that draws each item as a single TextView from practice_area_list_item
 * with a custom font.
 */
package com.gallevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter<String> {


	Context context;
	LayoutInflater inflater;
	ArrayList<String> items = new  ArrayList<String>();


	/**
	 * The same list goes to super and to items, so the count from super and the text from items
	 * read one list. textViewResourceId is used only by inherited methods, since getView inflates
	 * its own layout.
	 */
	public MyAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		items = objects;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	public int getCount() {
		return super.getCount();
	}

	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// The font is applied only on inflation, and recycled rows keep it.
		if (view == null ) {
			view = inflater.inflate(R.layout.practice_area_list_item, null);
			holder = new ViewHolder();

			holder.areaView = (TextView) view.findViewById(R.id.precticearea);
			holder.areaView.setTypeface(AppUtils.custom_font_MontserratRegular);

			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		holder.areaView.setText(items.get(position));
		return view;

	}

	private class ViewHolder {
		TextView areaView;

	}
}
