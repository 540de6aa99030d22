/*
 * Binds a list of job rows, each a string map keyed by TAG_ names, to swipeable list items that
 * show title, organisation, city, firm logo, featured styling and an age badge, plus applied,
 * saved and viewed markers when the stored useronKey preference is "on". getView fills a cached
 * ViewHolder and attaches click handlers. The handlers open the job detail screen, show a bottom
 * sheet of actions, or toggle the hotlist through Job.callHotListApi, falling back to a login
 * dialog. The fields jobDate, currentDate, firmId, hotListAction, responseMessage and
 * successStatus are shared scratch values that each bind or click overwrites. A single
 * ViewBinderHelper keyed by TAG_ID tracks which row is swiped open.
 */
package com.gallevan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gallevan.Fragments.CompanyDetailActivity;
import com.gallevan.Fragments.WriteAReviewActivity;
import com.gallevan.Model.Firm;
import com.gallevan.Model.Job;
import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.AlertDialogHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class JobRecAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    /**
     * Holds the caller's list by reference, so add and clear change that same list, while addAll
     * swaps in a different one.
     */
    ArrayList<HashMap<String, String>> jobList1;
    Context context;

    Activity activity;
    /**
     * Overwritten for each row inside getView and only meaningful during that call.
     */
    String jobDate,currentDate;
    String firmId;
    public PreferenceUtils preferenceUtils;
    /**
     * Set by the hotlist click to the clicked row's index; it is separate from the position
     * parameter of getView.
     */
    int position;
    String responseMessage;
    /**
     * Either "add" or "delete", decided afresh on each hotlist click from the icon currently
     * shown.
     */
    String hotListAction = "";
    String jobId,successStatus;

    /**
     * Takes both an Activity and a Context: the Activity drives preferences, dialogs and screen
     * starts, and the Context drives inflation, drawables and Picasso.
     */
    public JobRecAdapter(Activity activity, Context context,ArrayList<HashMap<String, String>> jobList) {
        this.context = context;
        jobList1= jobList;
        this.activity = activity;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtils=new PreferenceUtils(activity);
        // Field initializers run before the constructor body, so viewBinderHelper already exists
        // here; open-only-one makes revealing one row close any other.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    /**
     * Remembers the open or closed swipe state per TAG_ID key, so a recycled view gets the state
     * of the row it now shows, not of its previous row.
     */
    final ViewBinderHelper viewBinderHelper=new ViewBinderHelper();

    /**
     * Caches the child views of one inflated item in its tag, so recycled items skip the
     * findViewById lookups.
     */
    class ViewHolder{
        LinearLayout mainLayout;
        TextView jobTitle,orgNameText,cityText,sponsoredTitle,ageText;
        ImageView likeButton,logoImage,viewedIcon;
        RelativeLayout applyLayout,moreLayout;

        private ViewHolder() {}
    }

    // Open Job Detail...
    final void openJobDetail(HashMap<String, String> hashMap){
        // Passes the MD5 key, title and id of the row plus a fixed "normal" marker; NEW_TASK lets
        // startActivity work even when context is not an Activity.
        Intent intentToHome = new Intent(context, JobDeatilActivity.class);
        intentToHome.putExtra("TAG_JOBIDKEY", hashMap.get("TAG_MD5_KEY"));
        // toString throws NullPointerException when the map has no TAG_CONTACTS entry.
        intentToHome.putExtra("TAG_CONTACTS", hashMap.get("TAG_CONTACTS").toString() );
        intentToHome.putExtra("TAG_ID", hashMap.get("TAG_ID"));
        intentToHome.putExtra("TAG_APPLYED","normal");
        intentToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentToHome);
    }
    public void add(HashMap<String, String> object) {
        jobList1.add(object);
    }
    /**
     * Replaces the list instead of appending, and notifies nothing; the new list is read on the
     * next getCount or getView.
     */
    public void addAll(ArrayList<HashMap<String, String>> arrayList) {
        jobList1 = arrayList;
    }
    public void clear() {
        jobList1.clear();
    }

    @Override
    public int getCount() {
        return jobList1.size();
    }
    @Override
    public Object getItem(int arg0) {
        return jobList1.get(arg0);
    }
    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow position, not the job.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates and looks up views only for a fresh item; a recycled item reuses the holder
        // stored in its tag.
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.swipe_layout_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainlayout);
            viewHolder.jobTitle = (TextView) convertView.findViewById(R.id.jobtitle);
            viewHolder.orgNameText = (TextView) convertView.findViewById(R.id.orgname);
            viewHolder.cityText = (TextView) convertView.findViewById(R.id.city);
            viewHolder.sponsoredTitle = (TextView) convertView.findViewById(R.id.sponseredtitle);
            viewHolder.likeButton= (ImageView) convertView.findViewById(R.id.like);
            viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.ageText = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.viewedIcon =(ImageView)convertView.findViewById(R.id.imgview);
            viewHolder.jobTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
            viewHolder.orgNameText.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.cityText.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.sponsoredTitle.setTypeface(AppUtils.custom_font_MontserratRegular);
            TextView textView1=(TextView)convertView.findViewById(R.id.tvOpAction);
            TextView textView2=(TextView)convertView.findViewById(R.id.tvMore);
            viewHolder.applyLayout = (RelativeLayout) convertView.findViewById(R.id.llapply);
            viewHolder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.llMore);

            viewHolder.jobTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Binding by TAG_ID restores that row's swipe state; the cast requires swipe_layout_item's
        // root to be a SwipeRevealLayout.
        viewBinderHelper.bind((SwipeRevealLayout)convertView, jobList1.get(position).get("TAG_ID"));

        // Both dates must be in the "yyyy / MM / dd" form parsed below, and each map needs these
        // keys or toString throws.
        currentDate=jobList1.get(position).get("TAG_CURRENT_DATE").toString();
        jobDate = jobList1.get(position).get("TAG_DATE").toString();

        // Set Job Title....
        viewHolder.jobTitle.setText(jobList1.get(position).get("TAG_CONTACTS").toString());

        // Set Org Name...
        viewHolder.orgNameText.setText(jobList1.get(position).get("TAG_ORGNAME").toString());

        // Set City....
        viewHolder.cityText.setText(jobList1.get(position).get("TAG_CITY").toString());


        // Create Logo...
        firmId=jobList1.get(position).get("TAG_FIRMID").toString();
        // Loads a logo only when there is a firm id and the organisation is not "Confidential",
        // otherwise the default image is used.
        if(!firmId.equals("") && !jobList1.get(position).get("TAG_ORGNAME").toString().equals("Confidential")){
            String imageUrl="http://www.jobsite.example/images/central_image/employer_logo/"+jobList1.get(position).get("TAG_FIRMID").toString()+".gif";
            // The logo URL is built from the firm id, and Picasso scales the image to 356 by 356
            // before setting it.
            Picasso.with(context)
                    .load(imageUrl)
                    .resize(356,356)
                    .into(viewHolder.logoImage);
        }else {
            // Cancelling first stops a load still pending from this recycled view's previous row
            // from later replacing the default image.
            Picasso.with(context).cancelRequest(viewHolder.logoImage);
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.image_default_photo);
            viewHolder.logoImage.setImageDrawable(drawable);
        }
        String MappId=jobList1.get(position).get("TAG_MD5_KEY").toString();

        // Check For Featured JOB...
        if(jobList1.get(position).get("TAG_FEATUREJOB").toString().equals("1")){
            viewHolder. mainLayout.setBackgroundColor(Color.parseColor("#efefef"));
            viewHolder.sponsoredTitle.setVisibility(View.VISIBLE);
            viewHolder.orgNameText.setVisibility(View.VISIBLE);
            viewHolder.orgNameText.setText(jobList1.get(position).get("TAG_ORGNAME").toString());
        }
        else if(jobList1.get(position).get("TAG_ORGNAME").toString().equals("")){
            viewHolder. mainLayout.setBackgroundColor(Color.WHITE);
            viewHolder.sponsoredTitle.setVisibility(View.GONE);
            viewHolder.orgNameText.setVisibility(View.GONE);
        }
        else {
            viewHolder. mainLayout.setBackgroundColor(Color.WHITE);
            viewHolder.sponsoredTitle.setVisibility(View.GONE);
            viewHolder.orgNameText.setVisibility(View.VISIBLE);
        }


        System.out.println("current service date is "+currentDate);
        System.out.println("current service date is "+jobDate);
        // The pattern includes the spaces around the slashes. UTC keeps daylight-saving shifts out
        // of the day difference.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy / MM / dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date1 = null;
        try {
            date1 = dateFormat.parse(jobDate);
            Date date2 = dateFormat.parse(currentDate);

            long diff = date2.getTime() - date1.getTime();

            // Integer division drops partial days: a gap of 36 hours gives 1.
            long days = diff / (1000 * 60 * 60 * 24);

            // Radix 0 is outside Character's radix range, so Long.toString falls back to radix 10
            // and gives plain decimal digits.
            String age1 = Long.toString(days, 0);
            int agecalculation = Integer.parseInt(age1);


            System.out.print(days + " days, ");
            // A gap of 0 shows "New", 1 to 6 shows e.g. "6d", and larger gaps show whole weeks, so
            // 13 days gives "1W" and 14 gives "2W".
            if (agecalculation == 0) {
                viewHolder.ageText.setText("New");
            } else {
                if (agecalculation <= 6) {
                    viewHolder.ageText.setText(age1 + "d");
                } else {
                    int ageInWeak = agecalculation / 7;
                    viewHolder.ageText.setText(ageInWeak + "W");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Markers are only updated when the preference is "on". Applied takes precedence over
        // saved, and the viewed icon is shown or hidden separately.
        if (preferenceUtils.getString("useronKey").equals("on")) {
            if (AppUtils.checkIsAppliedJob(context, jobList1.get(position).get("TAG_ID"))) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_applied);
                viewHolder.likeButton.setImageDrawable(drawable);
            } else if (AppUtils.checkIsSavedJob(context, jobList1.get(position).get("TAG_ID"))) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotlist_select);
                viewHolder.likeButton.setImageDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotlist_unselect);
                viewHolder.likeButton.setImageDrawable(drawable);
            }


            if(AppUtils.checkIsViewedJob(context,jobList1.get(position).get("TAG_ID"))){
                viewHolder.viewedIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.viewedIcon.setVisibility(View.GONE);
            }

        }

        // The listener is reattached on every bind so it captures this row's final position and
        // holder.
        viewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AppLog.LogE("setOnClickListener()","onClick()");
                if (preferenceUtils.getString("useronKey").equals("on")) {
                    try {
                        JobRecAdapter.this.position=position;

                        jobId = jobList1.get(position).get("TAG_ID").toString();
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotlist_select);
                        // The job counts as saved only if the shown icon matches hotlist_select,
                        // giving "delete". The applied or unselected icon gives "add".
                        if (AppUtils.checkDrawableEqual(context, viewHolder.likeButton, drawable)) {
                            hotListAction = "delete";
                        } else {
                            hotListAction = "add";
                        }
                        // The result is parsed as JSON with a "message" key. On status "Yes",
                        // notifyDataSetChanged redraws rows so getView re-reads the saved state
                        // and updates the icon. The message is shown in either case.
                        new Job().callHotListApi(activity, hotListAction, jobId, new ResponseListener() {
                            @Override
                            public void onCompleteListener(String status, Object result, String errorMessage) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result.toString());
                                    responseMessage = jsonObject.getString("message");
                                    if (status.equals("Yes")) {
                                        JobRecAdapter.this.notifyDataSetChanged();
                                        Constants.showAlertDialog(activity, responseMessage, Boolean.FALSE);
                                        System.out.println("message : " + responseMessage);
                                    } else {
                                        Constants.showAlertDialog(activity, responseMessage, Boolean.FALSE);
                                        System.out.println("message : " + responseMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, true);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } else {
                    // Without login, the login dialog's JSON answer decides: "success" equal to
                    // "ok" sends device details with an empty callback, and any other value shows
                    // the "error" text.
                    AppUtils.openLoginDailog(activity, view.getContext(), new ResponseListener() {
                        @Override
                        public void onCompleteListener(String status, Object result, String errorMessage) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.toString());
                                successStatus = jsonObject.getString("success");
                                if (successStatus.equals("ok")) {
                                    Login loginClass = new Login();
                                    loginClass.callSaveDeviceDetail(activity, new ResponseListener() {
                                        @Override
                                        public void onCompleteListener(String status, Object result, String errorMessage) {

                                        }
                                    }, true);
                                } else {
                                    responseMessage = jsonObject.getString("error");
                                    Constants.showAlertDialog(context, responseMessage, Boolean.FALSE);
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        // A tap anywhere on the row opens the detail screen; the apply action first closes the
        // swiped row, then does the same.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                openJobDetail(jobList1.get(position));
            }
        });
        viewHolder.applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewBinderHelper.closeLayout(jobList1.get(position).get("TAG_ID"));
                openJobDetail(jobList1.get(position));
            }
        });
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Show Bottom Sheet Dialog...
                BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(activity,R.style.SheetDialog);
                // openBottomDialog receives five listeners, in order: close, change hotlist, write
                // a review, open job detail and exclude firm. Each one cancels the sheet and
                // closes this row's swipe.
                new Job().openBottomDialog(bottomSheetDialog, jobList1.get(position), activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.cancel();
                        viewBinderHelper.closeLayout(jobList1.get(position).get("TAG_ID"));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Change hotlist
                        bottomSheetDialog.cancel();
                        viewBinderHelper.closeLayout(jobList1.get(position).get("TAG_ID"));
                        // performClick reuses the hotlist handler above, including its login path.
                        viewHolder.likeButton.performClick();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Write A Review
                        bottomSheetDialog.cancel();
                        // The firm id and name reach the review screen through static fields of
                        // CompanyDetailActivity rather than Intent extras, so they are set before
                        // the start.
                        CompanyDetailActivity.companyid = jobList1.get(position).get("TAG_FIRMID");
                        CompanyDetailActivity.companyname = jobList1.get(position).get("TAG_ORGNAME");
                        activity.startActivity(new Intent(activity, WriteAReviewActivity.class));

                        viewBinderHelper.closeLayout(jobList1.get(position).get("TAG_ID"));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Open Job Detail....
                        bottomSheetDialog.cancel();
                        viewBinderHelper.closeLayout(jobList1.get(position).get("TAG_ID"));
                        openJobDetail(jobList1.get(position));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Exclude Firm
                        CompanyDetailActivity.companyid = jobList1.get(position).get("TAG_FIRMID");
                        CompanyDetailActivity.companyname = jobList1.get(position).get("TAG_ORGNAME");

                        bottomSheetDialog.cancel();
                        viewBinderHelper.closeLayout(jobList1.get(position).get("TAG_ID"));
                        // The response's "success" and "message" are read, and the message is
                        // shown in an AlertDialogHelper dialog titled "JOB BOARD". Any exception,
                        // including a missing key, is only printed.
                        new Firm().excludeFirmFromJobList(activity, "", "add", new ResponseListener() {
                            @Override
                            public void onCompleteListener(String status, Object result, String errorMessage) {
                                try{
                                    JSONObject jsonObject=new JSONObject(result.toString());
                                    successStatus=jsonObject.getString("success");
                                    responseMessage=jsonObject.getString("message");
                                    new AlertDialogHelper(activity).showAlertDialog("JOB BOARD",responseMessage,"OK",3);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });
        return convertView;
    }
}
