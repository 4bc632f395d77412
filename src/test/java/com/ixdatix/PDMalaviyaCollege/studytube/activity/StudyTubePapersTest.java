/*
 * Checks the StudyTube paper screens, each opened with the course and subject extras the subject's
 * options send. The old-paper screen lists a subject's papers and opens one in ViewerActivity; the
 * exam-material screen downloads a file that is not a PDF and offers it to another app through a
 * chooser; a subject without papers shows the no-data image. Each test starts the service and
 * signs in first, and the service is stopped after every test.
 */
package com.ixdatix.PDMalaviyaCollege.studytube.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.Webservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import webservice.CollegeWebService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyTubePapersTest {
    private CollegeWebService service;

    @Before
    public void signIn() throws Exception {
        service = Device.startService();
        Device.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void listsASubjectsOldPapersAndOpensOneInTheViewer() throws Exception {
        // Subject 1 must list two papers before the rows are read.
        Activity papers = show(StudyTubeOldPaperActivity.class, "1", 2);
        RecyclerView rows = papers.findViewById(R.id.rvdata);
        assertEquals(Arrays.asList("April 2025", "October 2024"), Device.texts(rows, R.id.tvTitle));
        assertEquals(Arrays.asList("Prof. Neha Mehta", "Prof. Neha Mehta"), Device.texts(rows, R.id.tvUpload));

        Device.items(rows).get(0).performClick();
        Intent view = shadowOf(papers).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(service.url("/files/accountancy_2025.pdf"), view.getStringExtra("url"));
        // ViewerActivity is built from the recorded intent, so it loads the paper's own url from
        // the service.
        ViewPager pages = Robolectric.buildActivity(ViewerActivity.class, view).setup().get().findViewById(R.id.pager);
        Device.waitFor(() -> pages.getAdapter() != null);
        // The downloaded paper has a single page, so the pager's adapter holds exactly one.
        assertEquals(1, pages.getAdapter().getCount());
    }

    @Test
    public void downloadsExamMaterialThatIsNoPdfAndOffersItToAnotherApp() throws Exception {
        Activity material = show(StudyTubeExamMaterialActivity.class, "1", 2);
        RecyclerView rows = material.findViewById(R.id.rvdata);
        assertEquals(Arrays.asList("Important questions", "Ledger posting exercise"), Device.texts(rows, R.id.tvTitle));

        // The second row is a text file, so tapping it downloads the file and offers it through a
        // chooser instead of opening the viewer.
        Device.items(rows).get(1).performClick();
        Device.waitFor(() -> shadowOf(material).peekNextStartedActivity() != null);
        // The chooser's EXTRA_INTENT holds the real ACTION_VIEW intent, typed text/plain from the
        // file.
        Intent offered = shadowOf(material).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, offered.getAction());
        assertEquals("text/plain", offered.getType());
        // Material is saved in the folder Webservice.createFolders gives for "d", under the file's
        // own name.
        File saved = new File(Webservice.createFolders(material, "d"), "ledger_exercise.txt");
        // The saved bytes must equal those of the test resource byte for byte, so the download is
        // neither cut short nor re-encoded.
        assertArrayEquals(Files.readAllBytes(new File(getClass().getResource("/webservice/files/ledger_exercise.txt").toURI()).toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aSubjectWithoutPapersShowsNoData() throws Exception {
        // Subject 2 has no papers, so the screen must show ivNoDataFound; the wait fails if that
        // never happens.
        Activity papers = Robolectric.buildActivity(StudyTubeOldPaperActivity.class, extras("2")).setup().get();
        Device.waitFor(() -> papers.findViewById(R.id.ivNoDataFound).getVisibility() == View.VISIBLE);
    }

    /** A paper screen as the subject's options start it, once it lists the given number of papers. */
    private static Activity show(Class<? extends Activity> screen, String subject, int papers) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen, extras(subject)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvdata);
        // Waits until the adapter exists and holds the expected count, since the rows arrive from
        // the service after the screen is built.
        Device.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == papers);
        return activity;
    }

    private static Intent extras(String subject) {
        // The course id is always 1; only the subject changes between tests.
        return new Intent().putExtra("CourseId", "1").putExtra("SubjectId", subject);
    }
}
