/*
 * Stores and reads the app's key-value settings in one private SharedPreferences file named after
 * the app-name string resource. Every instance opens that same file, so values written through one
 * instance are seen by the others. The string constants are the key names callers pass to the
 * typed get and put methods. Each put commits at once, and a boolean read also writes false for a
 * key that is absent.
 */
package com.gallevan.lawcrossing;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallevan.R;
import com.gallevan.Utils.AppLog;

public class PreferenceUtils   {

	public static final String FEATURE_ATRICLES_LIST                 = "feture_articles";
	private SharedPreferences preferences;
	/**
	 * These key names are instance fields, so callers reach them through a PreferenceUtils object;
	 * only FEATURE_ATRICLES_LIST is static.
	 */
	public final String APP_VERSION = "APP_VERSION";
	public final String ANDROID_OS = "ANDROID_OS";
	public final String UNIQ_ID = "UNIQ_ID";
	public final String NOTI_ID = "NOTI_ID";
	public final String USERON = "useronKey";
	public final String DASHBOARDON = "on";

	public final String FIRST_NAME = "FIRST_NAME";
	public final String LAST_NAME = "LAST_NAME";
	public final String USER_EMAIL = "USER_EMAIL";
	public final String USER_FULLNAME = "USER_FULLNAME";
	public final String USER_CITY = "USER_CITY";
	public final String USER_ACTIVATIONID = "USER_ACTIVATIONID";

	public final String USER_MD5ACTIVATIONID = "USER_MD5ACTIVATIONID";
	public final String USER_REACTIVATIONLINK = "USER_REACTIVATIONLINK";
	public final String ACTIVATION_FLAG = "ACTIVATION_FLAG";

	public final String STRING_EMAIL = "STRING_EMAIL";
	public final String STRING_PASSWORD = "STRING_PASSWORD";
	public final String STRING_OFFERAVAILABLE = "STRING_OFFERAVAILABLE";
	public final String KEY = "KEY";

	public final String COUNTRYID ="COUNTRYID";
	public final String COUNTRYNAME="COUNTRYNAME";
	public final String COUNTRYIDR ="COUNTRYIDR";
	public final String COUNTRYNAMER="COUNTRYNAMER";

	public final String PURCHASED_STATE = "PURCHASED_STATE";
	public final String PURCHASED_BY = "PURCHASED_BY";
	public final String IN_APP_PURCHASE_TOKEN = "IN_APP_PURCHASE_TOKEN";
	public final String IN_APP_PURCHASE_PRODUCT_ID = "IN_APP_PURCHASE_PRODUCT_ID";
	public final String IN_APP_PURCHASE_ORDER_ID = "IN_APP_PURCHASE_ORDER_ID";
	public final String USER_DETAIL = "UserDetail";
	public final String SESSION_STORED_TIME = "SESSION_STORED_TIME";
	public final String IS_ASKED_PERMISSION_BEFORE = "isAskedPerBefore";

	public final String IS_PURCHASED_UPDATE = "IS_PURCHASED_UPDATE";
	public final String PURCHASED_DATA = "PURCHASED_DATA";
	public final String PROMOTION_CODE = "PROMOTION_CODE";


	public PreferenceUtils(Context context)  {
		// The file name comes from the app-name resource, so every Context of this app resolves to
		// the same private store.
		preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	/**
	 * Returns false for a key never set, and first stores that false so that contains(key) is true
	 * from then on.
	 */
	public boolean getBoolean(String key){
		// The value is logged before the missing-key write; an absent key logs false, the default.
		AppLog.LogE("getBoolean() :", "KEY: " + key + " VAL: " + preferences.getBoolean(key, false));
		if (!preferences.contains(key)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, false);
			editor.commit();
		}
		return preferences.getBoolean(key, false);
	}

	public int getInt(String key){
		// An absent key returns -1, which cannot be told apart from a stored -1.
		return preferences.getInt(key, -1);
	}
	public String getString(String key){
		// An absent key returns an empty string rather than null.
		return preferences.getString(key, "");
	}

	/**
	 * commit() writes synchronously before returning, so a following get in any instance sees the
	 * new value.
	 */
	public void putBoolean(String key, boolean value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putInt(String key, int value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putString(String key, String value){
		AppLog.LogD("putString() Key:", key + " Val: " + value);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
