package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.StreamBean;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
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
    public void showsTheStudentsRecord() throws Exception {
        Activity profile = showProfile();
        assertEquals("9876500001", text(profile, R.id.etMobilee));
        assertEquals("ENR001", text(profile, R.id.etEnre));
        assertEquals("01-01-2007", text(profile, R.id.tvNBode));
        assertTrue(((RadioButton) profile.findViewById(R.id.tvFeMalee)).isChecked());
        assertEquals("3", selected(profile, R.id.spsem));
        assertEquals("A", selected(profile, R.id.etClass));
    }

    @Test
    public void aChangedCityIsSavedOnTheServer() throws Exception {
        Activity profile = showProfile();
        ((EditText) profile.findViewById(R.id.etCitye)).setText("Surat");
        profile.findViewById(R.id.btnSave).performClick();
        Device.waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals("Surat", text(showProfile(), R.id.etCitye));
    }

    @Test
    public void aMobileNumberOfFiveDigitsIsNotSent() throws Exception {
        Activity profile = showProfile();
        EditText mobile = profile.findViewById(R.id.etMobilee);
        mobile.setText("98765");
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter valid mobile", mobile.getError().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.ivProcess).getVisibility());
    }

    /** The profile as the profile menu opens it, once it shows the student's record. */
    private static Activity showProfile() throws InterruptedException {
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Device.waitFor(() -> text(profile, R.id.etFnamee).equals("Asha Verma"));
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String selected(Activity activity, int id) {
        return ((StreamBean) ((Spinner) activity.findViewById(id)).getSelectedItem()).getName();
    }
}
