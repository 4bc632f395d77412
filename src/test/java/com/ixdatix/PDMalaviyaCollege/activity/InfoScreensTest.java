/*
 * Opens the static information screens without any web service. The terms screen must show its
 * toolbar title and finish when its back arrow is tapped. The company and tour screens must each
 * put a single root view into the content frame.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void termsScreenShowsItsTitleAndItsBackArrowCloses() {
        Activity activity = Robolectric.buildActivity(TermConditionActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tvToolbarTitle);
        // The expected title ends in a space, and the comparison is exact, so that space must stay
        // in the title.
        assertEquals("Terms & Condition ", title.getText().toString());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companyAndTourScreensOpenWithTheirLayouts() {
        // The raw Class array is checked only at run time, so each entry must be an Activity
        // subclass for buildActivity to accept it.
        for (Class<? extends Activity> screen : new Class[]{CompanyDetailActivity.class, TakeTourActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // A single child under android.R.id.content shows that setContentView placed exactly
            // one root layout.
            assertEquals(1, content.getChildCount());
        }
    }
}
