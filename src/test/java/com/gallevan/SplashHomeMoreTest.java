/*
 * Robolectric tests for the app's launch screen, home screen, bottom tab bar and More screen, and
 * for screens that no other screen starts. Each test starts activities through AppHost, acts on
 * their views, and then checks one of three things: the intent Robolectric recorded as started
 * next, the app's shared preferences, or what the backend server in the `server` field recorded
 * (devices, users, inbox). JUnit runs the base class's `@Before`, which starts the server, ahead
 * of `device()` here. Some tests stop the server and assign a fresh `BackendServer.start()` to
 * `server` so the app loses its session and must log in again. The base class's `@After` then
 * stops whichever server the field holds.
 */
package com.gallevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallevan.Fragments.*;
import com.gallevan.lawcrossing.*;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 splash, J2 home, the bottom tab bar, J26 More and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class SplashHomeMoreTest extends StandInTestBase {

    /**
     * JUnit builds a new test instance for each test method, so these fields are created again for
     * every test, over the same Robolectric application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads the preference values the app writes, such as `tokenId`, `useronKey`,
     * `SESSION_STORED_TIME`, `PURCHASED_STATE` and `on`.
     */
    private final PreferenceUtils prefs = new PreferenceUtils(app);

    @Before
    public void device() {
        AppHost.device();
    }

    /**
     * Starts whatever activity the package manager reports as the launch entry for this package,
     * so the test follows the manifest's launcher declaration rather than a fixed class.
     */
    private Activity splash() {
        return AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * `getNextStartedActivity()` removes the intent it returns from Robolectric's queue, so
     * consecutive calls see consecutive starts. When nothing was started it returns null and
     * `getComponent()` throws, which fails the test.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRegistersTheDeviceAndLogsAStoredUserInAgain() throws Exception {
        AppHost.startFirebase();
        splash();
        AppHost.startMessaging();
        // Waits until the server holds a device record for `device-11` whose `message_token`
        // equals the token AppHost supplies. That record only appears after the launch screen has
        // sent `savedevicedetails/`.
        assertTrue(AppHost.waitFor(() -> server.device("device-11") != null
                && AppHost.FCM_TOKEN.equals(server.device("device-11").get("message_token").getAsString()), 20));
        assertEquals(AppHost.FCM_TOKEN, prefs.getString("tokenId"));
        // No user is logged in yet, so the stored device record carries an empty activation id.
        assertEquals("", server.device("device-11").get("activationid").getAsString());
        // The server's `savedevicedetails/` reply carries `session_id`. This waits until the
        // launch screen has stored a non-empty value under that key in its own preferences file.
        assertTrue(AppHost.waitFor(() -> !app.getSharedPreferences(LoadingScreenActivity.PREFS_NAME, Context.MODE_PRIVATE).getString("session_id", "").isEmpty(), 20));

        Ui.logIn("jane@example.com", "secret1");
        server.stop();
        // A new server starts with an empty sessions map, so the app's old cookie maps to no user.
        // The assertion below then only passes once the app has logged in again and re-sent the
        // device details.
        server = BackendServer.start();   // the server forgot the session; the splash logs the stored user in again
        splash();
        AppHost.startMessaging();
        // `70001` is the activation id this test expects on the device record once the stored user
        // is logged in. The same value is checked after the sign-in test below.
        assertTrue(AppHost.waitFor(() -> server.device("device-11") != null
                && "70001".equals(server.device("device-11").get("activationid").getAsString()), 20));
    }

    @Test
    public void splashWithoutNetworkShowsItsDialogAndStays() {
        // Clearing the active network info makes the app's connectivity check see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = splash();
        // Advancing the main looper by 5 seconds lets any delayed start fire; the assertion that
        // follows then proves none was scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet connection not available", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anExpiredSessionLogsInAgainSilentlyAndTheRequestGoesThrough() throws Exception {
        Ui.logIn("jane@example.com", "secret1");
        // This backdates the stored login time by 21 minutes (21 × 60000 ms = 1,260,000 ms), which
        // the test expects the app to treat as an expired session.
        prefs.putString("SESSION_STORED_TIME", String.valueOf(System.currentTimeMillis() - 21 * 60000L));
        server.stop();
        // A fresh server also forgets the session from the login above, so the request from home
        // can only succeed if the app logs in again itself.
        server = BackendServer.start();
        IntroScreenActivity home = AppHost.start(new Intent(app, IntroScreenActivity.class).putExtra("isFromLoadingScreen", true));
        View strip = home.findViewById(R.id.llJobAlertLayout);
        assertTrue(AppHost.waitFor(() -> strip.getVisibility() == View.VISIBLE, 30));
        assertTrue(AppHost.visibleTexts(home).contains("Litigation jobs in Boston"));
        assertEquals("on", prefs.getString("useronKey"));
        // After the silent login, `SESSION_STORED_TIME` must have been rewritten within the last
        // 60 seconds.
        assertTrue(System.currentTimeMillis() - Long.parseLong(prefs.getString("SESSION_STORED_TIME")) < 60000);
    }

    @Test
    public void homeShowsRecentSearchesPagersAndTheAlertStripAndOpensEachTarget() throws Exception {
        ArrayList<HashMap<String, String>> recent = new ArrayList<>();   // a search made earlier, as JobFragment keeps it
        // The map uses the same keys and values the app's recent-search row expects: what, where,
        // job count, `WithKeyword`, id and category tag.
        recent.add(new HashMap<>(Map.of("Recent Search What", "litigation", "Recent Search where", "Boston, MA",
                "Recent Search job count", "2", "WithKeyword", "litigation", "id", "277", "TAG_CATAGARY", "normal")));
        // `ObjectSerializer.serialize` produces the string form the app reads back from
        // `MyPrefsFile` under `Array`. `commit()` writes it synchronously, before the home screen
        // starts.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putString("Array", ObjectSerializer.serialize(recent)).commit();
        Ui.logIn("jane@example.com", "secret1");

        IntroScreenActivity home = AppHost.start(new Intent(app, IntroScreenActivity.class).putExtra("isFromLoadingScreen", true));
        ViewPager articles = home.findViewById(R.id.viewpager);
        ViewPager firms = home.findViewById(R.id.viewpager1);
        RecyclerView alertJobs = home.findViewById(R.id.recyclerview);
        // The article pager and the alert-jobs list fill asynchronously from server replies; the
        // test waits for both before reading any text.
        assertTrue(AppHost.waitFor(() -> articles.getAdapter().getCount() > 0 && alertJobs.getAdapter() != null, 30));
        // One more second of looper time lets posted layout and adapter updates run, so the text
        // read next reflects the filled views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String texts = AppHost.visibleTexts(home);
        assertTrue(texts, texts.contains("litigation") && texts.contains("Boston, MA") && texts.contains("Litigation jobs in Boston"));

        ListView recentList = home.findViewById(R.id.list);
        // This builds row 0 through the adapter and clicks that view directly, so the test does
        // not depend on the list having been laid out.
        recentList.getAdapter().getView(0, null, recentList).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Job_DashBoardFragment.class.getName(), next.getComponent().getClassName());
        assertEquals("Recent Search", next.getStringExtra("TYPE"));
        assertEquals("litigation", next.getBundleExtra("bundle").getString("WithKeyword"));

        // `getChildAt(0)` is the first page view attached to the pager. The title extra is
        // compared with that same view's text rather than with a fixed string.
        View article = articles.getChildAt(0);
        article.performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDeatilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((TextView) article.findViewById(R.id.articlename)).getText().toString(), next.getStringExtra("TAG_TITLE"));

        View firm = null;   // a firm Jane does not follow yet
        // Keeps the last pager child whose button still shows the follow label. If every firm is
        // already followed, `firm` stays null and the click below fails with a
        // `NullPointerException`.
        for (int i = 0; i < firms.getChildCount(); i++)
            if (((TextView) firms.getChildAt(i).findViewById(R.id.btnFollow)).getText().toString().equals(app.getString(R.string.btn_txt_follow))) firm = firms.getChildAt(i);
        firm.performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        String firmId = next.getStringExtra("COMPANY_ID");
        TextView follow = firm.findViewById(R.id.btnFollow);
        follow.performClick();
        // The label only changes once the follow request is answered, so the test waits up to the
        // limit rather than asserting at once.
        assertTrue(AppHost.waitFor(() -> follow.getText().toString().equals(app.getString(R.string.btn_txt_following)), 20));
        // Wrapping the id in quotes matches a whole JSON string element of the `followed` array.
        // For example, `"12"` does not match inside `"123"`.
        assertTrue(server.user("jane@example.com").getAsJsonArray("followed").toString().contains("\"" + firmId + "\""));

        alertJobs.getChildAt(0).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(JobDeatilActivity.class.getName(), next.getComponent().getClassName());
        // Only requires a non-empty job key, because the first alert job depends on the data set's
        // ordering.
        assertTrue(next.getStringExtra("TAG_JOBIDKEY").length() > 0);

        home.findViewById(R.id.toolbar).performClick();
        assertEquals(Job_DashBoardFragment.class.getName(), next(home));
        // The toolbar tap that opens the search also writes `of` under the preference key `on`;
        // the tab-bar test below relies on this state.
        assertEquals("of", prefs.getString("on"));
        home.findViewById(R.id.getrecuiterranking).performClick();
        assertEquals(RecruiterRankingActivity.class.getName(), next(home));
        home.findViewById(R.id.uploadresume).performClick();
        assertEquals(UploadResumeScreen.class.getName(), next(home));
        View footer = home.findViewById(R.id.footerPaywall);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        assertEquals(SubscriptionPlanActivity.class.getName(), next(home));
    }

    @Test
    public void homePaywallFooterFollowsTheUserState() throws Exception {
        IntroScreenActivity home = AppHost.start(new Intent(app, IntroScreenActivity.class));
        // With no user logged in, the paywall footer is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.footerPaywall).getVisibility());
        Ui.logIn("sam@example.com", "secret2");
        home = AppHost.start(new Intent(app, IntroScreenActivity.class));
        View footer = home.findViewById(R.id.footerPaywall);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The footer text must be the payment footer string resource. For this logged-in account
        // the footer leads to renewal rather than to the first-time plan screen.
        assertEquals(app.getString(R.string.str_payment_footer_text), ((TextView) home.findViewById(R.id.text_footer_subs)).getText().toString());
        footer.performClick();
        assertEquals(RenewSubscriptionPlanActivity.class.getName(), next(home));
    }

    /**
     * Tab ids in bar order; index t is tab t + 1 and is paired with `targets[t]` below.
     */
    private static final int[] TABS = {R.id.linear_tab1, R.id.linear_tab2, R.id.linear_tab3, R.id.linear_tab4, R.id.linear_tab5};

    /**
     * This starts each top-level screen fresh and taps every tab except the screen's own, checking
     * where each tap leads. `targets` is indexed by tab, while `screens` and `ownTab` are indexed
     * by screen. `Job_DashBoardFragment` shares tab 1 with home, so both skip index 0. For
     * example, for s = 2 (`FavouriteTabActicity`, own tab index 1) it taps indexes 0, 2, 3 and 4.
     * On failure the message reads like `FavouriteTabActicity tab 3`.
     */
    private void tabsReachTheirTargets(boolean loggedIn) {
        // The third tab is the only one whose target depends on login state: recommendations when
        // logged in, the login screen otherwise.
        Class<?>[] targets = {IntroScreenActivity.class, FavouriteTabActicity.class,
                loggedIn ? JobRecomandationTabActivity.class : NewLoginActivity.class, MyAccountScreen.class, SettingsScreenActivity.class};
        Class<?>[] screens = {IntroScreenActivity.class, Job_DashBoardFragment.class, FavouriteTabActicity.class,
                loggedIn ? JobRecomandationTabActivity.class : NewLoginActivity.class, MyAccountScreen.class, SettingsScreenActivity.class};
        int[] ownTab = {0, 0, 1, 2, 3, 4};
        for (int s = 0; s < screens.length; s++) {
            Activity screen = AppHost.start(new Intent(app, screens[s]));
            for (int t = 0; t < TABS.length; t++) {
                if (t == ownTab[s]) continue;
                screen.findViewById(TABS[t]).performClick();
                assertEquals(screens[s].getSimpleName() + " tab " + (t + 1), targets[t].getName(), next(screen));
            }
        }
    }

    @Test
    public void tabBarOfEachTopLevelScreenReachesItsFiveTargets() throws Exception {
        // Runs signed out first, then again after logging in, so both branches of the third-tab
        // target are exercised.
        tabsReachTheirTargets(false);
        Ui.logIn("jane@example.com", "secret1");
        tabsReachTheirTargets(true);
        // once the user went from home to the search, tab 1 leads back to the search
        AppHost.start(new Intent(app, IntroScreenActivity.class)).findViewById(R.id.toolbar).performClick();
        Activity more = AppHost.start(new Intent(app, SettingsScreenActivity.class));
        more.findViewById(R.id.linear_tab1).performClick();
        // After the toolbar tap has recorded the home-to-search step, tab 1 on the More screen
        // opens the search instead of home.
        assertEquals(Job_DashBoardFragment.class.getName(), next(more));
    }

    @Test
    public void moreRowsOpenTheirScreensAndContactUsSendsTheMessage() throws Exception {
        Activity more = AppHost.start(new Intent(app, SettingsScreenActivity.class));
        // the upload row's icon is a white shape that leaves its blue background showing
        java.awt.image.BufferedImage plus = javax.imageio.ImageIO.read(app.getResources().openRawResource(R.drawable.icon_plue_white));
        // `getRGB` returns ARGB, so `>>> 24` extracts the alpha. A value of 0 means the corner
        // pixel is fully transparent and lets the row's background show.
        assertEquals(0, plus.getRGB(0, 0) >>> 24);
        // The centre pixel must be opaque white: alpha, red, green and blue all 0xFF.
        assertEquals(0xFFFFFFFF, plus.getRGB(plus.getWidth() / 2, plus.getHeight() / 2));
        // Rows and targets are paired by index. The last two rows both open
        // `ArticleDeatilActivity`, with different extras that are not checked here.
        int[] rows = {R.id.moreuploadresume, R.id.moresignup, R.id.moreaddreview, R.id.morecontactus, R.id.morelc, R.id.morebcg};
        Class<?>[] targets = {UploadResumeScreen.class, NewLoginActivity.class, AddReviewScreen.class, ContactUsScreenActivity.class,
                ArticleDeatilActivity.class, ArticleDeatilActivity.class};
        Intent contact = null;
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            Intent next = shadowOf(more).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // The contact-us intent is kept so the form is started below with exactly the extras
            // the More screen passed.
            if (rows[i] == R.id.morecontactus) contact = next;
        }

        Activity form = AppHost.start(contact);
        EditText name = form.findViewById(R.id.edit_contact_name), email = form.findViewById(R.id.edit_contact_email);
        View send = form.findViewById(R.id.button_send);
        send.performClick();
        // With every field empty, the name is checked first.
        assertEquals("Please enter name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        name.setText("Pat Kim");
        email.setText("pat@");
        send.performClick();
        // With a name present, `pat@` fails the email check before the message is considered.
        assertEquals("Please enter valid email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        email.setText("pat@example.com");
        ((EditText) form.findViewById(R.id.edit_contact_message)).setText("Do you list jobs in Denver?");
        send.performClick();
        // Exactly one inbox entry also shows that none of the row taps above sent anything the
        // server stores in its inbox.
        assertTrue(AppHost.waitFor(() -> server.inbox().size() == 1, 20));
        JsonObject sent = server.inbox().get(0).getAsJsonObject();
        assertEquals("contact", sent.get("kind").getAsString());
        assertEquals("pat@example.com", sent.get("email").getAsString());
        assertEquals("Do you list jobs in Denver?", sent.get("message").getAsString());
        // The expected text is the message the server's `contactus/` reply carries. The dialog
        // appears only after that reply, hence the wait.
        assertTrue(AppHost.waitFor(() -> "Thank you for contacting us. We will reply soon."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the OK button's handler run before `isFinishing()` is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void screensNothingStartsOpenByIntentAndDoTheirPart() {
        TabActivity register = AppHost.start(new Intent(app, RegisterTabActivity.class));
        // `RegisterTabActivity` is a `TabActivity`; its current embedded activity, reached through
        // the `LocalActivityManager`, is the one that reacts to the views below.
        Activity signIn = register.getLocalActivityManager().getCurrentActivity();
        assertTrue(signIn instanceof LoginScreenActivity);
        ((EditText) signIn.findViewById(R.id.edit_email)).setText("jane@example.com");
        ((EditText) signIn.findViewById(R.id.edit_password)).setText("secret1");
        signIn.findViewById(R.id.button_sign_in).performClick();
        // Signing in makes the app send the device details again, now with the logged-in user's
        // activation id.
        assertTrue(AppHost.waitFor(() -> server.device("device-11") != null, 20));
        assertEquals("70001", server.device("device-11").get("activationid").getAsString());
        // The started intent is read from the embedded sign-in activity, because the start is
        // recorded on that activity rather than on the tab host.
        assertEquals(IntroScreenActivity.class.getName(), next(signIn));
        signIn.findViewById(R.id.button_signup).performClick();
        // The sign-up button switches the tab host's current activity instead of starting a new
        // top-level screen.
        assertTrue(register.getLocalActivityManager().getCurrentActivity() instanceof SignupWithEmailScreenActivity);

        Activity tour = AppHost.start(new Intent(app, AppQuickTourActivity.class));
        // Robolectric's `WebView` shadow records the last URL passed to `loadUrl`, which lets the
        // test read the address without a network fetch.
        assertEquals("https://www.jobsite.example/lcquicktourpopup.php", shadowOf((WebView) tour.findViewById(R.id.webview01)).getLastLoadedUrl());
        Activity refer = AppHost.start(new Intent(app, ReferAFriendActivity.class));
        assertEquals("https://www.legaljobs.example/referafriend.php?mode=apps", shadowOf((WebView) refer.findViewById(R.id.webview01)).getLastLoadedUrl());
        Activity swiper = AppHost.start(new Intent(app, JobSwiperActivity.class));
        assertTrue(swiper.findViewById(R.id.viewpager) instanceof ViewPager);
    }
}
