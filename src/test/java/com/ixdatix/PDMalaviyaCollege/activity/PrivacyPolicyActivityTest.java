/*
 * Checks the privacy policy screen. With the service running, it loads the policy text into
 * txtPrivacyPolicy and shows its toolbar title. With the service stopped before the screen opens,
 * it shows the no-data toast and leaves the text empty.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void showsThePolicyThatTheServiceHolds() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
            TextView policy = activity.findViewById(R.id.txtPrivacyPolicy);
            // The policy arrives after setup, so the test waits for any text before checking how
            // it begins.
            Device.waitFor(() -> policy.length() > 0);
            assertTrue(policy.getText().toString().startsWith("This app keeps only what it needs"));
            assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        } finally {
            service.stop();
        }
    }

    @Test
    public void anUnreachableServiceShowsNoData() throws Exception {
        // The service is started and stopped at once, so the screen's request finds no running
        // service.
        Device.startService().stop();
        Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The test waits for any toast to appear, then checks that it is the no-data message.
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
        // The policy view stays empty, so nothing from a failed request was shown.
        assertEquals(0, ((TextView) activity.findViewById(R.id.txtPrivacyPolicy)).length());
    }
}
