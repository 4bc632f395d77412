/*
 * Tests the Result tab by adding a ResultFragment to a bare AppCompatActivity after sign-in,
 * against a local service that each test starts and stops in its own try/finally. The first test
 * finds the semester 3 group among two, checks its single result and that tapping it starts
 * ViewerActivity with the result's PDF; the second switches the stored enrolment to one with no
 * results and expects the no-data image in place of the list.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Result tab, hosted here in a plain activity as the student's main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class ResultFragmentTest {

    @Test
    public void listsTheStudentsResultsBySemesterAndOpensOnesPdf() throws Exception {
        CollegeWebService service = Device.startService();
        // The finally block stops the service even when an assertion fails.
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            Device.signIn(host);
            // commitNow attaches the fragment synchronously, so rvData can be looked up on the
            // next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ResultFragment()).commitNow();
            RecyclerView semesters = host.findViewById(R.id.rvData);
            Device.waitFor(() -> semesters.getChildCount() == 2);

            // The test does not rely on the order of the two semester rows; it picks the one whose
            // label is " Sem : 3", leading space included.
            View sem3 = text(semesters.getChildAt(0), R.id.tvStandard).equals(" Sem : 3") ? semesters.getChildAt(0) : semesters.getChildAt(1);
            RecyclerView results = sem3.findViewById(R.id.rvResult);
            Device.waitFor(() -> results.getChildCount() == 1);
            View result = results.getChildAt(0);
            assertEquals("Semester 3 examination", text(result, R.id.tvTitle));
            assertEquals("Result date : 2025-05-20", text(result, R.id.tvDeclareDate));
            assertEquals("Year : April 2025", text(result, R.id.tvStandard));

            result.performClick();
            // peekNextStartedActivity only looks, so the intent is still there for
            // getNextStartedActivity, which takes it.
            Device.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent viewer = shadowOf(host).getNextStartedActivity();
            assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals(service.url("/files/enr001-sem3.pdf"), viewer.getStringExtra("url"));
            assertEquals("Result", viewer.getStringExtra("title"));
            // Only the presence of the "result" extra is checked, not its value.
            assertTrue(viewer.hasExtra("result"));
        } finally {
            service.stop();
        }
    }

    @Test
    public void aStudentWithNoResultsSeesTheNoDataImage() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            Device.signIn(host);
            // A newly enrolled student: the service holds no result for her enrolment.
            host.getSharedPreferences("PDMCollegePreference", 0).edit().putString("enr_id", "ENR002").commit();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ResultFragment()).commitNow();
            View noData = host.findViewById(R.id.ivNoDataFound);
            Device.waitFor(() -> noData.getVisibility() == View.VISIBLE);
            // With no results the list itself is hidden, not just left empty.
            assertEquals(View.GONE, host.findViewById(R.id.rvData).getVisibility());
        } finally {
            service.stop();
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
