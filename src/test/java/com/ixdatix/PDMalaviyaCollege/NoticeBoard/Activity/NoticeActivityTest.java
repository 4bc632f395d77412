package com.ixdatix.PDMalaviyaCollege.NoticeBoard.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
            Device.waitFor(() -> left.getChildCount() == 2 && right.getChildCount() == 1);
            assertEquals("Mid-term examination", ((TextView) left.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("Winter vacation", ((TextView) right.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("Sports week", ((TextView) left.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

            left.getChildAt(0).findViewById(R.id.tvview).performClick();
            Device.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvattachment) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView attachments = dialog.findViewById(R.id.rvattachment);
            Device.waitFor(() -> attachments.getChildCount() == 2);
            assertEquals("Examination schedule", ((TextView) attachments.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("2.", ((TextView) attachments.getChildAt(1).findViewById(R.id.tvno)).getText().toString());
        } finally {
            service.stop();
        }
    }
}
