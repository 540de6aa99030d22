/*
 * Pages through law firm review cards held as string maps keyed by names such as "D_Firmid",
 * "D_CompanyName" and "D_ShowRating", showing each firm's logo, rating, a review excerpt and a
 * follow button. instantiateItem builds and adds each page, returning the page view as its key for
 * isViewFromObject and destroyItem. A tap on the follow button stores the firm's id and name in
 * shared fields and calls followFirm, either directly for a signed-in user or after an e-mail
 * prompt. followFirm sends the request through Firm, then updates the button or reports the
 * server's message. Taps on the page or its jobs button open CompanyDetailActivity.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallevan.Fragments.CompanyDetailActivity;
import com.gallevan.Model.Firm;
import com.gallevan.R;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerAdapterCompany extends PagerAdapter {
    /**
     * Shared by every page: a follow tap writes firmId and companyName, the e-mail prompt writes
     * email, and followFirm's callback writes message, so they hold the values of the most recent
     * tap or response rather than those of any one page.
     */
    String firmId, companyName, email, message;
    Context context;
    ArrayList<HashMap<String, String>> items;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Built from the activity in the constructor; read in the follow handler to tell whether
     * "useronKey" is "on".
     */
    PreferenceUtils preferences;


    public ViewPagerAdapterCompany(Activity activity, Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = new PreferenceUtils(this.activity);
    }

    public void add(HashMap<String, String> item) {
        items.add(item);
    }

    public void addAll(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    public void clear() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((FrameLayout) object);
    }

    /**
     * Reads firmId and email from the fields, so callers must set them first. The listener checks
     * that the response is JSON. A "success" of "Yes" reruns setBtnText on the tapped button with
     * the item's firm id and shows a follow toast with companyName. Any other value shows the
     * server's "msg" in an alert, and non-JSON text shows a generic toast. A missing "success" or
     * "msg" key makes getString throw, which is caught and only logged.
     */
    final void followFirm(final TextView followButton, final int position) {
        Firm firm = new Firm();
        firm.followFirmApi(activity, firmId, email, new ResponseListener() {
            @Override
            public void onCompleteListener(String Status, Object response, String from) {
                try {
                    if (AppUtils.isJSONValid(response.toString())) {
                        JSONObject object2 = new JSONObject(response.toString());
                        String success = object2.getString("success");
                        message = object2.getString("msg");
                        if (success.equals("Yes")) {
                            Firm setFollowButton = new Firm();
                            setFollowButton.setBtnText(followButton, context, items.get(position).get("D_Firmid").toString());
                            // The cast assumes the adapter was built with a FragmentActivity; a
                            // plain Activity would throw ClassCastException here.
                            AppUtils.showToastOfFirmFollow((FragmentActivity) activity, companyName);
                        } else {
                            Constants.showAlertDialog(activity, message, false);
                        }
                    } else
                        Toast.makeText(activity, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_company, container, false);

        Button button = (Button) itemView.findViewById(R.id.buttonviewJobs);
        TextView txtRank = (TextView) itemView.findViewById(R.id.articlename);
        TextView txtCountry = (TextView) itemView.findViewById(R.id.articledes);
        TextView txtPopulation = (TextView) itemView.findViewById(R.id.textreview);


        RatingBar rb = (RatingBar) itemView.findViewById(R.id.ratingBar1);
        // D_ShowRating is a number string such as "4" or "4.5"; a value that is not a number
        // leaves the rating bar as it is.
        try {
            rb.setRating(Float.parseFloat(items.get(position).get("D_ShowRating").toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Tints the rating bar's drawable with that blue while keeping the drawable's own
        // transparency, so only the star shapes are coloured.
        rb.getProgressDrawable().setColorFilter(Color.parseColor("#317ee5"), PorterDuff.Mode.SRC_ATOP);

        ImageView flag = (ImageView) itemView.findViewById(R.id.image);
        TextView tv = (TextView) itemView.findViewById(R.id.type);
        TextView tv1 = (TextView) itemView.findViewById(R.id.employee_type);
        TextView tv3 = (TextView) itemView.findViewById(R.id.reviewcount);


        tv3.setTypeface(AppUtils.custom_font_MontserratRegular);
        tv1.setTypeface(AppUtils.custom_font);
        button.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtRank.setTypeface(AppUtils.custom_font_MontserratMedium);
        txtCountry.setTypeface(AppUtils.custom_font_MontserratRegular);
        txtPopulation.setTypeface(AppUtils.custom_font_MontserratMedium);
        tv.setTypeface(AppUtils.custom_font_MontserratMedium);

        TextView txtMore = (TextView) itemView.findViewById(R.id.readmore);
        txtMore.setTypeface(AppUtils.custom_font_MontserratRegular);

        final TextView txt = (TextView) itemView.findViewById(R.id.btnFollow);
        txt.setTypeface(AppUtils.custom_font_MontserratRegular);
        Firm setFollowButton = new Firm();
        // setBtnText decides the button's text for this firm; the check below relies on that text,
        // so the click listener is attached only when it reads as the follow label.
        setFollowButton.setBtnText(txt, context, items.get(position).get("D_Firmid").toString());
        if (txt.getText().toString().equals(context.getString(R.string.btn_txt_follow))) {
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The firm id and name are read at tap time from this page's position and
                    // stored in the shared fields that followFirm reads.
                    firmId = items.get(position).get("D_Firmid").toString();
                    companyName = items.get(position).get("D_CompanyName").toString();

                    // Only the exact value "on" skips the e-mail prompt.
                    if (preferences.getString("useronKey").equals("on")) {
                        followFirm(txt, position);
                    } else {
                        // Not signed in: ask for an e-mail address before following
                        final Dialog dialog = new Dialog(activity);
                        dialog.setContentView(R.layout.custum_alert);

                        TextView title = dialog.findViewById(R.id.textDialog);
                        final EditText emailInput = dialog.findViewById(R.id.edit_email_pop);
                        title.setText("CAREER BOARD");

                        dialog.show();
                        // This button submits the prompt. An empty or badly formed address shows
                        // an alert and keeps the dialog open, and only an address matching
                        // Patterns.EMAIL_ADDRESS triggers followFirm and closes the dialog.
                        Button declineButton = dialog.findViewById(R.id.declineButton);
                        declineButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // email is stored before validation, so it keeps the last typed
                                // text even when the check fails.
                                email = emailInput.getText().toString();
                                if (emailInput.getText().toString().length() == 0) {
                                    Constants.showAlertDialog(activity, "please enter email.", false);
                                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
                                    Constants.showAlertDialog(activity, "please enter valid email.", false);
                                } else {
                                    followFirm(txt, position);
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                }
            });
        } else {
            // When the text is anything other than the follow label, the button gets no listener
            // and is made unclickable.
            txt.setClickable(false);
        }
        // Tapping anywhere on the page opens the firm's detail screen with its name, id,
        // "D_Rating" and "D_ShowRating"; the jobs button below sends the same extras plus TYPE
        // "view job".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ic = new Intent(context, CompanyDetailActivity.class);
                ic.putExtra("COMPANY_TITLE", items.get(position).get("D_CompanyName").toString());
                ic.putExtra("COMPANY_ID", items.get(position).get("D_Firmid").toString());
                ic.putExtra("NOS_REVIEWS", items.get(position).get("D_Rating").toString());
                ic.putExtra("NOS_RATING", items.get(position).get("D_ShowRating").toString());
                ic.putExtra("lawfirmprofileurl", "");
                ic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ic);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ic = new Intent(context, CompanyDetailActivity.class);
                ic.putExtra("COMPANY_TITLE", items.get(position).get("D_CompanyName").toString());
                ic.putExtra("COMPANY_ID", items.get(position).get("D_Firmid").toString());
                ic.putExtra("NOS_REVIEWS", items.get(position).get("D_Rating").toString());
                ic.putExtra("TYPE", "view job");
                ic.putExtra("NOS_RATING", items.get(position).get("D_ShowRating").toString());
                ic.putExtra("lawfirmprofileurl", "");
                ic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ic);
            }
        });

        // Picasso loads the firm's logo from a URL built from D_Firmid with a .gif suffix, resized
        // to 450 by 410 pixels before it is set on the image view.
        Picasso.with(context)
                .load("http://www.careerboard.example/images/central_image/employer_logo/" + items.get(position).get("D_Firmid").toString() + ".gif")
                .resize(450, 410)
                .into(flag);

        txtRank.setText(items.get(position).get("D_CompanyName").toString());
        txtCountry.setText(items.get(position).get("D_AdviceToManagement").toString());
        txtPopulation.setText(items.get(position).get("D_Rating").toString() + " ");
        tv.setText(items.get(position).get("D_Review_Title").toString());
        // Wraps the type in a caption, so a D_Type of X reads "A X Said..".
        tv1.setText("A " + items.get(position).get("D_Type").toString() + " Said..");


        ((ViewPager) container).addView(itemView);

        // The page is added to the ViewPager only after all its views and listeners are set, and
        // the returned view is the key that destroyItem later removes.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((FrameLayout) object);
    }
}
