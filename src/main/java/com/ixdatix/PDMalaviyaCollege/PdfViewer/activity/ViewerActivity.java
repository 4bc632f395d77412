/*
 * Shows a PDF named by a URL as swipeable pages, downloading it first when no local copy exists.
 * onCreate reads the intent extras and builds the views and listeners. showpdf then either hands
 * the local file to PdfPageAdapter or starts DownloadFileFromURL, whose onPostExecute installs the
 * adapter once the bytes are written. Every step maps the URL to the same local file name: the
 * text after the first underscore of the last path segment. progressCount is shared by the
 * download task, showpdf and the deletion task, and onBackPressed uses it to decide whether a
 * partial file must be removed before leaving.
 */
package com.ixdatix.PDMalaviyaCollege.PdfViewer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.ixdatix.PDMalaviyaCollege.PdfViewer.adapter.PdfPageAdapter;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.Webservice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

public class ViewerActivity extends AppCompatActivity {
    private File pdfFile;
    /**
     * Remote address from the "url" extra. showpdf, the download button, onBackPressed and the
     * download task all split it, so the extra must be supplied.
     */
    private String URL;
    private CardView next, prev;
    private ViewPager pager;
    private int count = 0;
    /**
     * Pager index to open first. onCreate decrements the "page" extra by one, so "3" selects index
     * 2.
     */
    private int page = 0;
    private String title = "";
    /**
     * Empty unless a "result" extra was present. initViews shows the download button only when
     * this is non-empty.
     */
    private String result = "";
    private ImageView iv_back, iv_download, iv_loader;
    private Activity activity = this;
    private TextView tv, tv_title;
    private ProgressBar mProgress;
    private RelativeLayout layout_progress;
    private Uri uri = null;
    private String TAG = "ViewerActivity";
    /**
     * Last download percentage, 0 to 100. At 100 the local file counts as complete (or already
     * existed), so onBackPressed may leave without deleting it.
     */
    private int progressCount = 0;
    /**
     * Instance started by showpdf and cancelled by onBackPressed. An AsyncTask runs at most once,
     * so the download button builds a fresh task instead.
     */
    private DownloadFileFromURL downloadFileFromURL;
    private boolean isCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        if (getIntent().hasExtra("page")) {
            // A non-numeric value throws NumberFormatException, and a missing extra leaves page at
            // 0.
            page = Integer.parseInt(Objects.requireNonNull(getIntent().getStringExtra("page")));
            page = page - 1;
        }
        Log.e(TAG, "onCreate: page_no->" + page);
        if (getIntent().hasExtra("url")) {
            URL = getIntent().getStringExtra("url");
            Log.e("PDFVIEWE", "onCreate: " + getIntent().getStringExtra("url"));
        }
        // Only the presence of "result" matters, not its value.
        if (getIntent().hasExtra("result")) {
            result = "result";
        } else {
            result = "";
        }
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        } else {
            title = "";
        }

        // Order matters: initViews reads title and result, setListeners needs the views initViews
        // finds and creates downloadFileFromURL, and showpdf may execute that task.
        initViews();
        setListeners();

        showpdf(page);
        next.setVisibility(View.VISIBLE);
        prev.setVisibility(View.VISIBLE);


    }

    /**
     * Re-runs the local-file check for the current start page.
     */
    public void reDownloadFile() {
        showpdf(page);
    }

    private void setListeners() {
        downloadFileFromURL = new DownloadFileFromURL();
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same name rule as showpdf: ".../12_notes.pdf" gives "notes.pdf". Without an
                // underscore, indexOf returns -1 and the whole segment is kept.
                String[] split = URL.split("/");
                String pdfName = split[split.length - 1];
                pdfName = pdfName.substring(pdfName.indexOf("_") + 1);
                boolean exists = checkFile(pdfName);
                // A missing file is downloaded by a new task; an existing one is handed to an
                // external viewer.
                if (!exists) {
                    new DownloadFileFromURL().execute();
                } else {
                    File file = Webservice.createFolders(activity, "d");
                    openDocument(file + "/" + pdfName);
                }
            }
        });
    }

    /**
     * Opens the file in another app through a chooser, with the MIME type taken from the path's
     * extension. On Android N and later the file is shared through a FileProvider whose authority
     * is the package name plus ".provider", which the manifest must declare. Older versions pass a
     * plain file URI.
     */
    public void openDocument(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An unknown extension or MIME type falls back to any type.
            if (extension.equalsIgnoreCase("") || mimetype == null) {
                intent.setDataAndType(FileProvider.getUriForFile(activity,
                        getPackageName() + ".provider",
                        file), "*/*");
            } else {
                intent.setDataAndType(
                        FileProvider.getUriForFile(activity,
                                getPackageName() + ".provider",
                                file)

                        , mimetype);
            }
        } else {
            if (extension.equalsIgnoreCase("") || mimetype == null) {
                intent.setDataAndType(Uri.fromFile(
                        file), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimetype);
            }
        }

        // Lets the receiving app read and write through the granted URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivity(Intent.createChooser(intent, "Choose an Application:"));

    }

    private void initViews() {
        pager = findViewById(R.id.pager);
        iv_back = findViewById(R.id.iv_back);
        iv_download = findViewById(R.id.iv_download);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);

        //initializing view that show progress
        layout_progress = findViewById(R.id.layout_progress);
        layout_progress.setVisibility(View.GONE);
        tv = findViewById(R.id.tv);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.circular);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);   // Main Progress
        mProgress.setSecondaryProgress(100); // Secondary Progress
        mProgress.setMax(100); // Maximum Progress
        mProgress.setProgressDrawable(drawable);

        // The download button appears only when the "result" extra was present.
        if (result.equals(""))
            iv_download.setVisibility(View.GONE);
        else
            iv_download.setVisibility(View.VISIBLE);
        next = findViewById(R.id.next);
        prev = findViewById(R.id.prev);


    }


    /**
     * Shows the local copy at page_no if it exists, and marks progress complete so back navigation
     * keeps the file. Otherwise it starts the shared download task, whose onPostExecute builds the
     * adapter with the page field rather than page_no.
     */
    private void showpdf(int page_no) {
        Log.e(TAG, "onCreate: page_no->" + page_no);
        String[] split = URL.split("/");
        String name = split[split.length - 1];
        name = name.substring(name.indexOf("_") + 1);
        boolean exists = checkFile(name);
        if (exists) {
            pager.setAdapter(new PdfPageAdapter(activity, URL, page_no));
            pager.setCurrentItem(page_no);
            progressCount = 100;
        } else {
            downloadFileFromURL.execute();
        }
    }

    /**
     * True when the derived name exists in the folder that Webservice.createFolders returns for
     * "d".
     */
    private boolean checkFile(String name) {
        File file = Webservice.createFolders(activity, "d");
        File newFile = new File(file + "/" + name);
        return newFile.exists();
    }

    /**
     * Removes the MediaStore entry whose DATA column equals the file's absolute path, tries once
     * more if the file is still present, and returns true when the file no longer exists.
     */
    public boolean delete(Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, where, selectionArgs);
        Log.e("file_uri", String.valueOf(filesUri));
        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
            Log.e("if", "if");
        } else {
            Log.e("else", "else");
        }
        if (file.exists()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        String[] split = URL.split("/");
        String name = split[split.length - 1];
        name = name.substring(name.indexOf("_") + 1);
        // Stops a running download; the copy loop in doInBackground breaks once isCancelled() is
        // true.
        downloadFileFromURL.cancel(true);
        // Below 100 the file may be partial. deleteFile("b") removes it, sets progressCount to 100
        // and calls onBackPressed again, which then reaches super. When showpdf found a local copy
        // it already set 100, so that case leaves at once.
        if (progressCount != 100) {
            // remove the partially downloaded file before leaving
            String path = Webservice.createFolders(activity, "d") + "/" + name;
            deleteFile file = new deleteFile("b");
            file.execute(path);
        } else {

            super.onBackPressed();
        }
    }


    /**
     * Downloads URL into the local folder, reports whole percentages to the circular bar and tv,
     * then shows the pages. The task reads the URL field, not its parameters.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Update the progress bar
            mProgress.setProgress(Integer.valueOf((values[0])));
            tv.setText(values[0] + "%");
            // progressCount follows the last percentage and reaches 100 only once the bytes read
            // equal the reported length, or the download ends when no length is reported.
            progressCount = Integer.valueOf(values[0]);

        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread in place of onPostExecute once the task is cancelled, so a
            // cancelled download never installs the adapter.
            super.onCancelled();
            cancel(true);
            isCancel = true;
        }


        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            String link = URL;
            String[] split = URL.split("/");
            String name = split[split.length - 1];
            name = name.substring(name.indexOf("_") + 1);
            File folder = Webservice.createFolders(activity, "d");
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(link);
                // This connection supplies only the content length; url.openStream() below opens a
                // second connection for the bytes.
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);
                // Output stream
                output = new FileOutputStream(Webservice.createFolders(activity, "d") + "/" + name);
                byte data[] = new byte[1024];
                // A long total keeps total * 100 from overflowing. For example, 51200 of 102400
                // bytes gives 5120000 / 102400 = 50.
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // Cancellation from onBackPressed ends the copy early and leaves a partial
                    // file, which onBackPressed then deletes.
                    if (isCancelled()) {
                        break;
                    }
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Without a reported length, a finished download is marked complete here.
                if (lenghtOfFile <= 0 && !isCancelled()) {
                    publishProgress("100");
                }
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: download failed", e);
                // Any failure deletes the partial file. The path is still returned, so
                // onPostExecute still builds the adapter, which handles the missing file itself.
                new File(folder + "/" + name).delete();
            } finally {
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }

            return folder + "/" + name;
        }

        /**
         * After completing background task
         * Hide the progress view and show the downloaded file
         **/
        @Override
        protected void onPostExecute(String path) {

            layout_progress.setVisibility(View.GONE);
            Log.e("DOWNLOAD", "DownloadFileFromURL: Download Complete" + path);
            mProgress.setVisibility(View.GONE);
            // Uses the page field, so the pager opens at the start page taken from the intent.
            pager.setAdapter(new PdfPageAdapter(activity, URL, page));
            pager.setCurrentItem(page);

        }

    }

    /**
     * Deletes one file off the main thread behind a non-cancelable dialog. Type "b" marks a
     * deletion requested by onBackPressed, and the back navigation resumes afterwards.
     */
    class deleteFile extends AsyncTask<String, String, String> {
        String type = "";
        ProgressDialog progressDialog;

        public deleteFile(String type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            File file = new File(strings[0]);

            Log.e("isDeeletee", String.valueOf(file.delete()));

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Marks the file as handled so the repeated onBackPressed takes the super path instead
            // of deleting again.
            progressCount = 100;
            if (type.equalsIgnoreCase("b")) {

                onBackPressed();
            }

        }
    }

}
