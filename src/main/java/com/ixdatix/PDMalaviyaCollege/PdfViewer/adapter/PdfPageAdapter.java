/*
 * Supplies one view per PDF page to a ViewPager, reading the local copy whose name is the URL's
 * last segment after the first underscore. The constructor opens a PdfRenderer so getCount can
 * report the page count. Each instantiateItem starts BackgroundImageTask, which opens its own
 * renderer, draws that page into a bitmap and hands it to Glide. When the local file is missing,
 * cannot be opened, or leaves no renderer, deleteFile is run on its path. Only a successful
 * deletion with a non-empty URL restarts ViewerActivity so the file is fetched again.
 */
package com.ixdatix.PDMalaviyaCollege.PdfViewer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixdatix.PDMalaviyaCollege.PdfViewer.Utils.ZoomImageView;
import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.Webservice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class PdfPageAdapter extends PagerAdapter {

    LayoutInflater inflater;
    /**
     * Must be an Activity, because deleteFile casts it to call finish() and to start the viewer.
     */
    private Context context;
    /**
     * Descriptor owned by mPdfRenderer. The renderer serves getCount, and mPdfPage keeps the start
     * page open for as long as the adapter lives.
     */
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mPdfPage;

    private ProgressDialog progressDialog;
    private String URL = "";
    /**
     * Start page index, also sent as the "page" extra when the viewer is restarted.
     */
    private int pageNumber;

    public PdfPageAdapter(Activity context, String url, int page) {
        this.URL = url;
        this.context = context;
        this.pageNumber = page;
        String[] split = URL.split("/");
        String pdfName = split[split.length - 1];
        // ".../12_notes.pdf" gives "notes.pdf"; with no underscore the whole segment is kept.
        pdfName = pdfName.substring(pdfName.indexOf("_") + 1);
        File file = Webservice.createFolders(context, "d");
        Log.e("pdfpageradapter", "pdf");
        try {
            File isExists = new File(file + "/" + pdfName);
            if (isExists.exists()) {
                Log.e("if===", file + "/" + pdfName);
                // Read-only descriptor; the PdfRenderer built from it takes ownership of it.
                fileDescriptor = ParcelFileDescriptor.open(new File(file + "/" + pdfName), ParcelFileDescriptor.MODE_READ_ONLY);
                if (fileDescriptor != null) {
                    Log.e("file if===", "descriptor");
                    mPdfRenderer = new PdfRenderer(fileDescriptor);
                    if (mPdfRenderer == null) {
                        Log.e("render null", "render null");
                    } else {
                        Log.e("render not null", "render not null");
                    }
                    Log.e("pagenumber===", String.valueOf(page));
                    // page must lie between 0 and the page count minus one, or openPage throws.
                    mPdfPage = mPdfRenderer.openPage(page);
                }
            } else {
                Log.e("else in pdf render", "file not exists");
                // With no local file, deleteFile's delete returns false, so it only logs and no
                // restart follows.
                deleteFile deleteFile = new deleteFile();
                deleteFile.execute(Webservice.createFolders(this.context, "d") + "/" + pdfName);

            }

        } catch (IOException e) {
            Log.e("e.geterror", e.getMessage());
            // A file that exists but cannot be opened as a PDF is deleted, and deleteFile then
            // restarts the viewer so it is downloaded again.
            deleteFile deleteFile = new deleteFile();
            deleteFile.execute(Webservice.createFolders(this.context, "d") + "/" + pdfName);
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Zero pages when no renderer was built; in that case every call also schedules a
        // deleteFile for the local path.
        if (mPdfRenderer != null) {
            if (mPdfRenderer.getPageCount() > 0) {
                return mPdfRenderer.getPageCount();
            } else {
                return 0;
            }
        } else {
            String[] split = URL.split("/");
            String pdfName = split[split.length - 1];
            pdfName = pdfName.substring(pdfName.indexOf("_") + 1);
            deleteFile deleteFile = new deleteFile();
            deleteFile.execute(Webservice.createFolders(context, "d") + "/" + pdfName);
            return 0;
        }


    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own root view, so an identity check is enough. The cast
        // requires the item layout's root to be a FrameLayout, as destroyItem also assumes.
        return view == (FrameLayout) object;
    }

    /**
     * Removes the MediaStore row whose DATA column is the file's absolute path, tries once more if
     * the file remains, and returns true once the file is gone.
     */
    public boolean delete(Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, where, selectionArgs);

        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        if (file.exists()) {
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching; the view is added to the pager explicitly below and returned
        // as the page key.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_pdf_page, container, false);
        ZoomImageView pdfView = itemView.findViewById(R.id.pdf_view_android);
        // Rendering runs off the main thread; the image appears when the task posts its bitmap.
        BackgroundImageTask backgroundImageTask = new BackgroundImageTask(pdfView, position);
        backgroundImageTask.execute();

        ViewPager vp = (ViewPager) container;
        vp.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((FrameLayout) object);

    }

    /**
     * Writes the same local file behind a dialog, then opens the renderer at pageNumber. It
     * returns null on failure so that onPostExecute can stop early.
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
            progressDialog = new ProgressDialog(PdfPageAdapter.this.context);
            progressDialog.setTitle("Loading");
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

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
            File folder = Webservice.createFolders(context, "d");
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(link);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);
                // Output stream
                output = new FileOutputStream(Webservice.createFolders(context, "d") + "/" + name);
                byte data[] = new byte[1024];
                // A long total keeps total * 100 from overflowing for large files.
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        publishProgress(
                                "" + (int) ((total * 100) / lenghtOfFile));
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // output is non-null only once the file has been created, so an earlier failure
                // leaves nothing to remove.
                if (output != null) {
                    new File(folder + "/" + name).delete();
                }
                return null;
            } finally {
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }

            return folder + "/" + name;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         **/
        @Override
        protected void onPostExecute(String path) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            if (path == null) {
                Log.e("DOWNLOAD", "DownloadFileFromURL: Download failed");
                return;
            }
            Log.e("DOWNLOAD", "DownloadFileFromURL: Download Complete" + path);
            // and load that into the PdfRenderer


            try {
                String[] split = URL.split("/");
                String name = split[split.length - 1];
                name = name.substring(name.indexOf("_") + 1);
                fileDescriptor = ParcelFileDescriptor.open(new File(Webservice.createFolders(context, "d") + "/" + name), ParcelFileDescriptor.MODE_READ_ONLY);
                Log.e("path======", Webservice.createFolders(context, "d") + "/" + name);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Replaces the adapter's renderer and open start page with ones built from the
                // fresh download.
                mPdfRenderer = new PdfRenderer(fileDescriptor);

                mPdfPage = mPdfRenderer.openPage(pageNumber);


            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Renders one page off the main thread. Each run opens its own descriptor and renderer in
     * local variables and closes them once the page is rendered.
     */
    class BackgroundImageTask extends AsyncTask<Void, Void, Void> {
        int pos;
        ZoomImageView mImageView;
        Bitmap bitmap;

        public BackgroundImageTask(ZoomImageView imageView, int position) {
            mImageView = imageView;
            this.pos = position;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ParcelFileDescriptor pageDescriptor = null;
            PdfRenderer pageRenderer = null;
            PdfRenderer.Page page = null;
            try {
                String[] split = URL.split("/");
                String name = split[split.length - 1];
                name = name.substring(name.indexOf("_") + 1);
                pageDescriptor = ParcelFileDescriptor.open(new File(Webservice.createFolders(context, "d") + "/" + name), ParcelFileDescriptor.MODE_READ_ONLY);
                pageRenderer = new PdfRenderer(pageDescriptor);
                // pos is the pager position, the same zero-based index that PdfRenderer uses.
                page = pageRenderer.openPage(pos);
                // The bitmap matches the page size in points, one pixel per point. ARGB_8888 takes
                // four bytes per pixel, so a 612 × 792 page needs about 1.9 MB.
                bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The page must be closed before its renderer. Closing the renderer also closes
                // the descriptor it owns, so the descriptor is closed directly only when no
                // renderer was created.
                if (page != null) {
                    page.close();
                }
                if (pageRenderer != null) {
                    pageRenderer.close();
                } else {
                    Webservice.closeQuietly(pageDescriptor);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Runs on the main thread. Glide loads the bitmap into the zoomable view, and its
                // errors are only printed.
                Glide.with(context).load(bitmap).into(mImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the given file off the main thread and returns "true" or "false" as text.
     */
    class deleteFile extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            Log.e("delete_path", strings[0]);
            File file = new File(strings[0]);

            boolean isDelete = file.delete();

            Log.e("isDeeletee", String.valueOf(isDelete));
            return String.valueOf(isDelete);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("result", s);
            // Only a successful deletion restarts the viewer; a failed one is just logged.
            if (s != null && !s.equalsIgnoreCase("")) {
                if (s.equalsIgnoreCase("true")) {
                    if (!URL.isEmpty()) {
                        // restart the viewer so the file is downloaded again
                        ((Activity) context).finish();
                        Log.e("url", URL);
                        Log.e("page", String.valueOf(pageNumber));
                        Log.e("title", "title");
                        // The new ViewerActivity receives pageNumber as the "page" extra and a
                        // fixed "Title". No "result" extra is sent, so its download button stays
                        // hidden.
                        Intent intent = new Intent(context, ViewerActivity.class);
                        intent.putExtra("url", URL);  //Url String
                        intent.putExtra("page", String.valueOf(pageNumber));
                        intent.putExtra("title", "Title");
                        context.startActivity(intent);

                    } else {
                        // With no URL there is nothing to fetch, so a message is shown instead.
                        Toast.makeText(context, context.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.e("result_false", s);

                }

            }
        }

    }
}
