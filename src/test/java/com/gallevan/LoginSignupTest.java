/*
 * Drives sign-in, forgotten password, step-by-step sign-up, sign-out and the tabbed register
 * screen by clicking the app's real views. Results are read from stored preferences and from the
 * server's user records. Helpers open an activity through AppHost, fill EditTexts, wait for the
 * next started activity or the next showing alert, and find views by exact text. Network replies
 * arrive after a click rather than during it, so waits poll through AppHost.waitFor with a limit
 * of 20.
 */
package com.gallevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallevan.Fragments.RegisterTabActivity;
import com.gallevan.lawcrossing.CaptureEmailActivity;
import com.gallevan.lawcrossing.ForgotPasswordScreenActivity;
import com.gallevan.lawcrossing.GetCountryListActivity;
import com.gallevan.lawcrossing.IntroScreenActivity;
import com.gallevan.lawcrossing.LoginOrCreateAccountActivity;
import com.gallevan.lawcrossing.LoginScreenActivity;
import com.gallevan.lawcrossing.MyAccountScreen;
import com.gallevan.lawcrossing.NewLoginActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.SignupWithEmailScreenActivity;
import com.gallevan.lawcrossing.SubscriptionPlanActivity;
import com.gallevan.lawcrossing.UploadResumeScreen;
import com.gallevan.user_profile.PrimaryPracticeAreaActivity;
import com.gallevan.user_profile.SecondaryPracticeAreaActivity;
import com.gallevan.user_profile.SignupUserDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 log in, forgot password, J4 sign up in steps, sign out (J22), through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginSignupTest extends StandInTestBase {

    /**
     * Reads the same preference store the screens write, so tests can check what login and
     * sign-out leave behind; JUnit builds a new test instance per test method, so each test gets
     * its own reader.
     */
    private final PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());

    /**
     * Uses a plain explicit intent with no extras, so the screen runs only on whatever stored
     * state the test has left.
     */
    static <T extends Activity> T open(Class<T> type) {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * setText fires the field's text watchers but sends no key events; the cast throws
     * ClassCastException if the id is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the screen the activity starts next and starts it. */
    static <T extends Activity> T next(Activity from) {
        // Polls until the activity has queued a start intent without consuming it, then
        // AppHost.startNext takes and launches it; the assertion fails if nothing starts within
        // the limit.
        assertTrue(AppHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 20));
        return AppHost.startNext(from);
    }

    /** Waits for the app's next message dialog (not its "Please wait.." progress dialog). */
    static AlertDialog shownAlert() {
        // While a request runs, the latest dialog can be the progress dialog, which is also an
        // AlertDialog, so only a showing non-progress dialog ends the wait.
        assertTrue(AppHost.waitFor(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && !(alert instanceof ProgressDialog) && alert.isShowing();
        }, 20));
        // The lambda's local cannot be returned, so the latest dialog is read again; nothing runs
        // in between, so it is the one that met the condition.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text of the app's next message dialog, which is closed. */
    static String nextAlert() {
        AlertDialog alert = shownAlert();
        String text = shadowOf(alert).getMessage().toString();
        // getLatestAlertDialog keeps returning this dialog, and closing it makes isShowing false,
        // so the next shownAlert waits for a new one instead of accepting this one again.
        alert.dismiss();
        return text;
    }

    /**
     * For validation checks that answer with a dialog: clicks the view and returns that dialog's
     * message, with the dialog already closed.
     */
    static String alertAfterClick(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextAlert();
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        // Depth-first in child order, checking each view before its children; a Button is a
        // TextView and can match, and the text must match exactly, including case and line breaks.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing under root matches, so callers that chain a call fail with
        // NullPointerException.
        return null;
    }

    /** Signs in through My account's "Sign in" row and returns the screen as it is recreated after savedevicedetails/. */
    static MyAccountScreen signInFromMyAccount(String email, String password) {
        // A controller is used instead of AppHost.start because the screen recreates itself after
        // login, and controller.get() then returns the new instance the caller needs.
        ActivityController<MyAccountScreen> controller = Robolectric.buildActivity(MyAccountScreen.class).setup();
        MyAccountScreen first = controller.get();
        // Signed out, the logout row is the "Sign in" row; Ui.submitLogin then submits these
        // credentials.
        first.findViewById(R.id.linear_logout).performClick();
        Ui.submitLogin(email, password);
        // A different instance in the controller is the sign that the recreate has happened.
        assertTrue(AppHost.waitFor(() -> controller.get() != first, 20));
        return controller.get();
    }

    @Test
    public void logInFromMyAccountStoresTheUserAndShowsSignOut() {
        MyAccountScreen account = open(MyAccountScreen.class);
        assertTrue(AppHost.visibleTexts(account).contains("Sign in"));
        account.findViewById(R.id.linear_logout).performClick();
        Ui.submitLogin("jane@example.com", "wrong");
        assertEquals("Invalid email or password.", nextAlert());
        // The rejected attempt must not store the signed-in flag, so useronKey stays empty.
        assertEquals("", prefs.getString("useronKey"));

        // The second attempt runs on a fresh screen through signInFromMyAccount; its recreated
        // instance must show "Sign out" directly followed by a line break and the first name.
        String texts = AppHost.visibleTexts(signInFromMyAccount("jane@example.com", "secret1"));
        assertTrue(texts, texts.contains("Sign out\nJane") && texts.contains("Change password"));
        assertEquals("on", prefs.getString("useronKey"));
        assertEquals("Jane", prefs.getString("FIRST_NAME"));
        assertEquals("jane@example.com", prefs.getString("STRING_EMAIL"));
        assertEquals("1", prefs.getString("follow_firm_ids"));
        assertEquals("1:1", prefs.getString("saved_alert_job_ids"));
        assertTrue(prefs.getString("UserDetail").contains("\"userState\":\"FREE\""));
    }

    @Test
    public void logInOrCreateAccountScreenChecksItsFieldsAndLogsIn() {
        // opened as VisitorApplyScreen opens it after a visitor's application: no stored UserDetail
        LoginOrCreateAccountActivity login = open(LoginOrCreateAccountActivity.class);
        assertTrue(AppHost.visibleTexts(login).contains("Log in to your account"));
        // Checks run in this order: empty email, then empty password, then the server's rejection;
        // nextAlert closes each dialog before the next click.
        assertEquals("Please enter email", alertAfterClick(login, R.id.button_sign_in));
        type(login, R.id.edit_email, "jane@example.com");
        assertEquals("Please enter password", alertAfterClick(login, R.id.button_sign_in));
        type(login, R.id.edit_password, "nope");
        assertEquals("Invalid email or password.", alertAfterClick(login, R.id.button_sign_in));

        type(login, R.id.edit_password, "secret1");
        login.findViewById(R.id.button_sign_in).performClick();
        // Success shows as the screen finishing, and the stored password and user detail show what
        // the login saved.
        assertTrue(AppHost.waitFor(login::isFinishing, 20));
        assertEquals("on", prefs.getString("useronKey"));
        assertEquals("secret1", prefs.getString("STRING_PASSWORD"));
        assertTrue(prefs.getString("UserDetail").contains("\"useremail\":\"jane@example.com\""));
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownEmails() {
        LoginOrCreateAccountActivity login = open(LoginOrCreateAccountActivity.class);
        login.findViewById(R.id.button_forgot_pass).performClick();
        // The type of next() is inferred from the assignment, so a different screen fails here
        // with ClassCastException.
        ForgotPasswordScreenActivity forgot = next(login);
        assertEquals("Please enter email", alertAfterClick(forgot, R.id.button_send));
        type(forgot, R.id.edit_forgot_email, "nobody@example.com");
        assertEquals("This email is not registered with us.", alertAfterClick(forgot, R.id.button_send));
        type(forgot, R.id.edit_forgot_email, "jane@example.com");
        forgot.findViewById(R.id.button_send).performClick();
        // For a known email the dialog is kept open, using shownAlert instead of nextAlert,
        // because its positive button must be clicked to move on.
        AlertDialog sent = shownAlert();
        assertEquals("Password reset instructions have been sent to jane@example.com.", shadowOf(sent).getMessage().toString());
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(next(forgot) instanceof NewLoginActivity);
    }

    @Test
    public void signOutFromMyAccountClearsTheUser() {
        MyAccountScreen account = signInFromMyAccount("jane@example.com", "secret1");
        account.findViewById(R.id.linear_logout).performClick();
        // Signed in, the same row signs out and starts IntroScreenActivity; the flag, email and
        // user detail are then empty strings.
        assertTrue(next(account) instanceof IntroScreenActivity);
        assertEquals("", prefs.getString("useronKey"));
        assertEquals("", prefs.getString("STRING_EMAIL"));
        assertEquals("", prefs.getString("UserDetail"));
        // A freshly opened account screen must show the signed-out rows again, without the name.
        String texts = AppHost.visibleTexts(open(MyAccountScreen.class));
        assertTrue(texts, texts.contains("Sign in") && texts.contains("Forgot Password") && !texts.contains("Jane"));
    }

    /** Types into a suggestion field, waits for the app's suggestions and taps the one showing this text. */
    static void pick(AutoCompleteTextView field, String typed, String suggestion) {
        field.requestFocus();
        field.setText(typed);
        // A one-element array, because the lambda may only write through an effectively final
        // variable; -1 means no suggestion has matched yet.
        int[] position = {-1};
        assertTrue(AppHost.waitFor(() -> {
            // Each poll moves the main looper 100 ms forward, so posted or delayed suggestion work
            // can run and fill the adapter.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                // Items are serialized with Gson and searched for the text, so any item type
                // works; the loop does not stop early, so the last matching position wins.
                if (new Gson().toJson(field.getAdapter().getItem(i)).contains(suggestion)) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        }, 20));
        // the drop-down Android shows and lays out over a visible window (this host keeps windows hidden)
        field.showDropDown();
        // The popup is read from AutoCompleteTextView's private mPopup field by reflection; its
        // ListView is built when showDropDown shows the popup.
        ListView rows = ReflectionHelpers.<ListPopupWindow>getField(field, "mPopup").getListView();
        // Measured to 1080 wide and at most 1920 tall, then laid out, so the list holds child rows
        // as it would on a real screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // Commits the suggestion at the found position as an input method would; this also calls
        // the field's item-click listener with the popup's list, which is why the list was shown
        // and laid out first.
        field.onCommitCompletion(new CompletionInfo(0, position[0], null));
    }

    @Test
    public void signUpInStepsCreatesTheAccountAndSavesTheProfile() {
        NewLoginActivity start = open(NewLoginActivity.class);
        // Each next() below checks that a screen was started and then starts it.
        start.findViewById(R.id.button_create_).performClick();
        CaptureEmailActivity capture = next(start);
        type(capture, R.id.edit_email, "new@example.com");
        capture.findViewById(R.id.button_continue).performClick();
        LoginOrCreateAccountActivity create = next(capture);
        assertTrue(AppHost.visibleTexts(create).contains("Create your free account"));
        type(create, R.id.edit_password, "pw1234");
        // the account is made only once the terms are accepted
        assertEquals("Please accept the Terms of service and Privacy Policy", alertAfterClick(create, R.id.button_sign_in));
        // No screen may start while the terms box is unticked; clicking txt_checkbox ticks it.
        assertNull(shadowOf(create).peekNextStartedActivity());
        create.findViewById(R.id.txt_checkbox).performClick();
        create.findViewById(R.id.button_sign_in).performClick();
        SubscriptionPlanActivity plan = next(create);
        // Right after creation the server record is in state "1STEP"; it turns "FREE" only after
        // the profile form is submitted.
        assertEquals("1STEP", server.user("new@example.com").get("userState").getAsString());

        plan.findViewById(R.id.txt_continue_without_subs).performClick();
        // Skipping the plan passes the stored activation hash on as the md5activationid extra;
        // peek leaves the intent in place for next() to start.
        assertEquals(prefs.getString("USER_MD5ACTIVATIONID"), shadowOf(plan).peekNextStartedActivity().getStringExtra("md5activationid"));
        SignupUserDetailActivity form = next(plan);
        form.findViewById(R.id.textcountryR).performClick();
        GetCountryListActivity countries = next(form);
        type(countries, R.id.inputSearch, "Canada");
        ListView list = countries.findViewById(R.id.list);
        // performItemClick needs a row view, so the adapter's first row is built directly; with
        // the search set to "Canada", that row is expected to be Canada.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Choosing a country starts the detail form as a new instance, so form is replaced.
        form = next(countries);
        assertTrue(AppHost.visibleTexts(form).contains("Canada"));
        Ui.settled();

        ((Spinner) form.findViewById(R.id.spn_year)).setSelection(13); // 2015
        pick(form.findViewById(R.id.autocomplete_school), "Beacon", "Beacon Hill School of Law");
        pick(form.findViewById(R.id.et_location), "Bos", "Boston, MA");
        pick(form.findViewById(R.id.et_region), "Tor", "Toronto, ON");
        withText(form.findViewById(R.id.grid_employer_types), "Law Firm").performClick();
        // legal staff see the positions of getallparam_new/ instead
        form.findViewById(R.id.radio_legal).performClick();
        // Idles 100 ms so the positions shown for the legal choice can appear; the check looks
        // only for "Senior" followed by a line break.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(AppHost.visibleTexts(form).contains("Senior\n"));
        form.findViewById(R.id.radio_attorney).performClick();
        form.findViewById(R.id.spn_primary_practice_area).performClick();
        PrimaryPracticeAreaActivity primary = next(form);
        ((View) withText(primary.getWindow().getDecorView(), "Litigation").getParent().getParent()).findViewById(R.id.node_selector).performClick();
        // linear_go confirms the selection; the form is then used directly, with no new instance
        // taken from next().
        primary.findViewById(R.id.linear_go).performClick();
        form.findViewById(R.id.spn_sec_practice_area).performClick();
        SecondaryPracticeAreaActivity secondary = next(form);
        ((View) withText(secondary.getWindow().getDecorView(), "Tax").getParent().getParent()).findViewById(R.id.node_selector).performClick();
        secondary.findViewById(R.id.linear_go).performClick();

        // Submitting moves on to resume upload and makes the record a FREE user. The profile holds
        // ids rather than labels for practice areas, location, region and employer type.
        form.findViewById(R.id.button_submit).performClick();
        assertTrue(next(form) instanceof UploadResumeScreen);
        JsonObject user = server.user("new@example.com");
        JsonObject profile = user.getAsJsonObject("profile");
        assertEquals("FREE", user.get("userState").getAsString());
        assertEquals("Attorney", profile.get("profiletype").getAsString());
        assertEquals("20", profile.get("profilepracticearea_first").getAsString());
        assertEquals("40", profile.get("profilepracticearea_second").getAsString());
        assertEquals("2015", profile.get("profilegraduate").getAsString());
        assertEquals("Beacon Hill School of Law", profile.get("profileschoolname").getAsString());
        assertEquals("101", profile.get("profilepreferredlocation").getAsString());
        assertEquals("201", profile.get("profileregion").getAsString());
        assertEquals("1", profile.get("profileemplyertype").getAsString());
        assertTrue(prefs.getString("UserDetail").contains("\"userState\":\"FREE\""));
    }

    @Test
    public void registerTabsLogInAndStartTheSignUpWithSignupFirstStep() {
        // nothing in the app opens RegisterTabActivity; opened, its two tabs work
        RegisterTabActivity tabs = open(RegisterTabActivity.class);
        // The tab host keeps its tabs as child activities in a LocalActivityManager, looked up by
        // the ids "Sign In" and "Sign Up".
        LoginScreenActivity login = (LoginScreenActivity) tabs.getLocalActivityManager().getActivity("Sign In");
        type(login, R.id.edit_email, "jane@example.com");
        type(login, R.id.edit_password, "nope");
        assertEquals("Invalid email or password.", alertAfterClick(login, R.id.button_sign_in));
        type(login, R.id.edit_password, "secret1");
        login.findViewById(R.id.button_sign_in).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 20));
        // The child finishes, but the started intent is recorded on tabs, the parent, so it is
        // read from there.
        assertEquals(IntroScreenActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertEquals("on", prefs.getString("useronKey"));

        // button_signup switches to the Sign Up tab, whose activity is then fetched from the
        // manager.
        login.findViewById(R.id.button_signup).performClick();
        SignupWithEmailScreenActivity signup = (SignupWithEmailScreenActivity) tabs.getLocalActivityManager().getActivity("Sign Up");
        type(signup, R.id.edit_email, "jane@example.com");
        // An email that is already registered gets a dialog; a new email creates the account, and
        // the profile form is started through the parent.
        assertEquals("This email is already registered. Please sign in.", alertAfterClick(signup, R.id.button_create_account));
        type(signup, R.id.edit_email, "step@example.com");
        signup.findViewById(R.id.button_create_account).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null, 20));
        Intent toProfile = shadowOf(tabs).getNextStartedActivity();
        JsonObject user = server.user("step@example.com");
        assertEquals("1STEP", user.get("userState").getAsString());
        assertEquals(SignupUserDetailActivity.class.getName(), toProfile.getComponent().getClassName());
        assertEquals(user.get("activationid").getAsString(), toProfile.getStringExtra("activationid"));
        // Only the hash's length is checked: 32 characters, as a hex MD5 digest has.
        assertEquals(32, toProfile.getStringExtra("md5activationid").length());
    }
}
