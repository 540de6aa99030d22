/*
 * Supplies rows for a ListView of jobs, each held as a map from TAG_ keys to strings. getView
 * reuses rows through a holder stored in the view's tag. It then fills in the title, city and
 * state, organisation name, an employer logo and an age label. The age is the whole-day gap
 * between the row's posted date and the current date that came with it, both parsed as yyyy-MM-dd
 * in UTC. Tapping a row opens JobDeatilActivity with the job key and title.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class JobFeedAdapter extends BaseAdapter {

    Context context;
    /**
     * These four strings are rewritten on each getView call for the row being bound and carry
     * nothing between rows.
     */
    String scFirmId;
    String firmId;
    String currentDate;
    String postedDate;
    LayoutInflater inflater;
    /**
     * Each map is one job; getView reads its values with toString, so it expects every key it uses
     * to be present.
     */
    ArrayList<HashMap<String, String>> items;
    public JobFeedAdapter(Activity applyJobs, Context contex, ArrayList<HashMap<String, String>> _items) {
        context=contex;
        this.items=_items;
        inflater=(LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    public void add(HashMap<String, String> item) {
        items.add(item);
    }

    /**
     * Swaps in a different list rather than appending to the current one.
     */
    public void addAll(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }
    public void clear(){
        items.clear();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A fresh row is inflated only when the list has none to recycle; the holder saved in its
        // tag spares the findViewById lookups on reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.company_detail_job_list_raw, null);
            holder = new ViewHolder();

            holder.mainLayout=(LinearLayout)view.findViewById(R.id.mainlayout);

            holder.titleView = (TextView)view.findViewById(R.id.jobtitle);
            holder.stateView = (TextView)view.findViewById(R.id.state);
            holder.firmUrlView = (TextView)view.findViewById(R.id.firmurl);
            holder.countryView = (TextView)view.findViewById(R.id.country);
            holder.orgNameView = (TextView) view.findViewById(R.id.orgname);
            holder.logoView = (ImageView)view.findViewById(R.id.image);

            holder.mainLayout1=(LinearLayout)view.findViewById(R.id.mainlayout1);
            holder.mainLayout1.setVisibility(View.VISIBLE);

            holder.ageView = (TextView) view.findViewById(R.id.textView);



            holder.titleView.setTypeface(AppUtils.custom_font_MontserratMedium);
            holder.stateView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.firmUrlView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.countryView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.orgNameView.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.ageView.setTypeface(AppUtils.custom_font_MontserratRegular);

            view.setTag(holder);
        }
        else{
            holder=(ViewHolder)view.getTag();
        }

        currentDate = items.get(position).get("TAG_CURRENT_DATE").toString();
        postedDate = items.get(position).get("TAG_DATE").toString();

        System.out.println("current service date is "+currentDate);
        System.out.println("current service date is "+postedDate);
        // Parsing both dates in UTC keeps daylight-saving shifts out of the difference, so it is
        // an exact multiple of a day.
        DateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date d1 = null;
            d1 = myFormat.parse(postedDate);
            Date d2 = null;
            d2 = myFormat.parse(currentDate);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // Integer division by the milliseconds in a day gives the full days elapsed.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            String val=Long.toString(diffDays, 0);
            int sum= Integer.parseInt(val);

            System.out.print(diffDays + " days, ");

            // age label: "New" today, days up to a week, weeks after that
            if(sum==0){
                holder.ageView.setText("New");
            }else if(sum<=7){
                holder.ageView.setText(val+"d");
            }else{

                // For example, 20 days gives 20 / 7 = 2, shown as 2W, and 8 days gives 1W; 5 days
                // falls in the branch above and shows 5d.
                int week=sum/7;

                holder.ageView.setText(week+"W");
            }

        } catch (ParseException e) {
            // If either date fails to parse, the age label keeps whatever this recycled row last
            // showed.
            e.printStackTrace();
        }


        holder.titleView.setText(items.get(position).get("TAG_CONTACTS").toString());
        holder.firmUrlView.setText(items.get(position).get("TAG_CITY").toString()+",");
        holder.stateView.setText(" "+items.get(position).get("TAG_STATE").toString());


        firmId = items.get(position).get("TAG_FIRMID").toString();
        scFirmId = items.get(position).get("TAG_SCFIRMID").toString();

        // With both firm ids "0" there is no logo, so any pending load for this reused view is
        // cancelled and the default image is set.
        if(firmId.equals("0") && scFirmId.equals("0")){
            Picasso.with(context).cancelRequest(holder.logoView);
            holder.logoView.setImageResource(R.drawable.image_default_photo);
        }
        // Logos are fetched by id as GIFs scaled to 356 by 356. When both ids are non-zero, the
        // scFirmId request is issued last for the same view.
        if(!firmId.equals("0")){
          String urlstr1 = "http://www.jobsite.example/images/central_image/employer_logo/"+items.get(position).get("TAG_FIRMID").toString()+".gif";
            Picasso.with(context).load(urlstr1).resize(356, 356).into(holder.logoView);
        }
        if(!scFirmId.equals("0")){
            String urlstr = "http://www.jobsite.example/images/central_image/employer_logo/"+items.get(position).get("TAG_SCFIRMID").toString()+".gif";
            Picasso.with(context).load(urlstr).resize(356, 356).into(holder.logoView);
        }


        holder.orgNameView.setText(items.get(position).get("TAG_ORGNAME").toString());
        items.get(position).get("TAG_JOBIDKEY").toString();

        // The listener reads the map at click time through the captured position; TAG_ID is always
        // sent as "0" from this list.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent job_detail= new Intent(context,JobDeatilActivity.class);
                job_detail.putExtra("TAG_JOBIDKEY", items.get(position).get("TAG_JOBIDKEY").toString());
                job_detail.putExtra("TAG_CONTACTS", items.get(position).get("TAG_CONTACTS").toString());
                job_detail.putExtra("TAG_ID", "0");
                job_detail.putExtra("TAG_APPLYED", "normal");
                job_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(job_detail);
            }
        });
        // Visibility is set in both branches because a recycled row may keep the state of the job
        // it showed before.
        if (items.get(position).get("TAG_ORGNAME").toString().equals("")) {

            holder.orgNameView.setVisibility(View.GONE);
        } else {
            holder.orgNameView.setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * Caches the views of one row so getView finds them without searching the layout again.
     */
    private class ViewHolder{

        LinearLayout mainLayout;
        LinearLayout mainLayout1;
        TextView titleView;
        ImageView logoView;
        TextView firmUrlView;
        TextView stateView;
        TextView countryView;
        TextView orgNameView;
        TextView ageView;

    }
}
