/*
 * Opens the PDF viewer on a three-page file served by the replacement. It checks the title, the
 * page count, the next and previous buttons, and that every page the pager holds gets a drawn
 * picture. The pages are drawn through ShadowPdfRenderer.
 */
package com.ixdatix.PDMalaviyaCollege.PdfViewer.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.IntStream;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    @Test
    public void downloadsTheServedPdfAndTurnsItsPages() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            // The screen reads the url and title extras, and the url points at a file that the
            // replacement serves.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                    .putExtra("url", service.url("/files/accounting.pdf")).putExtra("title", "Financial Accounting");
            ViewerActivity activity = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
            ViewPager pager = activity.findViewById(R.id.pager);
            // The adapter is set only after the file has downloaded and opened, so its presence
            // marks the download as done.
            Device.waitFor(() -> pager.getAdapter() != null);
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals("Financial Accounting", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

            // Two clicks on next from page 0 reach page 2, and one click on prev then returns to
            // page 1.
            activity.findViewById(R.id.next).performClick();
            activity.findViewById(R.id.next).performClick();
            assertEquals(2, pager.getCurrentItem());
            activity.findViewById(R.id.prev).performClick();
            assertEquals(1, pager.getCurrentItem());

            // Each page the pager holds gets the picture its renderer drew.
            Device.waitFor(() -> IntStream.range(0, pager.getChildCount()).allMatch(
                    i -> ((ImageView) pager.getChildAt(i).findViewById(R.id.pdf_view_android)).getDrawable() != null));
        } finally {
            service.stop();
        }
    }
}
