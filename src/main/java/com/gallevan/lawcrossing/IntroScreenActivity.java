/*
 * Runs the app's home screen: it fills two swipeable carousels (popular articles and law firm
 * reviews) from one network call, shows a horizontal strip of jobs from a saved job alert, lists
 * up to two recent searches and shows a paywall footer based on the stored user state. onCreate
 * must call initJobAlertViews first, because it fills Gallevan.jAlertId and Gallevan.logId and
 * finds the views that later responses write to. All network replies come back through
 * onCompleteListener, which picks a branch by endpoint string. A pending in-app purchase is
 * replayed in two steps: updateExpiryFromPurchase, then createPaidUser once the first call answers
 * "ok".
 */
package com.gallevan.lawcrossing;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Fragments.JobFragment;
import com.gallevan.Fragments.JobRecomandationTabActivity;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.Fragments.RecruiterRankingActivity;
import com.gallevan.Model.Job;
import com.gallevan.Model.Login;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.JobAlertAdapterRecycler;
import com.gallevan.adapter.RecentSrachAdapter;
import com.gallevan.adapter.ViewPagerAdapter;
import com.gallevan.adapter.ViewPagerAdapterCompany;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroScreenActivity extends AppCompatActivity implements OnClickListener, ResponseListener {
	private static final String TAG = IntroScreenActivity.class
			.getSimpleName();
	/**
	 * Wraps the app preferences that hold the login flag "useronKey", the pending purchase data
	 * and the user details as Gson JSON under "UserDetail".
	 */
	private PreferenceUtils prefs;
	/**
	 * Separate preferences file that holds the recent searches, serialized under the key "Array".
	 */
	SharedPreferences prefsFile;
	/**
	 * Public and static, so these outlive this activity instance and can be reached from other
	 * classes.
	 */
	public static RecentSrachAdapter recentSearchadapter;
	public static ArrayList<HashMap<String, String>> recentkeyword = new ArrayList<HashMap<String, String>>();

	Button actionButton;
	ViewPager articleViewPager;
	ViewPager companyViewPager;
	ViewPagerAdapter articleAdapter;
	ViewPagerAdapterCompany companyAdapter;
	AppBarLayout appBar;
	private ProgressDialog progressDialog;
	ImageView rankingIcon, alertsIcon, applyIcon, searchIcon, profileIcon,
			settingsIcon;
	LinearLayout tab2Layout, tab3Layout, tab4Layout, tab5Layout,
			recentSearchLayout;
	ListView recentSearchList;
	TextView lookingForText, viewAllRecentText, recentSearchTitle,
			uploadResumeText;
	Connection connection;
	private ConnectivityManager connectivityManager;
	private Toolbar toolbar;
	RecyclerView jobAlertRecycler;
	JobAlertAdapterRecycler jobAlertAdapter;
	private TextView jobAlertNameText;
	/**
	 * Holds the server's message when the articles call answers "No"; nothing in this class reads
	 * it back.
	 */
	public String message;
	private ArrayList<HashMap<String, String>> articleList = new ArrayList<HashMap<String, String>>();
	private LinearLayout jobAlertLayout, paywallFooter;
	private ArrayList<HashMap<String, String>> companyList = new ArrayList<>();
	private TextView hiredCompanyTitle, articleTitle, footerSubsText;
	/**
	 * Number of recent searches handed to the adapter: the list size, capped at 2.
	 */
	int visibleRecentCount = 0;
	private ImageView companyDot1, companyDot2, companyDot3, articleDot1,
			articleDot2, articleDot3, articleDot4, articleDot5, articleDot6;
	/**
	 * Lets the anonymous listeners reach this activity as a Context without writing
	 * IntroScreenActivity.this.
	 */
	Context context = this;
	/**
	 * Starts empty and is replaced by the Gson copy of "UserDetail" in onResume, or in onCreate
	 * when a purchase is pending. The purchase requests and the paywall click read their values
	 * from here.
	 */
	UserDetails userDetails = new UserDetails();

	/**
	 * Requests the popular articles and law firm reviews with no parameters. onCompleteListener
	 * matches the reply on this same endpoint string to fill both carousels. Any exception thrown
	 * while starting the call is only printed.
	 */
	private void loadPopularArticles() {
		try {
			new ApiHelper().callApi(this, 1,
					"https://server.example/slim/",
					"populararticlesandlawfirmsreview/",
					"populararticlesandlawfirmsreview/", null, this, true,
					3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the jobs sent by one job alert log entry. onCreate calls this only when the user is
	 * logged in and both ids are valid strings. The reply falls into the last branch of
	 * onCompleteListener, which fills jobAlertRecycler.
	 */
	private void loadJobAlertJobs() {
		try {
			JSONObject param = new JSONObject();
			ApiHelper apiHelper = new ApiHelper();
			// Both ids come from Gallevan, as set in initJobAlertViews().
			param.put("jaid", Gallevan.jAlertId);
			param.put("logid", Gallevan.logId);

			apiHelper.callApi(this, "getjobsfromsentjobalertlogbyjaid/",
					"getjobsfromsentjobalertlogbyjaid/", param, this, false,
					2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixes which job alert the home screen shows and finds its views. Because onCreate runs it
	 * before loadJobAlertJobs, the ids are settled before the request is built. If anything here
	 * throws, the catch swallows it and the remaining views are not looked up.
	 */
	private void initJobAlertViews() {
		try {
			boolean isFromLoading = getIntent().getBooleanExtra(
					"isFromLoadingScreen", false);
			// Ids are reloaded from storage when launched from the loading screen or when either
			// id is missing. Otherwise the ids already held in Gallevan are reused.
			if (isFromLoading || !AppUtils.isValidString(Gallevan.jAlertId)
					|| !AppUtils.isValidString(Gallevan.logId)) {
				// stored as "<alert id>:<log id>"
				String values = AppUtils.getRandomAlertJobsId(context);
				if (AppUtils.isValidString(values)) {
					// Splits at the first colon, so "123:456" gives jAlertId "123" and logId
					// "456". A value without a colon makes substring throw, and the rest of this
					// method is skipped.
					Gallevan.jAlertId = values.substring(0,
							values.indexOf(":"));
					Gallevan.logId = values.substring(values.indexOf(":") + 1);
				}
			}
			jobAlertLayout = findViewById(R.id.llJobAlertLayout);
			jobAlertNameText = findViewById(R.id.textjobAlertName);
			jobAlertNameText
					.setTypeface(AppUtils.custom_font_MontserratMedium);
			TextView seeMoreAlert = findViewById(R.id.tv_seeMore);
			seeMoreAlert.setTypeface(AppUtils.custom_font_MontserratMedium);
			seeMoreAlert.setPaintFlags(seeMoreAlert.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
			seeMoreAlert.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Opens the full alert results for the same two ids this screen used, with
					// empty notification fields, tagged as coming from a notification.
					Intent intent = new Intent(context,
							AlertSearchTabActivity.class);
					intent.putExtra("notification_id", "");
					intent.putExtra("created_dt", "");
					intent.putExtra("jobAlertId", Gallevan.jAlertId);
					intent.putExtra("jobAlertLogId", Gallevan.logId);

					intent.putExtra("TAG_APPLYED", "Notification");
					// SINGLE_TOP reuses an AlertSearchTabActivity already at the top of the stack
					// instead of stacking a second copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				}
			});
			jobAlertRecycler = findViewById(R.id.recyclerview);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					context);
			// Horizontal layout, so the alert jobs scroll sideways as a strip.
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			jobAlertRecycler.setLayoutManager(linearLayoutManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the "userdetail" object of a server reply into PreferenceUtils keys and records the
	 * session date. The second parameter is not read. optString stores "" for any missing field.
	 */
	private void saveUserDetails(final JSONObject response, JSONObject json) {
		try {
			AppUtils.storeSessionDate(this);
			// If "userdetail" is absent this throws and nothing below is stored, but the session
			// date above has already been written.
			JSONObject object = response.getJSONObject("userdetail");
			PreferenceUtils preferenceUtils = new PreferenceUtils(this);
			// Marks the user as logged in. onCreate, onClick and onResume all test this flag
			// against "on".
			preferenceUtils.putString("useronKey", "on");
			preferenceUtils.putString("FIRST_NAME",
					object.optString("firstname"));
			preferenceUtils.putString("LAST_NAME",
					object.optString("lastname"));
			preferenceUtils.putString("USER_EMAIL",
					object.optString("useremail"));
			preferenceUtils.putString("USER_FULLNAME",
					object.optString("userfullname"));
			preferenceUtils.putString("USER_CITY",
					object.optString("city"));
			preferenceUtils.putString("USER_ACTIVATIONID",
					object.optString("useractivationid"));
			preferenceUtils.putString("USER_MD5ACTIVATIONID",
					object.optString("md5activationid"));
			preferenceUtils.putString("USER_REACTIVATIONLINK",
					object.optString("reactivationLink"));
			preferenceUtils.putString("ACTIVATION_FLAG",
					object.optString("actionflag"));
			preferenceUtils.putString("STRING_EMAIL",
					object.optString("useremail"));
			preferenceUtils.putString("STRING_OFFERAVAILABLE",
					object.optString("offerAvailable"));
			preferenceUtils.putString("follow_firm_ids",
					object.optString("followed_firms_ids"));
			preferenceUtils.putString("saved_alert_job_ids",
					object.optString("latest_jaid_logid"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First step of replaying a stored purchase. It sends the user's ids from the userDetails
	 * field together with the purchase fields to the expiry update endpoint. When the reply is
	 * "ok", onCompleteListener calls createPaidUser.
	 */
	private void updateExpiryFromPurchase(JSONObject orderID) {
		try {
			JSONObject json = new JSONObject();
			json.put("email", userDetails.getUseremail());
			json.put("md5activationid", userDetails.getMd5useractivationid());
			json.put("activationid", userDetails.getUseractivationid());
			json.put("device_id", AppUtils.getDeviceUniqueID(this));
			json.put("is_recurring_buy", "N");

			// optString turns each purchase field into a string and gives "" when the field is
			// missing, so a partial purchase object still builds a request.
			json.put("orderId", orderID.optString("orderId"));
			json.put("packageName", orderID.optString("packageName"));
			json.put("productId", orderID.optString("productId"));
			json.put("purchaseTime", orderID.optString("purchaseTime"));
			json.put("purchaseState", orderID.optString("purchaseState"));
			json.put("purchaseToken", orderID.optString("purchaseToken"));
			json.put("quantity", orderID.optString("quantity"));
			json.put("autoRenewing", orderID.optString("autoRenewing"));
			json.put("acknowledged", orderID.optString("acknowledged"));
			new ApiHelper().callApi(this, 2,
					"https://server.example/slim/",
					"updateuserexpirydateinapppurchase_android/",
					"updateuserexpirydateinapppurchase_android/", json, this,
					true, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second step of replaying a purchase. It re-reads PURCHASED_DATA and sends only its
	 * purchaseToken, along with the promotion code and the user's ids. Nothing is sent when the
	 * stored purchase data is empty. A "ok" reply clears the pending purchase in
	 * onCompleteListener.
	 */
	private void createPaidUser() {
		try {
			JSONObject json = new JSONObject();
			String promoCode = prefs
					.getString("PROMOTION_CODE");
			String strPaymentData = prefs
					.getString("PURCHASED_DATA");// get purchase data
			if (!strPaymentData.equals("")) {
				JSONObject purchaseData = new JSONObject(strPaymentData);
				json.put("email", userDetails.getUseremail());
				json.put("md5activationid",
						userDetails.getMd5useractivationid());
				json.put("activationid", userDetails.getUseractivationid());
				json.put("flag_source_device", "Android");
				json.put("signup_type", "NYT_Flow");
				json.put("purchase_token",
						purchaseData.optString("purchaseToken"));
				json.put("original_transaction_id", "");
				json.put("promotioncode", promoCode);
				new ApiHelper().callApi(this, 2,
						"https://server.example/slim/",
						"usercreate_paid/",
						"usercreate_paid/", json, this,
						true, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Change dot of viewpager[article]
	public void changDot(int position) {
		// Marks the dot for the selected page active and the others inactive. Cases 0 to 4 break,
		// and the line after the switch clears dot 6. Case 5 sets dot 6 itself and returns. For
		// example, position 2 makes dot 3 active and dots 1, 2, 4, 5 and 6 inactive. Any other
		// position returns and changes no dot.
		switch (position) {
		case 0:
			articleDot1.setBackgroundResource(R.drawable.icon_indicator_active);
			articleDot2
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot3
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot4
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot5
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			break;
		case 1:
			articleDot1
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot2.setBackgroundResource(R.drawable.icon_indicator_active);
			articleDot3
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot4
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot5
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			break;
		case 2:
			articleDot1
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot2
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot3.setBackgroundResource(R.drawable.icon_indicator_active);
			articleDot4
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot5
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			break;
		case 3:
			articleDot1
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot2
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot3
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot4.setBackgroundResource(R.drawable.icon_indicator_active);
			articleDot5
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			break;
		case 4:
			articleDot1
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot2
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot3
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot4
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot5.setBackgroundResource(R.drawable.icon_indicator_active);
			break;
		case 5:
			articleDot1
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot2
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot3
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot4
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot5
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			articleDot6.setBackgroundResource(R.drawable.icon_indicator_active);
			return;

		default:
			return;
		}
		// Reached only through a break in cases 0 to 4, so dot 6 is inactive whenever one of the
		// first five dots is active.
		articleDot6.setBackgroundResource(R.drawable.icon_indicator_inactive);

	}

	// Change dot of viewpager[comapny]
	public void changDotCompany(int position) {
		// Same layout as changDot, with three dots: cases 0 and 1 fall through to the line that
		// clears dot 3, and case 2 sets dot 3 active and returns. Other positions leave the dots
		// unchanged.
		switch (position) {
		case 0:
			companyDot1
					.setBackgroundResource(R.drawable.icon_indicator_active);
			companyDot2
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			break;

		case 1:
			companyDot1
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			companyDot2
					.setBackgroundResource(R.drawable.icon_indicator_active);
			break;

		case 2:
			companyDot1
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			companyDot2
					.setBackgroundResource(R.drawable.icon_indicator_inactive);
			companyDot3
					.setBackgroundResource(R.drawable.icon_indicator_active);
			return;

		default:
			return;
		}
		companyDot3.setBackgroundResource(R.drawable.icon_indicator_inactive);
	}

	/**
	 * Assigned in onCreate before the first firebaseAnalytics call. That call must follow the
	 * assignment, or logEvent runs on null.
	 */
	private FirebaseAnalytics analytics;

	// Firebase Analytics - Set parameters
	public void firebaseAnalytics() {

		// Logs two events for this screen. The bundle is not cleared between them, so
		// "share_screen" carries the four item keys as well as the three added later. onCreate and
		// onResume both call this, so a fresh launch logs each event twice.
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
		params.putString(FirebaseAnalytics.Param.ITEM_NAME,
				"IntroScreenActivity");
		params.putString(FirebaseAnalytics.Param.ITEM_ID,
				"IntroScreenActivity");
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
				"IntroScreenActivity");

		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

		// the same bundle is reused for the second event
		params.putString("image_name", "SCREEN1");
		params.putString("full_text",
				"IntroScreenActivity" + 1);
		params.putString("image_name_add_in_coding", "SCREEN1");

		analytics.logEvent("share_screen", params);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(final View v) {
		// Bottom tab and upload taps. Each tab swaps in its icon, opens its screen and finishes
		// this activity, so Back from there does not return here. Upload resume does not finish.
		switch (v.getId()) {

		case R.id.linear_tab2:
			alertsIcon.setImageDrawable(ResourcesCompat.getDrawable(
					getResources(), R.drawable.icon_favorite, null));
			Intent favouriteIntent = new Intent(this,
					FavouriteTabActicity.class);
			startActivity(favouriteIntent);
			finish();
			break;
		case R.id.linear_tab3:
			// Logged-in users go to recommendations. Everyone else gets the sign-up icon and the
			// login screen instead.
			if (prefs.getString("useronKey").equals("on")) {
				applyIcon.setImageDrawable(ResourcesCompat.getDrawable(
						getResources(), R.drawable.icon_recomandation, null));
				Intent signUpDetailIntent = new Intent(this,
						JobRecomandationTabActivity.class);
				startActivity(signUpDetailIntent);
			} else {
				applyIcon.setImageDrawable(ResourcesCompat.getDrawable(
						getResources(), R.drawable.icon_signup, null));
				Intent signUpDetailIntent = new Intent(this,
						NewLoginActivity.class);
				startActivity(signUpDetailIntent);
			}
			finish();
			break;
		case R.id.linear_tab4:

			profileIcon.setImageDrawable(ResourcesCompat.getDrawable(
					getResources(), R.drawable.icon_profile, null));
			Intent myAccountIntent = new Intent(this, MyAccountScreen.class);
			startActivity(myAccountIntent);
			finish();
			break;
		case R.id.linear_tab5:

			settingsIcon.setImageDrawable(ResourcesCompat.getDrawable(
					getResources(), R.drawable.icon_more, null));
			Intent moreIntent = new Intent(this, SettingsScreenActivity.class);
			startActivity(moreIntent);
			finish();
			break;
		case R.id.uploadresume:
			// The extras mark the upload as a résumé started from the dashboard. The activity
			// stays open, so Back returns to the home screen.
			Intent resumeIntent = new Intent(this, UploadResumeScreen.class);
			resumeIntent.putExtra("TAG_TYPE", "dashboardresume");
			resumeIntent.putExtra("TAG_UPLOAD", "R");
			resumeIntent.putExtra("isFromSetting", true);
			startActivity(resumeIntent);
			break;
		}
	}

	@Override
	public void onCompleteListener(String taskCode, Object responseObject,
			String endPoint) {
		// One callback for every request this screen sends. The reply must be valid JSON with a
		// "success" field. The branch is chosen by endpoint: articles, expiry update, paid user,
		// or anything else, which is treated as the job alert jobs. A JSON or Jackson failure is
		// printed, and the screen keeps what it had before.
		try {
			if (responseObject != null
					&& AppUtils.isJSONValid(responseObject.toString())) {
				JSONObject responseData = new JSONObject(
						responseObject.toString());
				// getString throws when "success" is missing, which ends in the JSONException
				// catch without any UI change.
				String responseCode = responseData.getString("success");
				if (endPoint
						.equalsIgnoreCase("populararticlesandlawfirmsreview/")) {
					// For this endpoint only "No" counts as failure; any other value is parsed as
					// success.
					if (responseCode.equals("No")) {
						message = responseData.getString("message");
					} else {
						// Both arrays must be present, and each item needs every field read below.
						// One missing field throws and abandons both lists, so neither carousel is
						// replaced.
						JSONObject object = responseData.getJSONObject("result");
						articleList = new ArrayList<>();
						companyList = new ArrayList<>();
						JSONArray array = object.getJSONArray("articlearr");
						JSONArray jsonArray = object.getJSONArray("lawfirmarr");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("D_Article_Title",
									jsonObject.getString("title"));
							map.put("D_Article_Shortdesc",
									jsonObject.getString("shortdesc"));
							map.put("TAG_LINK", jsonObject.getString("id"));
							articleList.add(map);
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("D_CompanyName",
									jsonObject.getString("companyname"));
							map.put("D_ShowRating",
									jsonObject.getString("show_rating"));
							map.put("D_AdviceToManagement",
									jsonObject.getString("advice_to_management"));
							map.put("D_Rating",
									jsonObject.getString("total_review_count"));
							map.put("D_Firmid", jsonObject.getString("firmid"));
							map.put("D_Type",
									jsonObject.getString("employee_type"));
							map.put("D_Review_Title",
									jsonObject.getString("review_title"));
							companyList.add(map);
						}

						// An empty list keeps the adapter already on the pager, which onCreate set
						// up with the initial empty lists.
						if (!articleList.isEmpty()) {
							articleAdapter = new ViewPagerAdapter(this,
									getApplicationContext(), articleList);
							articleViewPager.setAdapter(articleAdapter);
						}
						if (!companyList.isEmpty()) {
							companyAdapter = new ViewPagerAdapterCompany(this,
									getApplicationContext(), companyList);
							companyViewPager.setAdapter(companyAdapter);
						}
					}
				} else if (endPoint
						.equals("updateuserexpirydateinapppurchase_android/")) {
					// The same reply is used twice: saveUserDetails spreads it over separate keys,
					// and Gson keeps a full copy as JSON under "UserDetail" for onResume and later
					// launches.
					if (responseCode.equals("ok")) {

						// This local String hides the userDetails field, so the field is not
						// updated here, and createPaidUser still reads the ids it had before.
						String userDetails = responseData.optString(
								"userdetail").toString();
						Type type = new TypeToken<UserDetails>() {
						}.getType();
						saveUserDetails(responseData, responseData);
						UserDetails userDetail = new Gson().fromJson(
								userDetails, type);
						String JsonResponse = new Gson().toJson(userDetail);
						prefs.putString("UserDetail",
								JsonResponse);
						// Chains the second purchase request only after the expiry update
						// succeeded.
						createPaidUser();
					}

				} else if (endPoint
						.equals("usercreate_paid/")) {
					if (responseCode.equals("ok")) {
						String userDetails = responseData.optString(
								"userdetail").toString();
						Type type = new TypeToken<UserDetails>() {
						}.getType();
						saveUserDetails(responseData, responseData);
						UserDetails userDetail = new Gson().fromJson(
								userDetails, type);
						String JsonResponse = new Gson().toJson(userDetail);
						prefs.putString("UserDetail",
								JsonResponse);

						// Clearing the flag and the data stops onCreate from replaying this
						// purchase on the next launch. The user then sees the thank-you screen,
						// and this activity finishes.
						prefs.putBoolean("IS_PURCHASED_UPDATE", false);
						prefs.putString("PURCHASED_DATA", "");
						startActivity(new Intent(this, ThankYouActivity.class));
						finish();
					}

				} else {
					// The alert strip stays hidden unless the reply carries at least one job.
					// Success here is "ok" or "yes", in any letter case.
					jobAlertLayout.setVisibility(View.GONE);
					if (responseCode.equalsIgnoreCase("ok")
							|| responseCode.equalsIgnoreCase("yes")) {
						JSONArray jsonArray = responseData.getJSONArray("jobs");
						if (jsonArray != null) {
							if (jsonArray.length() > 0) {
								jobAlertLayout.setVisibility(View.VISIBLE);
								// Unknown properties are ignored, so extra fields in the server's
								// job objects do not fail the mapping to Job.
								ObjectMapper objectMapper = new ObjectMapper();
								objectMapper
										.configure(
												DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
												false);
								ArrayList<Job> arrayItem = objectMapper
										.readValue(
												jsonArray.toString(),
												new TypeReference<ArrayList<Job>>() {
												});
								if (responseData.has("parameters")) {
									JSONObject jsonObject = responseData
											.getJSONObject("parameters");
									String janame = jsonObject
											.getString("janame");
									jobAlertNameText.setText(janame);
								}

								// show at most 25 jobs
								if (arrayItem != null && arrayItem.size() > 25) {
									// The list is trimmed in place to its first 25 items. For
									// example, 40 jobs leave indices 0 to 24, and the same
									// arrayItem reference goes to the adapter.
									ArrayList<Job> arrayItems = new ArrayList<Job>();
									for (int i = 0; i < 25; i++) {
										arrayItems.add(arrayItem.get(i));
									}
									arrayItem.clear();
									arrayItem.addAll(arrayItems);
								}
								jobAlertAdapter = new JobAlertAdapterRecycler(
										context, arrayItem, jobAlertRecycler);
								jobAlertRecycler.setAdapter(jobAlertAdapter);
								articleAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else {
				// Shown when the reply is null or not valid JSON, whichever request it answers.
				Toast.makeText(this,
						"Something went wrong.Please try again later.",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException | JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    @SuppressLint("MissingPermission")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.LogE(TAG, "onCreate");

		// requestWindowFeature has to run before setContentView, or Android throws. The fullscreen
		// flag is set on the window at the same point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
		.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Created before initJobAlertViews and the network checks, which read the login flag
		// through it.
		prefs = new PreferenceUtils(this);
		setContentView(R.layout.intro);
		// This must run before the network calls below. It fills Gallevan.jAlertId/logId, which
		// decide whether job alert jobs are loaded, and finds the views that the job alert
		// response writes to.
		initJobAlertViews();
		lookingForText = (TextView) findViewById(R.id.whatareyoulookingfor);
		lookingForText.setTypeface(AppUtils.custom_font);
		recentSearchTitle = (TextView) findViewById(R.id.textrecentseach);
		recentSearchTitle.setTypeface(AppUtils.custom_font_MontserratMedium);
		recentSearchList = (ListView) findViewById(R.id.list);
		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connection = new Connection();
		uploadResumeText = (TextView) findViewById(R.id.uploadresume);
		uploadResumeText.setTypeface(AppUtils.custom_font);
		paywallFooter = findViewById(R.id.footerPaywall);
		footerSubsText = findViewById(R.id.text_footer_subs);

		uploadResumeText.setOnClickListener(this);
		viewAllRecentText = (TextView) findViewById(R.id.ViewAllrecentsearch);
		recentSearchTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

		viewAllRecentText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Constants.resetAll(IntroScreenActivity.this);
				Intent dashBoardIntent = new Intent(IntroScreenActivity.this,
						Job_DashBoardFragment.class);
				startActivity(dashBoardIntent);
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);

			}
		});

		// SharedPreferences for Recent Search
		prefsFile = getSharedPreferences("MyPrefsFile",
				MODE_PRIVATE);
		try {

			// An empty string means nothing was saved. Otherwise the stored object replaces
			// JobFragment.recentkeyword. If deserializing fails, the exception is printed and the
			// previous list stays.
			String Array = prefsFile.getString("Array", "");
			if (!Array.equals("")) {
				JobFragment.recentkeyword = (ArrayList<HashMap<String, String>>) ObjectSerializer
						.deserialize(Array);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset to an empty list; the recent search adapter below is given
		// JobFragment.recentkeyword instead.
		recentkeyword = new ArrayList<HashMap<String, String>>();

		// Count for Recent Search List
		if (JobFragment.recentkeyword.size() > 0) {
			// The section is shown only when at least one recent search exists. The adapter gets
			// visibleRecentCount, so 5 saved searches show 2 rows, and 1 shows 1.
			recentSearchLayout = (LinearLayout) findViewById(R.id.listview_linear);
			recentSearchLayout.setVisibility(View.VISIBLE);
			recentSearchList = (ListView) findViewById(R.id.list);
			recentSearchList.setVisibility(View.VISIBLE);
			if (JobFragment.recentkeyword.size() > 2) {
				// set count to maximum 2
				visibleRecentCount = 2;
			} else {
				visibleRecentCount = JobFragment.recentkeyword.size();
			}
			recentSearchadapter = new RecentSrachAdapter(this,
					getApplicationContext(), JobFragment.recentkeyword,
					"Intro", visibleRecentCount);
			recentSearchList.setAdapter(recentSearchadapter);
		} else {
			recentSearchLayout = (LinearLayout) findViewById(R.id.listview_linear);
			recentSearchLayout.setVisibility(View.GONE);
			recentSearchList = (ListView) findViewById(R.id.list);
			recentSearchList.setVisibility(View.GONE);
		}

		alertsIcon = (ImageView) findViewById(R.id.icon_alerts);
		applyIcon = (ImageView) findViewById(R.id.icon_apply);
		searchIcon = (ImageView) findViewById(R.id.icon_search);
		profileIcon = (ImageView) findViewById(R.id.icon_profile);
		settingsIcon = (ImageView) findViewById(R.id.icon_settings);
		searchIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
				R.drawable.icon_home_select, null));

		LinearLayout tab1Layout = (LinearLayout) findViewById(R.id.linear_tab1);
		tab2Layout = (LinearLayout) findViewById(R.id.linear_tab2);

		tab3Layout = (LinearLayout) findViewById(R.id.linear_tab3);
		tab4Layout = (LinearLayout) findViewById(R.id.linear_tab4);
		tab5Layout = (LinearLayout) findViewById(R.id.linear_tab5);
		tab2Layout.setOnClickListener(this);
		tab3Layout.setOnClickListener(this);
		tab4Layout.setOnClickListener(this);
		tab5Layout.setOnClickListener(this);

		hiredCompanyTitle = findViewById(R.id.texthiletedcompany);
		hiredCompanyTitle
				.setTypeface(AppUtils.custom_font_MontserratMedium);
		articleTitle = findViewById(R.id.textarticle);
		articleTitle.setTypeface(AppUtils.custom_font_MontserratMedium);

		appBar = findViewById(R.id.appbar);
		toolbar = findViewById(R.id.toolbar);
		actionButton = findViewById(R.id.button2);
		actionButton.setTypeface(AppUtils.custom_font_MontserratRegular);
		rankingIcon = findViewById(R.id.getrecuiterranking);
		rankingIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent rankingIntent = new Intent(IntroScreenActivity.this,
						RecruiterRankingActivity.class);
				startActivity(rankingIntent);
			}
		});
		// Without a network, neither the articles nor the alert jobs are requested, and the
		// carousels stay on their empty adapters.
		if (connection.isNetworkAvailable(connectivityManager)) {
			loadPopularArticles();
			if (prefs.getString("useronKey").equals("on")
					&& AppUtils.isValidString(Gallevan.jAlertId)
					&& AppUtils.isValidString(Gallevan.logId)) {
				loadJobAlertJobs();
			}
		} else
			connection.showDialog(this,
					"Internet connection not available");

		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			// Starts at -1 so the total scroll range is read once, on the first offset callback,
			// and kept after that.
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				if (scrollRange == -1)
					scrollRange = appBarLayout.getTotalScrollRange();
				// The offset runs from 0 down to minus the scroll range, so this fires one pixel
				// short of fully collapsed. For example, with a range of 300 it fires at offset
				// -299.
				if (scrollRange + i == 1) {

					// The parent check makes this run once: after removeView the button has no
					// parent, so later callbacks skip it.
					if (actionButton.getParent() != null) {
						((ViewGroup) actionButton.getParent())
								.removeView(actionButton);
						actionButton.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// The app bar, toolbar and search button all reset search state through Constants.resetAll
		// and open the job dashboard. Each stores "of" under the "on" key, and onResume sets it
		// back to "on".
		appBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Constants.resetAll(IntroScreenActivity.this);
				prefs.putString("on",
						"of");
				Intent intent = new Intent(IntroScreenActivity.this,
						Job_DashBoardFragment.class);
				startActivity(intent);
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}
		});

		toolbar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Constants.resetAll(IntroScreenActivity.this);
				prefs.putString("on",
						"of");
				Intent intent = new Intent(IntroScreenActivity.this,
						Job_DashBoardFragment.class);
				startActivity(intent);
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}
		});
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Constants.resetAll(IntroScreenActivity.this);
				prefs.putString("on",
						"of");
				Intent intent = new Intent(IntroScreenActivity.this,
						Job_DashBoardFragment.class);
				startActivity(intent);
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}
		});

		paywallFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Expired users go to the renewal plans, and every other state goes to the
				// subscription plans. The state comes from the userDetails field loaded in
				// onResume.
				if (userDetails.getUserState().equals("EXPIRED"))
					intent = new Intent(IntroScreenActivity.this, RenewSubscriptionPlanActivity.class);
				else
					intent = new Intent(IntroScreenActivity.this, SubscriptionPlanActivity.class);
				startActivity(intent);
			}
		});

		// The instance must exist before firebaseAnalytics runs, since that method calls logEvent
		// on this field.
		analytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics();

		articleViewPager = (ViewPager) findViewById(R.id.viewpager);
		articleViewPager.setCurrentItem(0);
		articleDot1 = (ImageView) findViewById(R.id.imgview1);
		articleDot2 = (ImageView) findViewById(R.id.imgview2);
		articleDot3 = (ImageView) findViewById(R.id.imgview3);
		articleDot4 = (ImageView) findViewById(R.id.imgview4);
		articleDot5 = (ImageView) findViewById(R.id.imgview5);
		articleDot6 = (ImageView) findViewById(R.id.imgview6);

		// Each page selection updates the dot row. Pages past the sixth change no dot, because
		// changDot returns for them.
		articleViewPager
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int position) {

					}

					@Override
					public void onPageScrolled(int positionOffset,
							float positionOffsetPixels, int positionOffsetPixel2) {

					}

					@Override
					public void onPageSelected(int position) {

						changDot(position);
					}
				});

		companyViewPager = (ViewPager) findViewById(R.id.viewpager1);
		companyViewPager.setCurrentItem(0);
		companyDot1 = (ImageView) findViewById(R.id.imgview11);
		companyDot2 = (ImageView) findViewById(R.id.imgview22);
		companyDot3 = (ImageView) findViewById(R.id.imgview33);

		companyViewPager
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int position) {

					}

					@Override
					public void onPageScrolled(int positionOffset,
							float positionOffsetPixels, int positionOffsetPixel2) {

					}

					@Override
					public void onPageSelected(int position) {

						changDotCompany(position);
					}
				});

		// Empty adapters from the start, so both pagers have an adapter before any reply arrives.
		// The articles reply swaps in new adapters when its lists are non-empty.
		articleAdapter = new ViewPagerAdapter(this, getApplicationContext(),
				articleList);
		companyAdapter = new ViewPagerAdapterCompany(this,
				getApplicationContext(), companyList);

		articleViewPager.setAdapter(articleAdapter);
		companyViewPager.setAdapter(companyAdapter);

		// is_purchased_update
		if (prefs.getString("useronKey").equals("on")
				&& prefs.getBoolean("IS_PURCHASED_UPDATE")) {
			// A purchase is replayed only for a logged-in user whose IS_PURCHASED_UPDATE flag is
			// still set from an earlier purchase, and only when purchase data is stored.
			String strPaymentData = prefs
					.getString("PURCHASED_DATA");// get purchase data
			if (!strPaymentData.equals("")) {
				try {
					JSONObject purchaseData = new JSONObject(strPaymentData);
					// The userDetails field must be loaded before updateExpiryFromPurchase, which
					// reads the email and activation ids from it.
					userDetails = new Gson().fromJson(prefs.getString("UserDetail"), UserDetails.class);
					updateExpiryFromPurchase(purchaseData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing the dialog while the activity pauses keeps it from outliving its window. The
		// reference is dropped either way.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		firebaseAnalytics();

		Login.setSignUpIcon(this, applyIcon);
		// Restores "on" under the "on" key, which the dashboard click handlers set to "of".
		prefs.putString("on",
				"on");

		recentkeyword = new ArrayList<HashMap<String, String>>();

		// Count for Recent Search List
		if (JobFragment.recentkeyword.size() > 0) {
			// Rebuilt on every resume, so searches added on other screens appear here when the
			// user comes back. It uses the same two-row cap as onCreate.
			recentSearchLayout = (LinearLayout) findViewById(R.id.listview_linear);
			recentSearchLayout.setVisibility(View.VISIBLE);
			recentSearchList = (ListView) findViewById(R.id.list);
			recentSearchList.setVisibility(View.VISIBLE);
			if (JobFragment.recentkeyword.size() > 2) {
				// set count to maximum 2
				visibleRecentCount = 2;
			} else {
				visibleRecentCount = JobFragment.recentkeyword.size();
			}
			recentSearchadapter = new RecentSrachAdapter(this,
					getApplicationContext(), JobFragment.recentkeyword,
					"Intro", visibleRecentCount);
			recentSearchList.setAdapter(recentSearchadapter);
		} else {
			recentSearchLayout = (LinearLayout) findViewById(R.id.listview_linear);
			recentSearchLayout.setVisibility(View.GONE);
			recentSearchList = (ListView) findViewById(R.id.list);
			recentSearchList.setVisibility(View.GONE);
		}

        Type type = new TypeToken<UserDetails>() {
        }.getType();
        String UserDetailsString = prefs.getString("UserDetail");
        // Reloaded on each resume, so user details saved by onCompleteListener or other screens
        // update the footer.
        userDetails = new Gson().fromJson(UserDetailsString, type);
        // The footer shows only for logged-in users whose state is FREE or EXPIRED. EXPIRED also
        // gets the payment footer text. A null result, a null state or any other state hides it.
        if(prefs.getString("useronKey").equals("on") && userDetails != null && userDetails.getUserState() != null) {
            if (userDetails.getUserState().equals("FREE"))
                paywallFooter.setVisibility(View.VISIBLE);
            else if (userDetails.getUserState().equals("EXPIRED")) {
                paywallFooter.setVisibility(View.VISIBLE);
                footerSubsText.setText(getString(R.string.str_payment_footer_text));
            } else
                paywallFooter.setVisibility(View.GONE);
        } else
            paywallFooter.setVisibility(View.GONE);
	}

}
