/*
 * Drives the assignment list screen against the replacement web service. One test checks the
 * served list, its per-item icons, and how the search box filters the list and then restores it.
 * The other checks that a semester with nothing served shows only the no-data image. Each test
 * starts the service, stores a signed-in student, builds the activity, and stops the service in
 * finally so that the next test can start its own.
 */
package com.ixdatix.PDMalaviyaCollege.Assignment.activity;

import android.app.Activity;
import android.view.View;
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

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DisplayAssignmentActivityTest {

    @Test
    public void listsTheAssignmentsAndTheSearchBoxNarrowsThemUntilItIsCleared() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(DisplayAssignmentActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rvData);
            // The list is fetched in the background, so the adapter appears only after the main
            // looper has run.
            Device.waitFor(() -> list.getAdapter() != null);
            assertEquals(Arrays.asList("Subject : Accountancy", "Subject : Economics", "Subject : Business Communication"),
                    Device.texts(list, R.id.tvSubject));
            // Each item's views follow its row's data: the first row shows its download icon, and
            // the second row hides its submit-date card.
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivDownload).getVisibility());
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.cvSubmitDate).getVisibility());

            activity.findViewById(R.id.ivSearch).performClick();
            TextView search = activity.findViewById(R.id.etSearch);
            search.setText("econ");
            // "econ" matches the subject Economics but not the title "Demand and supply essay", so
            // the filter looks at the subject and ignores case, leaving one item.
            Device.waitFor(() -> list.getChildCount() == 1);
            assertEquals(Arrays.asList("Demand and supply essay"), Device.texts(list, R.id.tvTitle));
            // Clearing the box brings back all three items in their served order.
            search.setText("");
            Device.waitFor(() -> list.getChildCount() == 3);
            assertEquals(Arrays.asList("Subject : Accountancy", "Subject : Economics", "Subject : Business Communication"),
                    Device.texts(list, R.id.tvSubject));
        } finally {
            service.stop();
        }
    }

    @Test
    public void aSemesterWithoutAssignmentsShowsNoData() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            // Overwrites the signed-in sem 3 with 4 before the screen starts, so its request asks
            // for a semester for which the replacement serves no assignments.
            RuntimeEnvironment.getApplication().getSharedPreferences("PDMCollegePreference", 0).edit().putString("sem", "4").commit();
            Activity activity = Robolectric.buildActivity(DisplayAssignmentActivity.class).setup().get();
            View noData = activity.findViewById(R.id.ivNoDataFound);
            Device.waitFor(() -> noData.getVisibility() == View.VISIBLE);
            // When nothing comes back, the search icon stays hidden and no adapter is ever set.
            assertEquals(View.GONE, activity.findViewById(R.id.ivSearch).getVisibility());
            assertNull(((RecyclerView) activity.findViewById(R.id.rvData)).getAdapter());
        } finally {
            service.stop();
        }
    }
}
