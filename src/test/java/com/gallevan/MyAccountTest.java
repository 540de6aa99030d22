/*
 * Walks the account tab of the home screen signed out and signed in, opening each row's screen and
 * checking what it loads from and writes to the server. Also covers the notification list's
 * read-state filter and the change-password checks. The tab is built through an ActivityController
 * from the intent that home's fourth tab starts, because signing in recreates the screen and the
 * controller then holds the new instance. Helpers click a row and take the started intent, start
 * it, read a showing alert's message and wait for list rows.
 */
package com.gallevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.lawcrossing.AlertSearchTabActivity;
import com.gallevan.lawcrossing.ArticleDeatilActivity;
import com.gallevan.lawcrossing.ContactUsScreenActivity;
import com.gallevan.lawcrossing.ForgotPasswordScreenActivity;
import com.gallevan.lawcrossing.IntroScreenActivity;
import com.gallevan.lawcrossing.MyAccountScreen;
import com.gallevan.lawcrossing.MyEbooksScreen;
import com.gallevan.lawcrossing.NotificationFilterActivity;
import com.gallevan.lawcrossing.NotificationScreenActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.PrivecyScreenActivity;
import com.gallevan.lawcrossing.TermsOfUseScreenActivity;
import com.gallevan.myaccount.ChangePasswordScreenActivity;
import com.gallevan.myaccount.MessageCenterDeatilActivity;
import com.gallevan.myaccount.MessgaeScreen;
import com.gallevan.myaccount.ProfileScreenActivity;
import com.gallevan.myaccount.PromotionalOfferScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the account tab's rows, signed out and signed in, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends StandInTestBase {

    /** Home's fourth tab, built with a controller so the screen's own recreate() can be followed. */
    private static ActivityController<MyAccountScreen> accountTab() {
        // The account screen is built from the intent home actually starts for tab 4, not from a
        // hand-made one.
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), IntroScreenActivity.class));
        home.findViewById(R.id.linear_tab4).performClick();
        return Robolectric.buildActivity(MyAccountScreen.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * Consumes and returns the next started intent, or null when the click started nothing, as the
     * signed-out profile row shows.
     */
    static Intent click(Activity screen, int row) {
        screen.findViewById(row).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Fails unless the row starts exactly the expected class, then starts that intent through
     * AppHost.
     */
    static <T extends Activity> T open(Activity screen, int row, Class<T> expected) {
        Intent next = click(screen, row);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppHost.start(next);
    }

    static boolean shows(Activity screen, String text) {
        return AppHost.visibleTexts(screen).contains(text);
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no alert or the latest one is closed, so a stale dismissed dialog
        // never matches.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    static boolean alertSays(String message) {
        // Calling equals on message keeps a null alert() from throwing.
        return message.equals(alert());
    }

    /** The row views a list shows once laid out. */
    static View row(ViewGroup list, int index) {
        // The wait's result is ignored; if the rows never appear, getChildAt returns null and the
        // caller fails on its first use.
        AppHost.waitFor(() -> list.getChildCount() > index, 5);
        return list.getChildAt(index);
    }

    @Test
    public void accountRowsSignedOutThenSignedInOpenTheirScreens() {
        ActivityController<MyAccountScreen> tab = accountTab();
        MyAccountScreen signedOut = tab.get();
        assertTrue(shows(signedOut, "Sign in") && shows(signedOut, "Forgot Password"));
        assertFalse(shows(signedOut, "Promotional offers"));
        // Signed out, the change-password row opens the forgot-password screen instead.
        assertEquals(ForgotPasswordScreenActivity.class.getName(), click(signedOut, R.id.linear_change_pass).getComponent().getClassName());

        // a row that needs an account asks to sign in; signing in there rebuilds the tab
        assertEquals(null, click(signedOut, R.id.linear_profile));
        Ui.submitLogin("jane@example.com", "secret1");
        // Waits for a new instance that already shows "Sign out", the rebuilt signed-in tab.
        assertTrue(AppHost.waitFor(() -> tab.get() != signedOut && shows(tab.get(), "Sign out"), 20));
        MyAccountScreen account = tab.get();
        assertTrue(shows(account, "Jane") && shows(account, "Change password") && shows(account, "Promotional offers"));
        // The sign-out row is only checked for a listener and not clicked, so the user stays
        // signed in for the rows below.
        assertTrue(account.findViewById(R.id.linear_logout).hasOnClickListeners());

        // profile: shows the account and saves a change
        ProfileScreenActivity profile = open(account, R.id.linear_profile, ProfileScreenActivity.class);
        EditText city = profile.findViewById(R.id.edit_city);
        // The city arrives with the profile request, so the test waits for it before editing.
        assertTrue(AppHost.waitFor(() -> city.getText().toString().equals("Boston"), 20));
        assertEquals("12 Beacon Street", ((EditText) profile.findViewById(R.id.edit_address)).getText().toString());
        city.setText("Cambridge");
        profile.findViewById(R.id.button_submit_profile).performClick();
        assertTrue(AppHost.waitFor(() -> alertSays("Your profile has been updated."), 20));
        assertEquals("Cambridge", server.user("jane@example.com").get("city").getAsString());
        // A saved change must reach both the server record and the stored USER_CITY preference.
        assertEquals("Cambridge", new PreferenceUtils(profile).getString("USER_CITY"));

        // change password
        ChangePasswordScreenActivity password = open(account, R.id.linear_change_pass, ChangePasswordScreenActivity.class);
        ((EditText) password.findViewById(R.id.change_password_old)).setText("secret1");
        ((EditText) password.findViewById(R.id.change_password_new)).setText("secret9");
        ((EditText) password.findViewById(R.id.retype_password_new)).setText("secret9");
        password.findViewById(R.id.button_change_password).performClick();
        assertTrue(AppHost.waitFor(() -> alertSays("Your password has been changed."), 20));
        // The new password is read back from the server record.
        assertEquals("secret9", server.user("jane@example.com").get("password").getAsString());

        // promotional offers (offerAvailable is "yes" for this account)
        PromotionalOfferScreenActivity offers = open(account, R.id.linear_my_profectional_code, PromotionalOfferScreenActivity.class);
        assertTrue(AppHost.waitFor(() -> shows(offers, "Free resume review") && shows(offers, "20% off interview coaching"), 20));

        // message center → the jobs of that alert mail
        MessgaeScreen messages = open(account, R.id.linear_message_center, MessgaeScreen.class);
        // Waiting for the first row also makes sure the messages have loaded before their texts
        // are read.
        View message = row(messages.findViewById(R.id.recyclerview), 0);
        assertTrue(shows(messages, "Litigation jobs in Boston") && shows(messages, "2 Jobs"));
        message.performClick();
        // The detail list must hold exactly two jobs, matching the "2 Jobs" shown on the message.
        MessageCenterDeatilActivity jobs = AppHost.startNext(messages);
        assertTrue(AppHost.waitFor(() -> ((ViewGroup) jobs.findViewById(R.id.recyclerview)).getChildCount() == 2, 20));
        assertTrue(shows(jobs, "Litigation Associate") && shows(jobs, "Litigation Paralegal"));

        // my e-books: a tap opens the book's link
        MyEbooksScreen books = open(account, R.id.linear_my_e_books, MyEbooksScreen.class);
        View book = row(books.findViewById(R.id.list), 0);
        assertTrue(shows(books, "The Legal Job Search Handbook") && shows(books, "Interviewing with Law Firms"));
        book.performClick();
        // The book opens through an ACTION_VIEW intent whose data is the book's link.
        Intent view = shadowOf(books).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.jobboard.example/ebooks/legal-job-search-handbook.pdf", view.getDataString());

        // refer a friend: share text through the chooser; rate: the store page
        Intent share = click(account, R.id.linear_referafriend);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://app.example/share", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.gallevan", click(account, R.id.linear_rateinplaystore).getDataString());
        assertEquals(PrivecyScreenActivity.class.getName(), click(account, R.id.linear_privecy_policy).getComponent().getClassName());
        assertEquals(TermsOfUseScreenActivity.class.getName(), click(account, R.id.linear_termsofuse).getComponent().getClassName());
        assertEquals(ContactUsScreenActivity.class.getName(), click(account, R.id.linear_Contact_us).getComponent().getClassName());
    }

    /** The account tab after signing in through its own "Sign in" row. */
    static MyAccountScreen signedInTab() {
        // Same steps as the first test, returning the recreated screen for tests that begin signed
        // in.
        ActivityController<MyAccountScreen> tab = accountTab();
        MyAccountScreen signedOut = tab.get();
        signedOut.findViewById(R.id.linear_logout).performClick();
        Ui.submitLogin("jane@example.com", "secret1");
        assertTrue(AppHost.waitFor(() -> tab.get() != signedOut && shows(tab.get(), "Sign out"), 20));
        return tab.get();
    }

    /**
     * Reads only rows that exist as children of the ListView, so callers first wait for them with
     * row().
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.notification_title)).getText().toString());
        return out;
    }

    /**
     * The filter screen is started by hand and its result fed back with receiveResult, since
     * Robolectric does not deliver results between started activities by itself; idling lets the
     * list refresh.
     */
    private static void filter(NotificationScreenActivity screen, int choice) {
        Intent request = click(screen, R.id.header_txthotlist);
        NotificationFilterActivity filter = AppHost.start(request);
        // choice is a row index in the filter list; the checks show 1 keeping only read items and
        // 2 only unread ones.
        row(filter.findViewById(R.id.list), choice).performClick();
        filter.findViewById(R.id.linear_go).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final String ALERT = "New jobs for your alert", ARTICLE = "How to Prepare for a Phone Interview",
            WELCOME = "Welcome! Set up a job alert to hear about new jobs.";

    private static View unreadMark(ListView list, String title) {
        // A missing title gives indexOf -1, getChildAt then returns null, and the call fails.
        return list.getChildAt(titles(list).indexOf(title)).findViewById(R.id.imgview1);
    }

    @Test
    public void notificationsFilterByReadStateAndATapMarksReadAndOpensItsScreen() {
        MyAccountScreen account = signedInTab();
        NotificationScreenActivity notes = open(account, R.id.linear_notification, NotificationScreenActivity.class);
        ListView list = notes.findViewById(R.id.list);
        // Waits for the third row, since at least the three named notifications are expected.
        row(list, 2);
        List<String> all = titles(list);
        assertTrue(all.containsAll(Arrays.asList(ALERT, ARTICLE, WELCOME)));
        // imgview1 is the unread mark: VISIBLE while unread, GONE once read.
        assertEquals(View.VISIBLE, unreadMark(list, ARTICLE).getVisibility());

        // an article notification: marked read on the server, opens the article
        list.getChildAt(all.indexOf(ARTICLE)).performClick();
        Intent article = shadowOf(notes).getNextStartedActivity();
        assertEquals(ArticleDeatilActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://www.news-portal.example/article/articledetail.php?id=3", article.getStringExtra("TAG_LINK"));
        // The mark goes away only after the server accepts the read, so it is polled.
        assertTrue(AppHost.waitFor(() -> unreadMark(list, ARTICLE).getVisibility() == View.GONE, 20));

        filter(notes, 1);
        assertEquals(Arrays.asList(ARTICLE), titles(list));
        filter(notes, 2);
        // The unread filter must show every title but the article, in the original order.
        List<String> unread = new ArrayList<>(all);
        unread.remove(ARTICLE);
        assertEquals(unread, titles(list));

        // an alert notification opens that alert's jobs
        list.getChildAt(unread.indexOf(ALERT)).performClick();
        Intent alert = shadowOf(notes).getNextStartedActivity();
        assertEquals(AlertSearchTabActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("1", alert.getStringExtra("jobAlertId"));
        assertEquals("1", alert.getStringExtra("jobAlertLogId"));

        // the server keeps the read state: a fresh list shows the article read
        NotificationScreenActivity again = open(account, R.id.linear_notification, NotificationScreenActivity.class);
        ListView fresh = again.findViewById(R.id.list);
        // Waits for the last row, so the fresh list is expected to hold as many rows as the first.
        row(fresh, all.size() - 1);
        assertEquals(View.GONE, unreadMark(fresh, ARTICLE).getVisibility());
        assertEquals(View.VISIBLE, unreadMark(fresh, WELCOME).getVisibility());
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndMismatchedNewOnes() {
        ChangePasswordScreenActivity password = open(signedInTab(), R.id.linear_change_pass, ChangePasswordScreenActivity.class);
        EditText old = password.findViewById(R.id.change_password_old);
        EditText fresh = password.findViewById(R.id.change_password_new);
        EditText again = password.findViewById(R.id.retype_password_new);
        View change = password.findViewById(R.id.button_change_password);

        old.setText("secret1");
        fresh.setText("secret9");
        again.setText("secret8");
        change.performClick();
        // The alert is read right after the click with no wait, so the mismatch must be shown
        // during the click itself.
        assertEquals("New Password and Confirm Password is not match", alert());

        old.setText("wrong1");
        again.setText("secret9");
        change.performClick();
        // A wrong old password is refused: the server record keeps the old password and the screen
        // stays open.
        assertTrue(AppHost.waitFor(() -> alertSays("Your old password is incorrect."), 20));
        assertEquals("secret1", server.user("jane@example.com").get("password").getAsString());
        assertFalse(password.isFinishing());
    }
}
