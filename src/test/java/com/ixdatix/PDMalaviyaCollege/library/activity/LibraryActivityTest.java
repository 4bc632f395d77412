/*
 * Runs the library screens end to end under Robolectric against a CollegeWebService started for
 * each test: the category list with its nested book lists, a category's full list in
 * MoreBooksActivity, and DownloadBooksActivity with its web view and download. Each test starts
 * the service before building any activity and stops it in finally, so a failed assertion still
 * frees it for the next test. Robolectric only records the activities a click starts. The tests
 * read that intent from the shadow and, when the next screen matters, build that screen from the
 * intent. Loads from the service finish later, so each such check goes through Device.waitFor with
 * a condition instead of being asserted at once.
 */
package com.ixdatix.PDMalaviyaCollege.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.Webservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    @Test
    public void showsTheBooksByCategoryAndOpensOneInTheViewer() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Activity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
            RecyclerView categories = activity.findViewById(R.id.rvData);
            // The category rows come from the service, so the count is awaited rather than
            // asserted; two rows are expected, Commerce then Languages.
            Device.waitFor(() -> categories.getChildCount() == 2);
            assertEquals("Commerce", text(categories.getChildAt(0), R.id.title));
            assertEquals("Languages", text(categories.getChildAt(1), R.id.title));

            // Each category row holds its own RecyclerView of books; this one belongs to the
            // second row, Languages, and fills separately, hence the second wait.
            RecyclerView books = categories.getChildAt(1).findViewById(R.id.rvLibrary);
            Device.waitFor(() -> books.getChildCount() == 2);
            // Picks the holder by adapter position 1, the second book, rather than by child index.
            View hindi = books.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Hindi Vyakaran", text(hindi, R.id.Book_name));
            hindi.performClick();
            // getNextStartedActivity removes the recorded intent, so a later call sees only
            // activities started after this point.
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals("Hindi Vyakaran", viewer.getStringExtra("title"));
            // The url extra is the full address on the running service, built from the file path,
            // not the bare path.
            assertEquals(service.url("/files/hindi.pdf"), viewer.getStringExtra("url"));
        } finally {
            service.stop();
        }
    }

    @Test
    public void opensACategorysFullListAndABookOfIt() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Activity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
            RecyclerView categories = library.findViewById(R.id.rvData);
            Device.waitFor(() -> categories.getChildCount() == 2);
            // tv_more belongs to the first row, Commerce, so the full list that opens is
            // Commerce's.
            categories.getChildAt(0).findViewById(R.id.tv_more).performClick();

            // MoreBooksActivity is built from the intent the click recorded, so its title and
            // books come only from the extras the library screen put there.
            Activity more = Robolectric.buildActivity(MoreBooksActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
            assertEquals("Commerce", text(more.getWindow().getDecorView(), R.id.tvTitle));
            RecyclerView books = more.findViewById(R.id.rvLibrary);
            Device.waitFor(() -> books.getChildCount() == 2);
            assertEquals("Financial Accounting", text(books.getChildAt(0), R.id.tvBookTitle));
            assertEquals("Business Economics", text(books.getChildAt(1), R.id.tvBookTitle));

            // Tapping a row in the full list opens DownloadBooksActivity, whereas a book in the
            // library's nested list opens ViewerActivity, as the first test shows.
            books.getChildAt(1).performClick();
            Intent book = shadowOf(more).getNextStartedActivity();
            assertEquals(DownloadBooksActivity.class.getName(), book.getComponent().getClassName());
            assertEquals("Business Economics", book.getStringExtra("title"));
            assertEquals(service.url("/files/economics.pdf"), book.getStringExtra("url"));
        } finally {
            service.stop();
        }
    }

    @Test
    public void showsABookInTheWebViewAndDownloadsIt() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            String url = service.url("/files/economics.pdf");
            // Builds the same title and url extras that MoreBooksActivity sends, so the download
            // screen can be tested without the screens before it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadBooksActivity.class)
                    .putExtra("title", "Business Economics").putExtra("url", url);
            Activity activity = Robolectric.buildActivity(DownloadBooksActivity.class, intent).setup().get();
            assertEquals("Business Economics", text(activity.getWindow().getDecorView(), R.id.tvTitle));
            assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url,
                    shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());

            activity.findViewById(R.id.ivDownload).performClick();
            // The download runs in the background; peekNextStartedActivity leaves the intent
            // queued, so the next line can still take it.
            Device.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real open intent in EXTRA_INTENT, and that inner intent points
            // at the saved file.
            Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(open.getData().toString().endsWith("/economics.pdf"));
            // The file is expected in the folder Webservice.createFolders gives for "b", named
            // after the last segment of the url.
            File saved = new File(Webservice.createFolders(activity, "b"), "economics.pdf");
            // ISO-8859-1 maps every byte to one character, so the binary PDF decodes without error
            // and the title's PDF string literal, in parentheses, can be searched for.
            assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("(Business Economics)"));
        } finally {
            service.stop();
        }
    }

    @Test
    public void aBookMissingOnTheServerIsNotDownloadedAndNothingOpens() throws Exception {
        CollegeWebService service = Device.startService();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadBooksActivity.class)
                    .putExtra("title", "Statistics").putExtra("url", service.url("/files/statistics.pdf"));
            Activity activity = Robolectric.buildActivity(DownloadBooksActivity.class, intent).setup().get();
            activity.findViewById(R.id.ivDownload).performClick();
            // Waits for either outcome, a toast or a started activity, so a wrong launch ends the
            // wait at once and fails the assertions below.
            Device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            service.stop();
        }
    }

    /**
     * Expects a TextView with that id under parent; any other view type throws ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
