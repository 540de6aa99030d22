/*
 * Lists the reviews of the firm shown in CompanyDetailActivity and lets the user follow that firm.
 * loadFirmDetail asks Firm for the firm's profile data, and Firm replies through
 * onCompleteListener, which branches on the request url: a follow reply updates the follow button,
 * while a profile reply rebuilds the review list and updates the static firm id, firm name and
 * urlfirm that other screens read. Loading starts from onCreateView unless dataLoaded is set, and
 * from setUserVisibleHint whenever the view already exists. Following needs an e-mail; a user
 * whose useronKey is not "on" enters one in a dialog first.
 */
package com.gallevan.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gallevan.Model.Firm;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.adapter.ReviewsAdapter;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsFragmentFive extends Fragment implements ResponseListener{

    ListView reviewsList;
    private ArrayList<HashMap<String, String>> reviews = new ArrayList<>();
    /**
     * Set only by setUserVisibleHint when it loads while the view exists, so onCreateView skips a
     * second request.
     */
    private boolean dataLoaded = false;
	/**
	 * pop_mail holds the address typed into the follow dialog; a signed-in user reaches followFirm
	 * without it being assigned here.
	 */
	public  String message,pop_mail,count,jobtitle;
	TextView firmHeadingView,reviewsHeadingView;
	TextView writeReviewView,followButton;
	ReviewsAdapter reviewsAdapter;
	PreferenceUtils prefs;
    /**
     * Static so ReviewDetailActivity can build its share text from the last profile loaded.
     */
    public static   String urlfirm;

	/**
	 * Follow firm.
	 */
	private void followFirm() {
		new Firm().followFirmApi(getActivity(), CompanyDetailActivity.companyid,pop_mail,this, true);
	}

	private void loadFirmDetail() {
		Firm firm = new Firm();
		// The reply comes back through onCompleteListener with url "getlawfirmprofiledata/"; the
		// follow button text is refreshed only once the view has created it.
		firm.callCompanyDetail(getContext(),"reviews",this, Job_DashBoardFragment.precticeseoId);
		if(followButton !=null){
			firm.setBtnText(followButton,getContext());
		}
	}
	
	/**
	 * Adds the review.
	 *
	 * @param review the review
	 */
	private void addReview(JSONObject review) {
        // getString throws when any key is missing, and reviews.add comes after all the puts, so
        // an incomplete review is skipped whole.
        try {
            HashMap<String, String> map = new HashMap<>();
            
            map.put("reviewid", review.getString("reviewid"));
            map.put("firmid", review.getString("firmid"));
            map.put("companyname", review.getString("companyname"));
            map.put("pros", review.getString("pros"));
            map.put("cons", review.getString("cons"));
            map.put("advice_to_management", review.getString("advice_to_management"));
            map.put("createddate", review.getString("createddate"));
            map.put("review_title", review.getString("review_title"));
            map.put("employee_type", review.getString("employee_type"));
            map.put("approve_ceo", review.getString("approve_ceo"));
            map.put("recommend_to_friend", review.getString("recommend_to_friend"));
            map.put("business_outlook_6month", review.getString("business_outlook_6month"));
            map.put("overall_rating", review.getString("overall_rating"));
    		
    			reviews.add(map);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public void onCompleteListener(String servicename, Object json, String url) {

		try {
			// Replies that are not valid JSON end here with a toast and change no state.
			if (!AppUtils.isJSONValid(json.toString())) {
				Toast.makeText(getContext(),"Something went wrong.Please try again later." ,Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject jobj = new JSONObject(json.toString());
			final String success = jobj.getString("success");

			// Both follow outcomes read "msg"; only success "Yes" changes the button to the
			// following text.
			if (url.equalsIgnoreCase("followlawfirm/")) {
				message = jobj.getString("msg");
				if (success.equals("Yes")) {
					followButton.setText(getResources().getString(R.string.btn_txt_following));
					AppUtils.showToastOfFirmFollow(getActivity());
				}else {
					Constants.showAlertDialog(getContext(),message,false);
				}
			}
			else if (url.equalsIgnoreCase("getlawfirmprofiledata/")) {
				// A "No" reply keeps message but leaves the list, the heading and the static firm
				// fields as they were.
				if (success.equals("No")) {
					message = jobj.getString("message");
				}else {
					
					JSONObject result = jobj.getJSONObject("result");
					// A fresh list per reply, so repeated loads from setUserVisibleHint do not
					// pile up duplicate reviews.
					reviews = new ArrayList<>();

					JSONObject reviewjsono = result.getJSONObject("arrReviews");

					JSONObject firmdetailjsonobj = result.getJSONObject("firmdetail");
					// These statics feed the follow request and ReviewDetailActivity's title, so
					// they are updated before the reviews are shown.
					CompanyDetailActivity.companyid = firmdetailjsonobj.getString("firmid");
					CompanyDetailActivity.companyname= firmdetailjsonobj.getString("firm_name");
					reviewsHeadingView.setText("See reviews for "+CompanyDetailActivity.companyname+" from attorneys and other legal professionals below.");

					try {
						// Each key of arrReviews maps to one review object; a member that throws
						// JSONException is dropped and the rest still load.
						Iterator<String> iter = reviewjsono.keys();
						while (iter.hasNext()) {
							String review = iter.next();
							try {
								JSONObject reviewobjectassociateData = (JSONObject) reviewjsono.get(review);
								addReview(reviewobjectassociateData);
							} catch (JSONException ignored) {
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						JSONObject firmdetailjsonobjurl = result.getJSONObject("firmdetail");
						urlfirm = firmdetailjsonobjurl.getString("lawfirmprofileurl");
						
						CompanyDetailActivity.companynametextview.setText(CompanyDetailActivity.companyname);
						// A non-empty list gets a new adapter and is passed to
						// Utility.setListViewHeightBasedOnChildren; an empty one replaces the
						// heading with the no-reviews text.
						if (!reviews.isEmpty()) {
							reviewsAdapter = new ReviewsAdapter(getActivity(),
									getActivity().getApplicationContext(),
										reviews);
						reviewsList.setAdapter(reviewsAdapter);
						Utility.setListViewHeightBasedOnChildren(reviewsList);
					} else {
							reviewsHeadingView.setText("No reviews for this firm were found in our database.");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Inflated with no parent, so the layout's root layout parameters are not applied against
		// the container.
		View v1= inflater.inflate(R.layout.review_list, null);
		
		prefs = new PreferenceUtils(getActivity());
		reviewsList = (ListView)v1.findViewById(R.id.practicearealist);
		
		firmHeadingView = (TextView) v1.findViewById(R.id.textheading);
		firmHeadingView.setTypeface(AppUtils.custom_font_MontserratMedium);
		
		reviewsHeadingView = (TextView) v1.findViewById(R.id.reviewheading);
		reviewsHeadingView.setTypeface(AppUtils.custom_font_bold);
		reviewsHeadingView.setText("See reviews for "+CompanyDetailActivity.companyname+" from attorneys and other legal professionals below.");
		
		writeReviewView = (TextView) v1.findViewById(R.id.write_a_review);
		writeReviewView.setTypeface(AppUtils.custom_font_MontserratRegular);
		writeReviewView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),WriteAReviewActivity.class);
				startActivity(intent);
			}
		});

		followButton = (TextView) v1.findViewById(R.id.btn_follow);
		followButton.setTypeface(AppUtils.custom_font_MontserratRegular);
		// Sets the follow label before any reply; loadFirmDetail sets it again once the view
		// exists.
		new Firm().setBtnText(followButton,getContext());
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signed-in users follow at once; others must first give an e-mail in the dialog.
				if (prefs.getString("useronKey").equals("on")) {
					followFirm();
				} else {
					Dialog dialog = new Dialog(getActivity());
					dialog.setContentView(R.layout.custum_alert);
					TextView text = (TextView) dialog.findViewById(R.id.textDialog);
					final EditText emailInput = (EditText) dialog.findViewById(R.id.edit_email_pop);
					text.setText("CAREER LANE");

					dialog.show();

					Button declineButton = (Button) dialog.findViewById(R.id.declineButton);
					// validate the entered e-mail, then follow the firm and close the dialog
					declineButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pop_mail = emailInput.getText().toString();
							if (emailInput.getText().toString().length() == 0) {
								Constants.showAlertDialog(getActivity(),
										"please enter email.", false);

							} else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
								Constants.showAlertDialog(getActivity(),
										"please enter valid email.", false);

							} else {
                                followFirm();
                                dialog.dismiss();
							}
						}
					});
				}
			}
		});

		// On first creation dataLoaded is false, so the profile is requested as soon as the view
		// is built.
		if(!dataLoaded) {
			loadFirmDetail();
		}
		return v1;
	  }
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Either visibility value triggers a reload once the view exists; before that the flag is
		// cleared so onCreateView does the loading.
		if(getView() != null) {
			dataLoaded =true;
			loadFirmDetail();
	    } else {
			dataLoaded =false;
		}
	}
}
