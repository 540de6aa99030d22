/*
 * Binds filter rows where each row is a string map holding a title, a count, a "Check" flag of
 * "true" or "false", a "Type" naming the category, and an id under a key that depends on that
 * Type. Each bind shows the row's icon from its flag, then checks the row's id against the static
 * jobId list and marks matches as checked by putting a rebuilt map at that position. Tapping a row
 * flips the flag the same way and, for JobType, Practice Area Ls, Firm Type, Location and Company,
 * adds the row to or removes it from a static list on the matching refinement screen class. The
 * tap handler then calls notifyDataSetChanged so every row is bound again.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.refinements.RefineFirmTypeScreen;
import com.gallevan.refinements.RefineJobTypeScreen;
import com.gallevan.refinements.RefineLocationScreen;
import com.gallevan.refinements.RefinePrectiseAeraLsScreen;
import com.gallevan.refinements.RefinementComapnyScreen;

import java.util.ArrayList;
import java.util.HashMap;

public class RefinementAdapter extends BaseAdapter {

	/**
	 * Entries already selected, matched against rows by each Type's id key during binding; because
	 * the field is static, each constructor call replaces it for every instance.
	 */
	public static  ArrayList<HashMap<String, String>> jobId=new ArrayList<>();
	public  String response;
	public String strResponse;
	/**
	 * Backing rows, shared by reference with the caller, so the maps that getView and the click
	 * handler put into it are also seen by whoever passed the list in.
	 */
	ArrayList<HashMap<String, String>> items;
	LayoutInflater inflater;
	Context context;
	/**
	 * Both icons are reloaded on every getView call; the click listener reads these fields when
	 * the tap happens, so it uses whatever was loaded last.
	 */
	Drawable uncheckedIcon;
	Drawable checkedIcon;

	/**
	 * The list passed in is stored, not copied, and the static jobId is replaced by the one given
	 * here.
	 */
	public RefinementAdapter(Activity activity, Context context,
			ArrayList<HashMap<String, String>> items,	ArrayList<HashMap<String, String>> jobId,String strResponse) {
		super();
		this.context = context;
		this.items = items;
        RefinementAdapter.jobId=jobId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	public void add(HashMap<String, String> men) {
		
		items.add(men);
	}

	/**
	 * Makes the given list the backing list by reference and does not notify, so the rows redraw
	 * only on a later notifyDataSetChanged.
	 */
	public void addAll(ArrayList<HashMap<String, String>> users) {
		items = users;
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position serves as the id, so ids shift when rows are added or removed.
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Inflates and looks up views only for a new row; a recycled view brings its holder back
		// through the tag, so the fonts are set once per view.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.refinement_item,
					null);
            holder = new ViewHolder();
			holder.titleView=convertView.findViewById(R.id.tvDescr);
			holder.countView=convertView.findViewById(R.id.count);
			holder.checkBox=convertView.findViewById(R.id.cbBox);
			holder.titleView.setTypeface(AppUtils.custom_font_MontserratRegular);
			holder.countView.setTypeface(AppUtils.custom_font);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Title and count must be present, or toString throws a NullPointerException; a count of
		// "12" displays as "(12 jobs)".
		holder.titleView.setText(items.get(pos).get("title").toString());
		holder.countView.setText("("+ items.get(pos).get("count").toString()
        + " jobs)");
	 checkedIcon	= ContextCompat.getDrawable(context,R.drawable.icon_checked);
	 uncheckedIcon = ContextCompat.getDrawable(context,R.drawable.icon_unchecked);

		// Only the exact string "true" shows the checked icon; any other value shows unchecked.
		if(items.get(pos).get("Check").toString().equals("true"))
		{
			holder.checkBox.setImageDrawable(checkedIcon);
		}
		else
		{
			holder.checkBox.setImageDrawable(uncheckedIcon);
		}

		// Mark items that are already among the selected ids as checked
		if(jobId.size()>0){
			// For each selected entry, the row's id is compared under the key for its Type; a
			// match puts a rebuilt map with Check "true" at this position, so a later tap takes
			// the uncheck branch. The rebuilt map keeps only the listed keys, and any others are
			// dropped.
			for(int z=0;z<jobId.size();z++ ){
				if(items.get(pos).get("Type").toString().equals("JobType")){
					if(items.get(pos).get("jobtypeid").equals(jobId.get(z).get("jobtypeid")))
					{
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("jobtypeid",items.get(pos).get("jobtypeid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type","JobType");
						map.put("Check", "true");
						items.set(pos, map);
						holder.checkBox.setImageDrawable(checkedIcon);
					}

				}
				else if(items.get(pos).get("Type").toString().equals("Practice Area")){
					// Practice Area rows match on "id", and the rebuilt map copies that id into
					// both "id" and "practice_area_id".
					if(items.get(pos).get("id").equals(jobId.get(z).get("id"))){
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("id",items.get(pos).get("id"));
						map.put("practice_area_id",items.get(pos).get("id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Practice Area");
						map.put("Check", "true");
						items.set(pos, map);
						holder.checkBox.setImageDrawable(checkedIcon);
					}

				}
				else if(items.get(pos).get("Type").toString().equals("Practice Area Ls")){


					//For Check Selected
					if((items.get(pos).get("practice_area_id").equals(jobId.get(z).get("practice_area_id")))){
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("practice_area_id",items.get(pos).get("practice_area_id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Practice Area Ls");
						map.put("Check", "true");
						items.set(pos, map);
						holder.checkBox.setImageDrawable(checkedIcon);
					}

				}
				else if(items.get(pos).get("Type").toString().equals("Firm Type")){
					
					//For Check Selected
					if((items.get(pos).get("firm_type_id").equals(jobId.get(z).get("firm_type_id")))){
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("firm_type_id",items.get(pos).get("firm_type_id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Firm Type");
						map.put("Check", "true");
						items.set(pos, map);
						holder.checkBox.setImageDrawable(checkedIcon);
					}
					
				}
				else if(items.get(pos).get("Type").toString().equals("Location")){


					//For Check Selected
					if((items.get(pos).get("locationid").equals(jobId.get(z).get("locationid")))){
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("locationid",items.get(pos).get("locationid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Location");
						map.put("Check", "true");
						items.set(pos, map);
						holder.checkBox.setImageDrawable(checkedIcon);
					}

				}
				else if(items.get(pos).get("Type").toString().equals("Company")){


					//For Check Selected
					if((items.get(pos).get("firmid").equals(jobId.get(z).get("firmid")))){
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("firmid",items.get(pos).get("firmid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Company");
						map.put("Check", "true");
						items.set(pos, map);
						holder.checkBox.setImageDrawable(checkedIcon);
					}

				}
			}
		}


		final ViewHolder h=holder;
	
		
		// A new listener is set on every bind and replaces the old one, so a recycled view acts on
		// the position it is showing now.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// Only the exact string "false" takes the check branch; "true" or any other value
				// takes the uncheck branch.
				if(items.get(pos).get("Check").toString().equals("false"))
				{
					h.checkBox.setImageDrawable(checkedIcon);
					
					if(items.get(pos).get("Type").toString().equals("JobType"))
					{

						// A fresh map is built, not the existing one mutated, and it holds only
						// the id key, count, title, Type and the new flag.
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("jobtypeid",items.get(pos).get("jobtypeid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type","JobType");
						map.put("Check", "true");
						items.set(pos, map);

						// The map now stored at pos is added, so the row and the screen's list
						// share the same object.
						RefineJobTypeScreen.jobIds.add(items.get(pos));
					}
					
					else if(items.get(pos).get("Type").toString().equals("Practice Area"))
					{


						// For this Type, only the row's map is replaced; no static selection list
						// is changed.
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("id",items.get(pos).get("id"));
						map.put("practice_area_id",items.get(pos).get("practice_area_id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Practice Area");
						map.put("Check", "true");
						items.set(pos, map);

					}
					else if(items.get(pos).get("Type").toString().equals("Practice Area Ls"))
					{


						HashMap<String, String> map=new HashMap<String, String>();
						map.put("practice_area_id",items.get(pos).get("practice_area_id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Practice Area Ls");
						map.put("Check", "true");
						items.set(pos, map);

						// Adds the checked row to the static list on RefinePrectiseAeraLsScreen.
						RefinePrectiseAeraLsScreen.precticeLsIds.add(items.get(pos));
					}
					
					else if(items.get(pos).get("Type").toString().equals("Firm Type"))
					{
						
						
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("firm_type_id",items.get(pos).get("firm_type_id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Firm Type");
						map.put("Check", "true");
						items.set(pos, map);
						
						// Adds the checked row to the static list on RefineFirmTypeScreen.
						RefineFirmTypeScreen.firmsIds.add(items.get(pos));
					}
					else if(items.get(pos).get("Type").toString().equals("Location"))
					{


						HashMap<String, String> map=new HashMap<String, String>();
						map.put("locationid",items.get(pos).get("locationid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Location");
						map.put("Check", "true");
						items.set(pos, map);

						// Adds the checked row to the static list on RefineLocationScreen.
						RefineLocationScreen.locationIds.add(items.get(pos));
					}
					else if(items.get(pos).get("Type").toString().equals("Company"))
					{


						HashMap<String, String> map=new HashMap<String, String>();
						map.put("firmid",items.get(pos).get("firmid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Company");
						map.put("Check", "true");
						items.set(pos, map);

						// Adds the checked row to the static list on RefinementComapnyScreen.
						RefinementComapnyScreen.rfinecomIds.add(items.get(pos));
					}

				}
				else{

					h.checkBox.setImageDrawable(uncheckedIcon);

					if(items.get(pos).get("Type").toString().equals("JobType"))
					{

						HashMap<String, String> map=new HashMap<String, String>();
						map.put("jobtypeid",items.get(pos).get("jobtypeid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type","JobType");
						map.put("Check", "false");
						items.set(pos, map);

						// Scans the screen's list and removes entries of Type JobType whose
						// jobtypeid equals this row's id.
						for (int i = 0; i < RefineJobTypeScreen.jobIds.size(); i++) {

							if (RefineJobTypeScreen.jobIds.get(i).get("Type").toString().equals("JobType")) {

								if ((RefineJobTypeScreen.jobIds.get(i).get("jobtypeid")).equals(items.get(pos).get("jobtypeid"))) {
									// Logs the count value of the entry being removed.
									AppLog.LogI("Job Type Name Remove :", RefineJobTypeScreen.jobIds.get(i).get("count"));
									RefineJobTypeScreen.jobIds.remove(i);
								}

							}
						}

					}
					else if(items.get(pos).get("Type").toString().equals("Practice Area")){

						HashMap<String, String> map=new HashMap<String, String>();
						map.put("id",items.get(pos).get("id"));
						map.put("practice_area_id",items.get(pos).get("practice_area_id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Practice Area");
						map.put("Check", "false");
						items.set(pos, map);

					}
					else if(items.get(pos).get("Type").toString().equals("Practice Area Ls")){

						HashMap<String, String> map=new HashMap<String, String>();
						map.put("practice_area_id",items.get(pos).get("practice_area_id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Practice Area Ls");
						map.put("Check", "false");
						items.set(pos, map);

						// Removes Practice Area Ls entries whose practice_area_id equals this
						// row's value.
						for(int i = 0; i< RefinePrectiseAeraLsScreen.precticeLsIds.size(); i++) {

							if(RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("Type").toString().equals("Practice Area Ls")) {

								if((RefinePrectiseAeraLsScreen.precticeLsIds.get(i).get("practice_area_id")).equals(items.get(pos).get("practice_area_id"))) {

									RefinePrectiseAeraLsScreen.precticeLsIds.remove(i);
								}
							}
						}
					}
					
					else if(items.get(pos).get("Type").toString().equals("Firm Type")){
						
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("firm_type_id",items.get(pos).get("firm_type_id"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Firm Type");
						map.put("Check", "false");
						items.set(pos, map);
						
						// Removes Firm Type entries whose firm_type_id equals this row's value.
						for(int i = 0; i< RefineFirmTypeScreen.firmsIds.size(); i++) {
							
							if(RefineFirmTypeScreen.firmsIds.get(i).get("Type").toString().equals("Firm Type")) {
								
								if((RefineFirmTypeScreen.firmsIds.get(i).get("firm_type_id")).equals(items.get(pos).get("firm_type_id"))) {
									
									RefineFirmTypeScreen.firmsIds.remove(i);
								}
							}
						}
					}
					else if(items.get(pos).get("Type").toString().equals("Location")){

						HashMap<String, String> map=new HashMap<String, String>();
						map.put("locationid",items.get(pos).get("locationid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Location");
						map.put("Check", "false");
						items.set(pos, map);

						// Removes Location entries whose locationid equals this row's value.
						for(int i = 0; i< RefineLocationScreen.locationIds.size(); i++) {

							if(RefineLocationScreen.locationIds.get(i).get("Type").toString().equals("Location")) {

								if((RefineLocationScreen.locationIds.get(i).get("locationid")).equals(items.get(pos).get("locationid"))) {

									RefineLocationScreen.locationIds.remove(i);
								}
							}
						}
					}
					else if(items.get(pos).get("Type").toString().equals("Company")){

						HashMap<String, String> map=new HashMap<String, String>();
						map.put("firmid",items.get(pos).get("firmid"));
						map.put("count", items.get(pos).get("count"));
						map.put("title",items.get(pos).get("title"));
						map.put("Type", "Company");
						map.put("Check", "false");
						items.set(pos, map);

						// Removes Company entries whose firmid equals this row's value.
						for(int i = 0; i< RefinementComapnyScreen.rfinecomIds.size(); i++) {

							if(RefinementComapnyScreen.rfinecomIds.get(i).get("Type").toString().equals("Company")) {

								if((RefinementComapnyScreen.rfinecomIds.get(i).get("firmid")).equals(items.get(pos).get("firmid"))) {

									RefinementComapnyScreen.rfinecomIds.remove(i);
								}
							}
						}
					}
					// After an uncheck, logs the size and the contents of the static jobId list.
					AppLog.LogI("JobSIze", String.valueOf(jobId.size()));
					AppLog.LogI("Job Deatil", jobId.toString());
				}

				// Rebinds all rows, which runs the jobId matching pass again on each visible row.
				notifyDataSetChanged();

			}
		});
		

		return convertView;
	}



	/**
	 * Caches the row's title, count and icon views, which are stored on the row view through
	 * setTag.
	 */
	private class ViewHolder {
		TextView titleView;
		TextView countView;
		ImageView checkBox;

	}
}
