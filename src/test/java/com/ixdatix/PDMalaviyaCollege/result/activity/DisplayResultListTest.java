/*
 * Checks that the signed-in student's results load per semester: the outer list has one row per
 * semester, and each row fills its own nested list of results. The order of the semesters is not
 * fixed, so each row's label is paired with its result title and the pairs are compared as a set.
 */
package com.ixdatix.PDMalaviyaCollege.result.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DisplayResultListTest {

    @Test
    public void listsTheStudentsResultsBySemester() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(DisplayResultList.class).setup().get();
            RecyclerView semesters = activity.findViewById(R.id.rvData);
            // Two semester rows are expected from the service before any nested list is read.
            Device.waitFor(() -> semesters.getChildCount() == 2);
            // A set makes the check independent of the order the semesters appear in.
            HashSet<String> shown = new HashSet<>();
            for (int i = 0; i < 2; i++) {
                RecyclerView results = semesters.getChildAt(i).findViewById(R.id.rvResult);
                // Each semester's nested list loads on its own and is expected to hold one result.
                Device.waitFor(() -> results.getChildCount() == 1);
                // Builds the semester label, ": ", then the result title, e.g. " Sem : 3" + ": " +
                // "Semester 3 examination".
                shown.add(((TextView) semesters.getChildAt(i).findViewById(R.id.tvStandard)).getText()
                        + ": " + ((TextView) results.getChildAt(0).findViewById(R.id.tvTitle)).getText());
            }
            assertEquals(new HashSet<>(Arrays.asList(" Sem : 3: Semester 3 examination", " Sem : 2: Semester 2 examination")), shown);
        } finally {
            service.stop();
        }
    }
}
