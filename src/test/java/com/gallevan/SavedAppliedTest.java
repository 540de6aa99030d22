/*
 * Robolectric tests that drive the favourites screen's Saved and Applied tabs and the
 * recommendations screen, then check what the UI shows against the user record held by the
 * inherited server field. tab() starts a new FavouriteTabActicity through AppHost and returns the
 * embedded activity for one tab. text() reads row labels, and opened() checks that the last tap
 * started JobDeatilActivity and returns one of its extras. Logins, API calls and preferences all
 * share the bare app activity as their Context.
 */
package com.gallevan;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallevan.Fragments.FavouriteTabActicity;
import com.gallevan.Fragments.JobRecomandationTabActivity;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 saved jobs, J14 applied jobs (FavouriteTabActicity's Saved and Applied tabs) and J15 recommendations. */
@RunWith(RobolectricTestRunner.class)
public class SavedAppliedTest extends StandInTestBase {

    /**
     * A plain Activity is used only as a Context for intents, logins, API calls and
     * PreferenceUtils; JUnit builds a new one for each test.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    /** Opens the favourites screen on the named tab and returns that tab's activity. */
    private Activity tab(String name) {
        // Every call starts a new favourites screen, so two calls to tab() return activities from
        // separate hosts.
        TabActivity favourites = AppHost.start(new Intent(app, FavouriteTabActicity.class));
        ((TabHost) favourites.findViewById(android.R.id.tabhost)).setCurrentTabByTag(name);
        // The tab's content is an embedded activity found by the same tag, so selecting the tab
        // first makes the host create it.
        return favourites.getLocalActivityManager().getActivity(name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the next queued intent, so each call uses up one started
     * activity.
     */
    private static String opened(Activity screen, String extra) {
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(JobDeatilActivity.class.getName(), open.getComponent().getClassName());
        return open.getStringExtra(extra);
    }

    @Test
    public void savedTabLogsInListsOpensAndDeletesSavedJobs() {
        Activity saved = tab("Saved");
        // While logged out, the tab shows the sign-in layout instead of the list.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.layoutview_without_login).getVisibility());
        saved.findViewById(R.id.button_sign_up).performClick();
        Ui.signIn("jane@example.com", "secret1");

        ListView list = saved.findViewById(R.id.list);
        View row = Ui.row(list, 0);
        // The first row carries both the section header and the first saved job.
        assertEquals("SAVED JOBS (NOT APPLIED TO)", text(row, R.id.arraytitle));
        assertEquals("Securities Counsel", text(row, R.id.hotlisttitle));
        row.findViewById(R.id.linear_cell).performClick();
        assertEquals("1005", opened(saved, "TAG_ID"));

        row.findViewById(R.id.llDelete).performClick();
        Ui.tap(Ui.saying(saved, "Are you sure want to delete ?"), "Yes");
        // Deletion is asynchronous, so the test polls with a bound of 20 until the adapter is
        // empty.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 0, 20));
        assertEquals("Job removed from your hot list.", ShadowToast.getTextOfLatestToast());
        // The removal is checked in three places: the list, the locally stored save_ids and the
        // server's hotlist.
        assertFalse(new PreferenceUtils(app).getString("save_ids").contains("1005"));
        assertEquals(0, server.user("jane@example.com").getAsJsonArray("hotlist").size());
    }

    @Test
    public void appliedTabListsWhatWasSentAndOpensIt() throws Exception {
        // Logging in first makes the Applied tab load its list at once instead of showing the
        // sign-in layout.
        Ui.logIn(app, "jane@example.com", "secret1");
        // sent as EmailJobApplyScreen sends it
        Ui.api(app, "applyjob/", "applyjob/", new JSONObject().put("jobids", "1001").put("rcids", "1")
                .put("emailbcc", "jane@example.com").put("emailsubject", "Application").put("emailbody", "Here is my cover latter."));

        Activity applied = tab("Applied");
        View row = Ui.row(applied.findViewById(R.id.list), 0);
        assertEquals("Litigation Associate", text(row, R.id.hotlisttitle));
        assertEquals("Harbor & Vale LLP", text(row, R.id.applyjoborgname));
        row.performClick();
        // TAG_APPLYED tells the detail screen that it was opened from the applied list.
        assertEquals("applyed", opened(applied, "TAG_APPLYED"));
    }

    @Test
    public void appliedTabAsksToLogInAndAnExpiredSessionAsksAgain() {
        Activity applied = tab("Applied");
        assertEquals(View.VISIBLE, applied.findViewById(R.id.layoutview_without_login).getVisibility());
        applied.findViewById(R.id.button_sign_up).performClick();
        Ui.signIn("jane@example.com", "secret1");

        // the server forgets the session (it restarts) while the app still counts itself logged in
        server.stop();
        // The new server is stored back in the field so that later checks and teardown use the
        // running instance.
        server = BackendServer.start();
        // The app still thinks it is logged in, so the Applied tab's request fails and shows the
        // expiry message.
        Ui.saying(tab("Applied"), "Session expired,please login again.");
        Activity saved = tab("Saved");
        // Pressing OK leads back to sign-in, and after that the Saved list loads again.
        Ui.tap(Ui.saying(saved, "Session expired,please login again."), "OK");
        Ui.signIn("jane@example.com", "secret1");
        assertEquals("Securities Counsel", text(Ui.row(saved.findViewById(R.id.list), 0), R.id.hotlisttitle));
    }

    @Test
    public void recommendationsListJobsWhoseRowsSaveApplyAndExclude() throws Exception {
        Ui.logIn(app, "jane@example.com", "secret1");
        Activity favourites = AppHost.start(new Intent(app, FavouriteTabActicity.class));
        favourites.findViewById(R.id.linear_tab3).performClick();
        // The third tab button starts recommendations as a separate activity, and startNext picks
        // it up.
        JobRecomandationTabActivity recommended = AppHost.startNext(favourites);
        ListView list = recommended.findViewById(R.id.list);
        View row = Ui.row(list, 0);
        // Adapter items are maps keyed by TAG_ names, so the test compares rows to these maps
        // rather than to fixed values.
        @SuppressWarnings("unchecked") Map<String, String> job = (Map<String, String>) list.getAdapter().getItem(0);
        assertEquals(job.get("TAG_CONTACTS"), text(row, R.id.jobtitle));

        row.findViewById(R.id.like).performClick();
        Ui.ok("Job saved to your hot list.");
        assertTrue(server.user("jane@example.com").getAsJsonArray("hotlist").contains(new JsonPrimitive(job.get("TAG_ID"))));
        row.findViewById(R.id.llapply).performClick();
        // Apply passes the job's TAG_MD5_KEY as TAG_JOBIDKEY, not its TAG_ID.
        assertEquals(job.get("TAG_MD5_KEY"), opened(recommended, "TAG_JOBIDKEY"));

        row.findViewById(R.id.llMore).performClick();
        // The More button opens a dialog whose Exclude entry must be visible for this job.
        View exclude = ShadowDialog.getLatestDialog().findViewById(R.id.tvExclude);
        assertEquals(View.VISIBLE, exclude.getVisibility());
        exclude.performClick();
        Ui.ok(job.get("TAG_ORGNAME") + " will be excluded from your job searches.");
        // The excluded entry stored on the server must carry the same firm id as the recommended
        // row.
        assertEquals(job.get("TAG_FIRMID"), server.user("jane@example.com").getAsJsonArray("excluded").get(0).getAsJsonObject().get("firmid").getAsString());
    }

    @Test
    public void recommendationsOpenedFromTheirPushMarkItRead() throws Exception {
        Ui.logIn(app, "jane@example.com", "secret1");
        // as FCMPushReceiverService builds it for a "ja_searchresult" push
        JobRecomandationTabActivity recommended = AppHost.start(new Intent(app, JobRecomandationTabActivity.class)
                .putExtra("notification_id", "5").putExtra("created_dt", "").putExtra("TAG_APPLYED", "Notification"));
        // Waiting for the first row makes sure the list has loaded before the read state is
        // checked.
        Ui.row((ListView) recommended.findViewById(R.id.list), 0);
        Ui.settled();
        // When the screen is opened from a notification, it shows the header menu button.
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.header_btnMenu).getVisibility());
        // Of all the notifications, only the one with id 5 should now be marked read.
        Ui.onlyReadNotification(app, "5");
    }
}
