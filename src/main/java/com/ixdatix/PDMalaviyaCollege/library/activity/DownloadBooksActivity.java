/*
 * Shows an online book inside a WebView and lets the user save it and open it in another app.
 * onCreate reads the title and file address from the intent and picks a viewer prefix by file
 * extension to build the page that is shown. The toolbar download button starts a background task
 * that streams the raw file into the folder given by Webservice.createFolders, showing percent
 * progress in a dialog. On success the task passes the saved path to openDocument, which opens a
 * chooser of apps that can view it.
 */
package com.ixdatix.PDMalaviyaCollege.library.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.Webservice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadBooksActivity extends AppCompatActivity {

    private Activity activity = this;
    private ImageView ivBack;
    private TextView tv_title;
    private String title;
    private ProgressDialog pd;
    private ImageView ivDownload;
    private int position = -1;
    private String TAG = "DownloadBooks";

    private String docUrl;
    private String pdfUrl;
    private String txtUrl;

    private WebView webView;
    /**
     * url is the viewer page loaded in the WebView, while url1 is the raw file address from the
     * intent and is the one downloaded.
     */
    private String url, url1;
    private String extension = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_books);
        docUrl = "http://docs.google.com/gview?embedded=true&url=";
        pdfUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
        txtUrl = "http://docs.google.com/gview?embedded=true&url=";

        title = getIntent().getStringExtra("title");
        url1 = getIntent().getStringExtra("url");

        // The dot is escaped because split takes a regex. The extension is the last piece:
        // "x/notes.Docx" gives "Docx", which matches the docx branch because the comparison
        // ignores case. An address with no dot yields the whole string.
        String url2Split[] = url1.split("\\.");
        extension = url2Split[url2Split.length - 1];


        if (extension.equalsIgnoreCase("pdf")) {
            url = pdfUrl + url1;
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
            url = docUrl + url1;
        } else if (extension.equalsIgnoreCase("txt")) {
            url = txtUrl + url1;
        } else {
            // For any other extension only this toast is shown, and url is left unassigned.
            Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
        }
        // init must assign webView before readBook uses it, so these calls must stay in this
        // order.
        initToolbar();
        init();
        SetListener();
        readBook();
    }

    public void readBook() {
        // The custom client keeps link navigation inside this WebView instead of passing it to an
        // outside browser.
        webView.setWebViewClient(new AppWebViewClients());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    public void initToolbar() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_title = (TextView) findViewById(R.id.tvTitle);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        tv_title.setText(title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadBooksActivity.this.onBackPressed();
            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The download uses the raw address url1, not the viewer address. position is
                // handed on as the task's pos.
                new DownloadFileFromURL(position).execute(url1);

            }
        });
    }

    private void init() {
        webView = (WebView) findViewById(R.id.webView1);
    }

    private void SetListener() {

    }


    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    /**
     * The parameter is the file address, progress values are percent strings, and the result is
     * the saved file path, or null on any failure.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private int pos = 0;
        private ProgressDialog progressDialog;

        public DownloadFileFromURL(int pos) {

            this.pos = pos;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            progressDialog.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(final String... sUrl) {

            String url = sUrl[0];
            // The file name is the last path segment, so "a/b/book.pdf" is saved as "book.pdf"
            // inside the folder from createFolders.
            String[] split2 = url.split("/");
            String filename = split2[split2.length - 1];

            File mFile1;

            mFile1 = Webservice.createFolders(activity, "b");
            InputStream inputStream = null;
            OutputStream outputStreamStream = null;
            try {
                System.out.println("Downloading");
                URL url1 = new URL(sUrl[0]);
                URLConnection connection1 = url1.openConnection();
                connection1.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection1.getContentLength();

                // download the file
                inputStream = new BufferedInputStream(url1.openStream(), 8192);
                outputStreamStream = new FileOutputStream(mFile1 + "/" + filename);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (fileLength > 0) {
                        // For example, 512000 of 1024000 bytes gives 51200000 / 1024000 = 50,
                        // shown as "Downloading 50%". total is a long, so total * 100 cannot
                        // overflow int.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                    }
                    // writing data to file
                    outputStreamStream.write(data, 0, count);
                }
                // flushing output
                outputStreamStream.flush();

                // closing streams
                outputStreamStream.close();
                inputStream.close();
            } catch (Exception e) {
                // Any exception ends the task with null, which onPostExecute reports as a failed
                // download. The finally block still runs closeQuietly on both streams.
                return null;
            } finally {
                Webservice.closeQuietly(outputStreamStream);
                Webservice.closeQuietly(inputStream);
            }

            return mFile1 + "/" + filename;

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first, so it never stays over the failure toast or the
            // chooser.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(activity, getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            openDocument(result);
        }

    }


    public void openDocument(String filePath) {

        Uri path;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);

        String url = Uri.fromFile(file).toString();
        // getFileExtensionFromUrl returns an empty string when it finds no extension, which the
        // branches below check for.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (extension.equalsIgnoreCase("") || mimeType == null) {

                path = FileProvider.getUriForFile(activity,
                        getPackageName() + ".provider",
                        file);
                intent.setDataAndType(path, "*/*");

            } else {

                path = FileProvider.getUriForFile(activity,
                        getPackageName() + ".provider",
                        file);
                intent.setDataAndType(path, mimeType);
            }

        } else {
            if (extension.equalsIgnoreCase("") || mimeType == null) {

                path = Uri.fromFile(file);
                intent.setDataAndType(path, "*/*");

            } else {

                path = Uri.fromFile(file);
                intent.setDataAndType(path, mimeType);
            }
        }
        // The grant flags let the chosen app read and write through the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }
}
