/*
 * Checks the forgot-password screen against a running local college web service. An address the
 * service does not know must give an error toast and start nothing. A known address must give a
 * confirmation toast and start the student sign-in activity. Both cases type into and click the
 * same activity instance, one after the other.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.widget.EditText;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotStudentActivityTest {

    @Test
    public void aKnownEmailIsSentAndLeadsBackToSignInAnUnknownOneIsRefused() throws Exception {
        CollegeWebService service = Device.startService();
        // The finally block stops the service even when an assertion or wait fails, so the service
        // never outlives the test.
        try {
            Activity forgot = Robolectric.buildActivity(ForgotStudentActivity.class).setup().get();
            EditText email = forgot.findViewById(R.id.etForget);
            email.setText("nobody@college.example");
            forgot.findViewById(R.id.tvFForgot).performClick();
            // The answer to the click arrives asynchronously, so the test waits on the toast text
            // before checking that no activity was started.
            Device.waitFor(() -> "Your email does not exist".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(forgot).getNextStartedActivity());

            email.setText("asha@college.example");
            forgot.findViewById(R.id.tvFForgot).performClick();
            Device.waitFor(() -> "Please check your email".equals(ShadowToast.getTextOfLatestToast()));
            // getNextStartedActivity consumes the queued intent, so this reads only the intent
            // started by the second click.
            assertEquals(LoginSDPActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        } finally {
            service.stop();
        }
    }
}
