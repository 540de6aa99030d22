/*
 * Shows a law firm's profile screen: onCreate reads the firm name, id, review count, rating and
 * share link from the launching intent, fills a collapsing header with logo, rating and review
 * count, and hosts six fragment pages in a ViewPager tied to a TabLayout. The first page shown
 * comes from a VIEW deep link kept in Job_DashBoardFragment, or else from the intent's TYPE extra.
 * Several views and the firm name and id sit in static fields. onCreate sets them, onResume binds
 * them again to this screen, and onDestroy clears them only while they still point at this screen.
 * onResume also reads the saved user details from preferences and chooses between the paywall
 * footer and the expanded bottom sheet.
 */
package com.gallevan.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.CaptureEmailActivity;
import com.gallevan.lawcrossing.Gallevan;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.RenewSubscriptionPlanActivity;
import com.gallevan.lawcrossing.SubscriptionPlanActivity;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the screen in onCreate, then adjusts the footer and sheet in every onResume, because the
 * user state read there can change while another screen is on top.
 */
public class CompanyDetailActivity extends AppCompatActivity {
    private OverviewFragmentOne overviewFragment;
    private PrecticeAreaFragmentTwo practiceAreaFragment;
    private SalaryBenifitesFragmentThree salaryBenefitsFragment;
    private HiringCriteriaFragmentFour hiringCriteriaFragment;
    private ReviewsFragmentFive reviewsFragment;
    private JobsFragmentSix jobsFragment;
    /**
     * Static so other classes can reach the firm name view; it is set again on each onCreate and
     * onResume and cleared in onDestroy.
     */
    public static TextView companynametextview;
    /**
     * Firm name and id from the last onCreate. A second instance of this screen overwrites them
     * for the first.
     */
    public static String companyname = "";
    public static String companyid = "";
    public static String tab = "0";
    String rating = "";
    String reviewCount = "";
    String profileUrl = "";
    public static TextView firmreview;
    Toolbar toolbar;
    public static TextView header;
    FrameLayout titleFrame;
    public static TabLayout tabLayoutDashboard;
    public static ViewPager viewPager;
    RatingBar ratingBar;
    private PreferenceUtils preferenceUtils;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView coverImage, shareButton;
    ImageView profilePhoto;
    View bottomSheetLayout;
    TextView continueButton;
    CoordinatorLayout bottomLoginBar;
    public static TextView txtNameToolbar;
    BottomSheetBehavior bottomSheetBehavior;
    AppBarLayout appBarLayout;
    UserDetails userDetails = new UserDetails();
    LinearLayout paywallFooter;
    TextView footerSubsText;

    /**
     * Slide offset from the previous onSlide call, kept only to log how far the sheet moved
     * between calls.
     */
    float lastSlideOffset = 0;

    /**
     * Makes new fragment instances on every call and adds them in a fixed order. That order sets
     * the page indices onCreate relies on: 0 Overview, 1 Practice Area, 2 Salary & Benefits, 3
     * Hiring Criteria, 4 Reviews, 5 Jobs. Reordering the pages would send deep links to the wrong
     * tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        CompanyDetailActivity.ViewPagerAdapter adapter = null;

        overviewFragment = new OverviewFragmentOne();
        practiceAreaFragment = new PrecticeAreaFragmentTwo();
        salaryBenefitsFragment = new SalaryBenifitesFragmentThree();
        hiringCriteriaFragment = new HiringCriteriaFragmentFour();
        reviewsFragment = new ReviewsFragmentFive();
        jobsFragment = new JobsFragmentSix();

        adapter = new CompanyDetailActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(overviewFragment, "Overview");
        adapter.addFrag(practiceAreaFragment, "Practice Area");
        adapter.addFrag(salaryBenefitsFragment, "Salary & Benefits");
        adapter.addFrag(hiringCriteriaFragment, "Hiring Criteria");
        adapter.addFrag(reviewsFragment, "Reviews");
        adapter.addFrag(jobsFragment, "Jobs");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_detail_copy);
        Intent intent = getIntent();
        preferenceUtils = new PreferenceUtils(this);
        // getStringExtra returns null for a missing key, so calling toString on it throws. These
        // four extras must be present. Only the profile URL may be absent.
        companyname = intent.getStringExtra("COMPANY_TITLE").toString();
        companyid = intent.getStringExtra("COMPANY_ID").toString();
        reviewCount = intent.getStringExtra("NOS_REVIEWS").toString();
        rating = intent.getStringExtra("NOS_RATING").toString();
        profileUrl = intent.getStringExtra("lawfirmprofileurl");
        toolbar = (Toolbar) findViewById(R.id.toolbarUser);
        // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bottomLoginBar = (CoordinatorLayout) findViewById(R.id.llBottomLoginBar);
        bottomLoginBar.setVisibility(View.VISIBLE);
        continueButton = (TextView) findViewById(R.id.button_continue);
        coverImage = (ImageView) findViewById(R.id.mainbackCover);
        titleFrame = (FrameLayout) findViewById(R.id.mainframelayouttitle);
        shareButton = (ImageView) findViewById(R.id.share);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.relativeframe);
        paywallFooter = (LinearLayout) findViewById(R.id.footerPaywall);
        footerSubsText = (TextView) findViewById(R.id.text_footer_subs);
        supportPostponeEnterTransition();

        // Set toolbar for the activity
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarUser));
        // Setting Navigation icon for tool bar
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        // Listening user navigation action
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleTypeface(AppUtils.custom_font_bold);
        collapsingToolbar.setTitle(companyname);
        // The expanded title is made transparent so only the collapsed toolbar title shows; while
        // expanded, the name appears in companynametextview instead.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
        // An empty rating leaves the bar at its default value. Any other text must parse as a
        // float, e.g. "4.5", or parseFloat throws NumberFormatException.
        if (!rating.equals("")) {
            ratingBar.setRating(Float.parseFloat(rating));
        }
        ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);
        firmreview = (TextView) findViewById(R.id.firmreview);
        // Html.fromHtml renders the count inside a font tag and puts "  Reviews" after it, so a
        // count of "12" reads as "12  Reviews".
        firmreview.setText(Html.fromHtml("<font color =#00000>" + reviewCount + "</font>" + "  Reviews"));
        firmreview.setTypeface(AppUtils.custom_font_MontserratRegular);
        companynametextview = (TextView) findViewById(R.id.companyname);

        companynametextview.setTypeface(AppUtils.custom_font_MontserratRegular);
        companynametextview.setText(companyname);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares the profile URL as plain text, with the firm name as subject, through the
                // system chooser so the user picks the target app.
                String shareBody = profileUrl;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, companyname);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });


        profilePhoto = (ImageView) findViewById(R.id.ivUserProfilePhoto);
        // The logo address is built from the firm id, so id 123 loads 123.gif. Picasso fetches it
        // in the background and scales it to 356 by 356 pixels before placing it in the view.
        final String path = "http://www.firmdirectory.example/images/central_image/employer_logo/" + companyid + ".gif";
        Picasso.with(this).load(path)
                .resize(356, 356)
                .into(profilePhoto);
        tabLayoutDashboard = (TabLayout) findViewById(R.id.company_tabs);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        setupViewPager(viewPager);
        // A limit of 6 keeps every page's fragment alive, so switching between the six tabs does
        // not rebuild their views.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setCurrentItem(0);
        viewPager.requestTransparentRegion(viewPager);
        // For a VIEW intent with data, the first path fragment found picks the page, e.g. a link
        // containing "/reviews" opens page 4. Hiring Criteria has no path of its own, and
        // unmatched links fall back to Overview.
        String data = Job_DashBoardFragment.data;
        if("android.intent.action.VIEW".equals(Job_DashBoardFragment.action)&& data!=null){
            if (data.contains("/practice-area")) {
                viewPager.setCurrentItem(1);
            } else if (data.contains("/salary-benefits")) {
                viewPager.setCurrentItem(2);
            } else if (data.contains("/reviews")) {
                viewPager.setCurrentItem(4);
            } else if (data.contains("/jobs")) {
                viewPager.setCurrentItem(5);
            } else {
                viewPager.setCurrentItem(0);
            }
        }else {
            // Without a deep link, a TYPE of "view job" opens the Jobs page. A missing TYPE or any
            // other value starts on Overview.
            if (getIntent().getStringExtra("TYPE")==null) {
                if (getIntent().getStringExtra("TYPE")!=null && getIntent().getStringExtra("TYPE").equals("view article")) {
                    viewPager.setCurrentItem(1);
                } else {

                    viewPager.setCurrentItem(0);
                }
            } else {
                boolean isUrl = getIntent().getStringExtra("TYPE").equals("view job");
                if (isUrl) {
                    viewPager.setCurrentItem(5);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        }
        // Runs after the adapter and the current item are set, so the tabs take their titles from
        // getPageTitle and highlight the page already chosen.
        tabLayoutDashboard.setupWithViewPager(viewPager);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        txtNameToolbar = (TextView) findViewById(R.id.txtNameToolbar);
        txtNameToolbar.setTypeface(AppUtils.custom_font_bold);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // Listening user navigation action
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = false;
            // Total scroll range, read on the first offset change and then cached; -1 means it has
            // not been read yet.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (fully expanded) down to minus the scroll range, so
                // the sum is zero only when fully collapsed, e.g. range 400 and offset -400. The
                // toolbar then shows the name, and the cover, title frame and logo end up GONE.
                if (scrollRange + verticalOffset == 0) {
                    txtNameToolbar.setVisibility(View.VISIBLE);
                    txtNameToolbar.setGravity(2);

                    txtNameToolbar.setText(companyname);
                    txtNameToolbar.setText(companyname);
                    toolbar.setTitle(companyname);
                    collapsingToolbar.setTitle(companyname);

                    coverImage.setVisibility(View.INVISIBLE);
                    titleFrame.setVisibility(View.INVISIBLE);
                    profilePhoto.setVisibility(View.INVISIBLE);
                    tabLayoutDashboard.fullScroll(View.FOCUS_UP);
                    coverImage.setVisibility(View.GONE);
                    titleFrame.setVisibility(View.GONE);
                    profilePhoto.setVisibility(View.GONE);
                    toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

                    // Listening user navigation action
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });


                    // Records that the header content was hidden, so the next branch restores it
                    // once on leaving the collapsed state and not on every scroll step.
                    isShow = true;
                } else if (isShow) {

                    // Clears the toolbar name and makes the cover, title frame and logo visible
                    // again as the bar starts to expand.
                    txtNameToolbar.setText("");
                    coverImage.setVisibility(View.INVISIBLE);
                    titleFrame.setVisibility(View.INVISIBLE);
                    profilePhoto.setVisibility(View.INVISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                    titleFrame.setVisibility(View.VISIBLE);
                    profilePhoto.setVisibility(View.VISIBLE);
                    isShow = false;
                }
                // Only logs the bar state. It reads the scroll range again here instead of using
                // the cached value.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    //collapsed appbar
                    AppLog.LogE("onOffsetChanged()", "Collapsed");

                } else if (verticalOffset == 0) {
                    //Expanded appbar
                    AppLog.LogE("onOffsetChanged()", "Expanded");

                } else {
                    AppLog.LogE("onOffsetChanged()", "Somewhere in between");
                }

            }

        });


        // A tap anywhere on the toolbar, not just on its navigation icon, closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Dividers between the tabs
        View vg = tabLayoutDashboard.getChildAt(0);
        // The tab strip is the TabLayout's first child. The instanceof check skips styling if that
        // child is not a LinearLayout. The drawable is 2 by 1 pixels, with 20 pixels of padding
        // above and below each divider.
        if (vg instanceof LinearLayout) {
            LinearLayout vgg = (LinearLayout) vg;
            vgg.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#d2d2d2"));
            drawable.setSize(2, 1);
            vgg.setDividerPadding(20);
            vgg.setDividerDrawable(drawable);
        }

        tabLayoutDashboard.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The sheet is driven by its BottomSheetBehavior: onResume sets its state, and the
        // callback changes its peek height as it slides.
        bottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Keep the sheet expanded as soon as the user starts dragging it
                if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                AppLog.LogD(Gallevan.TAG, "Height: " + (lastSlideOffset - v) + "---" + view.getHeight() + "Slide: " + v + " MIn:" );
                // Offsets between 0.5 and 0.8 set a 250 dp peek height (the first two branches
                // overlap), and offsets under 0.25 set 40 dp. For example, 0.6 gives 250 dp and
                // 0.1 gives 40 dp. Other offsets leave the peek height as it was.
                if (v > 0.55 && v < 0.8) {
                    AppLog.LogD(Gallevan.TAG, " > 0.6 && < 0.8");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(CompanyDetailActivity.this, 250));
                } else if (v < 0.8 && v > 0.5) {
                    AppLog.LogD(Gallevan.TAG, "  < 0.8 &&  > 0.4");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(CompanyDetailActivity.this, 250));
                } else if (v < 0.25) {
                    AppLog.LogD(Gallevan.TAG, "  0.25");
                    bottomSheetBehavior.setPeekHeight((int) AppUtils.convertDpToPx(CompanyDetailActivity.this, 40));
                }
                lastSlideOffset = v;
            }
        });
        // userDetails comes from onResume. The footer is only visible for FREE or EXPIRED users,
        // so the state is set whenever this runs. Expired users go to renewal and everyone else to
        // the plan list.
        paywallFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                if (userDetails.getUserState().equals("EXPIRED")) {
                    intent = new Intent(CompanyDetailActivity.this, RenewSubscriptionPlanActivity.class);
                } else {
                    intent = new Intent(CompanyDetailActivity.this, SubscriptionPlanActivity.class);
                }
                startActivity(intent);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the email capture screen and marks it as coming from the paywall.
                Intent emailIntent = new Intent(CompanyDetailActivity.this, CaptureEmailActivity.class);
                emailIntent.putExtra("isPaywall", true);
                startActivity(emailIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A firm screen opened over this one and closed since has cleared the shared views.
        companynametextview = (TextView) findViewById(R.id.companyname);
        firmreview = (TextView) findViewById(R.id.firmreview);
        tabLayoutDashboard = (TabLayout) findViewById(R.id.company_tabs);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        txtNameToolbar = (TextView) findViewById(R.id.txtNameToolbar);
        Type collectionType = new TypeToken<UserDetails>() {
        }.getType();
        // Gson returns null for a null or empty stored string, so userDetails may be null below
        // and is checked before use.
        String userDetailsStr = preferenceUtils.getString("UserDetail");
        userDetails = new Gson().fromJson(userDetailsStr, collectionType);
        // With "useronKey" set to "on", the sheet starts collapsed and the footer follows the user
        // state. FREE shows it, EXPIRED shows it with the renewal text, 1STEP hides it and expands
        // the sheet, and other states hide it. Unknown user details also hide the footer.
        if (preferenceUtils.getString("useronKey").equals("on")) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (userDetails != null && userDetails.getUserState() != null) {
                switch (userDetails.getUserState()) {
                    case "FREE":
                        paywallFooter.setVisibility(View.VISIBLE);
                        break;
                    case "EXPIRED":
                        paywallFooter.setVisibility(View.VISIBLE);
                        footerSubsText.setText(getString(R.string.str_payment_footer_text));
                        break;
                    case "1STEP":
                        paywallFooter.setVisibility(View.GONE);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                    default:
                        paywallFooter.setVisibility(View.GONE);
                        break;

                }
                return;
            }
            paywallFooter.setVisibility(View.GONE);
            return;
        }
        // When the key is not "on", the footer is hidden and the sheet stays expanded.
        paywallFooter.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the shared views only if they still belong to this screen and not to a newer one.
        if (viewPager == findViewById(R.id.htab_viewpager)) {
            companynametextview = null;
            firmreview = null;
            header = null;
            tabLayoutDashboard = null;
            viewPager = null;
            txtNameToolbar = null;
        }
    }

    /**
     * Pages and titles are kept in parallel lists, so index n in one matches index n in the other.
     * addFrag must be called before the adapter is attached, because getCount reads the list size.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<String>();

        public ViewPagerAdapter(final FragmentManager manager) {
            super(manager);
        }

        public void addFrag(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
