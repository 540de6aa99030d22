/*
 * Covers salary search and salary detail, the salary and article deep links, and the articles tab
 * with its date filter, category refine and article detail. It reuses FirmsReviewsTest's helpers
 * for typing into suggestion fields, reading list text and catching the next started screen. Each
 * test starts from a dashboard built with one tab selected, or from a deep-link or notification
 * intent. It then waits for lists to reach an exact row count, since the screens load their data
 * in the background.
 */
package com.gallevan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Fragments.ArticleCatagoryFragmentActivity;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.Fragments.SalaryDeatilActivity;
import com.gallevan.lawcrossing.ArticleDeatilActivity;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.gallevan.FirmsReviewsTest.next;
import static com.gallevan.FirmsReviewsTest.pick;
import static com.gallevan.FirmsReviewsTest.tab;
import static com.gallevan.FirmsReviewsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 salaries (search, detail, related rows, deep link) and J20 articles (list, date filter, groups, detail, links). */
@RunWith(RobolectricTestRunner.class)
public class SalariesArticlesTest extends StandInTestBase {

    /**
     * Runs both before and after each test, so statics left by other test classes or by this one
     * do not carry over.
     */
    @Before
    @After
    public void freshProcess() {
        new FirmsReviewsTest().freshProcess();
    }

    /**
     * The controller is returned, not just the activity, so a test can pause, stop and restart the
     * dashboard. Index 3 is used for salaries and index 1 for articles.
     */
    static ActivityController<Job_DashBoardFragment> dashboardAt(int tab) {
        ActivityController<Job_DashBoardFragment> home = Robolectric.buildActivity(Job_DashBoardFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), Job_DashBoardFragment.class)).setup();
        ((TabLayout) home.get().findViewById(R.id.search_tabs)).getTabAt(tab).select();
        return home;
    }

    static ListView rows(Activity screen, int id, int count) {
        ListView list = screen.findViewById(id);
        // Waits for the adapter to hold exactly count rows, so a list that loads more or fewer
        // fails after the wait.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 20));
        return list;
    }

    @Test
    public void salarySearchShowsAveragesRelatedRowsAndJobs() {
        Job_DashBoardFragment dash = dashboardAt(3).get();
        // Types a prefix and chooses the named suggestion for the title and then the city.
        pick(dash.findViewById(R.id.et_book_title), "Parale", "Paralegal");
        pick(dash.findViewById(R.id.et_book_city), "Bost", "Boston, MA");
        dash.findViewById(R.id.searchimage).performClick();
        SalaryDeatilActivity detail = next(dash, SalaryDeatilActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(detail).contains("$64,000"), 20));
        assertTrue(AppHost.visibleTexts(detail).contains("Paralegal Salaries In Boston, MA"));
        // list holds related titles, list3 related places and list1 jobs. Each has one row in this
        // data.
        ListView titles = rows(detail, R.id.list, 1), places = rows(detail, R.id.list3, 1), jobs = rows(detail, R.id.list1, 1);
        // Each row shows a name, then the salary in thousands with one decimal: 150.0K.
        assertEquals("Associate Attorney\n150.0K\n", texts(titles));
        assertEquals("Houston, TX\n56.0K\n", texts(places));
        String job = texts(jobs);
        // Signed out, the job row omits the firm, in contrast with the deep-link test below.
        assertTrue(job, job.contains("Litigation Paralegal") && !job.contains("Harbor & Vale"));

        // The value on a title row opens another salary detail for that title.
        titles.getChildAt(0).findViewById(R.id.seekbarvalue).performClick();
        SalaryDeatilActivity related = next(detail, SalaryDeatilActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(related).contains("Associate Attorney Salaries\n"), 20));
        // The caption on a place row starts the dashboard with a slug of keyword, city and state:
        // paralegal-salary-houston-tx.
        places.getChildAt(0).findViewById(R.id.seekartitle).performClick();
        Intent caption = shadowOf(detail).getNextStartedActivity();
        assertEquals(Job_DashBoardFragment.class.getName(), caption.getComponent().getClassName());
        assertEquals("paralegal-salary-houston-tx", caption.getStringExtra("caption"));
        Activity jobsThere = AppHost.start(caption);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(jobsThere).contains("Land Paralegal"), 20));
        // a title row's caption searches that title in this place, not the keyword searched last
        titles.getChildAt(0).findViewById(R.id.seekartitle).performClick();
        Activity titleJobs = AppHost.start(shadowOf(detail).getNextStartedActivity());
        Ui.settled();
        // The title row's search finds no jobs, confirming it searched the title rather than the
        // earlier keyword.
        assertTrue(SearchJobsTest.header(titleJobs).startsWith("No results found."));
        // Tapping a job row opens the job detail.
        jobs.getChildAt(0).findViewById(R.id.mainlayout).performClick();
        assertEquals(JobDeatilActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salaryDeepLinkOpensTheSalaryAndSignedInJobRowsNameTheFirm() throws Exception {
        // Signed in, the same salary page opened from a deep link shows job rows with the firm's
        // name and the paywall footer.
        Ui.logIn("jane@example.com", "secret1");
        Activity dash = AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobboard.example/salaries/paralegal-salary-boston-ma"),
                RuntimeEnvironment.getApplication(), Job_DashBoardFragment.class));
        SalaryDeatilActivity detail = next(dash, SalaryDeatilActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(detail).contains("Paralegal Salaries In Boston, MA"), 20));
        assertTrue(texts(rows(detail, R.id.list1, 1)).contains("Litigation Paralegal - Harbor & Vale LLP"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.footerPaywall).getVisibility());
    }

    static TextView textStarting(View root, String start) {
        // Depth-first search that checks the root before its children in child order. It returns
        // the first TextView whose text starts with start, or null.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textStarting(((ViewGroup) root).getChildAt(i), start);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void articlesPageFilterByDateAndGroupThenReadOne() {
        ActivityController<Job_DashBoardFragment> home = dashboardAt(1);
        Job_DashBoardFragment dash = home.get();
        View page = tab(dash, 1);
        RecyclerView articles = page.findViewById(R.id.recyclerview);
        // The first page shows 10 of the 15 articles, and scrolling to the end loads the remaining
        // 5.
        assertTrue(AppHost.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 10, 20));
        assertTrue(texts(page).contains("Legal Article Archives - 15 Articles"));
        articles.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> articles.getAdapter().getItemCount() == 15, 20));

        ((Spinner) dash.findViewById(R.id.osversions)).setSelection(2);
        dash.findViewById(R.id.articlesearch).performClick();
        assertTrue(AppHost.waitFor(() -> texts(page).contains("Legal Article Archives - 5 Articles") && articles.getAdapter().getItemCount() == 5, 20));

        page.findViewById(R.id.refine).performClick();
        // Pausing and stopping the dashboard matches it going to the background behind the
        // category screen.
        home.pause().stop();
        ArticleCatagoryFragmentActivity groups = next(dash, ArticleCatagoryFragmentActivity.class);
        // Group rows load in the background, so the lookup waits until a row starting with this
        // text appears.
        assertTrue(AppHost.waitFor(() -> textStarting(groups.getWindow().getDecorView(), "Career Advice") != null, 20));
        View group = textStarting(groups.getWindow().getDecorView(), "Career Advice");
        while (!group.hasOnClickListeners() || group instanceof TextView) group = (View) group.getParent();
        // The walk up stops at the first ancestor that has a click listener and is not a TextView,
        // which is the group row.
        group.performClick();
        assertTrue(AppHost.waitFor(() -> textStarting(groups.getWindow().getDecorView(), "Resumes (3)") != null, 20));
        textStarting(groups.getWindow().getDecorView(), "Resumes (3)").performClick();
        // Choosing a subgroup finishes the category screen at once.
        assertTrue(groups.isFinishing());
        // Bringing the dashboard back to the foreground applies the chosen group, leaving 3
        // articles.
        home.restart().start().resume();
        assertTrue(AppHost.waitFor(() -> texts(page).contains("Resumes Article Archives - 3 - Articles") && articles.getAdapter().getItemCount() == 3, 20));

        articles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticleDeatilActivity article = next(dash, ArticleDeatilActivity.class);
        // The article opens the app variant of the article page for id 5.
        assertEquals("https://www.news-portal.example/article/articledetail_apps.php?id=5", shadowOf((WebView) article.findViewById(R.id.webview01)).getLastLoadedUrl());
        RecyclerView related = article.findViewById(R.id.recyclerview);
        // The detail also lists 2 related articles, starting with another resume article.
        assertTrue(AppHost.waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 2, 20));
        assertTrue(texts(Ui.row(related, 0)).contains("Lateral Partner Resumes That Get Read"));
        article.findViewById(R.id.header_share).performClick();
        // Share starts a chooser whose wrapped intent carries the article's public link as
        // EXTRA_TEXT.
        Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.news-portal.example/article/5/writing-a-resume"));
    }

    @Test
    public void articleDeepLinkAndNotificationOpenTheArticle() {
        // A deep link's path id, 12, selects the app variant of the article page.
        Activity linked = AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news-portal.example/article/12/why-tax-lawyers-are-in-demand/"),
                RuntimeEnvironment.getApplication(), ArticleDeatilActivity.class));
        assertEquals("https://www.news-portal.example/article/articledetail_apps.php?id=12", shadowOf((WebView) linked.findViewById(R.id.webview01)).getLastLoadedUrl());

        // These extras mirror a notification tap: the link gives id 3, and the title extra must be
        // shown.
        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), ArticleDeatilActivity.class);
        pushed.putExtra("TAG_LINK", "https://www.news-portal.example/article/articledetail.php?id=3");
        pushed.putExtra("TAG_TITLE", "How to Prepare for a Phone Interview");
        pushed.putExtra("Screen", "NotificationBar");
        pushed.putExtra("notification_id", "2");
        pushed.putExtra("created_dt", "");
        Activity notified = AppHost.start(pushed);
        WebView web = notified.findViewById(R.id.webview01);
        assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 20));
        assertEquals("https://www.news-portal.example/article/articledetail_apps.php?id=3", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppHost.visibleTexts(notified).contains("How to Prepare for a Phone Interview"));
    }
}
