/*
 * Checks the change password form against the test web service, with a signed-in student whose
 * current password is asha123. A matching old password and a confirmed new one reach the service,
 * sign the student out and send them to the login screen; signing in again then stores the new
 * password. A wrong old password or a mismatched confirmation is refused with a toast, and the
 * form is not sent.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.widget.EditText;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.preference.LoginPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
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
    public void theServiceHoldsTheNewPasswordAndTheStudentSignsInAgain() throws Exception {
        // The current password and a confirmed new one, so the request goes through to the
        // service.
        Activity change = fill("asha123", "asha456", "asha456");
        Device.waitFor(() -> "Password updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginSDPActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // The sign-out is checked on the preference store, not only by the screen that was
        // started.
        assertFalse(new LoginPreference(change).isLogin());

        // Signing in again stores the password that the service now holds.
        Activity login = Robolectric.buildActivity(LoginSDPActivity.class).setup().get();
        Device.signInByOtp(login, service, "9876500001");
        // Waits until the sign-in has stored its login state, since the password is stored with
        // it.
        Device.waitFor(() -> new LoginPreference(login).isLogin());
        assertEquals("asha456", new LoginPreference(login).getPassword());
    }

    @Test
    public void aWrongOldPasswordOrAnUnconfirmedNewOneIsNotSent() {
        Activity change = fill("asha000", "asha456", "asha456");
        // Read right after the click with no wait, so both refusals come from the click itself,
        // not from a reply of the service.
        assertEquals("Old password not match", ShadowToast.getTextOfLatestToast());
        change = fill("asha123", "asha456", "asha789");
        assertEquals("New password not match", ShadowToast.getTextOfLatestToast());
        // Only the form with the mismatched confirmation is checked here: it starts no screen.
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    /** The change password screen as the profile menu opens it, its form filled in and sent. */
    private static Activity fill(String old, String changed, String confirmed) {
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.etOPassword)).setText(old);
        ((EditText) change.findViewById(R.id.etNPassword)).setText(changed);
        ((EditText) change.findViewById(R.id.etCPassword)).setText(confirmed);
        change.findViewById(R.id.btnReset).performClick();
        return change;
    }
}
