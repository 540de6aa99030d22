/*
 * Robolectric tests for the subscription plan and renewal screens, run on the real Play billing
 * library. On this host the library finds no store, so tapping subscribe or submit only produces
 * an error toast. Completed purchases are therefore handed straight to each screen's
 * `onPurchasesUpdated`, as Play would, using a `Purchase` built from purchase JSON. Each test then
 * checks three things: the `userState` the server computes, the purchase values in preferences,
 * and the gates that follow from them. Those gates are the job detail's apply label, the home
 * paywall footer and the My Account subscription section. The last test stops the server before a
 * purchase to check that the home screen sends the missed update again.
 */
package com.gallevan;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.gallevan.lawcrossing.IntroScreenActivity;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.lawcrossing.MyAccountScreen;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.RenewSubscriptionPlanActivity;
import com.gallevan.lawcrossing.SubscriptionPlanActivity;
import com.gallevan.lawcrossing.TermsOfUseScreenActivity;
import com.gallevan.lawcrossing.ThankYouActivity;
import com.gallevan.user_profile.SignupUserDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 subscription plans and renewal on the real billing library (no store on this host) and the gates they open. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends StandInTestBase {

    /**
     * Reads the values the plan screens write after a purchase: `PURCHASED_STATE`, `PURCHASED_BY`,
     * `IN_APP_PURCHASE_TOKEN`, `PURCHASED_DATA` and `IS_PURCHASED_UPDATE`.
     */
    private final PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());

    /** The job's detail once its apply button shows a label. */
    private static JobDeatilActivity job(String jobid) {
        // The plain job id is passed both as the key and as the id. The server's job lookup
        // accepts a plain id as well as the hashed key.
        JobDeatilActivity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), JobDeatilActivity.class)
                .putExtra("TAG_JOBIDKEY", jobid).putExtra("TAG_ID", jobid).putExtra("TAG_APPLYED", "normal"));
        TextView apply = detail.findViewById(R.id.apply);
        // The label is filled after the job detail reply arrives. Waiting for one of the three
        // known texts means callers never read the initial placeholder.
        assertTrue(AppHost.waitFor(() -> apply.getText().toString().matches("Apply Now|Subscribe Now|Renew Your Subscription"), 20));
        return detail;
    }

    private static String applyLabel(String jobid) {
        return ((TextView) job(jobid).findViewById(R.id.apply)).getText().toString();
    }

    private static String toast(Activity screen, int button) {
        // Resetting first keeps a toast from an earlier tap from satisfying the wait below.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withoutAStoreNoPurchaseCompletesAndTheUserStaysUnpaid() {
        LoginSignupTest.signInFromMyAccount("jane@example.com", "secret1");
        IntroScreenActivity home = LoginSignupTest.open(IntroScreenActivity.class);
        View footer = home.findViewById(R.id.footerPaywall);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Captures the login time before the tap, so the wait below can only pass once the plan
        // screen has logged in again and rewritten it.
        String loggedInAt = prefs.getString("SESSION_STORED_TIME");
        footer.performClick();
        SubscriptionPlanActivity plan = LoginSignupTest.next(home);
        // it logs the stored user in again first
        assertTrue(AppHost.waitFor(() -> !prefs.getString("SESSION_STORED_TIME").equals(loggedInAt), 20));
        // For this free user the plan screen hides the option to continue without a subscription.
        assertEquals(View.GONE, plan.findViewById(R.id.txt_continue_without_subs).getVisibility());
        // The only outcome of the subscribe tap on a host without a store is this
        // billing-unavailable toast.
        assertEquals("Error Billing service unavailable on device.", toast(plan, R.id.button_subscribe_now));
        assertFalse(prefs.getBoolean("PURCHASED_STATE"));
        // Neither the preferences nor the server change, so the job's apply button still asks the
        // user to subscribe.
        assertEquals("FREE", server.user("jane@example.com").get("userState").getAsString());
        assertEquals("Subscribe Now", applyLabel("1003"));

        // an expired user renews: three plans, each with its price, and the same store
        Ui.logInOnScreen("sam@example.com", "secret2");
        home = LoginSignupTest.open(IntroScreenActivity.class);
        home.findViewById(R.id.footerPaywall).performClick();
        RenewSubscriptionPlanActivity renew = LoginSignupTest.next(home);
        // `visibleTexts` joins the screen's texts with newlines in screen order. The monthly plan
        // is selected at first, so its price is the one shown.
        assertTrue(AppHost.visibleTexts(renew).contains("sam@example.com\nMonthly\nQuarterly\nYearly\nYour purchase $25 will"));
        TextView terms = renew.findViewById(R.id.txt_detail);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals(TermsOfUseScreenActivity.class.getName(), shadowOf(renew).getNextStartedActivity().getComponent().getClassName());
        renew.findViewById(R.id.radio_yearly).performClick();
        // Selecting the yearly radio button rewrites the price line.
        assertTrue(AppHost.visibleTexts(renew).contains("Your purchase $150 will"));
        assertEquals("Error Billing service unavailable on device.", toast(renew, R.id.button_submit));
        // A failed renewal leaves the server's computed state `EXPIRED`.
        assertEquals("EXPIRED", server.user("sam@example.com").get("userState").getAsString());
    }

    /** What Google Play hands the app's PurchasesUpdatedListener for a bought subscription (billing 4 purchase JSON). */
    private static Purchase purchase(String sku) throws Exception {
        // JSON `purchaseState` 0 makes `getPurchaseState()` report `PURCHASED`, whose value 1 is
        // what the server's purchase update requires. The token is `"token-"` plus the product id,
        // so a subscribe purchase yields the token checked below. The library does not check the
        // signature argument.
        return new Purchase(new JSONObject().put("orderId", "GPA.3301-2207-4411-00001").put("packageName", "com.gallevan")
                .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "token-" + sku).put("quantity", 1).put("autoRenewing", true).put("acknowledged", false).toString(), "signature");
    }

    /**
     * A success result to pair with the purchase list, as `onPurchasesUpdated` receives it from
     * Play.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    @Test
    public void aPurchaseHandedToTheAppMakesTheUserActiveAndOpensTheGates() throws Exception {
        LoginSignupTest.signInFromMyAccount("jane@example.com", "secret1");
        JobDeatilActivity detail = job("1003");
        detail.findViewById(R.id.apply).performClick();
        SubscriptionPlanActivity plan = LoginSignupTest.next(detail);

        // Invoking the listener directly skips the store flow that cannot run here. The screen
        // then reports the purchase to the server and starts the thank-you screen.
        plan.onPurchasesUpdated(OK, Collections.singletonList(purchase(SubscriptionPlanActivity.ITEM_SKU_SUBSCRIBE)));
        ThankYouActivity thanks = LoginSignupTest.next(plan);
        assertEquals("ACTIVE", server.user("jane@example.com").get("userState").getAsString());
        assertTrue(prefs.getBoolean("PURCHASED_STATE"));
        assertEquals("jane@example.com", prefs.getString("PURCHASED_BY"));
        // This shows how the token is derived: `"token-"` + `ITEM_SKU_SUBSCRIBE`, which this test
        // expects to be `com.example.apps.d5_4week_signup`.
        assertEquals("token-com.example.apps.d5_4week_signup", prefs.getString("IN_APP_PURCHASE_TOKEN"));
        // After the server accepts the purchase, the pending purchase data is left empty.
        assertEquals("", prefs.getString("PURCHASED_DATA"));
        thanks.findViewById(R.id.button_setting_up).performClick();
        Intent profile = shadowOf(thanks).getNextStartedActivity();
        assertEquals(SignupUserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is started with the same md5 activation id the app stored for the
        // logged-in user.
        assertEquals(prefs.getString("USER_MD5ACTIVATIONID"), profile.getStringExtra("md5activationid"));

        // With the user active, the gates open: the apply label changes, the home paywall footer
        // hides, and My Account shows its subscription section.
        assertEquals("Apply Now", applyLabel("1003"));
        assertEquals(View.GONE, LoginSignupTest.open(IntroScreenActivity.class).findViewById(R.id.footerPaywall).getVisibility());
        assertEquals(View.VISIBLE, LoginSignupTest.open(MyAccountScreen.class).findViewById(R.id.linear_subc).getVisibility());
    }

    @Test
    public void aPurchaseTheServerMissedIsSentAgainFromTheHomeScreen() throws Exception {
        Ui.logInOnScreen("sam@example.com", "secret2");
        RenewSubscriptionPlanActivity renew = LoginSignupTest.open(RenewSubscriptionPlanActivity.class);
        // With the server stopped, the purchase update from the renewal screen cannot be
        // delivered.
        server.stop();
        renew.onPurchasesUpdated(OK, Collections.singletonList(purchase(RenewSubscriptionPlanActivity.ITEM_SKU_MONTHLY)));
        // The screen records that a purchase update is still owed.
        assertTrue(prefs.getBoolean("IS_PURCHASED_UPDATE"));
        server = BackendServer.start();
        // The restarted server reloads its data, so this user is `EXPIRED` again; no purchase
        // update has reached it.
        assertEquals("EXPIRED", server.user("sam@example.com").get("userState").getAsString());

        IntroScreenActivity home = LoginSignupTest.open(IntroScreenActivity.class);
        // Opening home finds the pending flag, sends the stored purchase again, and moves on to
        // the thank-you screen once the server accepts it.
        assertTrue(LoginSignupTest.next(home) instanceof ThankYouActivity);
        assertEquals("ACTIVE", server.user("sam@example.com").get("userState").getAsString());
        // A successful resend clears both the pending flag and the stored purchase data.
        assertFalse(prefs.getBoolean("IS_PURCHASED_UPDATE"));
        assertEquals("", prefs.getString("PURCHASED_DATA"));
    }
}
