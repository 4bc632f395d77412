/*
 * Checks that the notice board spreads the signed-in student's three notices over two lists, two
 * on the left and one on the right. It also checks that a notice's view link opens a dialog
 * listing that notice's attachments, numbered from 1.
 */
package com.ixdatix.PDMalaviyaCollege.NoticeBoard.Activity;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void listsTheStudentsNoticesInTwoColumnsAndANoticesAttachments() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Device.signIn(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
            RecyclerView left = activity.findViewById(R.id.rvdata);
            RecyclerView right = activity.findViewById(R.id.rvdata1);
            // Both columns fill in the background; waiting on both counts keeps the text checks
            // from running on a half-filled screen.
            Device.waitFor(() -> left.getChildCount() == 2 && right.getChildCount() == 1);
            assertEquals(Arrays.asList("Mid-term examination", "Sports week"), Device.texts(left, R.id.tvTitle));
            assertEquals(Arrays.asList("Winter vacation"), Device.texts(right, R.id.tvTitle));

            left.getChildAt(0).findViewById(R.id.tvview).performClick();
            // The latest dialog may not yet be the attachment one, so the wait also checks that
            // the dialog holds the attachment list.
            Device.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvattachment) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView attachments = dialog.findViewById(R.id.rvattachment);
            // The attachments load after the dialog opens, hence a second wait.
            Device.waitFor(() -> attachments.getChildCount() == 2);
            assertEquals(Arrays.asList("Examination schedule", "Seating plan"), Device.texts(attachments, R.id.tvTitle));
            assertEquals(Arrays.asList("1.", "2."), Device.texts(attachments, R.id.tvno));
        } finally {
            service.stop();
        }
    }
}
