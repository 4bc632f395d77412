/*
 * Shows a swipeable full-screen pager over image URLs passed in the "list" extra, starting at the
 * index in the "pos" extra. currentPos follows the selected page. Save and Share take the last
 * path segment of that page's URL as a file name and look for it in the "i" folder that
 * Webservice.createFolders returns. If the file is there, they call openDocument at once; if not,
 * DownloadFileFromURL fetches it and calls openDocument when the download finishes. The shared
 * field co is set before either path and tells openDocument whether to view the file or share it;
 * share mode resets it to 0 afterwards.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.ViewPagerAdapter;
import com.ixdatix.preference.DesingPreference;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class GalleryViewActivity extends AppCompatActivity {
    private String TAG = "GalleryViewActivity";
    private Activity activity = this;
    private ConnectionDetector detector;
    private ArrayList<String> imageList;
    /**
     * Index into imageList read by Save and Share; it starts from the "pos" extra and is updated
     * on every page change.
     */
    private int currentPos = 0;
    private ViewPager pager;
    private ViewPagerAdapter adapter;
    private ImageView ivBack, ivShare;
    private TextView tvSave;
    private AdView adView;
    // 0 = open the image, 1 = share it
    int co = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        initVariables();
        initComponents();
        setListners();
    }

    /**
     * Builds a top-to-bottom three-colour gradient from stored colour strings; Color.parseColor
     * throws IllegalArgumentException for a string it cannot parse.
     */
    private void setColor() {
        DesingPreference desingPreference = new DesingPreference(activity);
        int[] colors = {Color.parseColor(desingPreference.getColor1()),
                Color.parseColor(desingPreference.getColor2()),
                Color.parseColor(desingPreference.getColor3())};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        LinearLayout mLinear = findViewById(R.id.toolbar);
        mLinear.setBackground(gd);
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        imageList = new ArrayList<>();
        // The intent's list replaces the empty list created above. "pos" must be a decimal string,
        // for example "3" opens the fourth image; any other text makes parseInt throw
        // NumberFormatException.
        imageList = getIntent().getStringArrayListExtra("list");
        currentPos = Integer.parseInt(getIntent().getStringExtra("pos"));
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        tvSave = findViewById(R.id.tvSave);
        pager = findViewById(R.id.pager);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(activity, imageList);
        pager.setAdapter(adapter);
        // setCurrentItem follows setAdapter so that the pager has pages to move to.
        pager.setCurrentItem(currentPos);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Without this, Save and Share would always act on the image that was first
                // opened.
                currentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectionDetector connectionDetector = new ConnectionDetector(activity);
                if (connectionDetector.isConnectingToInternet()) {

                    // For ".../gallery/photo12.jpg" the name is "photo12.jpg"; a trailing slash
                    // yields the segment before it, because split drops trailing empty strings.
                    String[] bits = imageList.get(currentPos).split("/");
                    String lastOne = bits[bits.length - 1];

                    File fileDir = null;
                    // A file already stored under its final name is reused without downloading
                    // again; the connectivity check above still runs first.
                    if (checkFile(lastOne, "i")) {
                        fileDir = Webservice.createFolders(activity, "i");
                        // co is set before openDocument or the download starts, because
                        // openDocument reads it, either now or when the download completes.
                        co = 0;
                        openDocument(fileDir + "/" + lastOne);
                    } else {
                        co = 0;
                        new DownloadFileFromURL().execute(imageList.get(currentPos));
                    }
                } else {
                    Toast.makeText(activity, "Please check your connection detector", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector connectionDetector = new ConnectionDetector(activity);
                if (connectionDetector.isConnectingToInternet()) {
                    String[] bits = imageList.get(currentPos).split("/");
                    String lastOne = bits[bits.length - 1];
                    File fileDir = null;
                    if (checkFile(lastOne, "i")) {
                        fileDir = Webservice.createFolders(activity, "i");
                        co = 1;
                        openDocument(fileDir + "/" + lastOne);
                    } else {
                        co = 1;
                        new DownloadFileFromURL().execute(imageList.get(currentPos));
                    }
                } else {
                    Toast.makeText(activity, "Please check your connection detector", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks only that the file exists. Downloads are written under a ".part" name and renamed
     * only when complete, so a file with the final name is a finished download.
     */
    private boolean checkFile(String fileName, String path) {
        File f = Webservice.createFolders(activity, path);

        File file = new File(f + "/" + fileName);

        if (file.exists())
            return true;
        else
            return false;
    }

    public void openDocument(String path) {
        if (co == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            String url = path;

            File file = new File(url);

            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());

            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (Build.VERSION.SDK_INT >= 24) {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    // if there is no extension or there is no definite mimetype, still try to open the file
                    intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), mimetype);
                }
            } else {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    // if there is no extension or there is no definite mimetype, still try to open the file
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                }
            }

            // These grants let the chosen app open the content URI, which it could not read
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Resetting co here means the next Save opens the image instead of sharing it again.
            co = 0;
            Intent intent = new Intent(Intent.ACTION_SEND);

            File file = new File(path);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(intent, "Share File"));

        }
    }

    /* downloads a file, then opens or shares it */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; it cannot be cancelled, so it
         * blocks the screen until the task ends.
         */
        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(activity);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            p.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String[] bits = f_url[0].split("/");
            String lastOne = bits[bits.length - 1];

            File direct = null;
            if (lastOne.endsWith(".JPG") || lastOne.endsWith(".jpg")) {
                direct = Webservice.createFolders(activity, "i");
            } else if (lastOne.endsWith(".png") || lastOne.endsWith(".PNG")) {
                direct = Webservice.createFolders(activity, "i");
            } else if (lastOne.endsWith(".GIF") || lastOne.endsWith(".gif")) {
                direct = Webservice.createFolders(activity, "i");
            } else {
                direct = Webservice.createFolders(activity, "d");
            }

            // Written under a temporary name and renamed only when complete.
            File tmp = new File(direct + "/" + lastOne + ".part");
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the server sends no length; then no progress is
                // published and the dialog keeps showing 0%.
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                output = new FileOutputStream(tmp);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // For example, 512000 of 1024000 bytes publishes "50". total is a long, so
                        // total * 100 does not overflow for large files.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // The rename happens after both streams are closed, so the final name appears only
                // once the file is fully written.
                if (!tmp.renameTo(new File(direct + "/" + lastOne))) {
                    throw new IOException("rename failed");
                }

            } catch (Exception e) {
                // The partial ".part" file is removed, so a failed download leaves nothing that
                // checkFile would find.
                tmp.delete();
                return null;
            } finally {
                // Closing here also covers streams left open when an exception skipped the
                // explicit close calls above.
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }

            // Returns the target path only after a complete download; failures return null.
            return direct.toString() + "/" + lastOne;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before the null check, so it never stays on screen after a
            // failure.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // openDocument acts on the co value set by the click that started this download.
            openDocument(file_url);

        }
    }
}
