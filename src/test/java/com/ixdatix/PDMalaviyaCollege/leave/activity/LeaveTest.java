/*
 * Robolectric tests of the student leave screens, each run against a service started per test and
 * a session signed in before any activity is built. The list activity is built directly and waited
 * on until it shows the expected number of leaves. Forms are built from the intent the list starts
 * for a result; when a form finishes, its result code is fed back to the list, which then reloads.
 * Dates are picked as day offsets from today, so the tests do not depend on the calendar.
 */
package com.ixdatix.PDMalaviyaCollege.leave.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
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

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import webservice.CollegeWebService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    private CollegeWebService service;

    @Before
    public void signIn() throws Exception {
        service = Device.startService();
        // Signing in on the application before any activity is built means every screen in the
        // test runs with a signed-in session.
        Device.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void listsTheStudentsLeavesWithTheirStatus() throws Exception {
        Activity list = showList(3);
        assertEquals("My Leaves", text(list, R.id.tvTitle));
        String[][] rows = {{"Pending", "Sister's wedding", "05-03-2025 to 07-03-2025"}, {"Approved", "Fever", "10-02-2025 to 11-02-2025"},
                {"Rejected", "Cricket match", "20-01-2025 to 20-01-2025"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(row(list, i), R.id.tvStatus));
            assertEquals(rows[i][1], text(row(list, i), R.id.tvReason));
            assertEquals(rows[i][2], text(row(list, i), R.id.tvDate));
            // Only the first leave, which is pending, shows the edit icon.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.ivEdit).getVisibility());
        }
        // Only the rejected leave is expected to carry a rejection reason.
        assertEquals("Internal exam that day", text(row(list, 2), R.id.tvRejectReason));
    }

    @Test
    public void appliesForALeaveToAChosenTeacherAndListsIt() throws Exception {
        Activity list = showList(3);
        list.findViewById(R.id.ivAdd).performClick();
        // The add button starts the form for a result; the test builds the form from that same
        // intent so it can return the result to the list later.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(AddLeaveActivity.class, request).setup().get();
        // The loader hides once the teacher list has loaded.
        Device.waitFor(() -> form.findViewById(R.id.ivLoader).getVisibility() == View.GONE);
        form.findViewById(R.id.actTeacher).performClick();
        RecyclerView teachers = form.findViewById(R.id.rvInstitute);
        assertEquals(3, teachers.getAdapter().getItemCount());
        row(teachers, 2).performClick();
        assertEquals("Dr. Kiran Shah", text(form, R.id.actTeacher));
        pickDate(form, R.id.tvFDate, 3);
        // From today+3 to today+5 counts both end days, so the total shown for the new row is 3.
        pickDate(form, R.id.tvTDate, 5);
        ((EditText) form.findViewById(R.id.etDescription)).setText("Cousin's wedding");
        form.findViewById(R.id.tvApply).performClick();
        // The form finishes after a successful apply.
        Device.waitFor(form::isFinishing);

        // Passing the form's result code back makes the list reload; the new leave appears as the
        // fourth row.
        shadowOf(list).receiveResult(request, shadowOf(form).getResultCode(), null);
        Device.waitFor(() -> rows(list).getAdapter().getItemCount() == 4);
        View added = row(list, 3);
        assertEquals("Cousin's wedding", text(added, R.id.tvReason));
        assertEquals("Dr. Kiran Shah", text(added, R.id.tvEmployee));
        assertEquals("Pending", text(added, R.id.tvStatus));
        assertEquals("3", text(added, R.id.tvTotalLeave));
    }

    @Test
    public void aToDateBeforeTheFromDateIsCleared() throws Exception {
        // Built directly with the "add" action, since this test needs no list.
        Activity form = Robolectric.buildActivity(AddLeaveActivity.class, new Intent().putExtra("action", "add")).setup().get();
        pickDate(form, R.id.tvFDate, 5);
        // A to-date two days before the from-date triggers a toast, and the to field is left
        // empty.
        pickDate(form, R.id.tvTDate, 3);
        assertEquals(form.getString(R.string.enter_valid_to_date), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.tvTDate));
    }

    @Test
    public void editsAPendingLeave() throws Exception {
        Activity list = showList(3);
        row(list, 0).findViewById(R.id.ivEdit).performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(AddLeaveActivity.class, request).setup().get();
        // The edit form opens with the leave's teacher already filled in.
        assertEquals("Prof. Neha Mehta", text(form, R.id.actTeacher));
        ((EditText) form.findViewById(R.id.etDescription)).setText("Brother's wedding");
        form.findViewById(R.id.tvApply).performClick();
        Device.waitFor(form::isFinishing);

        shadowOf(list).receiveResult(request, shadowOf(form).getResultCode(), null);
        Device.waitFor(() -> text(row(list, 0), R.id.tvReason).equals("Brother's wedding"));
        // Only the description changed, so the dates stay as they were.
        assertEquals("05-03-2025 to 07-03-2025", text(row(list, 0), R.id.tvDate));
    }

    @Test
    public void deletesAPendingLeave() throws Exception {
        Activity list = showList(3);
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count drops from 3 to 2, and the next leave moves to the top.
        Device.waitFor(() -> rows(list).getAdapter().getItemCount() == 2);
        assertEquals("Fever", text(row(list, 0), R.id.tvReason));
        // A newly built list that also shows two leaves proves the delete held on the service.
        showList(2);
    }

    @Test
    public void downloadsALeavesAttachment() throws Exception {
        Activity list = showList(3);
        // The first leave has no attachment, so its download link is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.lnrDownload).getVisibility());
        row(list, 1).findViewById(R.id.lnrDownload).performClick();
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The expected path is the folder Webservice.createFolders gives for "d", plus the
        // attachment's file name.
        File saved = new File(Webservice.createFolders(list, "d"), "2_certificate.png");
        assertEquals(list.getString(R.string.file_downloaded, saved.getPath()), ShadowToast.getTextOfLatestToast());
        // The saved file must match the test resource byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(getClass().getResource("/webservice/files/2_certificate.png").toURI()).toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    /** The leave list as the More tab opens it, once it shows the given number of leaves. */
    private static Activity showList(int leaves) throws InterruptedException {
        Activity list = Robolectric.buildActivity(DisplayLeaveActivity.class).setup().get();
        // Waits both for the adapter to be set and for the row count to match, since the adapter
        // is null until loading ends.
        Device.waitFor(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() == leaves);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rvData);
    }

    private static View row(Activity list, int position) {
        return row(rows(list), position);
    }

    private static View row(RecyclerView list, int position) {
        return Device.items(list).get(position);
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity or a View; any other object throws ClassCastException.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Taps a date field and sets the given number of days from today in its dialog. */
    private static void pickDate(Activity form, int field, int days) {
        form.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls past the end of a month into the next month, so any offset gives a
        // real date.
        day.add(Calendar.DAY_OF_MONTH, days);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread work, so the date listener's checks and toast happen before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
