package com.gallevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.JobFragment;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.Model.JobPager;
import com.gallevan.lawcrossing.Constants;
import com.gallevan.lawcrossing.DetailSearchActivity;
import com.gallevan.lawcrossing.IntroScreenActivity;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.refinements.ExcludeByActivity;
import com.gallevan.refinements.RefineFirmTypeScreen;
import com.gallevan.refinements.RefineJobPostedScreen;
import com.gallevan.refinements.RefineJobTypeScreen;
import com.gallevan.refinements.RefineLocationScreen;
import com.gallevan.refinements.RefinementExperienceScreen;
import com.gallevan.refinements.RefinementScreen;
import com.gallevan.refinements.SortByScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 search jobs, the web links the search tab opens, J6 refine, sort and exclude the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends StandInTestBase {

    /** The search tab as home opens it (Constants.resetAll), on the statics of a fresh process. */
    static ActivityController<Job_DashBoardFragment> dashboard(Intent intent) {
        Constants.resetAll(RuntimeEnvironment.getApplication());
        Constants.resetRefineAll(RuntimeEnvironment.getApplication());
        Job_DashBoardFragment.keyword = Job_DashBoardFragment.where = Job_DashBoardFragment.seoId = "";
        Job_DashBoardFragment.seoIdsalary = Job_DashBoardFragment.precticeseoId = "";
        Job_DashBoardFragment.isRecent = JobFragment.isCallFunction = false;
        JobFragment.recentkeyword = new ArrayList<>();
        return Robolectric.buildActivity(Job_DashBoardFragment.class,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), Job_DashBoardFragment.class)).setup();
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    static String header(Activity dash) {
        return text(dash, R.id.textwhat);
    }

    static int jobCount(Activity dash) {
        return Integer.parseInt(header(dash).replaceAll(".*?(\\d+) +Jobs$", "$1"));
    }

    static void search(Activity dash, String keyword, String place) {
        ((TextView) dash.findViewById(R.id.et_book_job)).setText(keyword);
        ((TextView) dash.findViewById(R.id.et_book_city)).setText(place);
        dash.findViewById(R.id.searchimage).performClick();
        Ui.settled();
    }

    /** Taps the view and brings up the screen it starts over the tapped one. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> under, int view, Class<T> screen) {
        under.get().findViewById(view).performClick();
        Intent intent = shadowOf(under.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> top = Robolectric.buildActivity(screen, intent).setup();
        under.pause().stop();
        return top;
    }

    /** Leaves a screen with the button, back to the one under it. */
    static void back(ActivityController<?> top, int button, ActivityController<?> under) {
        top.get().findViewById(button).performClick();
        assertTrue(top.get().isFinishing());
        top.pause();
        under.restart().start().resume();
        top.stop().destroy();
    }

    /** Types the text once, pausing past the field's delay; true when the suggestions for it show. */
    static boolean typed(EditText field, String text, BooleanSupplier shown) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return AppHost.waitFor(shown, 20);
    }

    /** Waits for the screen to show the text. */
    static boolean shows(Activity screen, String text) {
        return AppHost.waitFor(() -> AppHost.visibleTexts(screen).contains(text), 20);
    }

    static View row(ViewGroup list, int index) {
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > index, 10));
        return list.getChildAt(index);
    }

    /** Waits for the app's message dialog, checks its text and presses its OK button. */
    static void assertAlert(String message) {
        Ui.settled();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        View ok = dialog.findViewById(android.R.id.button1);
        (ok.getVisibility() == View.VISIBLE ? ok : dialog.findViewById(android.R.id.button3)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the item sheet of the first job shown. */
    private static void sheet(RecyclerView list, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 0).findViewById(R.id.llMore).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(row).performClick();
    }

    private String hotlist() {
        return server.user("jane@example.com").getAsJsonArray("hotlist").toString();
    }

    @Test
    public void keywordAndPlaceSearchListsPagesAndActsOnJobs() throws Exception {
        Job_DashBoardFragment dash = dashboard(null).get();
        Ui.logIn(dash, "jane@example.com", "secret1");

        // keyword field -> keyword screen: trending searches, then getwhatparam/ suggestions
        dash.findViewById(R.id.et_book_job).performClick();
        Intent toKeyword = shadowOf(dash).getNextStartedActivity();
        DetailSearchActivity keywords = AppHost.start(toKeyword);
        assertTrue(shows(keywords, "Paralegal Jobs"));
        EditText keyword = keywords.findViewById(R.id.tv_keyword);
        assertTrue(typed(keyword, "associ", () -> AppHost.visibleTexts(keywords).contains("Litigation Associate")));
        keyword.setText("paralegal");
        keywords.findViewById(R.id.searchimage).performClick();
        shadowOf(dash).receiveResult(toKeyword, Activity.RESULT_OK, shadowOf(keywords).getResultIntent());
        assertEquals("paralegal", text(dash, R.id.et_book_job));

        // city field: first row uses the current location, then the getlocationdetails/ names
        AutoCompleteTextView city = dash.findViewById(R.id.et_book_city);
        assertTrue(typed(city, "Hou", () -> city.getAdapter().getCount() == 2 && "Houston, TX".equals(city.getAdapter().getItem(1))));
        assertTrue(typed(city, "Bos", () -> "Boston, MA".equals(city.getAdapter().getItem(1))));
        assertEquals(2, city.getAdapter().getCount());
        assertEquals(dash.getString(R.string.tv_text_ise_cur_loc), city.getAdapter().getItem(0));
        assertEquals("Boston, MA", city.getAdapter().getItem(1));

        // country chip -> the country list from assets/country.json
        dash.findViewById(R.id.textcountry).performClick();
        assertTrue(shows(AppHost.start(shadowOf(dash).getNextStartedActivity()), "Canada"));

        // an empty result gives the app's message
        search(dash, "zzzz", "");
        assertTrue(header(dash).startsWith("No results found."));
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());

        // no keyword, no place: all jobs as "N Jobs", no save-alert button; 10 a page, 10 more on scroll
        search(dash, "", "");
        int total = jobCount(dash);
        assertEquals(total + " Jobs", header(dash));
        assertEquals(View.INVISIBLE, dash.findViewById(R.id.createsavedsearch).getVisibility());
        RecyclerView list = dash.findViewById(R.id.recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, total), 20));

        // a search is kept as a recent search, shown next time on the keyword screen
        search(dash, "paralegal", "Boston");
        assertEquals("paralegal - Boston - 1  Jobs", header(dash));
        dash.findViewById(R.id.et_book_job).performClick();
        assertTrue(shows(AppHost.start(shadowOf(dash).getNextStartedActivity()), "paralegal in Boston"));

        // a tap opens the job with the whole result to swipe through
        View row = row(list, 0);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent toJob = shadowOf(dash).getNextStartedActivity();
        assertEquals(JobDeatilActivity.class.getName(), toJob.getComponent().getClassName());
        assertEquals(1, ((JobPager) toJob.getSerializableExtra("pagerObj")).getPagerItems().size());
        String jobId = "\"" + toJob.getStringExtra("TAG_ID") + "\"";

        // the item sheet saves, unsaves, excludes the firm, opens write-a-review and apply
        sheet(list, R.id.tvhotlist);
        assertAlert("Job saved to your hot list.");
        assertTrue(hotlist().contains(jobId));
        sheet(list, R.id.tvhotlist);
        assertAlert("Job removed from your hot list.");
        assertFalse(hotlist().contains(jobId));
        String firm = text(dash, R.id.orgname);
        sheet(list, R.id.tvExclude);
        assertAlert(firm + " will be excluded from your job searches.");
        sheet(list, R.id.tvWriteReViewtoFirm);
        assertEquals("com.gallevan.Fragments.WriteAReviewActivity", shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        sheet(list, R.id.tvApplyJob);
        assertEquals("com.gallevan.apply_job.EmailJobApplyScreen", shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        // a search that finds nothing is kept among the recent searches with its own count, as home lists them
        search(dash, "zzzz", "Boston");
        assertTrue(shows(AppHost.start(new Intent(dash, IntroScreenActivity.class)), "0 job(s)"));

        // with that history on home, a new search screen's first search finds nothing: its message, and a recent row with its place
        Job_DashBoardFragment fresh = dashboard(null).get();
        AppHost.start(new Intent(dash, IntroScreenActivity.class));
        search(fresh, "bankruptcy", "Denver");
        assertTrue(header(fresh).startsWith("No results found."));
        assertEquals(View.GONE, fresh.findViewById(R.id.linearsavedsearch).getVisibility());
        IntroScreenActivity home = AppHost.start(new Intent(dash, IntroScreenActivity.class));
        assertTrue(AppHost.visibleTexts(home).contains("bankruptcy\nDenver\n0 job(s)"));

        // searched again after a search with results, its row, tapped on home, searches again and stays as it was
        search(fresh, "paralegal", "");
        search(fresh, "bankruptcy", "Denver");
        int searches = JobFragment.recentkeyword.size();
        home = AppHost.start(new Intent(dash, IntroScreenActivity.class));
        row(home.findViewById(R.id.list), 0).performClick();
        Job_DashBoardFragment replay = AppHost.startNext(home);
        Ui.settled();
        assertTrue(header(replay).startsWith("No results found."));
        assertEquals(searches, JobFragment.recentkeyword.size());
        assertTrue(AppHost.visibleTexts(AppHost.start(new Intent(dash, IntroScreenActivity.class))).contains("bankruptcy\nDenver\n0 job(s)"));
    }

    /** The search tab started as Android starts it for a web link. */
    private static Job_DashBoardFragment openLink(String url) {
        return dashboard(new Intent(Intent.ACTION_VIEW, Uri.parse(url), RuntimeEnvironment.getApplication(),
                Job_DashBoardFragment.class)).get();
    }

    @Test
    public void webLinksOpenTheirPage() {
        Job_DashBoardFragment jobs = openLink("https://www.jobboard.example/jobs/paralegal-jobs.html");
        assertTrue(AppHost.waitFor(() -> header(jobs).startsWith("paralegal - "), 20));
        assertTrue(jobCount(jobs) > 0);

        Job_DashBoardFragment firms = openLink("https://www.jobboard.example/lawfirmprofile/pa-litigation/");
        assertEquals(2, Job_DashBoardFragment.viewPager.getCurrentItem());
        assertTrue(shows(firms, "Harbor & Vale LLP"));

        openLink("https://www.jobboard.example/salaries");
        assertEquals(3, Job_DashBoardFragment.viewPager.getCurrentItem());
    }

    private ActivityController<Job_DashBoardFragment> dash;

    private ActivityController<RefinementScreen> refine() {
        return open(dash, R.id.refine, RefinementScreen.class);
    }

    /** Leaves the refine screen; the results come back and search again. */
    private void leave(ActivityController<RefinementScreen> refine, int button) {
        back(refine, button, dash);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Ui.settled();
    }

    /** Refines by a category's row, back to the results; returns the count the row showed. */
    private int refineBy(int category, Class<? extends Activity> screen, int index) {
        ActivityController<RefinementScreen> refine = refine();
        ActivityController<? extends Activity> choices = open(refine, category, screen);
        View choice = row(choices.get().findViewById(R.id.list), index);
        TextView count = choice.findViewById(R.id.count);
        choice.performClick();
        back(choices, R.id.linear_go, refine);
        leave(refine, R.id.header_txthotlist);
        return count.getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString().replaceAll("\\D", "")) : -1;
    }

    @Test
    public void eachChoiceSearchesAgainWithItsIdsAndCancelClearsThem() {
        dash = dashboard(null);
        search(dash.get(), "", "");
        int all = jobCount(dash.get());

        // a page of results arriving while a refine screen is open leaves that screen its rows
        ActivityController<RefinementScreen> open = refine();
        ActivityController<RefineFirmTypeScreen> firmTypes = open(open, R.id.linear_renine_firm_type, RefineFirmTypeScreen.class);
        RecyclerView jobs = dash.get().findViewById(R.id.recyclerview);
        jobs.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> jobs.getAdapter().getItemCount() == 20, 20));
        ListView types = firmTypes.get().findViewById(R.id.list);
        assertTrue(FirmsReviewsTest.texts(types.getAdapter().getView(0, null, types)).contains(" jobs)"));
        back(firmTypes, R.id.linear_go, open);
        leave(open, R.id.linear_cancel);

        // each choice searches again and narrows to the count it showed; Cancel clears them
        int fullTime = refineBy(R.id.linear_refine_job_type, RefineJobTypeScreen.class, 0);
        assertEquals(fullTime + " Jobs", header(dash.get()));
        int inPlace = refineBy(R.id.linear_Location, RefineLocationScreen.class, 0);
        assertEquals(inPlace + " Jobs", header(dash.get()));
        assertTrue(inPlace < fullTime && fullTime < all);
        // Done again with no change keeps both picks, shown as picked
        ActivityController<RefinementScreen> again = refine();
        assertTrue(text(again.get(), R.id.type4).endsWith(" ( " + inPlace + " jobs )"));
        leave(again, R.id.header_txthotlist);
        assertEquals(inPlace + " Jobs", header(dash.get()));
        assertEquals("(2)", text(dash.get(), R.id.crefine));
        leave(refine(), R.id.linear_cancel);
        assertEquals(all + " Jobs", header(dash.get()));
        int experienced = refineBy(R.id.linear_Experience, RefinementExperienceScreen.class, 0);
        assertEquals(experienced + " Jobs", header(dash.get()));
        leave(refine(), R.id.linear_cancel);
        refineBy(R.id.linear_job_Posted, RefineJobPostedScreen.class, 1);
        assertTrue(jobCount(dash.get()) < all);
        leave(refine(), R.id.linear_cancel);

        // sort: without a keyword the server sorts by date; asked for relevance, it answers so
        ActivityController<RefinementScreen> refine = refine();
        assertEquals("Most recent", text(refine.get(), R.id.typesortby));
        ActivityController<SortByScreen> sort = open(refine, R.id.linear_sort_by, SortByScreen.class);
        row(sort.get().findViewById(R.id.list), 1).performClick();
        back(sort, R.id.linear_go, refine);
        leave(refine, R.id.header_txthotlist);
        assertEquals("More relevant", text(refine().get(), R.id.typesortby));
    }

    @Test
    public void excludedFirmsAreListedDeletedAndLeftOutOfSearch() throws Exception {
        dash = dashboard(null);
        Ui.logIn(dash.get(), "jane@example.com", "secret1");
        search(dash.get(), "", "");
        int with = jobCount(dash.get());
        RecyclerView list = dash.get().findViewById(R.id.recyclerview);
        String firm = ((TextView) row(list, 0).findViewById(R.id.orgname)).getText().toString();
        row(list, 0).findViewById(R.id.llMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExclude).performClick();
        assertAlert(firm + " will be excluded from your job searches.");

        // Exclude By lists the firm (myexcludelist/); without excluded firms its jobs are left out
        ActivityController<RefinementScreen> refine = refine();
        ActivityController<ExcludeByActivity> exclude = open(refine, R.id.llExcludeBy, ExcludeByActivity.class);
        assertEquals(firm, ((TextView) row(exclude.get().findViewById(R.id.recyclerview), 0).findViewById(R.id.firmName)).getText().toString());
        View without = row(exclude.get().findViewById(R.id.list), 1);
        assertEquals("Search without excluded firms", ((TextView) without.findViewById(R.id.datesortby)).getText().toString());
        without.performClick();
        back(exclude, R.id.linear_go, refine);
        leave(refine, R.id.header_txthotlist);
        assertTrue(jobCount(dash.get()) < with);

        // its delete action takes the firm off the list, and its jobs come back
        refine = refine();
        exclude = open(refine, R.id.llExcludeBy, ExcludeByActivity.class);
        row(exclude.get().findViewById(R.id.recyclerview), 0).findViewById(R.id.tvOpAction).performClick();
        assertAlert(firm + " is back in your job searches.");
        assertEquals(0, server.user("jane@example.com").getAsJsonArray("excluded").size());
        back(exclude, R.id.linear_go, refine);
        leave(refine, R.id.header_txthotlist);
        assertEquals(with + " Jobs", header(dash.get()));
    }
}
