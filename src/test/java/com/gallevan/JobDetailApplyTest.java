/*
 * Drives the job detail screen and its apply flows under Robolectric, checking both what the
 * screens show and what the test server records afterwards. Helpers build intents the way a search
 * row, a link or a push would, start the screen through AppHost and wait until a title or apply
 * label appears. Tests then tap views and read the next started activity from the shadow to follow
 * navigation. All tests share the plain Activity `app` as a context for intents, preferences and
 * the package manager, and they read server state through server.user and server.inbox. Order
 * matters: a login changes which apply label a later detail() call must wait for.
 */
package com.gallevan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevan.Model.JobPager;
import com.gallevan.apply_job.VisitorApplyScreen;
import com.gallevan.lawcrossing.CaptureEmailActivity;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.lawcrossing.LoginOrCreateAccountActivity;
import com.gallevan.lawcrossing.MyEbooksDetailScreen;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.gallevan.lawcrossing.RenewSubscriptionPlanActivity;
import com.gallevan.lawcrossing.SubscriptionPlanActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 job detail (paging, share, save, similar jobs, links, pushes), J11 apply by e-mail and its gates, J12 apply as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailApplyTest extends StandInTestBase {

    /**
     * A bare Activity taken through setup and used only as a Context, for explicit intents,
     * PreferenceUtils, the package manager and the files dir; none of the screens under test run
     * inside it.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Fails with the expected title in the message unless that title is among the visible texts
     * within AppHost.waitFor's bound of 20; returns the screen so the caller can keep tapping it.
     */
    private static JobDeatilActivity shown(Intent intent, String title) {
        JobDeatilActivity detail = AppHost.start(intent);
        assertTrue("not shown: " + title, AppHost.waitFor(() -> AppHost.visibleTexts(detail).contains(title), 20));
        return detail;
    }

    /** The job's detail as a list row opens it, once its apply button has this label. */
    private JobDeatilActivity detail(String jobid, String applyLabel) {
        // The same id goes into both TAG_JOBIDKEY and TAG_ID, and no pagerObj is passed, so the
        // screen is opened without paging.
        JobDeatilActivity detail = AppHost.start(new Intent(app, JobDeatilActivity.class).putExtra("TAG_JOBIDKEY", jobid)
                .putExtra("TAG_ID", jobid).putExtra("TAG_APPLYED", "normal"));
        TextView apply = detail.findViewById(R.id.apply), title = detail.findViewById(R.id.jobtitle);
        // Both conditions are needed because the title and the apply label fill in after loading,
        // and the label depends on the job and on who is logged in; a mismatch fails with the
        // expected label as the message.
        assertTrue(applyLabel, AppHost.waitFor(() -> title.length() > 0 && apply.getText().toString().equals(applyLabel), 20));
        return detail;
    }

    /** Taps the view; returns what the screen starts. */
    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // peekNextStartedActivity only looks, so the wait can poll it repeatedly;
        // getNextStartedActivity then takes the intent, and a later call will not see the same one
        // again.
        assertTrue(AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 20));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** A finger moving across the view (a tap when fromX equals toX). */
    private static void touch(View view, float fromX, float toX) {
        // All three events share the down time t and are 40 ms apart at y 10; with fromX equal to
        // toX the MOVE stays in place and the view sees a tap, while 100 to 500 passes through 300
        // as a rightward swipe.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 10, 0));
        // Runs the main looper for 500 ms so handlers posted by the gesture or click run before
        // the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The screen Android opens for a link the user taps. */
    private Intent link(String url) {
        // Builds the intent the system would deliver for a tapped browsable link and lets the
        // package manager choose the handling activity, then makes it explicit so AppHost.start
        // opens exactly that screen; if nothing handles the link, resolveActivity returns null and
        // the next line throws a NullPointerException.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /**
     * Throws ClassCastException if the id names a view that is not an EditText.
     */
    private static void fill(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Names stay fixed and only the e-mail varies, so an invalid address can be tested with the
     * rest of the form valid.
     */
    private static void visitorForm(Activity screen, String email) {
        fill(screen, R.id.edit_visitor_first_name, "Alex");
        fill(screen, R.id.edit_visitor_last_name, "Kim");
        fill(screen, R.id.edit_visitor_email, email);
    }

    @Test
    public void detailPagesThroughItsListSharesSavesAndOpensSimilarJobs() throws Exception {
        // Rows come from a real search page, so the ids are ones the server knows.
        JSONArray jobs = Ui.api(app, "getjobsearchresult_new/", "longsearchIdentifier", new JSONObject().put("pageno", "1")
                .put("what", "litigation").put("where", "").put("countryid", "277").put("nos_of_rec", "10")).getJSONArray("jobs");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Needs at least three results, otherwise getJSONObject throws a JSONException.
        for (int i = 0; i < 3; i++)
            rows.add(new HashMap<>(Map.of("TAG_JOBIDKEY", jobs.getJSONObject(i).getString("jobidkey"),
                    "TAG_CONTACTS", jobs.getJSONObject(i).getString("jobtitle"), "TAG_ID", jobs.getJSONObject(i).getString("jobid"))));
        JobPager pager = new JobPager();
        pager.setPagerItems(rows);
        // Position 1 puts the opened job in the middle of the three rows, so the next arrow leads
        // to row 2, the last.
        pager.setCurPos(1);
        // as a search result row opens it (JobFeedAdapterRecycler.openJobDetail)
        Intent open = new Intent(app, JobDeatilActivity.class).putExtra("TAG_JOBIDKEY", rows.get(1).get("TAG_JOBIDKEY"))
                .putExtra("TAG_CONTACTS", rows.get(1).get("TAG_CONTACTS")).putExtra("TAG_ID", rows.get(1).get("TAG_ID"))
                .putExtra("TAG_APPLYED", "normal").putExtra("pagerObj", pager);
        JobDeatilActivity detail = shown(open, rows.get(1).get("TAG_CONTACTS"));
        // The expected text includes its trailing newline, as the company section is rendered.
        assertTrue(AppHost.visibleTexts(detail).contains("Company information\n")); // JobDetailFragment filled in

        // the arrow opens the next job, a swipe to the right the previous one
        JobDeatilActivity last = shown(tap(detail, R.id.btnSwipeRight), rows.get(2).get("TAG_CONTACTS"));
        // Paging finishes the current detail screen instead of stacking another on top.
        assertTrue(detail.isFinishing());
        // Row 2 is the last of three, so no next arrow is shown.
        assertEquals(View.GONE, last.findViewById(R.id.btnSwipeRight).getVisibility());
        // Swiping right from x 100 to 500 on the scroll view goes back to row 1.
        touch(last.findViewById(R.id.scroll), 100, 500);
        detail = shown(shadowOf(last).getNextStartedActivity(), rows.get(1).get("TAG_CONTACTS"));

        // The share tap starts a chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT; its link is built from the jobidkey, not the jobid.
        Intent share = tap(detail, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.jobboard.example/job/id-" + rows.get(1).get("TAG_JOBIDKEY"), share.getStringExtra(Intent.EXTRA_TEXT));

        // saving asks to log in first; a second tap unsaves
        JsonPrimitive id = new JsonPrimitive(rows.get(1).get("TAG_ID"));
        // Tapping save while logged out leads to the sign-in, after which the save completes and
        // the server's hot list holds the jobid.
        TextView save = detail.findViewById(R.id.btn_hotlist);
        save.performClick();
        Ui.signIn("jane@example.com", "secret1");
        Ui.ok("Job saved to your hot list.");
        assertTrue(server.user("jane@example.com").getAsJsonArray("hotlist").contains(id));
        assertEquals(detail.getString(R.string.btn_txt_ht_job_saved), save.getText().toString());
        // The second tap removes the job both from the server's hot list and from the save_ids
        // preference.
        save.performClick();
        Ui.ok("Job removed from your hot list.");
        assertFalse(server.user("jane@example.com").getAsJsonArray("hotlist").contains(id));
        assertFalse(new PreferenceUtils(app).getString("save_ids").contains(id.getAsString()));

        // opened while logged in it is marked viewed
        detail = shown(open, rows.get(1).get("TAG_CONTACTS"));
        assertTrue(new PreferenceUtils(app).getString("viewed_ids").contains(id.getAsString()));
        assertTrue(server.user("jane@example.com").getAsJsonArray("viewed").contains(id));

        ((TabLayout) detail.findViewById(R.id.jobsTabs)).getTabAt(1).select();
        View similar = detail.findViewById(R.id.fragmentContainer);
        assertTrue(AppHost.waitFor(() -> similar.findViewById(R.id.similar_jobs_list) != null, 20));
        View row = Ui.row(similar.findViewById(R.id.similar_jobs_list), 0);
        // Equal from and to x make this a tap on the first similar job, which finishes this
        // screen.
        touch(row, 10, 10);
        assertTrue(detail.isFinishing());
        // The new detail screen must show the title read from the tapped row.
        shown(shadowOf(detail).getNextStartedActivity(), ((TextView) row.findViewById(R.id.jobtitle)).getText().toString());
    }

    @Test
    public void linksAndPushesOpenTheJobAndAnUnknownIdGivesTheMessage() throws Exception {
        // Two link forms map to jobs: the php path with an akey query, and the /job/id- path,
        // where the extra utm_source query must not matter.
        shown(link("https://www.jobboard.example/lcjsjobdetail.php?akey=1005"), "Securities Counsel");
        shown(link("https://www.jobboard.example/job/id-1018?utm_source=mail"), "Tax Counsel");
        // An old-style link with an unknown id still opens the screen, which then shows the
        // unavailable message.
        AppHost.start(link("http://www.jobboard.example/job/old-job-9999"));
        Ui.saying(null, "This job is no longer available.");

        // as FCMPushReceiverService builds it for a "jobdetail" push
        shown(new Intent(app, JobDeatilActivity.class).putExtra("TAG_JOBIDKEY", "1010").putExtra("TAG_ID", "0").putExtra("TAG_APPLYED", "Notification")
                .putExtra("notification_id", "4").putExtra("created_dt", "").setAction(Long.toString(System.currentTimeMillis())), "Patent Attorney");
        // Waits for the screen's work to settle, then logs in so Ui.onlyReadNotification can check
        // that the push opening marked notification 4, the notification_id passed, as read.
        Ui.settled();
        Ui.logIn(app, "sam@example.com", "secret2");
        Ui.onlyReadNotification(app, "4");
    }

    @Test
    public void emailApplicationSendsTheChosenFilesThenOffersThePlans() throws Exception {
        // The e-mail application needs a logged-in user.
        Ui.logIn(app, "jane@example.com", "secret1");
        // Uploads the supplementary (S) and cover letter (C) files with base64 content; the resume
        // jane_doe_resume.txt picked later is not uploaded here, so it must already be on the
        // account.
        for (String[] f : new String[][]{{"S", "bar_admission.txt"}, {"C", "cover_letter.txt"}})
            Ui.api(app, "resumeupload/", "resumeupload/", new JSONObject().put("rcname", f[1]).put("rctype", f[0])
                    .put("email", "jane@example.com").put("rc_content", Base64.encodeToString(f[1].getBytes(), Base64.DEFAULT)));

        // a featured job offers "Apply Now" to a FREE user; its e-mail application opens the apply screen
        Activity apply = AppHost.start(tap(detail("1001", "Apply Now"), R.id.apply));
        // Sending before any file is chosen is refused with the upload prompt.
        apply.findViewById(R.id.button_apply).performClick();
        Ui.ok("Please upload Resume");
        // Each pair is the row that opens a file list and the text view that then shows the chosen
        // file name, in the same order as chosen.
        int[][] choices = {{R.id.linear_select_resume, R.id.type1}, {R.id.linear_supplementary, R.id.type2}, {R.id.linear_createcover, R.id.type3}};
        String[] chosen = {"jane_doe_resume.txt", "bar_admission.txt", "cover_letter.txt"};
        for (int i = 0; i < 3; i++) {
            Activity files = AppHost.start(tap(apply, choices[i][0]));
            // Picks the first row of each list and confirms with linear_go, which returns to the
            // apply screen.
            Ui.row((ListView) files.findViewById(R.id.list), 0).performClick();
            files.findViewById(R.id.linear_go).performClick();
            assertEquals(chosen[i], ((TextView) apply.findViewById(choices[i][1])).getText().toString());
        }
        fill(apply, R.id.editsubject, "Litigation Associate application");
        apply.findViewById(R.id.button_apply).performClick();

        Ui.ok("Your application has been sent.");
        // A successful send offers the subscription plans.
        assertEquals(SubscriptionPlanActivity.class.getName(), started(shadowOf(apply).getNextStartedActivity()));
        // Equality with exactly "1001" shows applied_ids held nothing before this application.
        assertEquals("1001", new PreferenceUtils(app).getString("applied_ids"));
        JsonObject sent = server.user("jane@example.com").getAsJsonArray("applied").get(0).getAsJsonObject();
        assertEquals("1001", sent.get("jobid").getAsString());
        assertEquals("Litigation Associate application", sent.get("subject").getAsString());
        // exactly the files picked, the cover letter too
        StringBuilder picked = new StringBuilder();
        // Builds the expected comma-joined rcids in pick order; if the resume, supplementary and
        // cover files had rcids 7, 9 and 12, the expected value is "7,9,12".
        for (String title : chosen)
            for (com.google.gson.JsonElement f : server.user("jane@example.com").getAsJsonArray("files"))
                if (title.equals(f.getAsJsonObject().get("title").getAsString()))
                    picked.append(picked.length() > 0 ? "," : "").append(f.getAsJsonObject().get("rcid").getAsString());
        assertEquals(picked.toString(), sent.get("rcids").getAsString());

        // the next application starts with nothing picked
        AppHost.start(tap(detail("1001", "Apply Now"), R.id.apply)).findViewById(R.id.button_apply).performClick();
        // A new apply screen asks for the resume again, so the earlier picks were not carried
        // over.
        Ui.ok("Please upload Resume");
    }

    @Test
    public void applyButtonFollowsTheUsersState() throws Exception {
        // logged out, a job that is not featured shows the paywall sheet
        JobDeatilActivity detail = detail("1003", "Apply now");
        // A logged-out user opening a job that is not featured gets the paywall sheet already
        // expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(detail.findViewById(R.id.bottomSheetLayout)).getState());
        // Continuing from the sheet goes to e-mail capture, flagged with isPaywall.
        Intent paywall = tap(detail, R.id.button_continue);
        assertEquals(CaptureEmailActivity.class.getName(), started(paywall));
        assertTrue(paywall.getBooleanExtra("isPaywall", false));

        Ui.logIn(app, "jane@example.com", "secret1");
        // Logged in as jane, the same job offers Subscribe Now and leads to the plans.
        assertEquals(SubscriptionPlanActivity.class.getName(), started(tap(detail("1003", "Subscribe Now"), R.id.apply)));
        // Job 1005 applies online, so Apply Now opens the employer's careers page in a browser.
        Intent browser = tap(detail("1005", "Apply Now"), R.id.apply);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.northgatelegal.example/careers/1005", browser.getDataString());

        Ui.logIn(app, "sam@example.com", "secret2");
        // Logged in as sam, job 1003 offers renewal instead.
        assertEquals(RenewSubscriptionPlanActivity.class.getName(), started(tap(detail("1003", "Renew Your Subscription"), R.id.apply)));
    }

    @Test
    public void visitorAppliesWithAResumeFileThenIsOfferedAnAccount() throws Exception {
        // Built through a controller rather than AppHost.start so the test can later pause and
        // resume it.
        ActivityController<VisitorApplyScreen> screen = Robolectric.buildActivity(VisitorApplyScreen.class, tap(detail("1001", "Apply Now"), R.id.apply));
        Activity visitor = screen.setup().get();

        // the resume comes from the device through UploadResumeScreen's file picker
        File resume = new File(app.getFilesDir(), "alex_kim_resume.txt");
        // Writes the resume into the app's files dir so its URI can be returned as the picker
        // result.
        Files.write(resume.toPath(), "Alex Kim, paralegal".getBytes());
        Activity upload = AppHost.start(tap(visitor, R.id.linear_upload_visitor_resume));
        // Storage permissions are granted before the upload screen's internal-storage button is
        // used.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers RESULT_OK with the file's URI as the result of the picker intent that the tap
        // started; the upload screen then finishes.
        shadowOf(upload).receiveResult(tap(upload, R.id.button_internal_storage), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(resume)));
        assertTrue(upload.isFinishing());
        // The chosen file name is checked only after a pause and resume of the visitor screen.
        screen.pause().resume();
        assertEquals("alex_kim_resume.txt", ((TextView) visitor.findViewById(R.id.type1)).getText().toString());

        // "alex.kim@" has no domain, so the first apply is refused.
        visitorForm(visitor, "alex.kim@");
        visitor.findViewById(R.id.button_visitor_apply).performClick();
        Ui.ok("Please enter a valid email address.");
        fill(visitor, R.id.edit_visitor_email, "alex.kim@example.com");
        visitor.findViewById(R.id.button_visitor_apply).performClick();
        Ui.ok(visitor.getString(R.string.str_apply_job_suc_msg));
        // Taken now but started only at the end of the test, to check the account offer.
        Intent offered = shadowOf(visitor).getNextStartedActivity();
        assertEquals(LoginOrCreateAccountActivity.class.getName(), started(offered));
        // The server's inbox gets two entries: the first carries the resume file's content, the
        // second the visitor's e-mail.
        assertEquals("Alex Kim, paralegal", server.inbox().get(0).getAsJsonObject().get("resume").getAsString());
        assertEquals("alex.kim@example.com", server.inbox().get(1).getAsJsonObject().get("email").getAsString());

        // a job applied to online opens its page instead
        visitor = AppHost.start(tap(detail("1005", "Apply Now"), R.id.apply));
        visitorForm(visitor, "alex.kim@example.com");
        // For job 1005 the visitor apply opens MyEbooksDetailScreen with the careers link in
        // TAG_LINK.
        Intent page = tap(visitor, R.id.button_visitor_apply);
        assertEquals(MyEbooksDetailScreen.class.getName(), started(page));
        assertEquals("https://www.northgatelegal.example/careers/1005", page.getStringExtra("TAG_LINK"));

        // the account offered: the visitor's e-mail filled, a password and the accepted terms create it
        Activity account = AppHost.start(offered);
        assertEquals("Create your free account", ((TextView) account.findViewById(R.id.header_txtTitle)).getText().toString());
        // The account screen arrives with the visitor's e-mail already filled.
        assertEquals("alex.kim@example.com", ((TextView) account.findViewById(R.id.edit_email)).getText().toString());
        fill(account, R.id.edit_password, "secret9");
        // The terms must be accepted before sign-in creates the account.
        account.findViewById(R.id.txt_checkbox).performClick();
        account.findViewById(R.id.button_sign_in).performClick();
        // Waits because the account appears on the server only after the request completes.
        assertTrue(AppHost.waitFor(() -> server.user("alex.kim@example.com") != null, 20));
    }
}
