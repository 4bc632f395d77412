/*
 * Exercises the student profile screen against the local service, with a signed-in session set up
 * before each test. The tests read the student's record into fields, radio buttons and spinners,
 * and save a changed name and city. They upload a picture through a gallery result backed by a
 * fake cursor, and remove the picture. A five-digit mobile number must be refused. showProfile
 * builds a fresh screen and waits until it shows a given name, so a screen built after a save
 * proves the server kept the change.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.StreamBean;
import com.ixdatix.preference.LoginPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * Started in signIn and stopped in stopService for every test.
     */
    private CollegeWebService service;

    @Before
    public void signIn() throws Exception {
        service = Device.startService();
        // The session is stored before each test builds the profile screen.
        Device.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void showsTheStudentsRecord() throws Exception {
        Activity profile = showProfile("Asha Verma");
        assertEquals("9876500001", text(profile, R.id.etMobilee));
        assertEquals("ENR001", text(profile, R.id.etEnre));
        assertEquals("01-01-2007", text(profile, R.id.tvNBode));
        assertTrue(((RadioButton) profile.findViewById(R.id.tvFeMalee)).isChecked());
        // Spinner choices are read as the name of the selected StreamBean, not as displayed text.
        assertEquals("3", selected(profile, R.id.spsem));
        assertEquals("A", selected(profile, R.id.etClass));
    }

    @Test
    public void aChangedNameAndCityAreSavedOnTheServerAndInTheSession() throws Exception {
        Activity profile = showProfile("Asha Verma");
        ((EditText) profile.findViewById(R.id.etFnamee)).setText("Asha Shah");
        ((EditText) profile.findViewById(R.id.etCitye)).setText("Surat");
        profile.findViewById(R.id.btnSave).performClick();
        Device.waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save sets RESULT_OK on the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // A new screen that shows "Asha Shah" has loaded the saved record from the server, so its
        // city field shows the saved city.
        assertEquals("Surat", text(showProfile("Asha Shah"), R.id.etCitye));
        assertEquals("Surat", new LoginPreference(profile).getCity());
        // The menu is read right after setup with no wait, so the changed name must be there as
        // soon as it opens.
        Activity menu = Robolectric.buildActivity(ProfilenewActivity.class).setup().get();
        assertEquals("Asha Shah", text(menu, R.id.tvName));
    }

    @Test
    public void aPictureFromTheGalleryIsSavedOnTheServerAndInTheSession() throws Exception {
        // The bundled photo is copied to a temp file because the cursor below has to return a real
        // file path.
        File photo = File.createTempFile("photo", ".png");
        Files.copy(getClass().getResourceAsStream("/webservice/files/photo.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity profile = showProfile("Asha Verma");
        Uri picked = Uri.parse("content://gallery/7");
        // Every column index is 0 and getString always returns the temp file's path, so any column
        // the screen reads from the first row yields that file.
        shadowOf(profile.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return photo.getPath(); }
            @Override public void close() { }
        });
        profile.findViewById(R.id.lnrpEdit).performClick();
        // The edit dialog's gallery choice starts a pick intent, and receiveResult answers that
        // intent with the picked URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivgallery).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        Device.waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        String image = new LoginPreference(profile).getImage();
        // The stored path must end in /files/1_, then digits, then .jpg; the message argument
        // prints the actual path if it fails.
        assertTrue(image, image.matches(".*/files/1_[0-9]+\\.jpg"));
    }

    @Test
    public void afterThePictureIsRemovedTheProfileAndItsMenuOpenWithTheDefaultPicture() throws Exception {
        Activity profile = showProfile("Asha Verma");
        profile.findViewById(R.id.lnrpEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivremove).performClick();
        Device.waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // After removal the session holds an empty image path.
        assertEquals("", new LoginPreference(profile).getImage());
        // The call is kept for its wait, so the menu is built only after the record has reloaded.
        showProfile("Asha Verma");
        Activity menu = Robolectric.buildActivity(ProfilenewActivity.class).setup().get();
        ImageView picture = menu.findViewById(R.id.ivProfile);
        // getCreatedFromResId shows that the menu's picture was made from default_user.
        assertEquals(R.drawable.default_user, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aMobileNumberOfFiveDigitsIsNotSent() throws Exception {
        Activity profile = showProfile("Asha Verma");
        EditText mobile = profile.findViewById(R.id.etMobilee);
        mobile.setText("98765");
        profile.findViewById(R.id.btnSave).performClick();
        // Five digits fail validation, and the error is set on the mobile field itself.
        assertEquals("Enter valid mobile", mobile.getError().toString());
        // ivProcess stays GONE, so the save went no further than validation.
        assertEquals(View.GONE, profile.findViewById(R.id.ivProcess).getVisibility());
    }

    /** The profile as the profile menu opens it, once it shows the student's record of that name. */
    private static Activity showProfile(String name) throws InterruptedException {
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The wait needs the exact name, so after a save it holds until the changed record has
        // loaded.
        Device.waitFor(() -> text(profile, R.id.etFnamee).equals(name));
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The cast needs the spinner's items to be StreamBean objects; any other type throws
     * ClassCastException.
     */
    private static String selected(Activity activity, int id) {
        return ((StreamBean) ((Spinner) activity.findViewById(id)).getSelectedItem()).getName();
    }
}
