package com.ixdatix.PDMalaviyaCollege.guestuser.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.LoginSDPActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.Webservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guest's main screen, as the splash opens it for the registered guest Meena Shah. */
@RunWith(RobolectricTestRunner.class)
public class GuestUserMainActivityTest {
    private CollegeWebService service;
    private GuestUserMainActivity main;
    private RecyclerView posts;

    @Before
    public void open() throws Exception {
        service = Device.startService();
        Webservice.open_dialog = 0;
        new GuestUserPreference(RuntimeEnvironment.getApplication()).setSession("101", "Meena Shah", "9876500101", "Rajkot", "B.Sc", "2");
        main = Robolectric.buildActivity(GuestUserMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        Device.waitFor(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        posts = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rvData);
        Device.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 2);
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit", ((TextView) exit.findViewById(R.id.tvtitle)).getText().toString());
        exit.findViewById(R.id.tvOk).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signOutForgetsTheGuestAndGoesToSignIn() {
        main.findViewById(R.id.img_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Logout", ((TextView) confirm.findViewById(R.id.tvtitle)).getText().toString());
        confirm.findViewById(R.id.tvOk).performClick();
        assertFalse(new GuestUserPreference(main).isLogin());
        assertEquals(LoginSDPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theGuestsDeletedCommentLeavesThePostsCount() throws Exception {
        // The newest public post, with a student's comment and then the guest's own.
        assertEquals("2", count());
        Device.items(posts).get(0).findViewById(R.id.lnrComment).performClick();
        RecyclerView comments = panel(R.id.cvComment).findViewById(R.id.rvPostComment);
        Device.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        List<View> shown = Device.items(comments);
        assertEquals(View.GONE, shown.get(0).findViewById(R.id.tvDelete).getVisibility());
        shown.get(1).findViewById(R.id.tvDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> "Comment deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("1", count());
    }

    /** The screen's own panel of that id (the Home tab holds panels of the same ids). */
    private View panel(int id) {
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        int i = 0;
        while (root.getChildAt(i).getId() != id) {
            i++;
        }
        return root.getChildAt(i);
    }

    /** The comment count that the first post shows. */
    private String count() {
        return ((TextView) Device.items(posts).get(0).findViewById(R.id.tvcCom)).getText().toString();
    }
}
