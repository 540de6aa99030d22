/*
 * Shows a list of sort options with a check mark on the one named by RefinementScreen.isSelected;
 * tapping a row makes it the only checked entry and writes its name back to isSelected. The done
 * button or a back press closes the screen. When JobFragment.seowhere is empty, the third option
 * is dropped. Each row is a HashMap with Name and Check keys, in a list that the activity and its
 * inner adapter share.
 */
package com.gallevan.refinements;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.Fragments.JobFragment;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SortByScreen extends Activity {

	/**
	 * Order matters: onCreate removes index 2, the distance option, when there is no search
	 * location.
	 */
	public static String[] listValue = {"Most recent jobs", "Most relevant jobs", "Distance from me" };
	public ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String,String>>();
	ListView listView;
	FrameLayout doneLayout;
	TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list);
		
		listView = (ListView) findViewById(R.id.list);
		titleView = (TextView) findViewById(R.id.header_txtTitle);

		titleView.setText("Sort By");
		titleView.setTypeface(AppUtils.custom_font_MontserratRegular);
		doneLayout = (FrameLayout) findViewById(R.id.linear_go);
		doneLayout.setVisibility(View.VISIBLE);

		arrList = new ArrayList<HashMap<String,String>>();
				
		for (int i = 0; i < listValue.length; i++) {
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Name", listValue[i]);
			// The saved choice is matched by exact option text.
			if(listValue[i].equals(RefinementScreen.isSelected))
				map.put("Check", "yes");
			else
				map.put("Check", "no");
			arrList.add(map);
		}
		
		//Setting adapter to get view of custom list item
		listView.setAdapter(new CustomAdapter(this,arrList));
		
		//Without a search location, the "Distance from me" option is removed
		if (JobFragment.seowhere.equals("")) 
		{
		    // The adapter holds this same list, so removing from it here also removes the row the
		    // adapter reports.
		    arrList.remove(2);
		}
		
		doneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SortByScreen.this.finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	

	
	/**
	 * getItem returns the position itself, not the row's map.
	 */
	public class CustomAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> items;
		Context context;
		private LayoutInflater inflater = null;

		public CustomAdapter(SortByScreen sortByScreen,ArrayList<HashMap<String, String>> myList) {
			this.items=myList;
			context=sortByScreen;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Every call inflates a new row and ignores convertView, so Holder only groups the two
			// views locally.
			Holder holder = new Holder();
			View rowView;
	 
			rowView = inflater.inflate(R.layout.popup, null);
			holder.dateText = (TextView) rowView.findViewById(R.id.datesortby);
			holder.checkedIcon = (ImageView) rowView.findViewById(R.id.checked_date);
			holder.dateText.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.dateText.setText(items.get(position).get("Name"));
			
			// Only "yes" shows the icon; "no" and "false" both hide it.
			if(items.get(position).get("Check").equals("yes")) {
				holder.checkedIcon.setVisibility(View.VISIBLE);
				holder.checkedIcon.setImageResource(R.drawable.icon_checked);
			}else{
				holder.checkedIcon.setVisibility(View.GONE);
			}
			
			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) 
				{
					// Rebuilds every row's map, checking only rows whose Name equals the tapped
					// name, then refreshes the list.
					String sortBy=items.get(position).get("Name");
					
					for(int i=0; i<items.size(); i++){
						
						HashMap<String, String> map = new HashMap<String, String>();
						
						 map.put("Name",items.get(i).get("Name"));
						 
						if(items.get(i).get("Name").equals(sortBy)){
							 map.put("Check", "yes");
							 RefinementScreen.isSelected = items.get(i).get("Name");
						}else{
							// Unchecked rows get "false" here but "no" in onCreate; getView treats
							// both the same.
							map.put("Check", "false");
						}
						items.set(i, map);
					}
					CustomAdapter.this.notifyDataSetChanged();
				}
			});
			return rowView;
		}
		
		public class Holder
		{
			ImageView checkedIcon;
			TextView dateText;
		}
	}
}
