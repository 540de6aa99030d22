package com.gallevan.lawcrossing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import com.gallevan.Fragments.JobFragment;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.AdvanceSearchFeedAdapter;
import com.gallevan.adapter.JobPostedAdapter;
import com.gallevan.advance_search.AdvanceSearchActivity;
import com.gallevan.advance_search.EmployerScreenActivity;
import com.gallevan.advance_search.ExeperienceRangeActivity;
import com.gallevan.advance_search.GeographicLocationActivity;
import com.gallevan.advance_search.JobTypeActivity;
import com.gallevan.advance_search.KeywordSearchScreenActivity;
import com.gallevan.advance_search.LegalStaffActivity;
import com.gallevan.advance_search.PrectiseAreaActivity;
import com.gallevan.refinements.RefineFirmTypeScreen;
import com.gallevan.refinements.RefineJobPostedScreen;
import com.gallevan.refinements.RefineJobTypeScreen;
import com.gallevan.refinements.RefineLocationScreen;
import com.gallevan.refinements.RefinePrectiseAeraLsScreen;
import com.gallevan.refinements.RefinePrectiseAeraScreen;
import com.gallevan.refinements.RefinementComapnyScreen;
import com.gallevan.refinements.RefinementExperienceScreen;
import com.gallevan.refinements.RefinementScreen;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared dialogs and the reset of the search state. The search and refinement choices live in
 * public static fields of the screens that set them; resetAll and resetRefineAll put those fields
 * back to empty. Job_DashBoardFragment's own keyword and where are not touched.
 */
public class Constants {

	/**
	 * Resume file extensions the upload accepts, each with its leading dot.
	 */
	public static String[] fileFormat = {".pdf", ".doc", ".docx", ".txt", ".rtf"};

	/**
	 * Set by resetAll: the next search starts from an empty search state.
	 */
	public static boolean newSearch = false;

	/**
	 * Message with an OK button. With isForceClose true, OK also finishes the activity that showed
	 * it.
	 */
	public static void showAlertDialog(final Context context, String message, final boolean isForceClose) {
		showOkDialog(context, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (isForceClose && context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}

	/**
	 * The "Session expired" dialog. OK opens the login dialog for the same screen, so the
	 * "userlogin/" reply goes to listener, which then registers the device and reloads its list.
	 */
	public static void showAlertDialog(final Context context, String message, final ResponseListener listener) {
		showOkDialog(context, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppUtils.openLoginDailog(context, context, listener);
			}
		});
	}

	/**
	 * A message that can't be cancelled, with one OK button. Nothing is shown while the activity
	 * that would show it is finishing.
	 */
	private static void showOkDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("OK", onOk);
		alertDialogBuilder.show();
	}

	/**
	 * Message with an OK button that finishes the activity. The listener is not called.
	 */
	public static void showAndFinishAlertDialog(final Activity activity, String message, ResponseListener listener) {
		showAlertDialog(activity, message, true);
	}

	/**
	 * True when the field holds text; for an email field the text must also be an address.
	 * Otherwise message is shown and false returned.
	 */
	public static boolean ValidView(EditText editText, String message, Activity activity) {
		String text = editText.getText().toString().trim();
		boolean isEmailField = (editText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		if (text.length() == 0 || (isEmailField && !Patterns.EMAIL_ADDRESS.matcher(text).matches())) {
			showAlertDialog(activity, message, false);
			editText.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Clears the search state: the advance-search choices and the sub-screens' selections, the
	 * experience, posted-within and location choices, and the values JobFragment sends with a
	 * search (advance words, applied refinement ids, SEO what/where). Refinement screens are left
	 * to resetRefineAll.
	 */
	public static void resetAll(Context context) {
		newSearch = true;

		AdvanceSearchActivity.isAdvance = false;
		AdvanceSearchActivity.strWithAll = "";
		AdvanceSearchActivity.strExcet = "";
		AdvanceSearchActivity.strOne = "";
		AdvanceSearchActivity.strTwo = "";
		AdvanceSearchActivity.strThree = "";
		AdvanceSearchActivity.strNone = "";
		AdvanceSearchActivity.strTitle = "";
		AdvanceSearchActivity.strcompany = "";
		AdvanceSearchActivity.strusetheseexactphrase = "";
		AdvanceSearchActivity.strtxtandor1 = "";
		AdvanceSearchActivity.strtxtandor2 = "";
		AdvanceSearchActivity.strtxtuseormoreofthesewords = "";
		AdvanceSearchActivity.strtxtusenonoofthesewords = "";
		AdvanceSearchActivity.strtxtusethesewords = "";
		AdvanceSearchActivity.strtxtusethesewordsinthetitle = "";
		AdvanceSearchActivity.strExeperienceJonLc = "";
		AdvanceSearchActivity.strExeperienceMin = "";
		AdvanceSearchActivity.strExeperienceMax = "";
		AdvanceSearchActivity.strExeperienceDisplayResults = "";
		AdvanceSearchActivity.strGeoLocation = "";
		AdvanceSearchActivity.strGeoRadious = "";
		AdvanceSearchActivity.strGeoCountry = "";
		AdvanceSearchActivity.strGeoCountryId = "";
		AdvanceSearchActivity.strAdvanceType1 = "";
		AdvanceSearchActivity.strAdvanceType2 = "";
		AdvanceSearchActivity.strAdvanceType3 = "";
		AdvanceSearchActivity.strAdvanceType4 = "";
		AdvanceSearchActivity.strAdvanceType5 = "";
		AdvanceSearchActivity.strAdvanceType6 = "";
		AdvanceSearchActivity.strType1 = "";
		AdvanceSearchActivity.strType2 = "";
		AdvanceSearchActivity.strType3 = "";
		AdvanceSearchActivity.strType4 = "";
		AdvanceSearchActivity.jname = "";
		AdvanceSearchActivity.stringjname = "";
		AdvanceSearchActivity.advanceprectiseareaIds = "";
		AdvanceSearchActivity.advancejobid = "";
		AdvanceSearchActivity.legalstaffids = "";
		AdvanceSearchActivity.strContent = "";
		AdvanceSearchActivity.locationstr_or_zip = "";
		AdvanceSearchActivity.employerId = "";

		JobTypeActivity.advancejobIds = new ArrayList<HashMap<String, String>>();
		PrectiseAreaActivity.advanceprectiseareaIds = new ArrayList<HashMap<String, String>>();
		PrectiseAreaActivity.advanceId = new ArrayList<String>();
		LegalStaffActivity.advancelegalstaffIds = new ArrayList<HashMap<String, String>>();
		EmployerScreenActivity.advanceemployerIds = new ArrayList<HashMap<String, String>>();
		AdvanceSearchFeedAdapter.advance_jobId = new ArrayList<HashMap<String, String>>();

		KeywordSearchScreenActivity.strWithAll = "";
		KeywordSearchScreenActivity.strOne = "";
		KeywordSearchScreenActivity.strExcet = "";
		KeywordSearchScreenActivity.strNone = "";
		KeywordSearchScreenActivity.strTitle = "";
		KeywordSearchScreenActivity.strTwo = "";
		KeywordSearchScreenActivity.strThree = "";
		KeywordSearchScreenActivity.strcompany = "";

		ExeperienceRangeActivity.strMin = "";
		ExeperienceRangeActivity.strMax = "";
		ExeperienceRangeActivity.strJFound = "";
		GeographicLocationActivity.geowhere = "";

		JobFragment.advance = "";
		JobFragment.strtxtusethesewords = "";
		JobFragment.Withmoreoftheseword = "";
		JobFragment.Withexactphrse = "";
		JobFragment.Withnoneoftheseword = "";
		JobFragment.Withtitleword = "";
		JobFragment.Withor1 = "";
		JobFragment.Withor2 = "";
		JobFragment.strcompany = "";
		JobFragment.advanceEmployerids = "";
		JobFragment.advancejobid = "";
		JobFragment.advanceprectiseareaIds = "";
		JobFragment.advancelegalstaffIds = "";
		JobFragment.locationstr_or_zip = "";
		JobFragment.strGeoLocation = "";
		JobFragment.strGeoRadious = "";
		JobFragment.strGeoCountry = "";
		JobFragment.strmaxexeperience = "";
		JobFragment.strMin = "";
		JobFragment.strMax = "";
		JobFragment.strJFound = "";
		JobFragment.jobid = "";
		JobFragment.practiceId = "";
		JobFragment.firmId = "";
		JobFragment.locationId = "";
		JobFragment.refinecountryId = "";
		JobFragment.job_type_ids = "";
		JobFragment.practice_area_ids = "";
		JobFragment.employer_type_ids = "";
		JobFragment.min_exp = "";
		JobFragment.max_exp = "";
		JobFragment.seowhat = "";
		JobFragment.seowhere = "";
		JobFragment.seocountryid = "";
	}

	/**
	 * Cancel or back on the refinement screen. The refinement choices are cleared; with isReload
	 * true RefinementScreen.isRefine is set, so the job list reloads without them and matches the
	 * cleared screens.
	 */
	public static void resetAll(RefinementScreen refinementScreen, boolean isReload) {
		resetRefineAll(refinementScreen);
		RefinementScreen.isRefine = isReload;
	}

	/**
	 * Clears only the refinement choices: the selections of each refinement screen, the texts and
	 * ids RefinementScreen builds from them, the sort, exclude-by and posted-within choices.
	 */
	public static void resetRefineAll(Context context) {
		RefineJobTypeScreen.jobIds = new ArrayList<HashMap<String, String>>();
		RefinePrectiseAeraScreen.advanceprectiseareaIds = new ArrayList<HashMap<String, String>>();
		RefinePrectiseAeraScreen.advanceId = new ArrayList<String>();
		RefinePrectiseAeraLsScreen.precticeLsIds = new ArrayList<HashMap<String, String>>();
		RefinePrectiseAeraLsScreen.praLsIds = new ArrayList<String>();
		RefineFirmTypeScreen.firmsIds = new ArrayList<HashMap<String, String>>();
		RefineLocationScreen.locationIds = new ArrayList<HashMap<String, String>>();
		RefinementComapnyScreen.rfinecomIds = new ArrayList<HashMap<String, String>>();
		RefinementExperienceScreen.expIds = new ArrayList<HashMap<String, String>>();
		RefineJobPostedScreen.jobIds = new ArrayList<HashMap<String, String>>();
		JobPostedAdapter.selJobType = "";
		ExeperienceRangeActivity.strJFound = "";

		RefinementScreen.strType1 = "";
		RefinementScreen.strType2 = "";
		RefinementScreen.strType3 = "";
		RefinementScreen.strType4 = "";
		RefinementScreen.strType5 = "";
		RefinementScreen.strType6 = "";
		RefinementScreen.strtypeexp = "";
		RefinementScreen.jobId = "";
		RefinementScreen.locationId = "";
		RefinementScreen.firmId = "";
		RefinementScreen.prectiseLsId = "";
		RefinementScreen.advanceprectiseareaIds = "";
		RefinementScreen.prectiseId = "";
		RefinementScreen.refinecountryId = "";
		RefinementScreen.isRefine = false;
		RefinementScreen.isSelected = "";
		RefinementScreen.stringsortby = "";
		RefinementScreen.selExcludeType = "";
	}
}
