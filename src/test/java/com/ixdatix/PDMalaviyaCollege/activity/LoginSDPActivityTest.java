/*
 * Exercises OTP sign-in against the local web service. Each test gets a fresh service and sign-in
 * screen from the Before method, and the After method stops that service. A known mobile number
 * brings up the OTP card, and the OTP the service recorded is typed back to sign in. That starts
 * the main activity and stores the session. A wrong OTP and an unknown number are refused. The
 * forgot-password and guest links start their own screens.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestLoginActivity;
import com.ixdatix.preference.LoginPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginSDPActivityTest {
    /**
     * Created in openSignIn and stopped in stopService, so each test talks to its own service.
     */
    private CollegeWebService service;
    /**
     * The sign-in activity that every test drives, built after the service is started.
     */
    private Activity login;

    @Before
    public void openSignIn() throws Exception {
        // The service starts before the activity is built, so any request made during setup can
        // reach it.
        service = Device.startService();
        login = Robolectric.buildActivity(LoginSDPActivity.class).setup().get();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void theOtpSentToTheGatewaySignsTheStudentIn() throws Exception {
        // signInByOtp runs the full flow for this number, using the OTP that the service recorded
        // for it.
        Device.signInByOtp(login, service, "9876500001");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still read it.
        Device.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(AllMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        LoginPreference session = new LoginPreference(login);
        // The session is read back through LoginPreference, so these are the values that the
        // activity stored from the service's answer for this number.
        assertEquals("1", session.getId());
        assertEquals("Asha Verma", session.getFull_name());
        assertEquals("ENR001", session.getEnr_id());
        // notice_count is a static field of the activity, checked here as it stands after sign-in.
        assertEquals("3", LoginSDPActivity.notice_count);
    }

    @Test
    public void aWrongOtpIsRefusedAndEmptied() throws Exception {
        ((EditText) login.findViewById(R.id.etLEmail)).setText("9876500001");
        login.findViewById(R.id.tvLogin).performClick();
        Device.waitFor(() -> login.findViewById(R.id.card_otp).getVisibility() == View.VISIBLE);
        // The OTP sent, one added to it.
        int sent = Integer.parseInt(Device.otpSentTo(service, "9876500001"));
        // The mod and four-digit format keep the wrong code the same length as the sent one. For
        // example, if 9999 was sent, (9999 + 1) % 10000 is 0, which is typed as "0000".
        Device.typeOtp(login, String.format("%04d", (sent + 1) % 10000));
        login.findViewById(R.id.tvotp).performClick();
        assertEquals(login.getString(R.string.you_enter_wrong_otp), ShadowToast.getTextOfLatestToast());
        // After a wrong code the first OTP box is emptied.
        assertEquals("", ((EditText) login.findViewById(R.id.txt_otp1)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // isLogin stays false, so the refused code left no session behind.
        assertFalse(new LoginPreference(login).isLogin());
    }

    @Test
    public void aNumberTheServiceDoesNotKnowGetsNoOtp() throws Exception {
        ((EditText) login.findViewById(R.id.etLEmail)).setText("9876500099");
        login.findViewById(R.id.tvLogin).performClick();
        Device.waitFor(() -> "Invalid Mobile".equals(ShadowToast.getTextOfLatestToast()));
        // The service's SMS record is empty, so no OTP was sent to the unknown number.
        assertTrue(service.sms().isEmpty());
        // The mobile entry section is still shown, because no OTP card replaced it.
        assertEquals(View.VISIBLE, login.findViewById(R.id.lnr_mobile).getVisibility());
    }

    @Test
    public void linksOpenForgotPasswordAndGuestRegistration() {
        // Each started intent is consumed as it is read, so the second check sees only the guest
        // registration intent.
        login.findViewById(R.id.tvForget).performClick();
        assertEquals(ForgotStudentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tvGuestLogin).performClick();
        assertEquals(GuestLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
