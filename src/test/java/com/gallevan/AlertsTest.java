package com.gallevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.advance_search.AdvanceSearchActivity;
import com.gallevan.advance_search.EmployerScreenActivity;
import com.gallevan.advance_search.ExeperienceRangeActivity;
import com.gallevan.advance_search.GeographicLocationActivity;
import com.gallevan.advance_search.JobTypeActivity;
import com.gallevan.advance_search.KeywordSearchScreenActivity;
import com.gallevan.lawcrossing.AlertScreen;
import com.gallevan.lawcrossing.AlertSearchTabActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

import static com.gallevan.SearchJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 advanced search, alert create and edit, J8 a search saved as an alert, J9 the Alerts tab and an alert's jobs. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest extends StandInTestBase {

    /** Picks the first row of a chooser of the advanced-search screen. */
    private static void pickFirst(ActivityController<AdvanceSearchActivity> advance, int row, Class<? extends Activity> screen) {
        // The chooser is opened from the given row of the advance screen. Its first list row is
        // clicked, and linear_go leaves it, which returns control to the advance controller so its
        // labels show the choice.
        ActivityController<? extends Activity> chooser = open(advance, row, screen);
        row(chooser.get().findViewById(R.id.list), 0).performClick();
        back(chooser, R.id.linear_go, advance);
    }

    private JsonObject lastAlert() {
        JsonArray alerts = server.user("jane@example.com").getAsJsonArray("alerts");
        return alerts.get(alerts.size() - 1).getAsJsonObject();
    }

    @Test
    public void advancedSearchFillsItsChoicesAndListsTheJobs() {
        ActivityController<Job_DashBoardFragment> dash = dashboard(null);
        // The dashboard controller is kept because the final back() through linear_hotlist returns
        // the search result to it.
        ActivityController<AdvanceSearchActivity> advance = open(dash, R.id.advance_search, AdvanceSearchActivity.class);
        Ui.settled();
        ActivityController<KeywordSearchScreenActivity> keywords = open(advance, R.id.linear_keyword_search, KeywordSearchScreenActivity.class);
        ((EditText) keywords.get().findViewById(R.id.txtusethesewords)).setText("litigation");
        back(keywords, R.id.linear_go, advance);
        // Each back through linear_go copies that chooser's value into one of advance's summary
        // labels, checked right after each step.
        assertEquals("litigation", text(advance.get(), R.id.typekeyword));
        pickFirst(advance, R.id.linear_job_type, JobTypeActivity.class);
        assertEquals("Full-Time", text(advance.get(), R.id.type3));
        pickFirst(advance, R.id.linear_employer_type, EmployerScreenActivity.class);
        assertEquals("Law Firm", text(advance.get(), R.id.type1));

        // a place from the screen's own getlocationdetails/ suggestions, picked as from its drop-down
        ActivityController<GeographicLocationActivity> place = open(advance, R.id.linear_geo_location, GeographicLocationActivity.class);
        AutoCompleteTextView city = place.get().findViewById(R.id.et_book_city);
        // typed waits until the field's adapter holds suggestions. A throwaway ListView sharing
        // that adapter then stands in for the drop-down, so the field's item-click listener
        // receives a parent whose position 0 is the first suggestion.
        assertTrue(typed(city, "Bost", () -> city.getAdapter().getCount() > 0));
        ListView dropDown = new ListView(place.get());
        dropDown.setAdapter(city.getAdapter());
        city.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        ((Spinner) place.get().findViewById(R.id.osversions)).setSelection(4);
        back(place, R.id.linear_go, advance);
        // The place summary has three lines: country, the picked place, then the spinner value.
        assertEquals("United States\nBoston, MA\n50", text(advance.get(), R.id.type5));

        ActivityController<ExeperienceRangeActivity> experience = open(advance, R.id.linear_exeperience_range, ExeperienceRangeActivity.class);
        ((Spinner) experience.get().findViewById(R.id.spMinimun)).setSelection(2);
        ((Spinner) experience.get().findViewById(R.id.spnMaximum)).setSelection(4);
        back(experience, R.id.linear_go, advance);

        // Search: the tab lists what getadvancedjobsearchresult_new/ found
        back(advance, R.id.linear_hotlist, dash);
        Ui.settled();
        assertEquals("litigation - Boston, MA - 1  Jobs", header(dash.get()));
    }

    @Test
    public void savingTheSearchAsAnAlert() throws Exception {
        // signed in with a keyword: saved at once, to the user's e-mail
        Job_DashBoardFragment dash = dashboard(null).get();
        // Logging in before the search lets the save use the stored e-mail without asking for one.
        Ui.logIn(dash, "jane@example.com", "secret1");
        search(dash, "paralegal", "");
        dash.findViewById(R.id.createsavedsearch).performClick();
        assertAlert("Your job alert has been saved.");
        // The alert name is derived from the keyword: "paralegal" becomes "paralegal jobs".
        assertEquals("paralegal jobs", lastAlert().get("janame").getAsString());
        assertEquals("jane@example.com", lastAlert().get("email").getAsString());

        // with only a place, the dialog asks for a name: it names the alert, and the search stays the place's
        search(dash, "", "Chicago, IL");
        // With an empty keyword the save cannot derive a name, so the dialog asks for one.
        dash.findViewById(R.id.createsavedsearch).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edit_alertName)).setText("Chicago in-house");
        ask.findViewById(R.id.okButton).performClick();
        assertAlert("Your job alert has been saved.");
        assertEquals("Chicago in-house", lastAlert().get("janame").getAsString());
        // The typed name goes only into janame, so the keyword field of the stored detail stays ""
        // and the location holds the place.
        assertEquals("", lastAlert().getAsJsonObject("detail").get("with_all_these_words").getAsString());
        assertEquals("Chicago, IL", lastAlert().getAsJsonObject("detail").get("locationstr_or_zip").getAsString());
    }

    @Test
    public void savingTheSearchAsAnAlertSignedOutAsksForTheEmail() {
        Job_DashBoardFragment dash = dashboard(null).get();
        // Without logIn the save dialog offers an e-mail field instead of using a stored address.
        search(dash, "paralegal", "");
        dash.findViewById(R.id.createsavedsearch).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText email = ask.findViewById(R.id.edit_email_pop);
        // The same dialog is clicked three times: empty, then "visitor", then a full address. The
        // first two are refused with different messages, and the dialog stays usable between
        // clicks.
        ask.findViewById(R.id.okButton).performClick();
        assertAlert("Please enter email address");
        email.setText("visitor");
        ask.findViewById(R.id.okButton).performClick();
        assertAlert("Please enter valid email address");
        email.setText("visitor@example.com");
        ask.findViewById(R.id.okButton).performClick();
        assertAlert("Your job alert has been saved.");
        assertEquals("visitor@example.com", server.inbox().get(0).getAsJsonObject().get("email").getAsString());
    }

    /** The Alerts tab, the first tab of the favourites screen. */
    private static AlertScreen alertsTab() {
        // Each call starts a new tab host and fetches its "Alerts" child through the
        // LocalActivityManager. Later calls therefore see what earlier steps stored, such as a
        // login or a new alert.
        TabActivity host = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FavouriteTabActicity.class));
        return (AlertScreen) host.getLocalActivityManager().getActivity("Alerts");
    }

    /** Starts what the screen asked for, as a screen of its own. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        // Consumes the next intent that from started and builds the given class with it, through
        // create, start, resume and layout.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void alertsTabListsCreatesOpensAndEditsAlerts() {
        // signed out, the tab asks to log in; logged in, it lists the alerts
        AlertScreen alerts = alertsTab();
        // Signed out, the login prompt layout is visible on the tab.
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.layoutview_without_login).getVisibility());
        alerts.findViewById(R.id.button_sign_up).performClick();
        // After the sign-up button, submitLogin enters the credentials, and the same tab instance
        // then lists the stored alert.
        Ui.submitLogin("jane@example.com", "secret1");
        assertTrue(shows(alerts, "Litigation jobs in Boston"));

        // create: an empty name gives the app's message; a named one is saved with the e-mail
        AlertScreen tab = alertsTab();
        Ui.settled();
        // header_new is a static view of the tab host. Clicking it makes the Alerts tab start
        // AdvanceSearchActivity, which started() then builds as the create screen.
        FavouriteTabActicity.header_new.performClick();
        ActivityController<AdvanceSearchActivity> create = started(tab, AdvanceSearchActivity.class);
        Ui.settled();
        create.get().findViewById(R.id.linear_hotlist).performClick();
        // Saving with the name field empty is refused with the app's message.
        assertAlert("You must name your Saved Search.");
        ((EditText) create.get().findViewById(R.id.editjname)).setText("Every job");
        create.get().findViewById(R.id.linear_hotlist).performClick();
        assertAlert("Your job alert has been saved.");
        assertEquals("Every job", lastAlert().get("janame").getAsString());
        assertEquals("jane@example.com", lastAlert().get("email").getAsString());

        // listed (myjobalerts_new/), it opens its tabs of results, 10 a page
        AlertScreen listed = alertsTab();
        assertTrue(shows(listed, "Every job"));
        // Row 1 opens the alert whose results are checked below.
        row(listed.findViewById(R.id.list), 1).performClick();
        AlertSearchTabActivity results = started(listed, AlertSearchTabActivity.class).get();
        Ui.settled();
        ((TabLayout) results.findViewById(R.id.jobsTabs)).getTabAt(1).select();
        Ui.settled();
        // The total is parsed from the count label: "12 Job(s)" gives 12.
        int total = Integer.parseInt(text(results, R.id.tvJobcount).replace(" Job(s)", ""));
        RecyclerView list = results.findViewById(R.id.fragmentContainer).findViewById(R.id.recyclerview);
        // The first page holds 10 rows. Scrolling to row 9 loads the next page, after which the
        // count is min(20, total): 12 for a total of 12, 20 for a total of 30.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, total), 20));

        // a job is saved from there (myhotlist/)
        row(list, 0).findViewById(R.id.like).performClick();
        assertAlert("Job saved to your hot list.");
        assertEquals(2, server.user("jane@example.com").getAsJsonArray("hotlist").size());

        // edit: renamed and saved with the alert's id, then its jobs are listed again
        results.findViewById(R.id.editImg).performClick();
        // The edit intent is kept so the edit screen's result can be delivered back to results
        // with receiveResult.
        Intent toEdit = shadowOf(results).getNextStartedActivity();
        AdvanceSearchActivity edit = Robolectric.buildActivity(AdvanceSearchActivity.class, toEdit).setup().get();
        Ui.settled();
        EditText name = edit.findViewById(R.id.editjname);
        assertEquals("Every job", name.getText().toString());
        name.setText("All jobs");
        edit.findViewById(R.id.linear_hotlist).performClick();
        // Finishing marks the save as done, so the stored record can be read safely afterwards.
        assertTrue(AppHost.waitFor(edit::isFinishing, 20));
        assertEquals("All jobs", lastAlert().get("janame").getAsString());
        // The alert count stays 2, so saving with the alert's id changed the record instead of
        // adding one.
        assertEquals(2, server.user("jane@example.com").getAsJsonArray("alerts").size());
        // Delivers the edit screen's result as Android would. results reloads, and its count label
        // must match the total read before the edit.
        shadowOf(results).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Ui.settled();
        assertEquals(total + " Job(s)", text(results, R.id.tvJobcount));
    }

    @Test
    public void sentAlertLogListsItsJobsAndAnExpiredSessionAsksToLogInAgain() throws Exception {
        // Logging in through an Alerts tab stores the session that the sent-log screen then uses.
        Ui.logIn(alertsTab(), "jane@example.com", "secret1");

        // the home screen's "see more" of the latest alert mail (getjobsfromsentjobalertlogbyjaid/)
        Intent log = new Intent(RuntimeEnvironment.getApplication(), AlertSearchTabActivity.class).putExtra("notification_id", "")
                .putExtra("created_dt", "").putExtra("jobAlertId", "1").putExtra("jobAlertLogId", "1").putExtra("TAG_APPLYED", "Notification");
        AlertSearchTabActivity sent = AppHost.start(log);
        Ui.settled();
        assertEquals("Litigation jobs in Boston", text(sent, R.id.header_txtTitle));
        assertEquals("2 Job(s)", text(sent, R.id.tvJobcount));
        assertTrue(shows(sent, "Litigation Paralegal"));

        // the server forgets the session: the tab says so and offers to log in again
        server.stop();
        server = BackendServer.start();
        AlertScreen expired = alertsTab();
        assertAlert("Session expired,please login again.");
        Ui.submitLogin("jane@example.com", "secret1");
        // After a fresh login the same tab instance lists the alert again.
        assertTrue(shows(expired, "Litigation jobs in Boston"));
    }
}
