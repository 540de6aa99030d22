package com.gallevan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallevan.Fragments.AddReviewScreen;
import com.gallevan.Fragments.CompanyDetailActivity;
import com.gallevan.Fragments.CompanyRefineActivity;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.Fragments.ReviewDetailActivity;
import com.gallevan.Fragments.SalaryDataDisplayActivity;
import com.gallevan.Fragments.WriteAReviewActivity;
import com.gallevan.Fragments.WriteAReviewStep2;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.lawcrossing.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 law firms (list, refine, profile tabs, follow, deep links), J17 recruiter ranking, J18 writing a review. */
@RunWith(RobolectricTestRunner.class)
public class FirmsReviewsTest extends StandInTestBase {

    /** The app keeps its search, refine and deep-link state in statics; a new process starts them empty. */
    @Before
    @After
    public void freshProcess() {
        // Chained assignments give every field on a line the same value. The first line nulls
        // action, data and value_dt, and the next two set the listed strings to "".
        Job_DashBoardFragment.action = Job_DashBoardFragment.data = Job_DashBoardFragment.value_dt = null;
        Job_DashBoardFragment.keyword = Job_DashBoardFragment.where = Job_DashBoardFragment.precticeseoId = Job_DashBoardFragment.seoIdsalary = "";
        Job_DashBoardFragment.pavalue = Job_DashBoardFragment.locationvalue = Job_DashBoardFragment.top200value = "";
        com.gallevan.Fragments.JobFragment.strRecentkeyword = "";
        CompanyRefineActivity.isRefine = CompanyRefineActivity.isTopFirm = CompanyRefineActivity.isStrLocation = CompanyRefineActivity.isPractice = false;
        com.gallevan.Fragments.ArticleCatagoryFragmentActivity.isRefine = false;
        com.gallevan.Fragments.ArticleCatagoryFragmentActivity.mArticleText = "";
        WriteAReviewActivity.ratingSting = "";
        Job_DashBoardFragment.city = Job_DashBoardFragment.bookTitle = null;
    }

    /**
     * Unlike AppHost.visibleTexts, this keeps each visible TextView's text untrimmed, empty ones
     * included. Assertions can then match exact runs of consecutive lines, such as a name followed
     * by its site, city and state.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    /** Shows a page of a screen's pager and returns the page's view. */
    static View tab(Activity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.htab_viewpager);
        // The page is made current first so its fragment has a view when it is read.
        pager.setCurrentItem(index);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static ListView listIn(View page, int id, int rows) {
        ListView list = page.findViewById(id);
        // With rows of -1 any non-empty adapter is enough; otherwise the count must equal rows
        // exactly. For example, 3 waits for three practice areas.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && (list.getAdapter().getCount() == rows || rows < 0 && list.getAdapter().getCount() > 0), 20));
        return list;
    }

    /** The message of the alert the screen shows now, closed with its OK button as a person would. */
    static String alert() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the positive button dismisses the dialog. A later alert() call then fails
        // unless a new alert is showing.
        assertTrue(dialog != null && dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // peek waits without consuming the intent. get then pops it, and its class is checked
        // before the screen starts.
        assertTrue(AppHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 20));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppHost.start(next);
    }

    /** Opens the firm filter with the screen's filter button and picks the choice of the group, back to the screen. */
    static void filter(ActivityController<? extends Activity> screen, View button, int group, String choice) {
        button.performClick();
        // The calling screen is paused and stopped as it would be under the refine screen, and
        // restarted after the pick, so its restart and resume handling applies the choice.
        screen.pause().stop();
        CompanyRefineActivity refine = next(screen.get(), CompanyRefineActivity.class);
        ExpandableListView choices = refine.findViewById(R.id.expandablelist);
        assertTrue(AppHost.waitFor(() -> choices.getExpandableListAdapter() != null, 20));
        choices.expandGroup(group);
        // One second of looper time lets the expanded group's rows lay out before they are
        // searched and clicked.
        AppHost.waitFor(() -> false, 1);
        int child = 0;
        while (!choice.equals(choices.getExpandableListAdapter().getChild(group, child))) child++;
        // The child index becomes a flat position, then a visible index. For example, with group 0
        // collapsed, group 1 child 0 is flat position 2: group 0's header is at 0 and group 1's at
        // 1.
        int row = choices.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        choices.performItemClick(choices.getChildAt(row - choices.getFirstVisiblePosition()), row, child);
        // A pick finishes the refine screen immediately.
        assertTrue(refine.isFinishing());
        screen.restart().start().resume();
    }

    @Test
    public void lawFirmsListRefineProfileTabsAndFollow() throws Exception {
        // Logging in before the dashboard is built makes it start signed in.
        Ui.logIn("jane@example.com", "secret1");
        ActivityController<Job_DashBoardFragment> home = Robolectric.buildActivity(Job_DashBoardFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), Job_DashBoardFragment.class)).setup();
        Job_DashBoardFragment dash = home.get();
        ((TabLayout) dash.findViewById(R.id.search_tabs)).getTabAt(2).select();
        View page = tab(dash, 2);
        RecyclerView firms = page.findViewById(R.id.recyclerview);
        assertTrue(AppHost.waitFor(() -> firms.getAdapter() != null && firms.getAdapter().getItemCount() == 6, 20));
        // The expected run spans consecutive TextViews: name, site, city and state, each on its
        // own line.
        assertTrue(texts(page).contains("Capitol Public Defenders\nhttps://www.capitoldefenders.example\nWashington,\nDC"));

        // a search that finds no firm, then one that finds two: the list shows again
        EditText name = dash.findViewById(R.id.et_book_title);
        name.setText("zqx");
        dash.findViewById(R.id.searchimage).performClick();
        // "zqx" matches no firm, so the header plus the empty message appear. "st" then brings the
        // list back with two firms, and the empty message goes away.
        assertTrue(AppHost.waitFor(() -> texts(page).contains("zqx Law Firms\nNo results found."), 20));
        name.setText("st");
        dash.findViewById(R.id.searchimage).performClick();
        assertTrue(AppHost.waitFor(() -> texts(page).contains("st Law Firms\nLone Star Energy Inc."), 20));
        assertEquals(2, firms.getAdapter().getItemCount());
        assertTrue(!texts(page).contains("No results found."));

        // each refine narrows by its latest pick
        filter(home, page.findViewById(R.id.refine), 1, "New York, NY");
        assertTrue(AppHost.waitFor(() -> firms.getAdapter().getItemCount() == 1, 20));
        // The header names the place, and one firm remains.
        assertTrue(texts(page).contains("Law Firms in New York, NY\nNorthgate Legal Group"));
        filter(home, page.findViewById(R.id.refine), 0, "Litigation");
        // The practice pick replaces the header title while the same single firm stays.
        assertTrue(AppHost.waitFor(() -> texts(page).contains("Litigation Law Firms\nNorthgate Legal Group"), 20));

        firms.findViewHolderForAdapterPosition(0).itemView.performClick();
        CompanyDetailActivity detail = next(dash, CompanyDetailActivity.class);
        View overview = tab(detail, 0);
        assertTrue(AppHost.waitFor(() -> texts(overview).contains("Northgate Legal Group advises banks"), 20));
        // awards show though the firm lists no notable cases
        assertEquals(View.VISIBLE, overview.findViewById(R.id.linear_awards).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.footerPaywall).getVisibility());
        TextView follow = overview.findViewById(R.id.btn_follow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // Follow writes to the server first. The extra second lets the app also update the
        // follow_firm_ids preference.
        assertTrue(AppHost.waitFor(() -> server.user("jane@example.com").getAsJsonArray("followed").toString().contains("\"2\""), 20));
        AppHost.waitFor(() -> false, 1);
        // With one firm already followed, the preference becomes "1,2" in that order, and the
        // button text flips to Following.
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(new PreferenceUtils(detail).getString("follow_firm_ids").split(",")));
        assertEquals("Following", follow.getText().toString());

        // Profile pager tabs by index: 1 practice areas, 2 salaries, 3 text, 4 reviews, 5 jobs.
        ListView areas = listIn(tab(detail, 1), R.id.practicearealist, 3);
        assertTrue(texts(areas).contains("Securities"));
        listIn(tab(detail, 2), R.id.listsalary, 1).getChildAt(0).performClick();
        assertTrue(AppHost.visibleTexts(next(detail, SalaryDataDisplayActivity.class)).contains("Associate Attorney\n20 Salaries reported\n$178,000/average"));
        assertTrue(texts(tab(detail, 3)).contains("Two years of big-firm experience for laterals."));
        listIn(tab(detail, 4), R.id.practicearealist, 1).getChildAt(0).findViewById(R.id.mainlayout).performClick();
        assertTrue(AppHost.visibleTexts(next(detail, ReviewDetailActivity.class)).contains("Busy securities practice"));
        ListView jobs = listIn(tab(detail, 5), R.id.practicearealist, -1);
        assertTrue(texts(jobs).contains("Securities Counsel"));
        jobs.getChildAt(0).performClick();
        assertEquals(JobDeatilActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // back on the Practice Area tab, each area shows once
        tab(detail, 1);
        Ui.settled();
        // Going back to tab 1 must not add the areas again, so the count stays 3.
        assertEquals(3, areas.getAdapter().getCount());
    }

    @Test
    public void lawFirmDeepLinksOpenTheFirmBySlugOnItsTab() {
        // link, tab shown first, its list, a row of it, the firm, a text of the tab
        String[][] links = {{"harbor-vale-llp/reviews", "4", "practicearealist", "Great training for young litigators", "Harbor & Vale LLP", "See reviews for Harbor & Vale LLP from"},
                {"northgate-legal-group/salary-benefits", "2", "listsalary", "Associate Attorney", "Northgate Legal Group", "Lockstep associate salaries."},
                {"capitol-public-defenders/practice-area", "1", "practicearealist", "Litigation", "Capitol Public Defenders", "Capitol Public Defenders practices law"}};
        for (String[] link : links) {
            // Each link opens the dashboard as an ACTION_VIEW intent. The slug selects the firm,
            // and the path tail selects the pager index given in link[1].
            Activity dash = AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobboard.example/lawfirmprofile/" + link[0]),
                    RuntimeEnvironment.getApplication(), Job_DashBoardFragment.class));
            CompanyDetailActivity detail = next(dash, CompanyDetailActivity.class);
            ViewPager pager = detail.findViewById(R.id.htab_viewpager);
            assertEquals(Integer.parseInt(link[1]), pager.getCurrentItem());
            View shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            // The list id is stored by name in the table, so it is resolved with getIdentifier.
            assertTrue(texts(listIn(shown, detail.getResources().getIdentifier(link[2], "id", detail.getPackageName()), -1)).contains(link[3]));
            assertEquals(link[4], ((TextView) detail.findViewById(R.id.companyname)).getText().toString());
            assertTrue(texts(shown).contains(link[5]));
        }
    }

    @Test
    public void recruiterRankingPagesAsTheListScrolls() {
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), com.gallevan.lawcrossing.IntroScreenActivity.class));
        home.findViewById(R.id.getrecuiterranking).performClick();
        Activity ranking = next(home, com.gallevan.Fragments.RecruiterRankingActivity.class);
        RecyclerView list = ranking.findViewById(R.id.recyclerview);
        // The first page holds 10 recruiters. A large scroll loads the rest up to 12.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 20));
        assertTrue(AppHost.visibleTexts(ranking).contains("Summit Legal Search"));
        list.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12, 20));
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> false, 2);
        // A second scroll plus two seconds of looper time adds nothing, so paging stops once all
        // 12 are listed.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void reviewScreenListsFirmsAgainAfterAnEmptyResultAndItsTop200() {
        // the firm search last made found nothing, and so does the review screen
        Job_DashBoardFragment dash = SalariesArticlesTest.dashboardAt(2).get();
        ((EditText) dash.findViewById(R.id.et_book_title)).setText("zqx");
        dash.findViewById(R.id.searchimage).performClick();
        Ui.settled();
        ActivityController<AddReviewScreen> screen = reviewScreen();
        View shown = screen.get().getWindow().getDecorView();
        RecyclerView firms = shown.findViewById(R.id.recyclerview);
        assertTrue(AppHost.waitFor(() -> texts(shown).contains("No results found."), 20));

        // Refining by place lists firms again and hides the empty message.
        filter(screen, shown.findViewById(R.id.refine), 1, "San Francisco, CA");
        assertTrue(AppHost.waitFor(() -> texts(shown).contains("Law Firms in San Francisco, CA\n"), 20));
        assertEquals(View.VISIBLE, firms.getVisibility());
        assertTrue(!texts(shown).contains("No results found."));
        // the firms shown are searched by name, however long the text typed
        ((EditText) shown.findViewById(R.id.searchcompany)).setText("Pacific Crest");
        // Typing a full firm name narrows the shown rows to one. The field is then cleared so the
        // Top 200 check starts unfiltered.
        assertEquals(1, firms.getAdapter().getItemCount());
        ((EditText) shown.findViewById(R.id.searchcompany)).setText("");

        // the filter's Top 200 label: the top firms, under that title
        shown.findViewById(R.id.refine).performClick();
        screen.pause().stop();
        // The Top 200 label is clicked directly rather than as a list child, so filter() is not
        // used. The pause and restart around it mirror filter().
        next(screen.get(), CompanyRefineActivity.class).findViewById(R.id.lbl200lawfirm).performClick();
        screen.restart().start().resume();
        assertTrue(AppHost.waitFor(() -> texts(shown).contains("Top 200 Law Firms\n") && firms.getAdapter().getItemCount() == 3, 20));
    }

    /**
     * Twenty-one words. With "Pros", "Cons" or "Advice" in front, each field has 22 words, above
     * the 20-word minimum that reviewStepOneRefusesTooFewWords triggers.
     */
    static final String WORDS = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen sixteen seventeen eighteen nineteen twenty twentyone";

    /** Types into an autocomplete field once, as a person would (pausing past the field's delay), and picks the suggestion for that text. */
    static void pick(android.widget.AutoCompleteTextView field, String typed, String expected) {
        field.setText(typed);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        // Waits until the first suggestion equals expected, so the row clicked below is the right
        // one.
        assertTrue(AppHost.waitFor(() -> field.getAdapter().getCount() > 0 && expected.equals(field.getAdapter().getItem(0)), 20));
        field.showDropDown();
        // The popup's ListView is read from the field's private mPopup. Clicking its first row
        // lets the field's own item handling fill in the text.
        ListView shown = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(field, "mPopup")).getListView();
        AppHost.waitFor(() -> shown.getChildCount() > 0, 5);
        shown.performItemClick(shown.getChildAt(0), 0, 0);
        assertEquals(expected, field.getText().toString());
    }

    /** More → "Review a law firm": the screen that lists the firms to pick from. */
    static ActivityController<AddReviewScreen> reviewScreen() {
        Activity more = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), com.gallevan.lawcrossing.SettingsScreenActivity.class));
        more.findViewById(R.id.moreaddreview).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(more).peekNextStartedActivity() != null, 20));
        return Robolectric.buildActivity(AddReviewScreen.class, shadowOf(more).getNextStartedActivity()).setup();
    }

    /** Picks the firm on the review screen, from those of the place when one is given. */
    static WriteAReviewActivity stepOne(String firm, String place) {
        ActivityController<AddReviewScreen> screen = reviewScreen();
        AddReviewScreen pick = screen.get();
        RecyclerView firms = pick.findViewById(R.id.recyclerview);
        // The review screen starts with the same six firms as the firms tab.
        assertTrue(AppHost.waitFor(() -> firms.getAdapter() != null && firms.getAdapter().getItemCount() == 6, 20));
        if (place != null) {
            filter(screen, pick.findViewById(R.id.refine), 1, place);
            assertTrue(AppHost.waitFor(() -> texts(pick.getWindow().getDecorView()).contains("Law Firms in " + place), 20));
            // A place filter must leave exactly one firm.
            assertEquals(1, firms.getAdapter().getItemCount());
        }
        for (int i = 0; i < firms.getAdapter().getItemCount(); i++) {
            View row = firms.getLayoutManager().findViewByPosition(i);
            // An off-screen row has no view, so the list scrolls to it and the looper runs once
            // before the row is read again.
            if (row == null) firms.scrollToPosition(i);
            AppHost.waitFor(() -> false, 0);
            row = firms.getLayoutManager().findViewByPosition(i);
            // The first row whose text starts with the firm name is clicked, and the loop stops
            // there.
            if (texts(row).startsWith(firm)) {
                row.performClick();
                break;
            }
        }
        return next(pick, WriteAReviewActivity.class);
    }

    @Test
    public void writingAReviewInTwoStepsShowsItInTheFirmsReviews() {
        WriteAReviewActivity step1 = stepOne("Pacific Crest Law", "San Francisco, CA");
        assertTrue(AppHost.visibleTexts(step1).contains("Write review of Pacific Crest Law"));
        ((android.widget.RatingBar) step1.findViewById(R.id.ratingBar1)).setRating(4);
        ((EditText) step1.findViewById(R.id.editReviewTitle)).setText("Smart people, patent heavy");
        ((EditText) step1.findViewById(R.id.editPros)).setText("Pros " + WORDS);
        ((EditText) step1.findViewById(R.id.editCons)).setText("Cons " + WORDS);
        ((EditText) step1.findViewById(R.id.editAdvice)).setText("Advice " + WORDS);
        ((android.widget.RadioGroup) step1.findViewById(R.id.radiogroup)).getChildAt(0).performClick();
        ((android.widget.Spinner) step1.findViewById(R.id.spinner1)).setSelection(1);
        ((EditText) step1.findViewById(R.id.editEmial)).setText("reviewer@example.com");
        step1.findViewById(R.id.linear_hotlist).performClick();
        WriteAReviewStep2 step2 = next(step1, WriteAReviewStep2.class);

        ((android.widget.RatingBar) step2.findViewById(R.id.ratingBarCareerOpportunities)).setRating(5);
        ((android.widget.RadioGroup) step2.findViewById(R.id.radioGroup1)).getChildAt(0).performClick();
        ((android.widget.RadioGroup) step2.findViewById(R.id.radioGroup2)).getChildAt(0).performClick();
        ((android.widget.RadioGroup) step2.findViewById(R.id.radioGroup3)).getChildAt(0).performClick();
        pick(step2.findViewById(R.id.et_book_title), "Patent Att", "Patent Attorney");
        pick(step2.findViewById(R.id.et_book_city), "San Fra", "San Francisco, CA");
        step2.findViewById(R.id.linear_hotlist).performClick();

        CompanyDetailActivity firm = next(step2, CompanyDetailActivity.class);
        // companyid is a static that the profile screen sets; "3" is the id of the reviewed firm.
        assertEquals("3", CompanyDetailActivity.companyid);
        // The reviews tab now lists two reviews, the new one included.
        ListView reviews = listIn(tab(firm, 4), R.id.practicearealist, 2);
        reviews.getChildAt(0).findViewById(R.id.mainlayout).performClick();
        String shown = AppHost.visibleTexts(next(firm, ReviewDetailActivity.class));
        // The shown text is passed as the failure message so a mismatch prints what the screen
        // showed.
        assertTrue(shown, shown.contains("Current employee Reviewed on") && shown.contains("Smart people, patent heavy") && shown.contains("Pros one two"));
    }

    @Test
    public void reviewStepOneRefusesTooFewWords() {
        WriteAReviewActivity step1 = stepOne("Pacific Crest Law", null);
        step1.findViewById(R.id.linear_hotlist).performClick();
        // With nothing filled in, the rating check comes first.
        assertEquals("Your overall rating is a required field.", alert());
        ((android.widget.RatingBar) step1.findViewById(R.id.ratingBar1)).setRating(3);
        ((EditText) step1.findViewById(R.id.editReviewTitle)).setText("Short");
        ((EditText) step1.findViewById(R.id.editPros)).setText("Too few words here");
        step1.findViewById(R.id.linear_hotlist).performClick();
        // With a rating set, a four-word pros text is refused by the word-count check.
        assertEquals("Best of the firm should be more then 20 words.", alert());
        AppHost.waitFor(() -> false, 1);
        // After both refusals no next screen has been started.
        assertEquals(null, shadowOf(step1).peekNextStartedActivity());
    }
}
