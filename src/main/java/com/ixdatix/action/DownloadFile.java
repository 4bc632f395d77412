package com.ixdatix.action;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixdatix.PDMalaviyaCollege.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file the service serves, given its URL, into the app's documents folder under the
 * URL's last segment, and tells where it went, or that it failed, in a toast.
 */
public class DownloadFile extends AsyncTask<String, Void, String> {
    private Context context;

    public DownloadFile(Context context, String fileName) {
        this.context = context;
        execute(fileName);
    }

    @Override
    protected String doInBackground(String... urls) {
        File file = new File(Webservice.createFolders(context, "d"), urls[0].substring(urls[0].lastIndexOf('/') + 1));
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        Toast.makeText(context, path != null ? context.getString(R.string.file_downloaded, path) : context.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
    }
}
