/*
 * Displays a single firm review passed in through Intent extras, under a header titled with the
 * firm name held in CompanyDetailActivity.companyname. Each extra is read with
 * getSerializableExtra and turned into a String; the keys match those ReviewsFragmentFive stores
 * for each review. The header's share button sends the firm name and ReviewsFragmentFive.urlfirm
 * with "reviews" appended, and the go button closes the screen.
 */
package com.gallevan.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gallevan.R;
import com.gallevan.Utils.AppUtils;

public class ReviewDetailActivity extends AppCompatActivity{

	TextView titleView,consHeadingView,prosHeadingView,dateView,reviewTitleView,prosView,consView,adviceView,approvedByCeoView,
	  recommendView,outlookView;
	String overallRating = "0";
	
	String reviewTitle;
	String pros;
	String cons;
	String createdDate;
	String adviceToManagement;
	String employeeType;
	
	RatingBar ratingBar;
	LinearLayout hotlistLayout;
	ImageView shareButton;
	FrameLayout goLayout;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.review_detail);

        Intent intent = getIntent();
        // Read before the views so the parsed value is ready when the rating bar is filled below.
        overallRating  =  intent.getSerializableExtra("overall_rating").toString();

		hotlistLayout = (LinearLayout) findViewById(R.id.linear_hotlist);
		hotlistLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.header_txtTitle);
		// Static value last set when ReviewsFragmentFive loaded the firm profile.
		titleView.setText(CompanyDetailActivity.companyname);
		titleView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		shareButton = (ImageView) findViewById(R.id.header_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));

		goLayout = (FrameLayout)findViewById(R.id.linear_go);
		goLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,CompanyDetailActivity.companyname);
				// Plain concatenation with no separator: urlfirm is used exactly as received,
				// followed by "reviews".
				sharingIntent.putExtra(Intent.EXTRA_TEXT, ReviewsFragmentFive.urlfirm+"reviews");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
		dateView = (TextView) findViewById(R.id.craetetddate);
		dateView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		reviewTitleView = (TextView) findViewById(R.id.reviewtitle);
		reviewTitleView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		prosHeadingView = (TextView) findViewById(R.id.txtpros);
		prosHeadingView.setTypeface(AppUtils.custom_font_MontserratMedium);
		
		consHeadingView = (TextView) findViewById(R.id.txtcons);
		consHeadingView.setTypeface(AppUtils.custom_font_MontserratMedium);
		
		adviceView = (TextView) findViewById(R.id.advice);
		adviceView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		prosView = (TextView) findViewById(R.id.pros);
		prosView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		consView = (TextView) findViewById(R.id.cons);
		consView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		approvedByCeoView = (TextView) findViewById(R.id.aprovedofceo);
		approvedByCeoView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		recommendView = (TextView) findViewById(R.id.recomended);
		recommendView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		outlookView = (TextView) findViewById(R.id.bussinessoutlook);
		outlookView.setTypeface(AppUtils.custom_font_MontserratRegular);
		
		ratingBar = (RatingBar)findViewById(R.id.ratingBar1);
		// overall_rating is a number string: "4" shows four stars, "4.5" four and a half. A value
		// that is not a number leaves the rating bar as it is.
		try {
			ratingBar.setRating(Float.parseFloat(overallRating));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// SRC_ATOP tints the star drawable with the app blue while keeping the stars' shapes.
		ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);

		// The same keys addReview puts in each review map; approve_ceo, recommend_to_friend and
		// business_outlook_6month are not read here.
		reviewTitle = intent.getSerializableExtra("review_title").toString();
		pros =	  intent.getSerializableExtra("pros").toString();
		cons =	  intent.getSerializableExtra("cons").toString();
		createdDate = intent.getSerializableExtra("createddate").toString();
		adviceToManagement =	  intent.getSerializableExtra("advice_to_management").toString();
		employeeType = intent.getSerializableExtra("employee_type").toString();
		
		// An employee_type of "Former Employee" with created date D shows "Former Employee
		// Reviewed on D".
		dateView.setText(employeeType+" Reviewed on "+createdDate);
		reviewTitleView.setText(reviewTitle);
		adviceView.setText(adviceToManagement);
		prosView.setText(pros);
		consView.setText(cons);
        
    }
}
