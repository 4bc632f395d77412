/*
 * Drives the StudyTube tab and the screens it leads to, against a local service started and signed
 * into before each test and stopped after it. The options helper builds the main screen, selects
 * tab index 2, checks the subject list and opens StudyTubeOptionActivity for the chosen subject.
 * Each test then follows paper style, books, old papers, videos or shortcut pinning from there,
 * building every later screen from the intent the previous one started.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.PDMalaviyaCollege.studytube.activity.StudyTubeOldPaperActivity;
import com.ixdatix.PDMalaviyaCollege.studytube.activity.StudyTubeOptionActivity;
import com.ixdatix.PDMalaviyaCollege.studytube.activity.StudyTubeVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The StudyTube tab of the student's main screen and the subject's options, papers and videos it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StudyTubeFragmentNewTest {
    private CollegeWebService service;

    @Before
    public void signIn() throws Exception {
        service = Device.startService();
        Device.signIn(RuntimeEnvironment.getApplication());
        Device.drawAsTimeGoesOn();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void listsTheSubjectsOfTheStudentsStreamAndSemesterAndOpensOnesPapers() throws Exception {
        // Subject 0 has every option; the paper style opens only after a fetch, so the test waits
        // until an activity has been started.
        Activity options = options(0);
        options.findViewById(R.id.lnrPaperStyle).performClick();
        Device.waitFor(() -> shadowOf(options).peekNextStartedActivity() != null);
        Intent style = shadowOf(options).getNextStartedActivity();
        assertEquals("Paper Style", style.getStringExtra("title"));
        assertEquals(service.url("/files/accountancy_style.pdf"), style.getStringExtra("url"));
        // The viewer is built from the same intent, and the test waits for its pager's adapter,
        // which must hold one page.
        ViewPager pages = Robolectric.buildActivity(ViewerActivity.class, style).setup().get().findViewById(R.id.pager);
        Device.waitFor(() -> pages.getAdapter() != null);
        assertEquals(1, pages.getAdapter().getCount());

        options.findViewById(R.id.lnr_books).performClick();
        // Books start the viewer at once with no wait, pointing at the subject's book file.
        assertEquals(service.url("/files/accounting.pdf"), shadowOf(options).getNextStartedActivity().getStringExtra("url"));

        options.findViewById(R.id.lnr_oldpaper).performClick();
        Activity papers = Robolectric.buildActivity(StudyTubeOldPaperActivity.class, shadowOf(options).getNextStartedActivity()).setup().get();
        RecyclerView rows = papers.findViewById(R.id.rvdata);
        Device.waitFor(() -> rows.getAdapter() != null);
        // Old papers list two sittings, April 2025 before October 2024.
        assertEquals(Arrays.asList("April 2025", "October 2024"), Device.texts(rows, R.id.tvTitle));
    }

    @Test
    public void findsOneOfTheSubjectsVideosAndPlaysIt() throws Exception {
        Activity options = options(0);
        options.findViewById(R.id.lnr_Video).performClick();
        Activity videos = Robolectric.buildActivity(StudyTubeVideoActivity.class, shadowOf(options).getNextStartedActivity()).setup().get();
        RecyclerView rows = videos.findViewById(R.id.rvData);
        Device.waitFor(() -> rows.getAdapter() != null);
        assertEquals(Arrays.asList("Journal entries", "Trial balance"), Device.texts(rows, R.id.tvTitle));

        videos.findViewById(R.id.ivSearch).performClick();
        ((EditText) videos.findViewById(R.id.etSearch)).setText("TRIAL");
        assertEquals(Arrays.asList("Trial balance"), Device.texts(rows, R.id.tvTitle));
        Device.items(rows).get(0).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
        // The player shows the chosen video's id in its view once loaded, so the test waits for
        // that text.
        Device.waitFor(() -> ((TextView) player.findViewById(R.id.youtube_view)).getText().toString().equals("Video TrialBal002"));

        // Clearing the search restores both videos in their first order.
        videos.findViewById(R.id.ivClear).performClick();
        assertEquals(Arrays.asList("Journal entries", "Trial balance"), Device.texts(rows, R.id.tvTitle));
    }

    @Test
    public void aSubjectWithoutBookPaperStyleOrVideosSaysSo() throws Exception {
        // Subject 2, the optional one, has no book, paper style or videos.
        Activity options = options(2);
        options.findViewById(R.id.lnr_books).performClick();
        // The missing book is reported at once, while the missing paper style is only known after
        // a request, hence the wait for its toast.
        assertEquals("Book not available!", ShadowToast.getTextOfLatestToast());
        options.findViewById(R.id.lnrPaperStyle).performClick();
        Device.waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        // Null here proves that neither tap started a screen.
        assertNull(shadowOf(options).getNextStartedActivity());

        // The video screen still opens for this subject, but shows the no-data image and hides its
        // search icon.
        options.findViewById(R.id.lnr_Video).performClick();
        Activity videos = Robolectric.buildActivity(StudyTubeVideoActivity.class, shadowOf(options).getNextStartedActivity()).setup().get();
        Device.waitFor(() -> videos.findViewById(R.id.ivNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, videos.findViewById(R.id.ivSearch).getVisibility());
    }

    @Test
    public void pinsTheStudyTubeShortcutOnce() throws Exception {
        Activity options = options(1);
        options.findViewById(R.id.txtCreateShortcut).performClick();
        assertEquals("Shortcut Created", ShadowToast.getTextOfLatestToast());
        // The pinned shortcut is read back from the ShortcutManager.
        List<ShortcutInfo> pinned = options.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent relaunch = pinned.get(0).getIntent();
        assertEquals(StudyTubeOptionActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch intent reopens the option screen for subject id "2", the subject at index
        // 1.
        assertEquals("2", relaunch.getStringExtra("SubjectId"));

        // A second tap pins nothing new and reports the shortcut as existing.
        options.findViewById(R.id.txtCreateShortcut).performClick();
        assertEquals("Shortcut Study Tube already exists.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the StudyTube tab of the student's main screen, checks that it lists the subjects of her
     * stream and semester (the optional one marked), taps the given one and opens the options it starts.
     */
    private static Activity options(int subject) throws InterruptedException {
        // A new main screen is built on every call, so each test starts from a fresh tab.
        AllMainActivity main = Robolectric.buildActivity(AllMainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView subjects = tab(main).findViewById(R.id.rvVideos);
        Device.waitFor(() -> subjects.getAdapter() != null);
        assertEquals(Arrays.asList("Accountancy", "Economics", "Business Communication"), Device.texts(subjects, R.id.tvSubname));
        List<View> items = Device.items(subjects);
        // Only the third subject shows the optional marker; the first does not.
        assertEquals(View.VISIBLE, items.get(2).findViewById(R.id.lnr_optional).getVisibility());
        assertEquals(View.GONE, items.get(0).findViewById(R.id.lnr_optional).getVisibility());

        items.get(subject).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(StudyTubeOptionActivity.class.getName(), open.getComponent().getClassName());
        // Every subject opens with CourseId "1", the student's course.
        assertEquals("1", open.getStringExtra("CourseId"));
        return Robolectric.buildActivity(StudyTubeOptionActivity.class, open).setup().get();
    }

    /** The StudyTube tab's view, once the pager has laid it out. */
    private static View tab(AllMainActivity main) throws InterruptedException {
        // A one-element array, so the lambda passed to waitFor can store the view it finds.
        View[] tab = new View[1];
        Device.waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // The conditional keeps an earlier match instead of resetting to null for other
                // fragments.
                tab[0] = fragment instanceof StudyTubeFragmentNew ? fragment.getView() : tab[0];
            }
            return tab[0] != null;
        });
        return tab[0];
    }
}
