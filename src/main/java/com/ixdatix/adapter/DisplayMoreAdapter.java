/*
 * Shows a list of URLs in a RecyclerView and draws each one according to the type code given at
 * construction. Code "i" loads the image with Glide, "v" shows a YouTube thumbnail, and "d" or any
 * other code shows a file row with a name and an icon. Tapping a row opens the gallery or the
 * video player. Tapping a file icon or its share strip first checks connectivity, then either uses
 * the copy already saved in the "d" folder or downloads it with DownloadFileFromURL before calling
 * openDocument. The shared mode field decides whether openDocument views or shares the file, so it
 * must be set before either path reaches that method.
 */
package com.ixdatix.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.GalleryViewActivity;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayMoreAdapter extends RecyclerView.Adapter<DisplayMoreAdapter.ViewHolder> {

    private List<String> data;
    private Context context;
    /**
     * Every branch in binding and in the click handlers calls type.equals, so the type code must
     * not be null.
     */
    private String type;
    /**
     * handler is created with the no-argument constructor, so it posts to the looper of the thread
     * that built the adapter; the long-press listeners use it to hide the share strip later.
     */
    private Handler handler, handler1;
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    // 0 = open the document, 1 = share it
    private int mode = 0;


    /**
     * The list is kept by reference, not copied, so getData returns the caller's own list and
     * changes to it need an adapter notify before they show.
     */
    public DisplayMoreAdapter(Context context, List<String> list, String type) {
        this.context = context;
        this.data = list;
        this.type = type;
        handler = new Handler();
    }


    public List<String> getData() {
        return data;
    }


    @Override
    public DisplayMoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdp_viewmore_item, parent, false);
        return new ViewHolder(v);
    }

    public String getYoutubeVideoIdFromUrl(String x) {
        if (x.toLowerCase().contains("youtu.be")) {
            return x.substring(x.lastIndexOf("/") + 1).split("[?&#]")[0];
        } else {
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Matcher m = Pattern.compile(pattern).matcher(x);

            if (m.find()) {
                return m.group();
            } else {
                // Returns null when neither form matches, and callers pass this value on as the
                // video ID.
                return null;
            }
        }
    }


    @Override
    public void onBindViewHolder(final DisplayMoreAdapter.ViewHolder holder, final int position) {
        // A blurred drawable is loaded as the thumbnail request, so it shows until the full image
        // arrives.
        if (type.equals("i")) {
            Glide.with(context)
                    .load(data.get(position))
                    .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                    .into(holder.ivImage);
        } else if (type.equals("d")) {
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setVisibility(View.VISIBLE);
            // The name shown is the second "_"-separated piece of the last path segment, with %20
            // turned back into spaces; for example ".../12_Notes%20One_x.pdf" shows "Notes One",
            // and ".../12_Notes.pdf" shows "Notes.pdf".
            String[] parts = data.get(position).split("/");
            String part1 = parts[parts.length - 1];
            String[] fName = part1.split("_");
            holder.tvName.setText(fName[1].replace("%20", " "));
            // The icon is chosen by the URL's lowercased ending, so ".PDF" and ".pdf" both get the
            // PDF icon, and any ending not listed falls back to the generic file icon.
            if (data.get(position).toLowerCase().endsWith(".pdf")) {
                holder.ivFiles.setImageResource(R.drawable.ic_pdf);
            } else if (data.get(position).toLowerCase().endsWith(".xlsx") || data.get(position).toLowerCase().endsWith(".xls")) {
                holder.ivFiles.setImageResource(R.drawable.ic_xls);
            } else if (data.get(position).toLowerCase().endsWith(".pptx") || data.get(position).toLowerCase().endsWith(".ppt")) {
                holder.ivFiles.setImageResource(R.drawable.ic_ppt);
            } else if (data.get(position).toLowerCase().endsWith(".docx") || data.get(position).toLowerCase().endsWith(".doc")) {
                holder.ivFiles.setImageResource(R.drawable.ic_docx);
            } else if (data.get(position).toLowerCase().endsWith(".txt")) {
                holder.ivFiles.setImageResource(R.drawable.ic_text);
            } else {
                holder.ivFiles.setImageResource(R.drawable.ic_file);
            }
        } else if (type.equals("v")) {
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmVideo.setVisibility(View.VISIBLE);

            String videoid = getYoutubeVideoIdFromUrl(data.get(position));
            Picasso.with(context).load("https://img.youtube.com/vi/" + videoid + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ytThumbnail);
        } else {
            // Any type code other than i, d or v shows the raw last path segment, with no
            // underscore split or %20 decoding, and the generic icon.
            String[] parts = data.get(position).split("/");
            String part1 = parts[parts.length - 1];
            holder.tvName.setText(part1);
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setImageResource(R.drawable.ic_file);
        }

        // A long press on the file frame reveals the share strip; the same handling is attached to
        // the icon below.
        holder.frmFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                holder.lnrShare.setVisibility(View.VISIBLE);
                // Scales from height 0 to full height, with width fixed at 1, pivoting on the
                // right edge and vertical center, so the strip grows out of its middle over 300
                // ms.
                ScaleAnimation fade_in = new ScaleAnimation(1f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
                fade_in.setDuration(300);
                holder.lnrShare.startAnimation(fade_in);
                // Hides the strip 4000 ms after each long press; every press posts another
                // runnable, so an earlier one can hide a strip revealed by a later press.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                }, 4000);
                // Returns false, so the long press on the frame is not reported as consumed,
                // unlike the icon's listener, which returns true.
                return false;
            }
        });
        holder.ivFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                holder.lnrShare.setVisibility(View.VISIBLE);
                ScaleAnimation fade_in = new ScaleAnimation(1f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
                fade_in.setDuration(300);
                holder.lnrShare.startAnimation(fade_in);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                }, 4000);
                return true;
            }
        });

        // Uses the position captured at bind time rather than getAdapterPosition, so it relies on
        // the row being rebound when items move.
        holder.lnrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector cd = new ConnectionDetector(context);
                boolean isInternet = cd.isConnectingToInternet();
                if (isInternet) {
                    String[] parts = data.get(position).split("/");
                    String fileName = parts[parts.length - 1];
                    // Only the "d" folder is checked for the cached copy; if the file is missing
                    // it is downloaded and openDocument shares it once the task finishes.
                    if (!checkFile(fileName, "d")) {
                        // mode is read only when openDocument runs, so this value must still hold
                        // when the download completes.
                        mode = 1;
                        new DownloadFileFromURL(position).execute(data.get(position));
                    } else {
                        mode = 1;
                        File outPath = Webservice.createFolders(context, "d");
                        openDocument(outPath + "/" + fileName);
                    }
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                // The strip is hidden right away, whether or not the share went ahead.
                holder.lnrShare.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one.
        int size = 0;
        if (data != null && data.size() > 0) {
            size = data.size();
        }
        return size;
    }

    /**
     * With mode 0 it opens the file in a viewer; with any other value it sends it with ACTION_SEND
     * and resets mode to 0. Either way the user picks an app from a chooser.
     */
    public void openDocument(String path) {
        if (mode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File f = new File(path);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            // From Android N onward a content URI from the FileProvider with authority
            // "<package>.provider" is used; older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (extension.equalsIgnoreCase("") || type == null) {
                    // if there is no extension or there is no definite type, assume text
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f), "text/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f), type);
                }
            } else {
                if (extension.equalsIgnoreCase("") || type == null) {
                    // if there is no extension or there is no definite type, assume text
                    intent.setDataAndType(Uri.fromFile(f), "text/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(f), type);
                }
            }
            // The flags let the chosen app read, and here also write, the content URI it receives.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Resetting mode means the next open is a view, unless the caller sets 1 again.
            mode = 0;
            File file = new File(path);
            Uri outputFileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                outputFileUri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            File f = new File(path);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (extension.equalsIgnoreCase("") || type == null) {
                // if there is no extension or there is no definite type, assume text
                intent.setType("text/*");
            } else {
                intent.setType(type);
            }
            // The file is attached as EXTRA_STREAM, and only read permission is granted to the
            // receiver.
            intent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share File"));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvImage, tvImage2, tvImage1;
        public ImageView ivFiles, ivImage, ivDownload, ivShare;
        public FrameLayout frmimg, frmFiles, frmVideo;
        public ProgressBar progressbar;
        public YouTubeThumbnailView ytThumbnail;
        public LinearLayout lnrShare;

        public ViewHolder(View view) {
            super(view);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            tvName = (TextView) view.findViewById(R.id.tvName);
            ivFiles = (ImageView) view.findViewById(R.id.ivFiles);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivDownload = (ImageView) view.findViewById(R.id.ivDownload);
            ivShare = (ImageView) view.findViewById(R.id.ivShare);
            frmimg = view.findViewById(R.id.frmimg);
            frmFiles = (FrameLayout) view.findViewById(R.id.frmFiles);
            frmVideo = view.findViewById(R.id.frmVideo);
            ytThumbnail = view.findViewById(R.id.ytThumbnail);
            lnrShare = view.findViewById(R.id.lnrShare);
            // A row tap plays a video for "v" or opens the gallery for "i"; for other types the
            // root does nothing and files open through ivFiles.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type.equals("v")) {
                        Intent intent = new Intent(context, YoutubePlayerActivity.class);
                        intent.putExtra("video_id", getYoutubeVideoIdFromUrl(data.get(getAdapterPosition())));
                        intent.putExtra("VTitle", "");
                        intent.putExtra("Desc", "");
                        intent.putExtra("Title", "");
                        context.startActivity(intent);
                    } else if (type.equals("i")) {
                        // The whole list is copied into an ArrayList, because
                        // putStringArrayListExtra needs that type; the tapped index is passed as a
                        // String extra named "pos".
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        stringArrayList.addAll(data);
                        Intent intent = new Intent(context, GalleryViewActivity.class);
                        intent.putStringArrayListExtra("list", stringArrayList);
                        intent.putExtra("pos", getAdapterPosition() + "");
                        context.startActivity(intent);
                    }
                }
            });

            // Sets mode to 0 so the file is viewed, either at once if it is already in the "d"
            // folder or after the download finishes.
            ivFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(context);
                    boolean isInternet = cd.isConnectingToInternet();
                    if (isInternet) {
                        String[] parts = data.get(getAdapterPosition()).split("/");
                        String fileName = parts[parts.length - 1];
                        if (!checkFile(fileName, "d")) {
                            mode = 0;
                            new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()));
                        } else {
                            File outPath = Webservice.createFolders(context, "d");
                            mode = 0;
                            openDocument(outPath + "/" + fileName);
                        }
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Returns true only if a file with this exact name exists in the folder from
     * Webservice.createFolders: "d" for type "d" and "i" for any other type.
     */
    private boolean checkFile(String fileName, String type) {
        File folder = null;
        if (type.equals("d")) {
            folder = Webservice.createFolders(context, "d");
        } else {
            folder = Webservice.createFolders(context, "i");
        }
        File file = new File(folder + "/" + fileName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Downloads the URL given to execute into local storage and passes the saved path, or null on
     * failure, to openDocument on the main thread. A modal dialog shows the percentage while it
     * runs.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private int pos = 0;

        public DownloadFileFromURL(int position) {
            this.pos = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed, so the user waits until onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String[] parts = f_url[0].split("/");
            String fileName = parts[parts.length - 1];
            File file = null;
            // Only names ending in .jpg, .png or .gif in all-lower or all-upper case go to the "i"
            // folder; every other name, including mixed case, goes to "d".
            if (fileName.endsWith(".JPG") || fileName.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".GIF") || fileName.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            } else {
                file = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            boolean failed = false;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // The length comes from the first connection, while the bytes are read through a
                // second stream opened by url.openStream().
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(file + "/" + fileName);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // Percent equals bytes read so far times 100 divided by the reported
                        // length; for example 524288 of 2097152 bytes gives 25. When the length is
                        // unknown (0 or less), nothing is published and the message stays at 0%.
                        int p = (int) ((total * 100) / lenghtOfFile);
                        publishProgress("" + p);
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                failed = true;
            } finally {
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }
            // On any exception the partial file is deleted and null is returned, so openDocument
            // never gets a truncated file.
            if (failed) {
                new File(file + "/" + fileName).delete();
                return null;
            }
            return file + "/" + fileName;
        }

        @Override
        protected void onPostExecute(String path) {
            // dismiss the dialog after the file was downloaded
            progressDialog.dismiss();
            // A null path means the download failed: a toast is shown instead of opening anything.
            if (path == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            openDocument(path);
        }
    }
}
