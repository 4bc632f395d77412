/*
 * Robolectric tests of the guest registration screen, each run against a college web service
 * started before the activity is built and stopped after the test. One test fills the form,
 * requests an OTP, types the code the service recorded for that number, then checks that the guest
 * main screen starts and that the stored session holds the entered values. The other test checks
 * that a missing name or semester blocks the request, so no SMS is recorded.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.activities;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginActivityTest {
    private CollegeWebService service;
    private Activity guest;

    @Before
    public void openRegistration() throws Exception {
        // The service starts before the activity is built, and stopService stops it, so each test
        // gets its own service.
        service = Device.startService();
        guest = Robolectric.buildActivity(GuestLoginActivity.class).setup().get();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void aGuestRegistersWithTheOtpSentToTheGateway() throws Exception {
        fill("Nita Desai", "9876500110", "Baroda", "BCA", 3);
        guest.findViewById(R.id.tvWelcome).performClick();
        // Once the OTP card is visible, the send request has finished, so the code can be read
        // from the service.
        Device.waitFor(() -> guest.findViewById(R.id.card_otp).getVisibility() == View.VISIBLE);
        // The code is whatever the service recorded as sent to this number, so the test needs no
        // fixed OTP.
        Device.typeOtp(guest, Device.otpSentTo(service, "9876500110"));
        guest.findViewById(R.id.tvotp).performClick();
        Device.waitFor(() -> shadowOf(guest).peekNextStartedActivity() != null);
        assertEquals(GuestUserMainActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        GuestUserPreference session = new GuestUserPreference(guest);
        assertEquals("Nita Desai", session.getName());
        assertEquals("9876500110", session.getMobile());
        // Spinner position 3 is stored as "3"; position 0, used in the next test, counts as no
        // semester chosen.
        assertEquals("3", session.getSem());
    }

    @Test
    public void anEmptyNameOrNoSemesterSendsNoOtp() {
        fill("", "9876500110", "Baroda", "BCA", 3);
        guest.findViewById(R.id.tvWelcome).performClick();
        // A blank name is reported as an error on the name field, not as a toast.
        assertEquals(guest.getString(R.string.enter_name), ((EditText) guest.findViewById(R.id.etUserName)).getError().toString());
        fill("Nita Desai", "9876500110", "Baroda", "BCA", 0);
        guest.findViewById(R.id.tvWelcome).performClick();
        // A missing semester is reported by toast instead.
        assertEquals(guest.getString(R.string.select_semester), ShadowToast.getTextOfLatestToast());
        // Neither blocked attempt reached the service, so its SMS record is empty.
        assertTrue(service.sms().isEmpty());
    }

    /**
     * Every call sets all five fields, so the second call in a test replaces everything the first
     * call entered.
     */
    private void fill(String name, String mobile, String city, String course, int semester) {
        ((EditText) guest.findViewById(R.id.etUserName)).setText(name);
        ((EditText) guest.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) guest.findViewById(R.id.etCity)).setText(city);
        ((EditText) guest.findViewById(R.id.etCourse)).setText(course);
        ((Spinner) guest.findViewById(R.id.spnSem)).setSelection(semester);
        // The spinner tells its listener once it is laid out again.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
