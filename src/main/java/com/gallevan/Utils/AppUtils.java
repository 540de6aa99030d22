/*
 * Static helpers shared across the app's screens, grouped around UI feedback (toasts, dialogs,
 * keyboard, fonts), device and location details, and comma-separated ID lists kept in
 * PreferenceUtils. The font fields are static shared state: initializeFontTypes must run before
 * the login dialog or the firm-follow toast, because both apply those typefaces. Several
 * preference keys are shared by more than one method. "applied_ids", "viewed_ids" and "save_ids"
 * are written by addJobIds and read by the checkIs methods, and "saved_alert_job_ids" is read and
 * rewritten by the alert helpers. Job paging moves through swipe into refreshScreen, which
 * restarts the detail screen carrying the updated JobPager.
 */
package com.gallevan.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.gallevan.Fragments.CompanyDetailActivity;
import com.gallevan.Model.JobPager;
import com.gallevan.R;
import com.gallevan.lawcrossing.ForgotPasswordScreenActivity;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.lawcrossing.NewLoginActivity;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use the class name and keep no instance.
 */
public class AppUtils {

	/**
	 * Typefaces cached once by initializeFontTypes; they stay null until that call and are read by
	 * openLoginDailog and showToastOfFirmFollow.
	 */
	public static Typeface custom_font;
	public static Typeface custom_font_bold;
	public static Typeface demo;
	public static Typeface custom_font_MontserratMedium;
	public static Typeface custom_font_MontserratRegular;
	/**
	 * Loads four Montserrat faces from the app's assets folder. Call it early, for example at
	 * startup, because later callers read the static fields directly and do not check them for
	 * null.
	 */
	public static void initializeFontTypes(Context con) {

		custom_font = Typeface.createFromAsset(con.getAssets(),
				"fonts/MontserratLight.otf");
		custom_font_bold = Typeface.createFromAsset(con.getAssets(),
				"fonts/MontserratBold.otf");
		custom_font_MontserratMedium = Typeface.createFromAsset(con.getAssets(),
				"fonts/MontserratMedium.otf");
		custom_font_MontserratRegular = Typeface.createFromAsset(con.getAssets(),
				"fonts/MontserratRegular.otf");

	}

	/**
	 * Method to check the net work connection is available or not
	 *
	 * @param context
	 *            application context
	 * @return true if internet available otherwise false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context yields false rather than throwing.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only asks whether an active network exists; its connected state is not inspected, so
			// a network that is still connecting also counts as available.
			if (connectivityManager != null
					&& connectivityManager.getActiveNetworkInfo() != null) {
				return true;
			}
		}
		return false;
	}

	// show a message to user by toast
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Accepts text that parses either as a JSON object or, failing that, as a JSON array. For
	 * example "{}" and "[1]" both give true, "abc" gives false, and null, "" and "null" are
	 * rejected early by isValidString.
	 */
	public static boolean isJSONValid(String jsonString) {
		try {
			if (isValidString(jsonString)){
				try {
					// The parsed value is discarded; only whether the constructor throws matters.
					JSONObject obj= new JSONObject(jsonString);
				} catch (JSONException ex) {
					try {
						// Reached only when the object parse failed, so a valid array is still
						// accepted.
						JSONArray json = new JSONArray(jsonString);
					} catch (JSONException ex1) {
						return false;
					}
				}
				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	// hide keyboard in Activity
	public static void hideSoftKeyBoard(Context context, View view) {
		// Any failure, such as a null view, is logged and swallowed so that hiding the keyboard
		// never crashes the caller.
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// show keyboard
	public static final void showKeybord(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Toggles rather than shows, so calling this while the keyboard is already open closes
			// it.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/**
	 * Null or empty input is rejected first; otherwise the whole sequence must match the platform
	 * email pattern.
	 */
	public static boolean isValidEmail(CharSequence target) {
		return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(
				target).matches());
	}
	/**
	 * Safe to call with null or an already closed dialog, so callers can dismiss unconditionally.
	 */
	public static final void dismissProgressDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * The dialog is shown before the message is set; the message still appears because setMessage
	 * updates a showing dialog.
	 */
	public static ProgressDialog showProgressDialog(Context context, String title, boolean cancelableOnTouchOutside) {
		ProgressDialog localProgress = null;
		localProgress = new ProgressDialog(context);
		localProgress.show();
		// Despite its name, the flag only decides whether the back key can cancel the dialog, and
		// outside touches never cancel it.
		localProgress.setCancelable(cancelableOnTouchOutside);
		localProgress.setCanceledOnTouchOutside(false);
		localProgress.setMessage(title);
		return localProgress;
	}

	/**
	 * Uses the activity's currently focused view for the window token and does nothing when no
	 * view has focus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			View view = activity.getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(activity
								.getCurrentFocus().getWindowToken(),
						0);
		}
		}
	}

	/**
	 * method to show alert dialog
	 *
	 * @param context
	 *            activity component
	 * @param message
	 *            about detail
	 *
	 */
	public static void displayDialog(Context context, String message) {
		// The dialog cannot be cancelled by back or outside touch, so the OK button is the only
		// way to close it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder (context);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton(context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		alertDialogBuilder.show();
	}

	// method to show login dailog
	public static void openLoginDailog(final Context activityContext, final Context context, final ResponseListener listener) {
		// The dialog is built on context, while the API call and sign-up navigation use
		// activityContext. The two may differ, but activityContext must be an Activity because
		// sign-up casts it and finishes it.
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.custom_login);
		TextView tvGo = dialog.findViewById(R.id.go);
		tvGo.setTypeface(custom_font_MontserratRegular);
		// The "go" button just closes the dialog and triggers no login.
		tvGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final EditText editTextEmail = dialog.findViewById(R.id.edit_email);
		editTextEmail.setTypeface(custom_font_MontserratRegular);
		final EditText editText_pass = dialog.findViewById(R.id.edit_password);
		editText_pass.setTypeface(custom_font_MontserratRegular);
		TextView buttonSignIn = dialog.findViewById(R.id.button_sign_in);
		buttonSignIn.setTypeface(custom_font_MontserratRegular);
		buttonSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the typed email and password as the "user" and "pass" fields, unvalidated
				// and possibly empty.
				JSONObject loginObject = new JSONObject();
				try {
					loginObject.put("user", editTextEmail.getText().toString());
					loginObject.put("pass", editText_pass.getText().toString());
					ApiHelper api = new ApiHelper();
					// The dialog closes before the request is sent, so the login outcome reaches
					// the caller only through the listener handed to ApiHelper.callApi.
					dialog.dismiss();
					api.callApi(activityContext, "userlogin/", "userlogin/",
							loginObject, listener, true, 3);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		TextView forgotPassword = dialog.findViewById(R.id.button_forgot_pass);
		forgotPassword.setTypeface(custom_font);
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the forgot-password screen over the dialog without closing it.
				Intent in = new Intent(context, ForgotPasswordScreenActivity.class);
				context.startActivity(in);
			}
		});
		TextView buttonSignUp = dialog.findViewById(R.id.button_sign_up);
		buttonSignUp.setTypeface(custom_font);
		buttonSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes "settingscreen" under TAG_SCREEN so the login screen can tell where it
				// was opened from, then finishes the calling activity so the user does not return
				// to it.
				Intent i = new Intent(context, NewLoginActivity.class);
				i.putExtra("TAG_SCREEN", "settingscreen");
				activityContext.startActivity(i);
				((Activity) activityContext).finish();
			}
		});
		dialog.show();
	}

		/**
	 * function to get the device id
	 * @param context context
     * @return deviceId
     */
	@SuppressLint("MissingPermission")
	public static String getUniqueDeviceId(Context context) {
		// Tries three sources in order: the telephony device ID, then Settings.Secure.ANDROID_ID,
		// then an ID derived from Build fields. Each later source is used only when the earlier
		// one gave null.
		String deviceId;
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		try {
			deviceId = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			// A SecurityException from missing phone-state permission is turned into null so the
			// next source is tried.
			deviceId = null;
		}
		// If fetching the device ID from telephony manager fails, use a secure settings id
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		// If both methods fail, then mock up an ID using Build information
		if (deviceId == null) {
			// The fallback is the literal "35" followed by one digit for each of thirteen Build
			// fields, each digit being that field's length modulo 10. A BRAND of "google", length
			// 6, adds the digit 6. The result is 15 characters long, and every device with the
			// same Build field lengths gets the same value.
			String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
					+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
					+ (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
					+ (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 digits

			deviceId = m_szDevIDShort;
		}
		return deviceId;
	}

	/**
	 * function to get the secure android id of the device
	 * @param context context
     * @return android_id
     */
	public static String getDeviceUniqueID(Context context) {
		// Reads ANDROID_ID directly, without the telephony lookup or Build fallback of
		// getUniqueDeviceId.
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return android_id;
	}

	/**
	 * builds the device detail object used for api calling.
	 * @param context context used to read the stored preferences
     */
	public static JSONObject getDeviceDetail(Context context ) {
		// Builds the device payload sent with API calls. The activation ID and messaging token
		// come from stored preferences, and a failing put is logged and leaves the fields added so
		// far in the returned object.
		JSONObject obj = new JSONObject();
		try {
			PreferenceUtils generalPreference = new PreferenceUtils(context);
			obj.put("device_id", AppUtils.getDeviceUniqueID(context));
			obj.put("activationid", generalPreference.getString("USER_ACTIVATIONID"));
			obj.put("message_token", generalPreference.getString("tokenId"));
			obj.put("device_type", "Android");
			obj.put("os_version", Build.VERSION.RELEASE);
			// The app version is a fixed literal, so it must be edited here by hand whenever the
			// release version changes.
			obj.put("app_version", "2.1.29");
			AppLog.LogD("AppUtils", "getDeviceDetail(): " + obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	/**
	 * Divides by the screen density factor; for example, with density 2.0, 100 px gives 50 dp.
	 */
	public static float convertPxToDp(Context context, float px){
		float density = context.getResources().getDisplayMetrics().density;
		return px / density;
	}

	/**
	 * Inverse of convertPxToDp: with density 3.0, 16 dp gives 48 px.
	 */
	public static float convertDpToPx(Context context, float dp){
		float density = context.getResources().getDisplayMetrics().density;
		return dp * density;
	}

	/**
	 * Returns true if the string is not null, not empty and not the text "null".
	 */
	public static boolean isValidString(String getString) {
		boolean isValid = false;
		try {
			// Any letter case of "null" is rejected as well, so "NULL" and "Null" are invalid too.
			if (getString != null && !getString.isEmpty()
					&& !(getString.equalsIgnoreCase(""))
					&& !(getString.equalsIgnoreCase("null"))) {
				isValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Saves the current time in epoch milliseconds, as a decimal string, under
	 * SESSION_STORED_TIME.
	 */
	public static void storeSessionDate(Context context){
		try {
			PreferenceUtils preferfence = new PreferenceUtils(context);
			AppLog.LogD("storeSessionDate()", Calendar.getInstance().getTimeInMillis() + "");
			preferfence.putString("SESSION_STORED_TIME", String.valueOf(Calendar.getInstance().getTimeInMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores the newest featured article in front of at most one earlier entry, so the
	 * "feture_articles" list never holds more than two maps. For example, with [A, B] stored,
	 * adding C saves [C, A] and drops B.
	 */
	public static void setFeatureArticleDetail(Context context, String title, String link)
	{
		try
		{
			HashMap<String, String> saveMap = new HashMap<>();
			// Description and share link are stored as empty strings, and IS_FEATURED is the text
			// "true", not a boolean.
			saveMap.put("TAG_DESC", "");
			saveMap.put("TAG_TITLE", title);
			saveMap.put("TAG_LINK", link);
			saveMap.put("TAG_SHARE_LINK", "");
			saveMap.put("IS_FEATURED", "true");

			ArrayList<HashMap<String, String>> articleList = new ArrayList<>();
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			Gson gson = new Gson();
			String artileString = preferenceUtils.getString("feture_articles");
			if(AppUtils.isValidString(artileString))
			{
				// Gson reads the stored JSON back as a list of plain maps, so values arrive as
				// whatever JSON types were saved; here they were all strings.
				Type type = new TypeToken<ArrayList<HashMap>>() {}.getType();
				ArrayList<HashMap<String, String>> featuredList = gson.fromJson(artileString, type);
				if(featuredList != null && featuredList.size() > 0) {
					for (int i = 0; i < featuredList.size(); i++) {
						// Only index 0 of the old list is kept, leaving room for the new entry
						// added at the front.
						if(i < 1){
							articleList.add(featuredList.get(i));
						}else{
							break;
						}
					}
				}
			}
			// Inserting at index 0 makes the new article the first one that getFeatureArticleList
			// returns.
			articleList.add(0, saveMap);
			preferenceUtils.putString("feture_articles", gson.toJson(articleList));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns up to the first two stored featured articles, newest first as saved by
	 * setFeatureArticleDetail. A missing or unparsable entry gives an empty list.
	 */
	public static ArrayList<HashMap<String, String>> getFeatureArticleList(Context context)
	{
		ArrayList<HashMap<String, String>> articleList = new ArrayList<>();
		try
		{
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			Gson gson = new Gson();
			String artileString = preferenceUtils.getString("feture_articles");
			if(AppUtils.isValidString(artileString))
			{
				Type type = new TypeToken<ArrayList<HashMap>>() {}.getType();
				ArrayList<HashMap<String, String>> featuredList = gson.fromJson(artileString, type);
				if(featuredList != null && featuredList.size() > 0) {
					for (int i = 0; i < featuredList.size(); i++) {
						// Keeps indices 0 and 1, which matches the two-item limit enforced when
						// saving.
						if(i <= 1){
							articleList.add(featuredList.get(i));
						}else{
							break;
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return articleList;
	}

	/**
	 * Flattens an alert JSON into string entries: the name and ID from the top level, and the
	 * search criteria from its "detail" object. Any missing key throws and is caught, so the map
	 * keeps only the entries put before that key. A missing "detail" gives an empty map because
	 * that lookup runs first.
	 */
	public static HashMap<String, String> getAlertMap(JSONObject alertObject) {
		HashMap<String, String> alertMap = new HashMap<>();
		try {
			JSONObject detailObject = alertObject.getJSONObject("detail");
			alertMap.put("TAG_ALERT_JANME", alertObject.getString("janame"));
			alertMap.put("TAG_ALERT_JAID", alertObject.getString("jaid"));
			alertMap.put("with_all_these_words", detailObject.getString("with_all_these_words"));
			alertMap.put("with_the_exact_phrase", detailObject.getString("with_the_exact_phrase"));
			alertMap.put("with_at_least_one_of_these_phrase_one", detailObject.getString("with_at_least_one_of_these_phrase_one"));
			alertMap.put("with_at_least_one_of_these_phrase_two", detailObject.getString("with_at_least_one_of_these_phrase_two"));
			alertMap.put("with_at_least_one_of_these_phrase_three", detailObject.getString("with_at_least_one_of_these_phrase_three"));
			alertMap.put("with_none_of_these_words", detailObject.getString("with_none_of_these_words"));
			alertMap.put("with_this_words_in_title", detailObject.getString("with_this_words_in_title"));
			alertMap.put("company_search", detailObject.getString("company_search"));
			alertMap.put("job_type_ids", detailObject.getString("job_type_ids"));
			alertMap.put("employer_type_ids", detailObject.getString("employer_type_ids"));
			alertMap.put("practice_area_ids", detailObject.getString("practice_area_ids"));
			alertMap.put("legal_staff_positions_department_ids", detailObject.getString("legal_staff_positions_department_ids"));
			alertMap.put("show_recruiter_jobs", detailObject.getString("show_recruiter_jobs"));
			alertMap.put("show_refreshed_jobs", detailObject.getString("show_refreshed_jobs"));
			alertMap.put("locationstr_or_zip", detailObject.getString("locationstr_or_zip"));
			alertMap.put("radius", detailObject.getString("radius"));
			alertMap.put("multi_locations_region_ids", detailObject.getString("multi_locations_region_ids"));
			alertMap.put("select_country", detailObject.getString("select_country"));
			alertMap.put("min_exp", detailObject.getString("min_exp"));
			alertMap.put("max_exp", detailObject.getString("max_exp"));
			alertMap.put("job_found_by_law_crossing", detailObject.getString("job_found_by_law_crossing"));
			alertMap.put("no_of_result", detailObject.getString("no_of_result"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertMap;
	}

	// content uri through the FileProvider on newer devices, plain file uri otherwise
	public static Uri getFromFile(Context context, File file) {
		Uri uri = null;
		try {
			// From API 24 upward a content URI is required to share files with other apps. The
			// authority is the package name plus ".provider", which must match the FileProvider
			// declared for the app.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
			} else {
				uri = Uri.fromFile(file);
			}
			AppLog.LogD("AppUtils", "URI:" + uri);
		} catch (Exception e) {
			// Any failure, such as a file outside the provider's configured paths, is logged and
			// null is returned, so callers must handle a null URI.
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * Opens this app's system details page, where the user can grant permissions that were
	 * previously denied.
	 */
	public static void goPermissionToSettings(Activity activity){
		Intent objIntent = new Intent();
		objIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		objIntent.setData(uri);
		activity.startActivity(objIntent);
	}
	public static boolean isLocationServiceEnabled(Activity activity){
		// From KitKat on, location state is read from LOCATION_MODE, and a missing setting counts
		// as disabled. Older versions treat any non-empty list of allowed providers as enabled.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			if(locationMode == Settings.Secure.LOCATION_MODE_OFF){
				return false;
			}else{
				return true;
			}
		} else {
			String locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}
	public static void goToSetting(Activity activity){
		// Shows the location-off prompt through AlertDialogHelper; the value 6 and the final false
		// are passed to that helper, which decides what the buttons do.
		new AlertDialogHelper(activity).showAlertDialog(
				activity.getResources().getString(R.string.app_name),
				activity.getResources().getString(R.string.you_denied_location_mode_off),
				activity.getResources().getString(R.string.btn_txt_ok),
				activity.getResources().getString(R.string.btn_txt_cancel),
				6,
				false);
	}
	@SuppressLint("MissingPermission")
	public static void callLocationUpdate(Activity mActivity, LocationCallback mLocationCallback){
		// Requests high-accuracy updates about every 10 seconds and accepts them as often as every
		// 5 seconds.
		LocationRequest mLocationRequest = LocationRequest.create();

		mLocationRequest.setInterval(10000);
		mLocationRequest.setFastestInterval(5000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Updates start only when fine or coarse location is granted; otherwise the call returns
		// silently and the callback never fires.
		if(isLocationPermissionEnabled(mActivity)) {
			LocationServices.getFusedLocationProviderClient(mActivity).requestLocationUpdates(mLocationRequest, mLocationCallback,
					null);
		}
	}
	/**
	 * Checks whether device settings satisfy a high-accuracy request, and if not, asks the user to
	 * change them.
	 */
	public static void requestLocationSetting(Activity activity) {
		LocationRequest mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(10000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(mLocationRequest);

		Task<LocationSettingsResponse> result =
				LocationServices.getSettingsClient(activity)
						.checkLocationSettings(builder.build());

		// Nothing is done on success because the settings already allow the request; both
		// listeners are bound to the activity and are removed when it stops.
		result.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
			}
		});

		result.addOnFailureListener(activity, new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				if (e instanceof ResolvableApiException) {
					// Location settings are not satisfied, but this can be fixed
					// by showing the user a dialog.
					try {
						// Show the dialog by calling startResolutionForResult(),
						// and check the result in onActivityResult().
						ResolvableApiException resolvable = (ResolvableApiException) e;
						// Opens the system location-settings dialog. The user's answer returns to
						// the activity's onActivityResult under request code 577, which the
						// activity must check.
						resolvable.startResolutionForResult(activity, 577);
					} catch (Exception sendEx) {
						sendEx.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * True only when "useronKey" is "on" and jobId exactly matches one entry of the
	 * comma-separated "applied_ids". For example, "12,34" gives true for "34" but false for "3" or
	 * " 34".
	 */
	public static boolean checkIsAppliedJob(Context context, String jobId) {
		ArrayList<String> list = new ArrayList<>();
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			AppLog.LogD("checkIsAppliedJob()IDS:", jobId);
			if (preferenceUtils.getString("useronKey").equals("on") && AppUtils.isValidString(preferenceUtils.getString("applied_ids"))) {
				list.addAll(new ArrayList<>(Arrays.asList(preferenceUtils.getString("applied_ids").split(","))));
				if (list.size() > 0 && list.indexOf(jobId) != -1) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same lookup as checkIsAppliedJob but against "viewed_ids", with any failure giving false.
	 */
	public static boolean checkIsViewedJob(Context context, String jobId) {
		ArrayList<String> list = new ArrayList<>();
		boolean isViews = false;
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			if (preferenceUtils.getString("useronKey").equals("on") && AppUtils.isValidString(preferenceUtils.getString("viewed_ids"))) {
				list.addAll(new ArrayList<>(Arrays.asList(preferenceUtils.getString("viewed_ids").split(","))));
				if (list.size() > 0) {
					if (list.indexOf(jobId) != -1) {
						isViews = true;
					}
				}
			}
			AppLog.LogE("isViews: ", isViews + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isViews;
	}

	/**
	 * Same lookup as checkIsAppliedJob but against "save_ids".
	 */
	public static boolean checkIsSavedJob(Context context, String jobId) {
		ArrayList<String> list = new ArrayList<>();
		boolean isSaved = false;
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			if (preferenceUtils.getString("useronKey").equals("on") && AppUtils.isValidString(preferenceUtils.getString("save_ids"))) {
				list.addAll(new ArrayList<>(Arrays.asList(preferenceUtils.getString("save_ids").split(","))));
				if (list.size() > 0) {
					if (list.indexOf(jobId) != -1) {
						isSaved = true;
					}
				}
			}
			AppLog.LogE("isSaved: ", isSaved + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSaved;
	}

	/**
	 * Unlike the job checks, this one ignores "useronKey", which matches addJobIds always storing
	 * "follow_firm_ids".
	 */
	@SuppressLint("LongLogTag")
	public static boolean checkIsFollowedFirm(Context context, String firmId) {

		ArrayList<String> list = new ArrayList<>();
		boolean isFollowed = false;
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			AppLog.LogD("checkIsSavedJob() isFollowed IDS:", firmId);
			if (AppUtils.isValidString(preferenceUtils.getString("follow_firm_ids"))) {
				list.addAll(new ArrayList<>(Arrays.asList(preferenceUtils.getString("follow_firm_ids").split(","))));
				if (list.size() > 0) {
					if (list.indexOf(firmId) != -1) {
						isFollowed = true;
					}
				}
			}
			AppLog.LogE("isFollowed: ", isFollowed + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFollowed;
	}

	/**
	 * Removes every occurrence of jobId from "saved_alert_job_ids" and writes the remaining IDs
	 * back in their original order. For example, "5,7,5,9" with jobId "5" becomes "7,9", and
	 * removing the only ID stores "".
	 */
	@SuppressLint("LongLogTag")
	public static void deleteAlertJobsId(Context context, String jobId) {

		ArrayList<String> list = new ArrayList<>();
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			String ids = preferenceUtils.getString("saved_alert_job_ids");
			if (isValidString(ids)) {
				AppLog.LogD("deleteAlertJobsId() before:", ids);
				list.addAll(new ArrayList<>(Arrays.asList(ids.split(","))));
				ids = "";
				for(int i = 0; i < list.size(); i++){
					if(!list.get(i).equals(jobId)){
						// Building the string this way avoids a leading comma before the first
						// kept ID.
						if(ids.isEmpty()){
							ids = list.get(i);
						}else{
							ids = ids + "," + list.get(i);
						}
					}
				}
				AppLog.LogD("deleteAlertJobsId() after:", ids);
				preferenceUtils.putString("saved_alert_job_ids", ids);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks one saved alert job ID at random, with equal chance for each entry, or returns "" when
	 * none is stored.
	 */
	@SuppressLint("LongLogTag")
	public static String getRandomAlertJobsId(Context context) {

		String randomAlertId = "";
		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			String ids = preferenceUtils.getString("saved_alert_job_ids");
			if (isValidString(ids)) {
				String[] savedAlertJobIds = ids.split(",");
				randomAlertId = savedAlertJobIds[new Random().nextInt(savedAlertJobIds.length)];
			} else {
				randomAlertId = "";
			}
			AppLog.LogD("getRandomAlertJobsId() randomAlertId:", randomAlertId + "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return randomAlertId;
	}

	/**
	 * Compares drawables through their shared ConstantState, which holds when both come from the
	 * same resource. An ImageView with no drawable or no constant state gives false.
	 */
	public static boolean checkDrawableEqual(Context context, ImageView imageView,  Drawable mDrawable){
		boolean equal = false;
		try {
			if(imageView.getDrawable() != null && imageView.getDrawable().getConstantState() != null )
				equal = imageView.getDrawable().getConstantState().equals(mDrawable.getConstantState());
		}catch (Exception e){
			e.printStackTrace();
		}
		return equal;
	}

	/**
	 * Appends jobID to the comma-separated list under key unless it is already present; an absent
	 * or invalid value is replaced by jobID alone. For example, "1,2" plus "3" becomes "1,2,3",
	 * while adding "2" leaves it unchanged. Nothing is stored unless "useronKey" is "on", except
	 * for "follow_firm_ids".
	 */
	public static void addJobIds(Context context, String jobID, String key) {

		try {
			PreferenceUtils preferenceUtils = new PreferenceUtils(context);
			if ((preferenceUtils.getString("useronKey").equals("on")) || key.equalsIgnoreCase("follow_firm_ids")) {
				if (AppUtils.isValidString(preferenceUtils.getString(key))) {
					ArrayList<String> list = new ArrayList<>();
					list.addAll(new ArrayList<>(Arrays.asList(preferenceUtils.getString(key).split(","))));
					String ids = preferenceUtils.getString(key);
					if (!list.contains(jobID)) {
						ids = ids + "," + jobID;
					}
					preferenceUtils.putString(key, ids);
				} else {
					preferenceUtils.putString(key, jobID);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any list of at most one item is ignored, since there is nowhere to move.
	 */
	public static void swipe(Context context, int action, JobPager jobPager) {
		if (jobPager != null) {
			if (jobPager.getPagerItems() != null && jobPager.getPagerItems().size() > 1) {
				// Action 1 moves to the next item and any other value moves to the previous one.
				if (action == 1) {
					// Both conditions require an item after curPos. With 3 items and curPos 2,
					// 3-1-2 is 0, so no move happens.
					if ((jobPager.getPagerItems().size() - 1 - jobPager.getCurPos()) > 0 && jobPager.getPagerItems().size() > (jobPager.getCurPos() + 1)) {
						refreshScreen(context, jobPager.getPagerItems().get(jobPager.getCurPos() + 1), (jobPager.getCurPos() + 1), jobPager);
						// The transition is applied after refreshScreen has already started the
						// new screen and finished this one.
						Animatoo.animateSwipeLeft(context);
					} else {
						AppLog.LogE("AppUtils", "left swipe action but not available next item");
					}
				} else {
					// Moving back needs curPos above 0; at the first item the swipe is only
					// logged.
					if (jobPager.getCurPos() > 0) {
						refreshScreen(context, jobPager.getPagerItems().get(jobPager.getCurPos() - 1), (jobPager.getCurPos() - 1), jobPager);
						Animatoo.animateSwipeRight(context);
					} else {
						AppLog.LogE("AppUtils", "left swipe action but not available next item");
					}
				}
			} else {
				AppLog.LogE("AppUtils", "job List is null or less then 1");
			}
		} else {
			AppLog.LogE("AppUtils", "jobpager object is null");
		}
	}

	/**
	 * Launches a new job detail screen for map and finishes the current one, so swiping replaces
	 * the screen instead of stacking screens. The map must contain TAG_JOBIDKEY, TAG_CONTACTS and
	 * TAG_ID; a missing one throws, is caught, and nothing is launched.
	 */
	public static void refreshScreen(Context context, HashMap<String, String> map, int j, JobPager jobPager) {
		try {
			Intent i = new Intent(context,
					JobDeatilActivity.class);
			i.putExtra("TAG_JOBIDKEY", map.get("TAG_JOBIDKEY").toString());
			i.putExtra("TAG_CONTACTS", map.get("TAG_CONTACTS").toString());
			i.putExtra("TAG_ID", map.get("TAG_ID").toString());
			i.putExtra("TAG_APPLYED", "normal");
			// The new position is stored on the shared pager before it is packed into the intent,
			// so the next screen knows its place for the next swipe.
			jobPager.setCurPos(j);
			i.putExtra("pagerObj", jobPager);
			((Activity) context).finish();
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Splits on commas with no trimming, and null, "" or "null" give an empty list. For example,
	 * "a,b" gives [a, b].
	 */
	public static ArrayList<String> getListFromString(String str) {
		ArrayList<String> list = new ArrayList<>();
		if(AppUtils.isValidString(str)) {
			list = new ArrayList<>(Arrays.asList(str.split(",")));
		}
		return list;
	}

	// joins the list items with commas
	public static String getStringFromList(ArrayList<String> list) {
		// Inverse of getListFromString. Every item is followed by a comma and the last comma is
		// then cut off, so ["a","b"] becomes "a,b" and an empty or null list gives "".
		String result = "";
		if (list != null) {
			try {
				if (list.size() > 0) {
					StringBuilder builder = new StringBuilder();
					for (String item : list) {
						builder.append(item);
						builder.append(",");
					}
					result = builder.toString();
					System.out.println(result);
					result = result.substring(0, result.length() - 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads line by line and ends every line, including the last, with "\n". "a\r\nb" therefore
	 * comes back as "a\nb\n".
	 */
	public static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			// An IOException skips the close and returns whatever text was read up to that point.
			is.close();
		} catch (IOException e) {
		}
		return sb.toString();
	}

	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. An asset
	 * that cannot be opened or read gives null.
	 */
	public static String getAssetJsonData(Context context, String jsonFile) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(jsonFile);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		AppLog.LogE("data", json);
		return json;
	}
	/**
	 * Counts as granted when either fine or coarse location is granted. Before API 23 it is always
	 * true, and the starting value of true also stands if the check throws.
	 */
	public static boolean isLocationPermissionEnabled(Activity mActivity){
		boolean permissionGranted = true;
		try {
			int locationGPS = ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.ACCESS_FINE_LOCATION);
			int locationNetwork = ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.ACCESS_COARSE_LOCATION);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (locationGPS != PackageManager.PERMISSION_GRANTED && locationNetwork != PackageManager.PERMISSION_GRANTED) {
					permissionGranted = false;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return permissionGranted;
	}

	/**
	 * Uses the static company name kept by CompanyDetailActivity, so that screen must have set it
	 * before this is called.
	 */
	public static void showToastOfFirmFollow(FragmentActivity activity) {
		showToastOfFirmFollow(activity, CompanyDetailActivity.companyname);
	}

	// shows the custom "firm followed" toast
	public static void showToastOfFirmFollow(FragmentActivity activity, String firmName) {
		// The message is the follow text, a space, the firm name and a period.
		String message = activity.getResources().getString(R.string.txt_msg_follow_firm) + " " + firmName + ".";
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		// The default view is taken before the custom layout replaces it; the color filter is then
		// applied to that earlier view's background, not to the custom layout.
		View defaultView = toast.getView();
		View layout = activity.getLayoutInflater().inflate(R.layout.toast_layout,
				(ViewGroup) activity.findViewById(R.id.toast_container));
		TextView toastMsg = (TextView) layout.findViewById(R.id.toastMsg);
		toastMsg.setTypeface(custom_font_MontserratRegular);
		toastMsg.setText(message);
		toast.setView(layout);
		if (defaultView != null) {
			defaultView.getBackground().setColorFilter(activity.getResources().getColor(R.color.toast_back),
					PorterDuff.Mode.SRC_IN);
		}
		// Centers the toast and shifts it 100 pixels down.
		toast.setGravity(Gravity.CENTER, 0, 100);
		toast.show();
	}

	/**
	 * Sends the call and waits for its reply, handing it to the callback on the calling thread.
	 * The autocomplete filters call this on their worker thread, so the suggestions they return
	 * are those of the text typed.
	 */
	public static <T> void execute(retrofit2.Call<T> call, retrofit2.Callback<T> callback) {
		// call.execute() blocks until the reply arrives, so this must not run on the main thread.
		// Only IOException is turned into onFailure, and other exceptions reach the caller.
		try {
			callback.onResponse(call, call.execute());
		} catch (IOException e) {
			callback.onFailure(call, e);
		}
	}
}
