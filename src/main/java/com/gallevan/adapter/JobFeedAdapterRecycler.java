/*
 * Binds a list of job rows, each a string map, into a RecyclerView, where a null entry in the list
 * becomes a loading row with a spinner instead of a job row. The constructor attaches a scroll
 * listener that calls the load-more listener when the last visible row is within two of the end,
 * and it makes no further calls until setLoaded is called. onBindViewHolder fills each job row
 * from map keys, works out the posting age, picks the logo and save icon, and wires the taps: a
 * tap opens the detail screen, the heart saves or unsaves through Job's hotlist call, and the
 * swipe panel offers apply and a bottom sheet of actions. Fields such as jobId, selectedPosition
 * and responseStatus are shared by all rows and overwritten on each bind or callback, so they hold
 * only the latest value.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gallevan.Fragments.CompanyDetailActivity;
import com.gallevan.Fragments.OnLoadMoreListener;
import com.gallevan.Fragments.WriteAReviewActivity;
import com.gallevan.Model.Firm;
import com.gallevan.Model.Job;
import com.gallevan.Model.JobPager;
import com.gallevan.Model.Login;
import com.gallevan.R;
import com.gallevan.Utils.AlertDialogHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.OnSwipeTouchListener;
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

/**
 * Uses view type 0 for a job row and view type 1 for a loading row. The swipe state of each row is
 * tracked by its TAG_ID string rather than by its position.
 */
public class JobFeedAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String date;
    Context context;
    ArrayList<HashMap<String, String>> jobList;
    /**
     * Both fields are overwritten on every bind, so they hold the dates of the row bound most
     * recently, not of any row that is tapped.
     */
    String currentDate, jobDate;
    String jobId;
    /**
     * Starts at -1 and is set on a heart tap. The hotlist callback reads it to refresh that row,
     * so a second tap made before the first reply arrives redirects the refresh to the newer row.
     */
    int selectedPosition = -1;
    /**
     * In this declaration only hotlistAction starts as an empty string; the other three start as
     * null until a click or callback assigns them.
     */
    String hotlistJobId, responseStatus, responseMessage, hotlistAction = "";
    /**
     * detailMode makes a tap replace the current detail screen instead of starting a new one.
     * Either flag locks the swipe panel, and readOnly also hides the age and the viewed icon.
     */
    boolean detailMode = false, readOnly = false;
    /**
     * Holds the heart button whose click is replayed after a login from the dialog has been
     * completed.
     */
    View pendingClickView = null;
    String sessionId;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Blocks repeat load-more calls between the scroll trigger and setLoaded.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    private PreferenceUtils preferenceUtils;
    /**
     * Keys each row's swipe open or closed state by TAG_ID, so the state follows the job when
     * views are recycled.
     */
    final ViewBinderHelper binderHelper;
    /**
     * Passed to AppUtils.swipe on horizontal swipes; it stays null until setPager is called.
     */
    JobPager pager;

    /**
     * Uses the defaults: no detail mode and not read-only.
     */
    public JobFeedAdapterRecycler(Context context, ArrayList<HashMap<String, String>> jobs, RecyclerView recycler_alljob) {
        this(context, jobs, recycler_alljob, false);
    }

    /**
     * Keeps rows writable and only sets detail mode from isFlag.
     */
    public JobFeedAdapterRecycler(Context context, ArrayList<HashMap<String, String>> jobs, RecyclerView recycler_alljob, boolean isFlag) {
        this(context, jobs, recycler_alljob, isFlag, false);
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager. The cast fails for any other
     * manager type, and if no manager is set the listener below would dereference null on the
     * first scroll.
     */
    public JobFeedAdapterRecycler(Context context, ArrayList<HashMap<String, String>> jobs, RecyclerView recycler_alljob, boolean isFlag, boolean readOnly) {
        this.context = context;
        // Keeps the caller's list object, not a copy, so later changes made by the caller or by
        // add and clear affect the same list.
        this.jobList = jobs;
        this.detailMode = isFlag;
        this.readOnly = readOnly;
        preferenceUtils = new PreferenceUtils(context);
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_alljob.getLayoutManager();
        recycler_alljob.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                @Override
                                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                    super.onScrolled(recyclerView, dx, dy);
                                                    // Example: with 20 items and the last visible
                                                    // position at 18, 20 <= 20 triggers a load; at
                                                    // position 17, 20 <= 19 does not.
                                                    totalItemCount = layoutManager.getItemCount();
                                                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                                                    if (!isLoading && totalItemCount <= (lastVisibleItem + 2)) {
                                                        if (loadMoreListener != null) {
                                                            loadMoreListener.onLoadMore();
                                                        }
                                                        // Set even when no listener is registered, and stays
                                                        // true until setLoaded resets it.
                                                        isLoading = true;
                                                    }
                                                }
                                            }
        );
        binderHelper = new ViewBinderHelper();
        // Opening one row's swipe panel closes any other row that is open.
        binderHelper.setOpenOnlyOne(true);
    }

    /**
     * Builds the detail intent from the row's TAG_JOBIDKEY, TAG_CONTACTS and TAG_ID values, which
     * must all be present because toString on a missing value throws. It always passes "normal" as
     * TAG_APPLYED.
     */
    private void openJobDetail(int position) {

        Intent jobDetailIntent = new Intent(context, JobDeatilActivity.class);
        jobDetailIntent.putExtra("TAG_JOBIDKEY", jobList.get(position).get("TAG_JOBIDKEY").toString());
        jobDetailIntent.putExtra("TAG_CONTACTS", jobList.get(position).get("TAG_CONTACTS").toString());
        jobDetailIntent.putExtra("TAG_ID", jobList.get(position).get("TAG_ID").toString());
        jobDetailIntent.putExtra("TAG_APPLYED", "normal");
        // Lets the activity start even when the adapter's context is not an Activity.
        jobDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppLog.LogE("TAG: ", context.getClass().getSimpleName());
        // In detail mode the detail screen held in the static mActivity is finished and the new
        // one is launched from it, without a pager. Otherwise the whole list and the tapped
        // position travel as the pagerObj extra.
        if (detailMode) {
            JobDeatilActivity.mActivity.finish();
            JobDeatilActivity.mActivity.startActivity(jobDetailIntent);
        } else {
            JobPager jobPager = new JobPager();
            // Passes the full list, so it includes any null loading placeholder at the end.
            jobPager.setPagerItems(jobList);
            jobPager.setCurPos(position);
            jobDetailIntent.putExtra("pagerObj", jobPager);
            context.startActivity(jobDetailIntent);
        }
    }

    /**
     * Inflates the swipe item layout for type 0 and the loading layout for type 1. getItemViewType
     * never produces any other value, so the null return is not reached.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_layout_item, parent, false);
            viewHolder = new ViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * Appends to the shared list but does not notify, so the caller must call one of the notify
     * methods.
     */
    public void add(HashMap<String, String> jobItem) {
        this.jobList.add(jobItem);
    }

    /**
     * Replaces the adapter's list reference instead of appending, and does not notify. After this,
     * the list passed to the constructor is no longer the one being displayed.
     */
    public void addAll(ArrayList<HashMap<String, String>> jobItems) {
        this.jobList = jobItems;
    }

    /**
     * Empties the list object in place, which also empties the caller's list if it is the one
     * passed in.
     */
    public void clear() {
        this.jobList.clear();
    }

    @Override
    public int getItemCount() {
        // Counts null loading placeholders as rows too.
        return jobList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null map marks the loading row; every other entry is a job.
        return jobList.get(position) == null ? 1 : 0;
    }

    /**
     * Expects each job map to hold TAG_CURRENT_DATE, TAG_JOBIDKEY, TAG_ID, TAG_CONTACTS, TAG_CITY,
     * TAG_STATE, TAG_ORGNAME, TAG_DATE, TAG_JOBCOUNTRY, TAG_FEATURED and TAG_FIRMID, since calling
     * toString or trim on a missing key throws. The listeners set up below capture this position,
     * so when tapped they read whichever row sits at that index at that moment.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            currentDate = jobList.get(position).get("TAG_CURRENT_DATE").toString();


            String jobIdKey = jobList.get(position).get("TAG_JOBIDKEY").toString();

            jobId = jobList.get(position).get("TAG_ID").toString();

            viewHolder.titleView.setText(jobList.get(position).get("TAG_CONTACTS").trim());
            // The trailing comma here and the leading space on the state make the pair read as
            // "City, State".
            viewHolder.cityView.setText(jobList.get(position).get("TAG_CITY").trim() + ",");
            viewHolder.stateView.setText(" " + jobList.get(position).get("TAG_STATE").trim());
            String name = jobList.get(position).get("TAG_ORGNAME").toString();

            viewHolder.orgNameView.setText(name);

            jobDate = jobList.get(position).get("TAG_DATE").toString();

            // The root view of the item layout must be a SwipeRevealLayout for this cast to
            // succeed.
            binderHelper.bind(((SwipeRevealLayout) viewHolder.mView), jobId);

            viewHolder.titleView.setTypeface(AppUtils.custom_font_MontserratMedium);
            viewHolder.stateView.setTypeface(AppUtils.custom_font);
            viewHolder.cityView.setTypeface(AppUtils.custom_font);
            viewHolder.ageView.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.orgNameView.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.sponsoredView.setTypeface(AppUtils.custom_font_MontserratMedium);
            viewHolder.actionView.setTypeface(AppUtils.custom_font_MontserratRegular);
            viewHolder.moreView.setTypeface(AppUtils.custom_font_MontserratRegular);
            // Every bind sets the lock one way or the other, because the lock state is kept per
            // job id in binderHelper.
            if (detailMode || readOnly)
                binderHelper.lockSwipe(jobId);
            else
                binderHelper.unlockSwipe(jobId);
            // Hides the country for "USA" or "US". Any other value is appended, so "Canada" shows
            // as ", Canada" after the state.
            if (jobList.get(position).get("TAG_JOBCOUNTRY").toString().equals("USA") || jobList.get(position).get("TAG_JOBCOUNTRY").toString().equals("US")) {
                viewHolder.countryView.setVisibility(View.GONE);
            } else {
                viewHolder.countryView.setVisibility(View.VISIBLE);
                viewHolder.countryView.setText(", " + jobList.get(position).get("TAG_JOBCOUNTRY").toString());
            }

            // Featured rows ("1") get a grey background and the sponsored label, and show the
            // organisation name unless it is empty (below).
            if (jobList.get(position).get("TAG_FEATURED").toString().equals("1")) {
                viewHolder.mainLayout.setBackgroundColor(Color.parseColor("#efefef"));
                viewHolder.sponsoredView.setVisibility(View.VISIBLE);
                viewHolder.orgNameView.setVisibility(View.VISIBLE);
                viewHolder.orgNameView.setText(jobList.get(position).get("TAG_ORGNAME").toString());

            } else {
                // Non-featured rows show the organisation name only when a firm id exists; the
                // empty-name check further down can still hide it.
                viewHolder.mainLayout.setBackgroundColor(Color.WHITE);
                viewHolder.sponsoredView.setVisibility(View.GONE);
                if (jobList.get(position).get("TAG_FIRMID").toString().equals("")) {
                    viewHolder.orgNameView.setVisibility(View.GONE);
                } else {
                    viewHolder.orgNameView.setVisibility(View.VISIBLE);
                }
            }

            if (!readOnly) {
                viewHolder.ageView.setVisibility(View.VISIBLE);
                // Both TAG_DATE and TAG_CURRENT_DATE must match this spaced pattern. Parsing both
                // in UTC keeps the difference an exact multiple of a day, with no daylight-saving
                // shift.
                DateFormat formatter = new SimpleDateFormat("yyyy / MM / dd");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    // When the posting date is empty or not valid, the age text and colour are
                    // left as they were before this bind.
                    if (AppUtils.isValidString(jobDate)) {
                        Date todate = formatter.parse(jobDate);
                        String toDate = currentDate;
                        Date CDate = formatter.parse(toDate);
                        // age of the posting in whole days
                        long diff = CDate.getTime() - todate.getTime();
                        // Whole days, truncated. A radix of 0 is outside Character's range, so
                        // Long.toString falls back to base 10. Example: 259,200,000 ms /
                        // 86,400,000 = 3, giving "3".
                        String serverDate = Long.toString(diff / (24 * 60 * 60 * 1000), 0);
                        int server_date = Integer.parseInt(serverDate);
                        // 0 days shows "New" in red. 7 or more shows whole weeks, so 13 days gives
                        // "1W" and 14 gives "2W". Anything else, including a negative value when
                        // the current date is earlier than the posting date, shows as days, for
                        // example "3d".
                        if (server_date == 0) {
                            viewHolder.ageView.setText("New");
                            // getColor with a theme argument exists only from API 23, so on older
                            // devices the text colour is not changed here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                viewHolder.ageView.setTextColor(context.getResources().getColor(R.color.red, null));
                            }
                        } else if (server_date > 6) {
                            int weeksyear = server_date / 7;
                            viewHolder.ageView.setText(weeksyear + "W");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                viewHolder.ageView.setTextColor(context.getResources().getColor(R.color.black, null));
                            }
                        } else {
                            String days = "d";
                            viewHolder.ageView.setText(serverDate + days);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                viewHolder.ageView.setTextColor(context.getResources().getColor(R.color.black, null));
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // INVISIBLE rather than GONE keeps the space the age view takes, so the layout
                // stays aligned.
                viewHolder.ageView.setVisibility(View.INVISIBLE);
            }


            String orgName = jobList.get(position).get("TAG_ORGNAME").toString();
            // An empty name hides the view even on featured rows, overriding the visibility set
            // above.
            if (orgName.equals("")) {

                viewHolder.orgNameView.setVisibility(View.GONE);
            }

            // Loads a logo only when there is a firm id and the name is not "Confidential". The
            // image address is built from the firm id with a .gif suffix and resized to 356 by
            // 356.
            if (!jobList.get(position).get("TAG_FIRMID").toString().equals("") && !jobList.get(position).get("TAG_ORGNAME").toString().equals("Confidential")) {

                String url = "http://www.jobboard.example/images/central_image/employer_logo/" + jobList.get(position).get("TAG_FIRMID").toString() + ".gif";
                Picasso.with(context)
                        .load(url)
                        .resize(356, 356)
                        .into(viewHolder.logoView);

            } else {
                // Cancels any load still pending for this recycled view, so it cannot overwrite
                // the default image set next.
                Picasso.with(context).cancelRequest(viewHolder.logoView);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.image_default_photo);
                viewHolder.logoView.setImageDrawable(drawable);

            }

            // Only when the "useronKey" preference reads "on" are the icons recomputed. Otherwise
            // the heart and the viewed icon keep whatever a previous bind of this view set.
            if (preferenceUtils.getString("useronKey").equals("on")) {

                // The applied state takes precedence over the saved state, and an unsaved heart is
                // shown for neither.
                if (AppUtils.checkIsAppliedJob(context, jobList.get(position).get("TAG_ID"))) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_applied);
                    viewHolder.likeButton.setImageDrawable(drawable);
                } else if (AppUtils.checkIsSavedJob(context, jobList.get(position).get("TAG_ID"))) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotlist_select);
                    viewHolder.likeButton.setImageDrawable(drawable);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotlist_unselect);
                    viewHolder.likeButton.setImageDrawable(drawable);
                }

                // The viewed marker never shows in read-only lists.
                if (!readOnly && AppUtils.checkIsViewedJob(context, jobList.get(position).get("TAG_ID"))) {
                    viewHolder.viewedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.viewedIcon.setVisibility(View.GONE);
                }

            }

            viewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time from the captured position, not from the jobId field,
                    // which holds the last bound row.
                    hotlistJobId = jobList.get(position).get("TAG_ID").toString();
                    if (preferenceUtils.getString("useronKey").equals("on")) {
                        selectedPosition = position;
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotlist_select);
                        // Decides the action from the icon currently shown: the saved icon means
                        // "delete", and any other icon, including the applied icon, means "add".
                        if (AppUtils.checkDrawableEqual(context, viewHolder.likeButton, drawable)) {

                            hotlistAction = "delete";
                        } else {
                            hotlistAction = "add";
                        }
                        Job job = new Job();
                        // Expects a JSON reply with "success" and "message". Only "yes" refreshes
                        // the row, which rebinds it and recomputes the heart from the saved state.
                        // Any other value only shows the message.
                        job.callHotListApi(context, hotlistAction, hotlistJobId, new ResponseListener() {
                            @Override
                            public void onCompleteListener(String requestedTag, Object objVal, String Msg) {
                                try {
                                    JSONObject jobj = new JSONObject(objVal.toString());
                                    responseStatus = jobj.getString("success");
                                    responseMessage = jobj.getString("message");
                                    if (responseStatus.equalsIgnoreCase("yes")) {
                                        Constants.showAlertDialog(context, responseMessage, Boolean.FALSE);
                                        notifyItemChanged(selectedPosition);
                                        System.out.println("message : " + responseMessage);
                                    } else {
                                        Constants.showAlertDialog(context, responseMessage, Boolean.FALSE);
                                        System.out.println("message : " + responseMessage);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, true);
                    } else {
                        // Without the "on" preference, a login dialog is shown instead. On a
                        // successful login the device details are saved, and then the heart click
                        // is replayed so that it goes through the branch above.
                        AppUtils.openLoginDailog(context, v.getContext(), new ResponseListener() {
                            @Override
                            public void onCompleteListener(String requestedTag, Object objVal, String Msg) {
                                try {
                                    JSONObject jobj = new JSONObject(objVal.toString());
                                    responseStatus = jobj.getString("success");
                                    // This reply uses "ok" for success, unlike the hotlist reply,
                                    // which uses "yes"; on failure its message is under "error".
                                    if (responseStatus.equals("ok")) {
                                        JSONObject obj = jobj.getJSONObject("userdetail");
                                        sessionId = obj.getString("sessionid");
                                        // Remembered so that the device-detail callback can replay
                                        // the click on this row's heart.
                                        pendingClickView = viewHolder.likeButton;
                                        Login login = new Login();
                                        login.callSaveDeviceDetail(context, new ResponseListener() {
                                            @Override
                                            public void onCompleteListener(String requestedTag, Object objVal, String Msg) {
                                                if (pendingClickView != null) {
                                                    pendingClickView.performClick();
                                                }
                                            }
                                        }, true);
                                    } else {
                                        responseMessage = jobj.getString("error");
                                        Constants.showAlertDialog(context, responseMessage, Boolean.FALSE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });

            // Covers the whole row. A single tap opens the detail screen, left and right swipes
            // move the pager by +1 and -1, and the other gestures only log.
            viewHolder.mView.setOnTouchListener(new OnSwipeTouchListener(context) {
                @Override
                public void onClick() {
                    super.onClick();
                    AppLog.LogE("setOnTouchListener:", "onClick");
                    openJobDetail(position);
                }

                @Override
                public void onDoubleClick() {
                    super.onDoubleClick();
                    AppLog.LogE("setOnTouchListener:", "onDoubleClick");
                }

                @Override
                public void onLongClick() {
                    super.onLongClick();
                    AppLog.LogE("setOnTouchListener:", "onLongClick");
                }

                @Override
                public void onSwipeDown() {
                    super.onSwipeDown();
                    AppLog.LogE("setOnTouchListener:", "onSwipeDown");
                }

                @Override
                public void onSwipeLeft() {
                    super.onSwipeLeft();
                    AppLog.LogE("setOnTouchListener:", "onSwipeLeft");
                    // Passes whatever pager was last given to setPager, which may be null.
                    AppUtils.swipe(context, 1, pager);
                }

                @Override
                public void onSwipeRight() {
                    super.onSwipeRight();
                    AppLog.LogE("setOnTouchListener:", "onSwipeRight");
                    AppUtils.swipe(context, -1, pager);
                }

                @Override
                public void onSwipeUp() {
                    super.onSwipeUp();
                    AppLog.LogE("setOnTouchListener:", "onSwipeUp");
                }
            });

            // Closes this row's swipe panel before applying. The Activity casts here and below
            // require the adapter to be built with an Activity context.
            viewHolder.applyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binderHelper.closeLayout(jobList.get(position).get("TAG_ID"));
                    Job job = new Job();
                    job.applytoThisJob((Activity) context, (jobList.get(position)));
                }
            });

            // Opens a bottom sheet and passes five click handlers, whose order must match the
            // parameters of openBottomDialog. Each handler cancels the sheet; all of them except
            // the third close the swipe panel straight after, and the third closes it only after
            // starting the review screen.
            viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog((Activity) context, R.style.SheetDialog);
                    Job job = new Job();
                    job.openBottomDialog(bottomSheetDialog, jobList.get(position), (Activity) context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog.cancel();
                            binderHelper.closeLayout(jobList.get(position).get("TAG_ID"));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog.cancel();
                            binderHelper.closeLayout(jobList.get(position).get("TAG_ID"));
                            // Replays the heart click, so the same save, unsave or login flow as a
                            // direct tap runs.
                            viewHolder.likeButton.performClick();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog.cancel();
                            // The firm id and name go through static fields on
                            // CompanyDetailActivity, because the intent started below carries no
                            // extras.
                            CompanyDetailActivity.companyid = jobList.get(position).get("TAG_FIRMID");
                            CompanyDetailActivity.companyname = jobList.get(position).get("TAG_ORGNAME");
                            context.startActivity(new Intent((Activity) context, WriteAReviewActivity.class));
                            binderHelper.closeLayout(jobList.get(position).get("TAG_ID"));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog.cancel();
                            binderHelper.closeLayout(jobList.get(position).get("TAG_ID"));
                            Job job = new Job();
                            job.applytoThisJob((Activity) context, (jobList.get(position)));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the same static company fields before calling
                            // excludeFirmFromJobList with an empty string and "add".
                            CompanyDetailActivity.companyid = jobList.get(position).get("TAG_FIRMID");
                            CompanyDetailActivity.companyname = jobList.get(position).get("TAG_ORGNAME");
                            bottomSheetDialog.cancel();
                            binderHelper.closeLayout(jobList.get(position).get("TAG_ID"));
                            Firm firm = new Firm();
                            firm.excludeFirmFromJobList((Activity) context, "", "add", new ExcludeFirmListener());
                        }

                        // Reads "success" and "message" from the reply and shows the message in a
                        // dialog. It does not remove any rows from the list.
                        class ExcludeFirmListener implements ResponseListener {
                            @Override
                            public void onCompleteListener(String requestedTag, Object objVal, String Msg) {
                                try {
                                    JSONObject jobj = new JSONObject(objVal.toString());
                                    responseStatus = jobj.getString("success");
                                    responseMessage = jobj.getString("message");
                                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper((Activity) context);
                                    alertDialogHelper.showAlertDialog("JOB BOARD", responseMessage, "OK", 3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row shows a spinning progress bar with no fixed value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Must be called once a load-more has finished; until then the scroll listener triggers no
     * further loads.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    /**
     * Sets the pager used by the left and right swipe gestures on rows.
     */
    public void setPager(JobPager pager) {
        this.pager = pager;
    }

    /**
     * Looks up the child views of the swipe item layout once, when the holder is created, so
     * binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        LinearLayout mainLayout;
        TextView titleView, stateView, cityView, countryView, ageView, orgNameView, sponsoredView;
        ImageView logoView, likeButton, viewedIcon;
        TextView actionView, moreView;
        RelativeLayout applyLayout, moreLayout;
        public ProgressBar progressBar;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            progressBar = (ProgressBar) mView.findViewById(R.id.progressBar1);
            mainLayout = (LinearLayout) mView.findViewById(R.id.mainlayout);
            titleView = (TextView) mView.findViewById(R.id.jobtitle);
            stateView = (TextView) mView.findViewById(R.id.state);
            cityView = (TextView) mView.findViewById(R.id.city);
            countryView = (TextView) mView.findViewById(R.id.country);
            ageView = (TextView) mView.findViewById(R.id.textView);
            orgNameView = (TextView) mView.findViewById(R.id.orgname);
            sponsoredView = (TextView) mView.findViewById(R.id.sponseredtitle);
            logoView = (ImageView) mView.findViewById(R.id.image);
            likeButton = (ImageView) mView.findViewById(R.id.like);
            viewedIcon = (ImageView) mView.findViewById(R.id.imgview);
            actionView = (TextView) mView.findViewById(R.id.tvOpAction);
            moreView = (TextView) mView.findViewById(R.id.tvMore);
            applyLayout = (RelativeLayout) mView.findViewById(R.id.llapply);
            moreLayout = (RelativeLayout) mView.findViewById(R.id.llMore);
        }
    }

    /**
     * Holds only the progress bar of the loading row layout.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            mView = v;
            progressBar = (ProgressBar) mView.findViewById(R.id.progressBar1);
        }
    }
}
