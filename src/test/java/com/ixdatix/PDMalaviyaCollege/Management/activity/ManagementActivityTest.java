/*
 * Checks the management list screen against the replacement service. Members appear in served
 * order with their designations, and the call icon starts the dialer with that member's number. A
 * number unfit for WhatsApp gives a toast and starts nothing. A second test turns the network off
 * and expects the screen to fetch nothing at all.
 */
package com.ixdatix.PDMalaviyaCollege.Management.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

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

@RunWith(RobolectricTestRunner.class)
public class ManagementActivityTest {

    @Test
    public void listsTheManagementAndDialsAMember() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            // No student is signed in here, so the list is fetched without any stored session.
            Activity activity = Robolectric.buildActivity(ManagementActivity.class).setup().get();
            RecyclerView members = activity.findViewById(R.id.rvData);
            Device.waitFor(() -> members.getAdapter() != null);
            assertEquals(Arrays.asList("Dr. Meera Joshi", "Shri Anil Shah"), Device.texts(members, R.id.tvName));
            assertEquals(Arrays.asList("Principal", "Trustee"), Device.texts(members, R.id.tvDesignation));

            // Device.items lays the list out on a large screen, so both rows exist as views before
            // their icons are clicked.
            List<View> items = Device.items(members);
            items.get(0).findViewById(R.id.ivCall).performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:9876500010", dial.getDataString());

            // The second member's number is too short for WhatsApp.
            items.get(1).findViewById(R.id.ivWhatsapp).performClick();
            assertEquals(activity.getString(R.string.mobile_no_not_found), ShadowToast.getTextOfLatestToast());
            // Nothing is started after the toast, so the WhatsApp path stops before it builds an
            // intent.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            service.stop();
        }
    }

    @Test
    public void withoutANetworkNothingIsFetched() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen's connection check fails, so it shows a toast instead
        // of calling the service, which this test never starts.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        assertEquals(activity.getString(R.string.check_connection), ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.rvData)).getAdapter());
    }
}
