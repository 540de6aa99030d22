/*
 * Edits the keyword parts of an advanced search: all words, exact phrase, three OR groups,
 * excluded words, title words and company. onCreate fills the fields from static strings kept from
 * the last visit and from a "key" extra. saveKeywordSearch, run from the go area or back, copies
 * each field into both this class's and AdvanceSearchActivity's static strings. It then builds a
 * one-line summary in AdvanceSearchActivity.strContent and shows it in typekeywordsearch. The
 * summary is cleared in onCreate because saving builds it by appending.
 */
package com.gallevan.advance_search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.PreferenceUtils;

public class KeywordSearchScreenActivity extends Activity implements View.OnClickListener{

	FrameLayout goLayout;
	/**
	 * Static, so the text entered last time is put back in the fields the next time this screen
	 * opens.
	 */
	public static String strWithAll,strOne,strExcet,strNone,strTitle,strTwo,strThree,strcompany;
	EditText allWordsEdit,orWordsOneEdit,exactPhraseEdit,noneWordsEdit,titleWordsEdit,orWordsTwoEdit,orWordsThreeEdit, companyEdit;
	/**
	 * Filled from the "key" extra and the stored reactivation link; a non-empty intentKeyword
	 * takes the place of the all-words text.
	 */
	String intentKeyword,reactivationLink="";
	TextView headerTitle;
	private PreferenceUtils preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyword_search_screen);

		headerTitle = (TextView) findViewById(R.id.header_txtTitle);
		headerTitle.setText("Keyword Definitions");
		headerTitle.setTypeface(AppUtils.custom_font_MontserratRegular);

		goLayout = (FrameLayout) findViewById(R.id.linear_go);
		goLayout.setVisibility(View.VISIBLE);

		preferences = new PreferenceUtils(KeywordSearchScreenActivity.this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		allWordsEdit = (EditText) findViewById(R.id.txtusethesewords);
		allWordsEdit.setTypeface(AppUtils.custom_font_MontserratRegular);
		exactPhraseEdit = (EditText) findViewById(R.id.usetheseexactphrase);
		exactPhraseEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

		orWordsOneEdit = (EditText) findViewById(R.id.txtuseormoreofthesewords);
		orWordsOneEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

		noneWordsEdit = (EditText) findViewById(R.id.txtusenonoofthesewords);
		noneWordsEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

		titleWordsEdit = (EditText) findViewById(R.id.txtusethesewordsinthetitle);
		titleWordsEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

		orWordsTwoEdit = (EditText) findViewById(R.id.txtandor1);
		orWordsTwoEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

		orWordsThreeEdit = (EditText) findViewById(R.id.txtandor2);
		orWordsThreeEdit.setTypeface(AppUtils.custom_font_MontserratRegular);

		companyEdit = (EditText) findViewById(R.id.txtcompanysearch);
		companyEdit.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		reactivationLink = preferences
				.getString("USER_REACTIVATIONLINK");

		// The company field shows only when the "useronKey" preference is "on" and no reactivation
		// link is stored; otherwise it is hidden but still read when saving.
		companyEdit.setVisibility((preferences.getString("useronKey").equals("on") && reactivationLink.equals("")) ? View.VISIBLE: View.GONE);
		
		allWordsEdit.setText(strWithAll);
		if(AppUtils.isValidString(strExcet)){
			// Every double quote is removed before display, so a stored value like a"b shows as
			// ab; the save step adds its own quotes around the phrase in the summary.
			String exactPhrase = strExcet.replace("\"", "");
			exactPhraseEdit.setText(exactPhrase);
		}
		
		orWordsOneEdit.setText(strOne);
		orWordsTwoEdit.setText(strTwo);
		orWordsThreeEdit.setText(strThree);
		noneWordsEdit.setText(strNone);
		titleWordsEdit.setText(strTitle);
		companyEdit.setText(strcompany);

		// Reset here because saveKeywordSearch adds to strContent with +=, and an old summary
		// would otherwise carry over.
		AdvanceSearchActivity.strContent = "";

		intentKeyword =getIntent().getStringExtra("key");
		// A non-empty keyword passed in the intent replaces the restored all-words text.
		if(!intentKeyword.equals("")){
			
			allWordsEdit.setText(intentKeyword);
		}
		
		
		goLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_go:
			saveKeywordSearch();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveKeywordSearch();
	}
		
	/**
	 * Runs on the go tap and on back; the result is held only in static fields, so
	 * AdvanceSearchActivity reads the new values after this screen closes.
	 */
	private void saveKeywordSearch() {
		try{
			strWithAll = allWordsEdit.getText().toString();
			strOne = orWordsOneEdit.getText().toString();
			strExcet = exactPhraseEdit.getText().toString();
			strNone = noneWordsEdit.getText().toString();
			strTitle = titleWordsEdit.getText().toString();
			strTwo = orWordsTwoEdit.getText().toString();
			strThree = orWordsThreeEdit.getText().toString();
			strcompany = companyEdit.getText().toString();
			
			
			AdvanceSearchActivity.strWithAll = strWithAll;
			AdvanceSearchActivity.strOne = strOne;
			AdvanceSearchActivity.strExcet = strExcet;
			AdvanceSearchActivity.strNone = strNone;
			AdvanceSearchActivity.strTitle = strTitle;
			AdvanceSearchActivity.strTwo = strTwo;
			AdvanceSearchActivity.strThree = strThree;
			AdvanceSearchActivity.strcompany = strcompany;
			
			// When the screen was opened with a keyword, that keyword is saved as the all-words
			// value, replacing whatever is in the field.
			if(!intentKeyword.equals("")){
				strWithAll = intentKeyword;
				AdvanceSearchActivity.strWithAll = intentKeyword;
			}
			
			// Pieces are appended in a fixed order; for example, all "lawyer", exact "tax law",
			// first OR "NY" and none "intern" give lawyer "tax law"  ( NY )  - intern.
			if(!strWithAll.equals("")){
				AdvanceSearchActivity.strContent = strWithAll;
			}
			if(!strExcet.equals("")){
				AdvanceSearchActivity.strContent += " \""+strExcet+"\"";
			}

			if(!strOne.equals("")){
				AdvanceSearchActivity.strContent += "  ( "+strOne+" )";
			}

			if(!strTwo.equals("")){
				AdvanceSearchActivity.strContent += " OR ( "+strTwo+" )";
			}

			if(!strThree.equals("")){
				AdvanceSearchActivity.strContent += " OR ( "+strThree+" )";
			}
			
			if(!strNone.equals("")){
				AdvanceSearchActivity.strContent += "  - "+strNone;
			}
			
			if(!strTitle.equals("")){
				// Title and company terms each go on a new line of the summary.
				AdvanceSearchActivity.strContent += "\ntitle:( "+strTitle+" ) ";
			}
			
			if(!strcompany.equals("")){
				AdvanceSearchActivity.strContent += "\nCompany:( "+strcompany+" ) ";
			}

			// A non-empty summary is shown in typekeywordsearch; a null or empty one hides that
			// view and clears its text.
			if(AdvanceSearchActivity.strContent != null){
				if(!AdvanceSearchActivity.strContent.equals("")){
					AdvanceSearchActivity.typekeywordsearch.setVisibility(View.VISIBLE);
					AdvanceSearchActivity.typekeywordsearch.setText(AdvanceSearchActivity.strContent);
				}
				else{
					AdvanceSearchActivity.typekeywordsearch.setVisibility(View.GONE);
					AdvanceSearchActivity.typekeywordsearch.setText("");
				}
			}
			else{
				AdvanceSearchActivity.typekeywordsearch.setVisibility(View.GONE);
				AdvanceSearchActivity.typekeywordsearch.setText("");
			}

			// finish is inside the try, so if anything above throws, the stack trace is printed
			// and this screen stays open.
			finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
