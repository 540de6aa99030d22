/*
 * Runs a subscription renewal screen: the user picks a monthly, quarterly or yearly plan, buys it
 * through the Google Play Billing Library, and the purchase is then reported to the server in two
 * chained calls. Each radio listener sets the shared plan state (ITEM_SKU_ELECTED, renewalType,
 * promotionCode, the price text), and subscribe reads it to query and launch the selected product.
 * Billing results come back through onPurchasesUpdated into handlePurchases, which saves the
 * purchase to preferences and posts it to the expiry-update endpoint. Server replies land in
 * onCompleteListener, which on success calls createPaidUser and, after that second call succeeds,
 * opens the thank-you screen. onCreate must create preferenceUtils before init and initBilling
 * run.
 */
package com.gallevan.lawcrossing;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to two sources: ResponseListener delivers server replies to onCompleteListener, and
 * PurchasesUpdatedListener delivers billing results to onPurchasesUpdated once this activity is
 * set as the billing client's listener.
 */
public class RenewSubscriptionPlanActivity extends AppCompatActivity implements ResponseListener, PurchasesUpdatedListener {
    TextView headerTitle, detailText,emailValue,submitButton;
    FrameLayout goLayout;
    RadioButton monthlyRadio,yearlyRadioQuarterly,yearlyRadio;
    /**
     * Starts empty and is replaced in init from the stored "UserDetail" JSON; the purchase and
     * paid-user requests read the email and activation ids from it.
     */
    UserDetails userDetails = new UserDetails();
    private BillingClient billingClient;
    /**
     * Static and not final, so every instance of this activity shares it; the radio listeners
     * overwrite it, and launchPurchaseFlow queries whatever value it holds when the user taps
     * submit.
     */
    public static String ITEM_SKU_ELECTED = "com.lawcrossing.apps.d25_per_month";
    public static final String ITEM_SKU_MONTHLY = "com.lawcrossing.apps.d25_per_month";
    public static final String ITEM_SKU_QUARTERLY = "com.lawcrossing.apps.d50_per_quarter";
    public static final String ITEM_SKU_YEARLY = "com.lawcrossing.apps.d150_per_year";
    /**
     * The defaults match the monthly plan and the initial SKU above. createPaidUser derives
     * promotionCode from renewalType again, so the two stay consistent on the server call.
     */
    String renewalType = "RENEWAL_MONTHLY", promotionCode = "ONE_MONTHRECREN";
    /**
     * Holds the product details from the last successful query; handlePurchases reads its price
     * only when it is non-null.
     */
    SkuDetails skuDetails = null;
    ProgressDialog progressDialog;
    /**
     * orderId and purchaseToken are overwritten by each PURCHASED entry handlePurchases processes;
     * createPaidUser later sends purchaseToken, so it must run after a purchase was handled.
     */
    String orderId = "", purchaseToken = "", purchaseMessage = "";
    PreferenceUtils preferenceUtils;
    /**
     * One shared listener is passed to every acknowledgePurchase call made in handlePurchases.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            switch (billingResult.getResponseCode()) {
            }
        }
    };

    /**
     * Shows a blocking progress dialog and checks that the device supports subscriptions. It then
     * queries details for only the selected product and starts the Play purchase sheet with the
     * first match. Every branch dismisses the dialog, and the purchase outcome arrives later in
     * onPurchasesUpdated, not here.
     */
    private void launchPurchaseFlow() {
        progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loading), false);
        progressDialog.show();
        // The list holds a single SKU, so the plan checked at the moment of the tap decides what
        // is bought.
        List<String> skuList = new ArrayList<>();
        skuList.add(ITEM_SKU_ELECTED);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        // If the feature check fails, no query runs, and the else branch hides the dialog and asks
        // for a Play Store update.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Dismissed before branching, so the spinner hides whether the query
                            // found the item, found nothing or failed.
                            progressDialog.dismiss();
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    // Kept for handlePurchases; the same first entry is what the
                                    // billing flow is built from.
                                    skuDetails = skuDetailsList.get(0);
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();
                                    billingClient.launchBillingFlow(RenewSubscriptionPlanActivity.this, flowParams);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Item not Found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views, loads the stored user, builds the clickable terms and privacy text, and
     * wires the three plan buttons and the submit button. It reads and writes preferenceUtils, so
     * it needs onCreate to set that field first.
     */
    @SuppressLint("SetTextI18n")
    public void init() {
        headerTitle = (TextView) findViewById(R.id.header_txtTitle);
        detailText = (TextView) findViewById(R.id.txt_detail);
        emailValue = (TextView) findViewById(R.id.txtEmailValue);
        monthlyRadio = (RadioButton) findViewById(R.id.radio_monthly);
        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        monthlyRadio = (RadioButton) findViewById(R.id.radio_monthly);
        yearlyRadioQuarterly = (RadioButton) findViewById(R.id.radio_quarterly);
        yearlyRadio = (RadioButton) findViewById(R.id.radio_yearly);
        submitButton = (TextView) findViewById(R.id.button_submit);


        headerTitle.setText("Select Your Preferred Payment Plan");
        headerTitle.setTypeface(null, Typeface.BOLD);
        goLayout.setVisibility(View.VISIBLE);


        goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // A TypeToken is used so Gson gets the full UserDetails type when parsing the stored JSON.
        Type object = new TypeToken<UserDetails>() {
        }.getType();
        userDetails = new Gson().fromJson(preferenceUtils.getString("UserDetail"), object);
        // The guard covers a null result from Gson, which happens when no user detail has been
        // stored.
        if (userDetails != null) {
            emailValue.setText(userDetails.getUseremail());
        }

        // The starting text shows the $25 monthly price, matching the default SKU and renewal
        // type.
        purchaseMessage = "Your purchase $25 will " + getString(R.string.str_renew_text);

        SpannableStringBuilder ssb = new SpannableStringBuilder(purchaseMessage);
        // Span ranges come from the phrase positions plus their lengths: 16 characters for "Terms
        // Of Service" and 14 for "Privacy Policy". If the first phrase starts at index 40, its
        // span covers 40 to 56. The string resource must contain both phrases exactly as written
        // for these indices to point at them.
        final int startIndexOfLink = purchaseMessage.indexOf("Terms Of Service");
        final int endIndexOfLink = startIndexOfLink + 16;
        final int startPrivacy = purchaseMessage.indexOf("Privacy Policy");
        final int endPrivacy = startPrivacy + 14;

        // Each span opens a separate in-app screen when tapped, instead of the text acting as a
        // plain label.
        ClickableSpan clickTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RenewSubscriptionPlanActivity.this, TermsOfUseScreenActivity.class);
                startActivity(intent);
            }
        };
        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RenewSubscriptionPlanActivity.this, PrivecyScreenActivity.class);
                startActivity(intent);
            }
        };
        ssb.setSpan(clickTerms, startIndexOfLink,
                endIndexOfLink, 0);
        ssb.setSpan(clickPrivacy, startPrivacy,
                endPrivacy, 0);
        // The same blue is applied over the same ranges, so each link is colored exactly where it
        // can be tapped.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#317ee5")), startIndexOfLink, endIndexOfLink, 0);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#317ee5")), startPrivacy, endPrivacy, 0);
        // LinkMovementMethod is what routes touches to the ClickableSpans; without it, taps on the
        // links would do nothing.
        detailText.setMovementMethod(LinkMovementMethod.getInstance());
        detailText.setText(ssb, TextView.BufferType.SPANNABLE);
        detailText.setSelected(true);
        // Saved right away so the stored promotion code matches the default plan even if the user
        // never touches a radio button.
        preferenceUtils.putString("PROMOTION_CODE", promotionCode);

        // On check, the listener switches every piece of plan state to monthly and clears the
        // other two buttons so only one stays checked. Clearing them fires their listeners with
        // isChecked false, which they ignore. setChecked(true) on this button is already its
        // state, so it does not fire again.
        monthlyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    purchaseMessage = "Your purchase $25 will " + getString(R.string.str_renew_text);

                    detailText.setText(purchaseMessage);
                    renewalType = "RENEWAL_MONTHLY";
                    ITEM_SKU_ELECTED ="com.lawcrossing.apps.d25_per_month";
                    monthlyRadio.setChecked(true);
                    yearlyRadioQuarterly.setChecked(false);
                    yearlyRadio.setChecked(false);
                    promotionCode = "ONE_MONTHRECREN";
                    preferenceUtils.putString("PROMOTION_CODE", promotionCode);
                }
            }
        });
        // Same pattern as the monthly listener, but it sets the $50 text, the quarterly renewal
        // type and SKU, and THREE_MONTHRECREN.
        yearlyRadioQuarterly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    purchaseMessage = "Your purchase $50 will " + getString(R.string.str_renew_text);

                    detailText.setText(purchaseMessage);
                    renewalType = "RENEWAL_QUARTERLY";
                    ITEM_SKU_ELECTED ="com.lawcrossing.apps.d50_per_quarter";
                    monthlyRadio.setChecked(false);
                    yearlyRadioQuarterly.setChecked(true);
                    yearlyRadio.setChecked(false);
                    promotionCode = "THREE_MONTHRECREN";
                    preferenceUtils.putString("PROMOTION_CODE", promotionCode);
                }
            }
        });
        // Same pattern again, with the $150 text, the yearly renewal type and SKU, and
        // TWELVE_MONTHRECREN.
        yearlyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    purchaseMessage = "Your purchase $150 will " + getString(R.string.str_renew_text);

                    detailText.setText(purchaseMessage);
                    renewalType = "RENEWAL_YEARLY";
                    ITEM_SKU_ELECTED ="com.lawcrossing.apps.d150_per_year";
                    monthlyRadio.setChecked(false);
                    yearlyRadioQuarterly.setChecked(false);
                    yearlyRadio.setChecked(true);
                    promotionCode = "TWELVE_MONTHRECREN";
                    preferenceUtils.putString("PROMOTION_CODE", promotionCode);
                }
            }
        });

        // Submit goes through subscribe, which handles a billing client that is not yet ready
        // before launching the flow.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribe(view);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_subscription_plan);
        preferenceUtils = new PreferenceUtils(this);
        init();
        initBilling();
    }

    /**
     * Builds the billing client with this activity as its purchase listener and pending purchases
     * enabled, then connects. Once the connection succeeds, it runs any owned subscriptions
     * through handlePurchases, so a purchase completed earlier is reported again when the screen
     * opens.
     */
    public void initBilling() {
        billingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // queryPurchases returns synchronously inside the setup callback. An empty or
                    // null list skips handling entirely.
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                    if (purchasesList != null && purchasesList.size() > 0) {
                        handlePurchases(purchasesList);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(getApplicationContext(), "Service Disconnected", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sorts the purchase result by response code. OK with purchases processes them.
     * ITEM_ALREADY_OWNED re-queries the owned subscriptions and processes those instead. A cancel
     * or any other error resets PURCHASED_STATE to false and PURCHASED_BY to empty, and shows a
     * toast.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A result of OK with a null list falls through to the final else branch, so it is treated
        // like an error and the purchased flags are cleared.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Purchase.PurchasesResult queryAlreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();

            if (alreadyPurchases != null) {
                handlePurchases(alreadyPurchases);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
            preferenceUtils.putBoolean("PURCHASED_STATE", false);
            preferenceUtils.putString("PURCHASED_BY", "");
        } else {
            preferenceUtils.putBoolean("PURCHASED_STATE", false);
            preferenceUtils.putString("PURCHASED_BY", "");
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles each PURCHASED entry and skips pending or other states. For each one it saves the
     * token, order and product to preferences, keeps a JSON copy as pending data, consumes it,
     * acknowledges it if needed, and posts it to the server. The server reply continues the chain
     * in onCompleteListener.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            AppLog.LogE("Purchase Response ==> ", purchase.toString());

            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }

            // These fields are overwritten per purchase, so after the loop they hold the last
            // purchased entry.
            purchaseToken = purchase.getPurchaseToken();
            orderId = purchase.getOrderId();
            String testSKU = purchase.getPackageName();
            if (skuDetails != null) {
                String purchasePrice = skuDetails.getPrice();
                String currencyCode = skuDetails.getPriceCurrencyCode();
            }
            preferenceUtils.putBoolean("PURCHASED_STATE", true);
            // userDetails must be non-null here, because it supplies the email recorded as the
            // buyer.
            preferenceUtils.putString("PURCHASED_BY", userDetails.getUseremail());
            preferenceUtils.putString("IN_APP_PURCHASE_TOKEN", purchaseToken);
            // The product id stored here is the currently selected plan, while the JSON below
            // takes productId from the purchase itself. For purchases found at startup, the
            // selection is the default monthly plan unless the user changed it.
            preferenceUtils.putString("IN_APP_PURCHASE_PRODUCT_ID", ITEM_SKU_ELECTED);
            preferenceUtils.putString("IN_APP_PURCHASE_ORDER_ID", orderId);

            // Same fields as the body sendPurchaseUpdate builds. This copy is only kept locally
            // under PURCHASED_DATA.
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("email", userDetails.getUseremail());
                jsonObj.put("md5activationid", userDetails.getMd5useractivationid());
                jsonObj.put("activationid", userDetails.getUseractivationid());
                jsonObj.put("device_id", AppUtils.getDeviceUniqueID(this));
                jsonObj.put("is_recurring_buy", "N");

                String orderId = purchase.getOrderId();
                jsonObj.put("orderId", orderId);

                String packageName = purchase.getPackageName();
                jsonObj.put("packageName", packageName);

                // Takes the first SKU of the purchase. An empty list would throw outside the
                // JSONException catch.
                String skuPro = purchase.getSkus().get(0);
                jsonObj.put("productId", skuPro);

                long purchaseTime = purchase.getPurchaseTime();
                jsonObj.put("purchaseTime", purchaseTime);

                int purchaseState = purchase.getPurchaseState();
                jsonObj.put("purchaseState", purchaseState);

                String purchaseToken = purchase.getPurchaseToken();
                jsonObj.put("purchaseToken", purchaseToken);

                int quantity = purchase.getQuantity();
                jsonObj.put("quantity", quantity);

                boolean autoRenewing = purchase.isAutoRenewing();
                jsonObj.put("autoRenewing", autoRenewing);

                boolean acknowledged = purchase.isAcknowledged();
                jsonObj.put("acknowledged", acknowledged);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Marks a purchase as not yet fully reported. onCompleteListener clears both keys only
            // after usercreate_paid succeeds.
            preferenceUtils.putBoolean("IS_PURCHASED_UPDATE", true);
            preferenceUtils.putString("PURCHASED_DATA", jsonObj.toString());

            // Consumption is requested by purchase token. The call returns at once and its result
            // arrives in the listener below.
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    switch (billingResult.getResponseCode()) {
                        case BillingClient.BillingResponseCode.OK:
                            break;
                        default:
                    }
                }
            };

            billingClient.consumeAsync(consumeParams, listener);


            // Only purchases Play has not yet acknowledged get an acknowledge request, so a
            // purchase already acknowledged is not acknowledged again.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                }
            }

            // Any exception is logged and swallowed, so one failed report does not stop the loop
            // from handling the remaining purchases.
            try {
                sendPurchaseUpdate(purchase);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * When the client is connected, this launches the flow directly. Otherwise it replaces the
     * billing client with a freshly built one, connects it, and launches only if setup returns OK.
     * A failed setup just shows a toast.
     */
    public void subscribe(View view) {
        if (billingClient.isReady()) {
            launchPurchaseFlow();
        } else {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        launchPurchaseFlow();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Toast.makeText(getApplicationContext(), "Service Disconnected ", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }


    /**
     * Dispatches server replies by the request tag passed to callApi. A successful expiry update
     * stores the user and triggers createPaidUser. A successful paid-user creation stores the
     * user, clears the pending purchase keys and opens the thank-you screen. A login reply
     * triggers saving the device details.
     */
    @Override
    public void onCompleteListener(String status, Object obj, String url) {
        try {
            // A response that is not valid JSON only shows a generic toast, and no chained call is
            // made.
            if (AppUtils.isJSONValid(obj.toString())) {
                JSONObject object = new JSONObject(obj.toString());
                // getString throws when "success" is missing, and that lands in the JSONException
                // catch. optString returns an empty string for a missing message.
                String success = object.getString("success");
                String message = object.optString("message");


                if (url.equals("updateuserexpirydateinapppurchase_android/")) {
                    if (success.equals("ok")) {
                        // optString returns the nested userdetail object as JSON text. It is
                        // parsed into UserDetails and serialized again under the same "UserDetail"
                        // key init reads.
                        String respMessage = object.optString("userdetail").toString();
                        Type object1 = new TypeToken<UserDetails>() {
                        }.getType();
                        storeUserDetails(object, object);
                        // This local variable shadows the field, so createPaidUser below still
                        // sends the email and ids loaded in init.
                        UserDetails userDetails = new Gson().fromJson(respMessage, object1);
                        String jsonString = new Gson().toJson(userDetails);

                        preferenceUtils.putString("UserDetail", jsonString);

                        // The second request is made only after the expiry update succeeds, which
                        // keeps the server calls in order.
                        createPaidUser();
                    } else {
                        Constants.showAlertDialog(this, message, false);
                    }
                } else if (url.equals("usercreate_paid/")) {
                    if (success.equals("ok")) {

                        String respMessage = object.optString("userdetail").toString();
                        Type object1 = new TypeToken<UserDetails>() {
                        }.getType();
                        storeUserDetails(object, object);
                        UserDetails userDetails = new Gson().fromJson(respMessage, object1);
                        String jsonString = new Gson().toJson(userDetails);

                        preferenceUtils.putString("UserDetail", jsonString);
                        // Clearing these keys marks the purchase as fully reported, undoing what
                        // handlePurchases set.
                        preferenceUtils.putBoolean("IS_PURCHASED_UPDATE", false);
                        preferenceUtils.putString("PURCHASED_DATA", "");
                        startActivity(new Intent(this, ThankYouActivity.class));
                        // finish removes this screen, so going back from the thank-you screen does
                        // not return to plan selection.
                        finish();

                    } else {
                        Constants.showAlertDialog(this, message, false);
                    }

                } else if (url.equalsIgnoreCase("userlogin/")) {
                    // The login branch tests the status argument, not the JSON "success" field the
                    // other two branches check.
                    if (status.equalsIgnoreCase("ok")) {
                        saveDeviceDetail();
                    } else {
                        Constants.showAlertDialog(this, message, false);
                    }
                }
            } else {
                Toast.makeText(this, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates to Login, passing this activity as both the context and the listener, so its reply
     * also comes back through onCompleteListener.
     */
    private void saveDeviceDetail() {
        Login login = new Login();
        login.callSaveDeviceDetail(this, this, false);
    }

    /**
     * Records the session date, then copies each field of the "userdetail" object into its own
     * preference key. Missing fields are stored as empty strings through optString. A missing
     * userdetail object throws, and the catch skips every key. It writes through a new
     * PreferenceUtils instance rather than the field.
     */
    private void storeUserDetails(JSONObject object, JSONObject object2) {
        try {
            AppUtils.storeSessionDate(RenewSubscriptionPlanActivity.this);
            JSONObject object1 = object.getJSONObject("userdetail");
            PreferenceUtils preferenceUtils = new PreferenceUtils(RenewSubscriptionPlanActivity.this);
            preferenceUtils.putString("useronKey", "on");
            preferenceUtils.putString("FIRST_NAME", object1.optString("firstname"));
            preferenceUtils.putString("LAST_NAME", object1.optString("lastname"));
            preferenceUtils.putString("USER_EMAIL", object1.optString("useremail"));
            preferenceUtils.putString("USER_FULLNAME", object1.optString("userfullname"));
            preferenceUtils.putString("USER_CITY", object1.optString("city"));
            preferenceUtils.putString("USER_ACTIVATIONID", object1.optString("useractivationid"));
            preferenceUtils.putString("USER_MD5ACTIVATIONID", object1.optString("md5activationid"));
            preferenceUtils.putString("USER_REACTIVATIONLINK", object1.optString("reactivationLink"));
            preferenceUtils.putString("ACTIVATION_FLAG", object1.optString("actionflag"));
            preferenceUtils.putString("STRING_EMAIL", object1.optString("useremail"));
            preferenceUtils.putString("STRING_OFFERAVAILABLE", object1.optString("offerAvailable"));
            preferenceUtils.putString("follow_firm_ids", object1.optString("followed_firms_ids"));
            preferenceUtils.putString("saved_alert_job_ids",
                    object1.optString("latest_jaid_logid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the purchase report from the stored user and the purchase fields, then posts it. The
     * tag "updateuserexpirydateinapppurchase_android/" is what routes the reply to the first
     * branch of onCompleteListener. Any exception, including an empty SKU list, is logged and
     * nothing is sent.
     */
    private void sendPurchaseUpdate(Purchase purchase) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("email", userDetails.getUseremail());
            jsonObj.put("md5activationid", userDetails.getMd5useractivationid());
            jsonObj.put("activationid", userDetails.getUseractivationid());
            jsonObj.put("device_id", AppUtils.getDeviceUniqueID(RenewSubscriptionPlanActivity.this));
            // Every report from this screen marks the buy as non-recurring.
            jsonObj.put("is_recurring_buy", "N");

            String orderId = purchase.getOrderId();
            jsonObj.put("orderId", orderId);

            String packageName = purchase.getPackageName();
            jsonObj.put("packageName", packageName);

            String skuPro = purchase.getSkus().get(0);
            jsonObj.put("productId", skuPro);

            long purchaseTime = purchase.getPurchaseTime();
            jsonObj.put("purchaseTime", purchaseTime);

            int purchaseState = purchase.getPurchaseState();
            jsonObj.put("purchaseState", purchaseState);

            String purchaseToken = purchase.getPurchaseToken();
            jsonObj.put("purchaseToken", purchaseToken);

            int quantity = purchase.getQuantity();
            jsonObj.put("quantity", quantity);

            boolean autoRenewing = purchase.isAutoRenewing();
            jsonObj.put("autoRenewing", autoRenewing);

            boolean acknowledged = purchase.isAcknowledged();
            jsonObj.put("acknowledged", acknowledged);

            // The endpoint path is also passed as the tag that onCompleteListener compares against
            // the url parameter, so the two must stay identical.
            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(this, 2, "https://api.example/slim/",
                    "updateuserexpirydateinapppurchase_android/", "updateuserexpirydateinapppurchase_android/", jsonObj,
                    RenewSubscriptionPlanActivity.this, true, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-derives promotionCode from renewalType and stores it, then posts the paid-user request
     * with the token from the last handled purchase. A renewalType outside the three cases keeps
     * the current promotionCode. The reply is matched in onCompleteListener by the
     * "usercreate_paid/" tag.
     */
    private void createPaidUser() {
        try {
            JSONObject jsonObj = new JSONObject();
            switch (renewalType) {
                case "RENEWAL_MONTHLY":
                    promotionCode = "ONE_MONTHRECREN";
                    break;
                case "RENEWAL_QUARTERLY":
                    promotionCode = "THREE_MONTHRECREN";
                    break;
                case "RENEWAL_YEARLY":
                    promotionCode = "TWELVE_MONTHRECREN";
                    break;
            }
            preferenceUtils.putString("PROMOTION_CODE", promotionCode);
            jsonObj.put("email", userDetails.getUseremail());
            jsonObj.put("md5activationid", userDetails.getMd5useractivationid());
            jsonObj.put("activationid", userDetails.getUseractivationid());
            jsonObj.put("flag_source_device", "Android");
            jsonObj.put("signup_type", "NYT_Flow");
            jsonObj.put("purchase_token", purchaseToken);
            // The original transaction id is always sent as an empty string from this screen.
            jsonObj.put("original_transaction_id", "");
            jsonObj.put("promotioncode", promotionCode);



            ApiHelper apiHelper = new ApiHelper();
            apiHelper.callApi(this, 2, "https://api.example/slim/",
                    "usercreate_paid/", "usercreate_paid/", jsonObj,
                    RenewSubscriptionPlanActivity.this, true,
                    2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
