/*
 * Shows a weekly subscription offer, runs the Play Billing purchase of one subscription product
 * and reports the purchase to the backend before moving on. init styles the price and legal-link
 * text, loads the stored UserDetails and, for a user marked as logged in, logs in again.
 * initBilling connects and re-handles subscriptions the account already owns. The subscribe button
 * leads through subscribe and launchSubscriptionFlow to the purchase UI; results come back in
 * onPurchasesUpdated and go to handlePurchases. handlePurchases saves the purchase to preferences
 * and calls updateExpiryDateOnServer; onCompleteListener then calls createPaidUser on success, and
 * on that reply's success opens ThankYouActivity.
 */
package com.gallevan.lawcrossing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.Login;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.user_profile.SignupUserDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPlanActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener, ResponseListener {
    /**
     * Product ID of the subscription. launchSubscriptionFlow and handlePurchases write the same
     * literal out, so all three places must change together.
     */
    public static final String ITEM_SKU_SUBSCRIBE = "com.example.apps.d5_4week_signup";
    private BillingClient billingClient;
    /**
     * Set only from the "isPaywall" intent extra in init; stays false when the extra is absent.
     */
    boolean isPaywall;
    TextView priceText = null;
    TextView priceDetailText = null;
    TextView detailText = null;
    TextView continueWithoutSubsView = null;
    TextView subscribeNowButton = null;
    View dividerView = null;
    private Context context = this;
    ProgressDialog progressDialog = null;
    UserDetails userDetails = new UserDetails();
    /**
     * Filled by the SKU query in launchSubscriptionFlow. It is still null for purchases found at
     * startup by initBilling, which is why handlePurchases checks it before use.
     */
    SkuDetails skuDetails = null;
    /**
     * Written by handlePurchases for each purchased item. createPaidUser later sends purchaseToken
     * as purchase_token, so both stay empty until a purchase has been handled.
     */
    String orderId = "";
    String purchaseToken = "";
    PreferenceUtils preferences = null;
    /**
     * Copied from the "isFrom" extra. Empty means no caller source: the
     * continue-without-subscribing link is hidden and nothing is forwarded to the next screen.
     */
    String fromSource = "";
    String promotionCode = "";
    /**
     * Passed to acknowledgePurchase for each unacknowledged purchase; it reads the response code
     * but takes no action on it.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult responseCode) {
            responseCode.getResponseCode();
        }
    };

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_plan);
        // init must run before initBilling. The billing setup callback can call handlePurchases,
        // which uses preferences and userDetails, and both are set in init.
        init();
        initBilling();
    }

    public void init() {
        this.preferences = new PreferenceUtils(this);
        this.priceText = (TextView) findViewById(R.id.txt_subs_price);
        this.priceDetailText = (TextView) findViewById(R.id.txt_subs_price_week_detail);
        this.continueWithoutSubsView = (TextView) findViewById(R.id.txt_continue_without_subs);
        this.subscribeNowButton = (TextView) findViewById(R.id.button_subscribe_now);
        this.dividerView = findViewById(R.id.view_below);
        this.detailText = (TextView) findViewById(R.id.txt_detail);
        Intent intent = getIntent();
        // The extras overwrite the defaults only when present, so fromSource otherwise stays ""
        // and isPaywall stays false.
        if (intent.hasExtra("isFrom")) {
            this.fromSource = intent.getStringExtra("isFrom");
        }
        if (intent.hasExtra("isPaywall")) {
            this.isPaywall = intent.getBooleanExtra("isPaywall", false);
        }
        String priceText = getString(R.string.str_price_week);
        SpannableStringBuilder str1 = new SpannableStringBuilder(priceText);
        // 8 is View.GONE and 0 is View.VISIBLE. The link and its divider show only when a caller
        // passed a source.
        if (this.fromSource.equals("")) {
            this.continueWithoutSubsView.setVisibility(8);
            this.dividerView.setVisibility(8);
        } else {
            this.continueWithoutSubsView.setVisibility(0);
            this.dividerView.setVisibility(0);
        }
        // The colour span covers the five characters of "$6.25" wherever indexOf finds them. The
        // string resource must contain "$6.25", or indexOf gives -1 and setSpan throws. The
        // strikethrough uses fixed offsets 0 to 5, so it lines up with that price only when the
        // text starts with it.
        int start = priceText.indexOf("$6.25");
        str1.setSpan(new ForegroundColorSpan(-7829368), start, start + 5, 0);
        str1.setSpan(new StrikethroughSpan(), 0, 5, 0);
        // LinkMovementMethod makes the TextView pass touches to the spans in its text.
        this.priceText.setMovementMethod(LinkMovementMethod.getInstance());
        this.priceText.setText(str1, TextView.BufferType.SPANNABLE);
        this.priceText.setSelected(true);
        String priceText2 = getString(R.string.str_price_week_detail);
        SpannableStringBuilder str2 = new SpannableStringBuilder(priceText2);
        // Same pattern for "$25", which is 3 characters long, so the end is start2 + 3. The
        // strikethrough is fixed at offsets 10 to 13 and covers "$25" only when it begins at index
        // 10.
        int start2 = priceText2.indexOf("$25");
        str2.setSpan(new ForegroundColorSpan(-7829368), start2, start2 + 3, 0);
        str2.setSpan(new StrikethroughSpan(), 10, 13, 0);
        this.priceDetailText.setMovementMethod(LinkMovementMethod.getInstance());
        this.priceDetailText.setText(str2, TextView.BufferType.SPANNABLE);
        this.priceDetailText.setSelected(true);
        this.continueWithoutSubsView.setOnClickListener(this);
        this.subscribeNowButton.setOnClickListener(this);
        String basicInfo = getString(R.string.str_basic_info);
        SpannableStringBuilder str21 = new SpannableStringBuilder(basicInfo);
        // The end offsets add each phrase's length: "Terms and Conditions" is 20 characters and
        // "Privacy Policy" is 14. Both phrases must appear in str_basic_info, or indexOf returns
        // -1 and setSpan throws.
        int start4 = basicInfo.indexOf("Terms and Conditions");
        int end4 = start4 + 20;
        int start5 = basicInfo.indexOf("Privacy Policy");
        int end5 = start5 + 14;
        // Each span opens its legal screen when tapped. Taps reach the spans only because
        // detailText gets LinkMovementMethod below.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                Intent i = new Intent(SubscriptionPlanActivity.this, TermsOfUseScreenActivity.class);
                SubscriptionPlanActivity.this.startActivity(i);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                Intent intent = new Intent(SubscriptionPlanActivity.this, PrivecyScreenActivity.class);
                SubscriptionPlanActivity.this.startActivity(intent);
            }
        };
        str21.setSpan(clickableSpan1, start4, end4, 0);
        str21.setSpan(clickableSpan2, start5, end5, 0);
        // Colours the same two ranges that carry the click spans, so the linked phrases stand out
        // from the rest of the text.
        str21.setSpan(new ForegroundColorSpan(Color.parseColor("#317ee5")), start4, end4, 0);
        str21.setSpan(new ForegroundColorSpan(Color.parseColor("#317ee5")), start5, end5, 0);
        this.detailText.setMovementMethod(LinkMovementMethod.getInstance());
        this.detailText.setText(str21, TextView.BufferType.SPANNABLE);
        this.detailText.setSelected(true);
        // TypeToken supplies the Type that Gson needs. The JSON under "UserDetail" is written by
        // onCompleteListener after successful server calls. Every later request builder and the
        // click handler read userDetails, so a stored value must exist before those run.
        Type type = new TypeToken<UserDetails>() {
        }.getType();
        String userDetailJson = this.preferences.getString("UserDetail");
        this.userDetails = (UserDetails) new Gson().fromJson(userDetailJson, type);
        // "useronKey" is set to "on" by storeUserDetails. In that case the stored email and
        // password are sent to "userlogin/", and the reply returns to onCompleteListener under
        // that extension, which then saves device details.
        if (this.preferences.getString("useronKey").equals("on")) {
            JSONObject params = new JSONObject();
            try {
                PreferenceUtils preferenceUtils = this.preferences;
                Objects.requireNonNull(this.preferences);
                params.put("user", preferenceUtils.getString("STRING_EMAIL"));
                PreferenceUtils preferenceUtils2 = this.preferences;
                Objects.requireNonNull(this.preferences);
                params.put("pass", preferenceUtils2.getString("STRING_PASSWORD"));
                ApiHelper apiHelper = new ApiHelper();
                apiHelper.callApi(this, "userlogin/", "userlogin/", params, this, false, 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void initBilling() {
        // The billing library requires enablePendingPurchases before build. Because this activity
        // is the listener, results from the purchase UI arrive in onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 0 is BillingResponseCode.OK. On success the subscriptions the account already
                // owns are queried and passed to handlePurchases, so an active subscription is
                // processed again each time this screen opens.
                if (billingResult.getResponseCode() == 0) {
                    Purchase.PurchasesResult queryPurchases = SubscriptionPlanActivity.this.billingClient.queryPurchases("subs");
                    List<Purchase> purchases = queryPurchases.getPurchasesList();
                    if (purchases != null && purchases.size() > 0) {
                        SubscriptionPlanActivity.this.handlePurchases(purchases);
                    }
                }
            }

            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingServiceDisconnected() {
                // Only shows a toast and does not reconnect. subscribe builds a new client later
                // if isReady is false.
                Toast.makeText(SubscriptionPlanActivity.this.getApplicationContext(), "Service Disconnected", 0).show();
            }
        });
    }

    private void launchSubscriptionFlow() {
        // The dialog is shown before the feature check. Each branch below dismisses it, either in
        // the SKU callback or in the unsupported-feature branch.
        this.progressDialog = AppUtils.showProgressDialog(this.context, this.context.getString(R.string.loading), false);
        this.progressDialog.show();
        List<String> skuList = new ArrayList<>();
        skuList.add("com.example.apps.d5_4week_signup");
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("subs");
        // "subscriptions" is the FeatureType for subscriptions. A non-OK result means the
        // installed Play Store cannot sell them here.
        BillingResult billingResult = this.billingClient.isFeatureSupported("subscriptions");
        if (billingResult.getResponseCode() == 0) {
            this.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override // com.android.billingclient.api.SkuDetailsResponseListener
                public void onSkuDetailsResponse(BillingResult billingResultQuerySku, List<SkuDetails> skuDetailsList) {
                    SubscriptionPlanActivity.this.progressDialog.dismiss();
                    // On OK with a non-empty list, the first SKU is kept in skuDetails for
                    // handlePurchases and the purchase UI opens. OK with an empty or null list
                    // shows "Item not Found", and any other code shows the debug message.
                    if (billingResultQuerySku.getResponseCode() == 0) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            SubscriptionPlanActivity.this.skuDetails = skuDetailsList.get(0);
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                            SubscriptionPlanActivity.this.billingClient.launchBillingFlow(SubscriptionPlanActivity.this, billingFlowParams);
                            return;
                        }
                        Toast toast = Toast.makeText(SubscriptionPlanActivity.this.getApplicationContext(), "Item not Found", 0);
                        toast.show();
                        return;
                    }
                    Toast toast2 = Toast.makeText(SubscriptionPlanActivity.this.getApplicationContext(), " Error " + billingResultQuerySku.getDebugMessage(), 0);
                    toast2.show();
                }
            });
        } else {
            this.progressDialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Sorry Subscription not Supported. Please Update Play Store", 0);
            toast.show();
        }
    }

    /**
     * Routes purchase UI results by code. 0 (OK) with a list goes to handlePurchases. 7
     * (ITEM_ALREADY_OWNED) queries owned subscriptions again and handles those. 1 (USER_CANCELED)
     * shows a toast and clears PURCHASED_STATE and PURCHASED_BY. Any other code clears the same
     * keys and shows the debug message. An OK result with a null list fails the first test and,
     * being neither 7 nor 1, lands in that last branch.
     */
    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == 7) {
            Purchase.PurchasesResult queryAlreadyPurchasesResult = this.billingClient.queryPurchases("subs");
            List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
            if (alreadyPurchases != null) {
                handlePurchases(alreadyPurchases);
            }
        } else if (billingResult.getResponseCode() == 1) {
            Toast toast = Toast.makeText(getApplicationContext(), "Purchase Canceled", 0);
            toast.show();
            PreferenceUtils preferenceUtils = this.preferences;
            Objects.requireNonNull(preferenceUtils);
            preferenceUtils.putBoolean("PURCHASED_STATE", false);
            PreferenceUtils preferenceUtils2 = this.preferences;
            Objects.requireNonNull(preferenceUtils2);
            preferenceUtils2.putString("PURCHASED_BY", "");
        } else {
            PreferenceUtils preferenceUtils3 = this.preferences;
            Objects.requireNonNull(preferenceUtils3);
            preferenceUtils3.putBoolean("PURCHASED_STATE", false);
            PreferenceUtils preferenceUtils4 = this.preferences;
            Objects.requireNonNull(preferenceUtils4);
            preferenceUtils4.putString("PURCHASED_BY", "");
            Toast toast2 = Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), 0);
            toast2.show();
        }
    }

    /**
     * Called from billing setup and from onPurchasesUpdated. Only items in state PURCHASED are
     * processed; pending ones are skipped. For each item it records the token and order ID, saves
     * a JSON copy of the purchase, consumes and acknowledges it, then starts the server chain.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            AppLog.LogE("Purchase Response ==> ", purchase.toString());
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            this.purchaseToken = purchase.getPurchaseToken();
            this.orderId = purchase.getOrderId();
            purchase.getPackageName();
            if (this.skuDetails != null) {
                this.skuDetails.getPrice();
                this.skuDetails.getPriceCurrencyCode();
            }
            PreferenceUtils preferenceUtils = this.preferences;
            Objects.requireNonNull(preferenceUtils);
            preferenceUtils.putBoolean("PURCHASED_STATE", true);
            PreferenceUtils preferenceUtils2 = this.preferences;
            Objects.requireNonNull(preferenceUtils2);
            // PURCHASED_BY takes the email of the loaded userDetails, tying the stored purchase to
            // that account.
            preferenceUtils2.putString("PURCHASED_BY", this.userDetails.getUseremail());
            PreferenceUtils preferenceUtils3 = this.preferences;
            Objects.requireNonNull(preferenceUtils3);
            preferenceUtils3.putString("IN_APP_PURCHASE_TOKEN", this.purchaseToken);
            PreferenceUtils preferenceUtils4 = this.preferences;
            Objects.requireNonNull(preferenceUtils4);
            preferenceUtils4.putString("IN_APP_PURCHASE_PRODUCT_ID", "com.example.apps.d5_4week_signup");
            PreferenceUtils preferenceUtils5 = this.preferences;
            Objects.requireNonNull(preferenceUtils5);
            preferenceUtils5.putString("IN_APP_PURCHASE_ORDER_ID", this.orderId);
            // Holds the same fields as the body built in updateExpiryDateOnServer. It is stored
            // with IS_PURCHASED_UPDATE set to true, and both keys are reset once usercreate_paid
            // succeeds. Only JSONException is caught here, so an IndexOutOfBoundsException from
            // getSkus().get(0) on an empty list leaves the method.
            JSONObject params = new JSONObject();
            try {
                params.put("email", this.userDetails.getUseremail());
                params.put("md5activationid", this.userDetails.getMd5useractivationid());
                params.put("activationid", this.userDetails.getUseractivationid());
                params.put("device_id", AppUtils.getDeviceUniqueID(this));
                params.put("is_recurring_buy", "N");
                params.put("orderId", purchase.getOrderId());
                params.put("packageName", purchase.getPackageName());
                params.put("productId", purchase.getSkus().get(0));
                params.put("purchaseTime", purchase.getPurchaseTime());
                params.put("purchaseState", purchase.getPurchaseState());
                params.put("purchaseToken", purchase.getPurchaseToken());
                params.put("quantity", purchase.getQuantity());
                params.put("autoRenewing", purchase.isAutoRenewing());
                params.put("acknowledged", purchase.isAcknowledged());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PreferenceUtils preferenceUtils6 = this.preferences;
            Objects.requireNonNull(preferenceUtils6);
            preferenceUtils6.putBoolean("IS_PURCHASED_UPDATE", true);
            PreferenceUtils preferenceUtils7 = this.preferences;
            Objects.requireNonNull(preferenceUtils7);
            preferenceUtils7.putString("PURCHASED_DATA", params.toString());
            // Consumption starts asynchronously, and its listener only reads the code.
            // Acknowledgement follows only when the purchase is in state 1, which is PURCHASED,
            // and not yet acknowledged.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override // com.android.billingclient.api.ConsumeResponseListener
                public void onConsumeResponse(BillingResult billingResult, @NonNull String purchaseToken) {
                    billingResult.getResponseCode();
                }
            };
            this.billingClient.consumeAsync(consumeParams, listener);
            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, this.acknowledgeListener);
            }
            // This catch keeps a failure for one purchase from stopping the loop over the
            // remaining ones.
            try {
                updateExpiryDateOnServer(purchase);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The subscribe button starts billing. The other link sends the user's email and activation
     * IDs to the signup details screen, forwards isFrom only when set, and finishes this screen so
     * Back does not return to it.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_subscribe_now) {
            subscribe(view);
        } else if (id == R.id.txt_continue_without_subs) {
            Intent intentFreeUser = new Intent(this, (Class<?>) SignupUserDetailActivity.class);
            intentFreeUser.putExtra("email", this.userDetails.getUseremail());
            intentFreeUser.putExtra("activationid", this.userDetails.getUseractivationid());
            intentFreeUser.putExtra("md5activationid", this.userDetails.getMd5useractivationid());
            if (!this.fromSource.equals("")) {
                intentFreeUser.putExtra("isFrom", this.fromSource);
            }
            startActivity(intentFreeUser);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            finish();
        }
    }

    /**
     * If the client is not ready, a fresh client replaces the field. The flow launches only when
     * its setup reports OK; otherwise the debug message is shown and nothing launches.
     */
    public void subscribe(View view) {
        if (this.billingClient.isReady()) {
            launchSubscriptionFlow();
        } else {
            this.billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override // com.android.billingclient.api.BillingClientStateListener
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        SubscriptionPlanActivity.this.launchSubscriptionFlow();
                    } else {
                        Toast toast = Toast.makeText(SubscriptionPlanActivity.this.getApplicationContext(), "Error " + billingResult.getDebugMessage(), 0);
                        toast.show();
                    }
                }

                @Override // com.android.billingclient.api.BillingClientStateListener
                public void onBillingServiceDisconnected() {
                    Toast toast = Toast.makeText(SubscriptionPlanActivity.this.getApplicationContext(), "Service Disconnected ", 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Runs after a successful silent login in onCompleteListener.
     */
    private void saveDeviceDetails() {
        new Login().callSaveDeviceDetail(this, this, false);
    }

    /**
     * Copies the response's "userdetail" object into preferences; optString gives "" for a missing
     * key. If "userdetail" itself is missing, getJSONObject throws before any put, after
     * storeSessionDate, and the error is only printed. Setting useronKey to "on" makes the next
     * init log in again.
     */
    private void storeUserDetails(JSONObject jsonObject, JSONObject jsonObject1) {
        try {
            AppUtils.storeSessionDate(this);
            JSONObject dataObj = jsonObject.getJSONObject("userdetail");
            PreferenceUtils preferences = new PreferenceUtils(this);
            preferences.putString("useronKey", "on");
            preferences.putString("FIRST_NAME", dataObj.optString("firstname"));
            preferences.putString("LAST_NAME", dataObj.optString("lastname"));
            preferences.putString("USER_EMAIL", dataObj.optString("useremail"));
            preferences.putString("USER_FULLNAME", dataObj.optString("userfullname"));
            preferences.putString("USER_CITY", dataObj.optString("city"));
            preferences.putString("USER_ACTIVATIONID", dataObj.optString("useractivationid"));
            preferences.putString("USER_MD5ACTIVATIONID", dataObj.optString("md5activationid"));
            preferences.putString("USER_REACTIVATIONLINK", dataObj.optString("reactivationLink"));
            preferences.putString("ACTIVATION_FLAG", dataObj.optString("actionflag"));
            preferences.putString("STRING_EMAIL", dataObj.optString("useremail"));
            preferences.putString("STRING_OFFERAVAILABLE", dataObj.optString("offerAvailable"));
            preferences.putString("follow_firm_ids", dataObj.optString("followed_firms_ids"));
            preferences.putString("saved_alert_job_ids", dataObj.optString("latest_jaid_logid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the purchase fields plus the user's identity and device ID to the expiry-date
     * endpoint. onCompleteListener matches the reply by this endpoint name and then calls
     * createPaidUser. getSkus().get(0) needs at least one product ID, and any exception here is
     * caught and printed.
     */
    private void updateExpiryDateOnServer(Purchase purchase) {
        try {
            JSONObject params = new JSONObject();
            params.put("email", this.userDetails.getUseremail());
            params.put("md5activationid", this.userDetails.getMd5useractivationid());
            params.put("activationid", this.userDetails.getUseractivationid());
            params.put("device_id", AppUtils.getDeviceUniqueID(this));
            params.put("is_recurring_buy", "N");
            params.put("orderId", purchase.getOrderId());
            params.put("packageName", purchase.getPackageName());
            params.put("productId", purchase.getSkus().get(0));
            params.put("purchaseTime", purchase.getPurchaseTime());
            params.put("purchaseState", purchase.getPurchaseState());
            params.put("purchaseToken", purchase.getPurchaseToken());
            params.put("quantity", purchase.getQuantity());
            params.put("autoRenewing", purchase.isAutoRenewing());
            params.put("acknowledged", purchase.isAcknowledged());
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(this, 2, "https://api.jobboard.example/slim/", "updateuserexpirydateinapppurchase_android/", "updateuserexpirydateinapppurchase_android/", params, this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the purchaseToken field, so it only has a token to send after handlePurchases has run.
     * The fixed promotion code is also saved to preferences, and the reply is handled in the
     * usercreate_paid branch of onCompleteListener.
     */
    private void createPaidUser() {
        try {
            JSONObject params = new JSONObject();
            this.promotionCode = "D5_4WEEK_SIGNUP";
            PreferenceUtils preferenceUtils = this.preferences;
            Objects.requireNonNull(preferenceUtils);
            preferenceUtils.putString("PROMOTION_CODE", this.promotionCode);
            params.put("email", this.userDetails.getUseremail());
            params.put("md5activationid", this.userDetails.getMd5useractivationid());
            params.put("activationid", this.userDetails.getUseractivationid());
            params.put("flag_source_device", "Android");
            params.put("signup_type", "NYT_Flow");
            params.put("purchase_token", this.purchaseToken);
            params.put("original_transaction_id", "");
            params.put("promotioncode", this.promotionCode);
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(this, 2, "https://api.jobboard.example/slim/", "usercreate_paid/", "usercreate_paid/", params, this, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the extension, which matches the endpoint names passed to callApi. A result that
     * is not valid JSON shows a long toast. A missing "success" key makes getString throw
     * JSONException, which is only printed and shows nothing on screen.
     */
    @Override // com.gallevan.Utils.ResponseListener
    public void onCompleteListener(String resultCode, Object result, String extension) {
        try {
            if (AppUtils.isJSONValid(result.toString())) {
                JSONObject jObj = new JSONObject(result.toString());
                String success = jObj.getString("success");
                String errMessage = jObj.optString("message");
                // After a successful expiry update, the user fields and a Gson round trip of
                // "userdetail" are stored under "UserDetail", and only then does createPaidUser
                // send its request.
                if (extension.equals("updateuserexpirydateinapppurchase_android/")) {
                    if (success.equals("ok")) {
                        String userDetailsJSONObject = jObj.optString("userdetail").toString();
                        Type type = new TypeToken<UserDetails>() {
                        }.getType();
                        storeUserDetails(jObj, jObj);
                        UserDetails details = new Gson().fromJson(userDetailsJSONObject, type);
                        String userDetailJson = new Gson().toJson(details);
                        PreferenceUtils preferenceUtils = this.preferences;
                        Objects.requireNonNull(this.preferences);
                        preferenceUtils.putString("UserDetail", userDetailJson);
                        createPaidUser();
                    } else {
                        Constants.showAlertDialog(this, errMessage, false);
                    }
                } else if (extension.equals("usercreate_paid/")) {
                    // After the paid user is created, the same details are stored, the
                    // pending-purchase keys set in handlePurchases are cleared, and
                    // ThankYouActivity opens with isFrom when set, closing this screen.
                    if (success.equals("ok")) {
                        String userDetailsJSONObject2 = jObj.optString("userdetail").toString();
                        Type type2 = new TypeToken<UserDetails>() {
                        }.getType();
                        storeUserDetails(jObj, jObj);
                        UserDetails details2 = new Gson().fromJson(userDetailsJSONObject2, type2);
                        String userDetailJson2 = new Gson().toJson(details2);
                        PreferenceUtils preferenceUtils2 = this.preferences;
                        Objects.requireNonNull(this.preferences);
                        preferenceUtils2.putString("UserDetail", userDetailJson2);
                        PreferenceUtils preferenceUtils3 = this.preferences;
                        Objects.requireNonNull(this.preferences);
                        preferenceUtils3.putBoolean("IS_PURCHASED_UPDATE", false);
                        PreferenceUtils preferenceUtils4 = this.preferences;
                        Objects.requireNonNull(this.preferences);
                        preferenceUtils4.putString("PURCHASED_DATA", "");
                        Intent intent = new Intent(this, (Class<?>) ThankYouActivity.class);
                        if (!this.fromSource.equals("")) {
                            intent.putExtra("isFrom", this.fromSource);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        Constants.showAlertDialog(this, errMessage, false);
                    }
                } else if (extension.equalsIgnoreCase("userlogin/")) {
                    // This branch tests the resultCode argument, not the "success" field parsed
                    // above.
                    if (resultCode.equalsIgnoreCase("ok")) {
                        saveDeviceDetails();
                    } else {
                        Constants.showAlertDialog(this, errMessage, false);
                    }
                }
            } else {
                Toast toastDevice = Toast.makeText(this, "Something went wrong.Please try again later.", 1);
                toastDevice.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
