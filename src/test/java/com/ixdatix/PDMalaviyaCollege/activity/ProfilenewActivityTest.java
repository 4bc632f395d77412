/*
 * Checks the profile menu for a signed-in student. It shows the student's name and mobile number,
 * and each of its eight items starts its own screen. Sign-out asks first, and only on OK clears
 * the session, starts sign-in and finishes the menu. Each test signs in before the menu is built,
 * so the stored session is in place when the activity is created.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.preference.LoginPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile menu, as the main screen's menu button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ProfilenewActivityTest {
    /**
     * Built anew before each test, so a sign-out in one test doesn't carry into the next.
     */
    private Activity menu;

    @Before
    public void open() {
        Device.signIn(RuntimeEnvironment.getApplication());
        // setup() runs the activity through create, start and resume, so its views are filled in
        // before any assert reads them.
        menu = Robolectric.buildActivity(ProfilenewActivity.class).setup().get();
    }

    @Test
    public void showsTheStudentAndItsItemsOpenTheirScreens() {
        assertEquals("Asha Verma", ((TextView) menu.findViewById(R.id.tvName)).getText().toString());
        assertEquals("9876500001", ((TextView) menu.findViewById(R.id.tvMobile)).getText().toString());
        // items[i] is the view whose click must start screens[i]. The two arrays are walked
        // together by index, so they must keep the same length and order.
        int[] items = {R.id.card_viewprofile, R.id.lnr_post, R.id.lnr_video, R.id.lnr_change_password, R.id.lnr_setting,
                R.id.lnr_company_details, R.id.lnr_privacy_policy, R.id.lnr_term_condition};
        Class<?>[] screens = {ProfileActivity.class, FavoritePostActivity.class, FavoriteVideoTActivity.class,
                ChangePasswordActivity.class, NotiSettingsActivity.class, CompanyDetailActivity.class,
                PrivacyPolicyActivity.class, TermConditionActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each click is
            // checked against its own intent and not one left by an earlier click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void signOutAsksThenForgetsTheSessionAndGoesToSignIn() {
        menu.findViewById(R.id.lnr_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Logout", ((TextView) confirm.findViewById(R.id.tvtitle)).getText().toString());
        // Cancel must leave the session as it was; a new LoginPreference is made to read the flag
        // back after the dialog closes.
        confirm.findViewById(R.id.tvCancel).performClick();
        assertTrue(new LoginPreference(menu).isLogin());

        // A second tap opens a new dialog, so getLatestDialog now returns that one and OK is
        // pressed on it.
        menu.findViewById(R.id.lnr_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertFalse(new LoginPreference(menu).isLogin());
        assertEquals(LoginSDPActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Besides starting sign-in, the menu finishes itself.
        assertTrue(menu.isFinishing());
    }
}
