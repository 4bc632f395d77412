/*
 * Checks where the launcher sends each kind of user. No session goes to sign-in. A signed-in
 * student goes to the main screen, whether the service confirms them or is down. A student the
 * service no longer knows is signed out, and of two guests one gets the guest main screen and the
 * other only a refusal. Before each test the service is started and every permission the app
 * requests is granted. start() walks past the overlay permission screen, and next() waits for the
 * screen the splash opens after its delay.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.preference.LoginPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: where the splash sends a new user, a signed-in student and a registered guest. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Started before each test and stopped after it; one test stops it early so that the service
     * can't be reached.
     */
    private CollegeWebService service;
    private Application app;

    @Before
    public void grantPermissions() throws Exception {
        service = Device.startService();
        app = RuntimeEnvironment.getApplication();
        // Grants every permission listed in the app's package info, so the splash finds them all
        // granted.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void aNewUserGoesToSignIn() throws Exception {
        assertEquals(LoginSDPActivity.class.getName(), next(start()).getComponent().getClassName());
    }

    @Test
    public void aSignedInStudentIsCheckedWithTheServiceAndGoesToTheMainScreen() throws Exception {
        Device.signIn(app);
        assertEquals(AllMainActivity.class.getName(), next(start()).getComponent().getClassName());
        // The notice count of the student's course, from the service's answer to login.
        assertEquals("3", SplashActivity.notice_count);
    }

    @Test
    public void aSignedInStudentGoesToTheMainScreenWhenTheServiceIsDown() throws Exception {
        Device.signIn(app);
        // With the service stopped, the check with it can't be made, and the student is still sent
        // on with the stored session.
        service.stop();
        assertEquals(AllMainActivity.class.getName(), next(start()).getComponent().getClassName());
    }

    @Test
    public void aStudentTheServiceNoLongerKnowsIsSignedOut() throws Exception {
        Device.signIn(app);
        // A mobile number the service has no record of makes the check answer unknown. That must
        // clear the session as well as send the user to sign-in.
        new LoginPreference(app).setMobile("9876500099");
        assertEquals(LoginSDPActivity.class.getName(), next(start()).getComponent().getClassName());
        assertFalse(new LoginPreference(app).isLogin());
    }

    @Test
    public void aRegisteredGuestGoesToTheGuestsMainScreenAndABlockedOneStaysOut() throws Exception {
        // Stores a guest session; the same splash flow sends this first guest to the guest main
        // screen and the second only shows a refusal.
        new GuestUserPreference(app).setSession("101", "Meena Shah", "9876500101", "Rajkot", "B.Sc", "2");
        assertEquals(GuestUserMainActivity.class.getName(), next(start()).getComponent().getClassName());

        new GuestUserPreference(app).setSession("102", "Karan Patel", "9876500102", "Surat", "BBA", "4");
        // A fresh splash, so its queue of started intents holds nothing from the first guest.
        ActivityController<SplashActivity> splash = start();
        String refused = app.getString(R.string.you_are_not_eligible_to_use_this_app);
        // The refusal is shown as a toast, so the test waits for its text and then checks that no
        // screen was started.
        Device.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Launches the splash; it sends the user to the system's overlay permission screen, from
     * which the user comes back.
     */
    private static ActivityController<SplashActivity> start() {
        // After setup() the splash has started the overlay permission screen; that intent is taken
        // off the queue and checked by its action.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent overlay = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // Pausing and resuming stands for the user coming back from the overlay settings screen,
        // as the doc comment above describes.
        return splash.pause().resume();
    }

    /** The screen the splash opens next, once its delay is over and the service has answered. */
    private static Intent next(ActivityController<SplashActivity> splash) throws InterruptedException {
        // peek leaves the intent queued, so the get below returns that same intent. The wait is
        // needed because the splash opens its next screen only after a delay and, for a student,
        // after the service answers.
        Device.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        return shadowOf(splash.get()).getNextStartedActivity();
    }
}
