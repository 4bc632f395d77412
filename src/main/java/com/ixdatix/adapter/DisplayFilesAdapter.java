/*
 * Shows up to four entries from a list of URL strings as image, document or YouTube-video cells,
 * picked by one type code, and puts a "+N" overlay on the fourth cell when the list holds more.
 * Taps either start other activities with a copy of the whole list, or open a document from the
 * local folder, first downloading it with a background task when no copy exists. The shared
 * shareMode flag is set just before each open or download and decides whether openDocument shows a
 * viewer chooser or a share sheet. Because the download runs asynchronously, the flag is read only
 * when the task finishes. A long press reveals a share bar that a Handler hides again after four
 * seconds.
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
import com.ixdatix.PDMalaviyaCollege.activity.MoreViewActivity;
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

/**
 * Adapter over a list of URL strings whose cell layout and click targets all depend on the type
 * code given at construction.
 */
public class DisplayFilesAdapter extends RecyclerView.Adapter<DisplayFilesAdapter.ViewHolder> {

    private Context context;
    private List<String> data;
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    /**
     * type selects the cell kind: "i" images, "d" documents, "v" YouTube links; any other value
     * gets a plain file cell. Title is forwarded unchanged to the activities this adapter starts.
     */
    private String type, Title;
    /**
     * handler runs the delayed tasks that hide the share bar.
     */
    private Handler handler, handler1;
    /**
     * 0 makes openDocument show a viewer chooser, 1 makes it show a share sheet. It is written
     * before every open or download and reset to 0 after a share.
     */
    private int shareMode = 0;
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvImage, tvImage1, tvImage2;
        public ImageView ivImage, ivFiles, ivShare, ivDownload;
        public ProgressBar progressbar;
        public FrameLayout frmimg, frmFiles, frmVideo;
        public YouTubeThumbnailView ytThumbnail;
        public LinearLayout lnrShare;
        public LinearLayout lnrShow;

        public ViewHolder (View itemView) {
            super(itemView);
            progressbar = itemView.findViewById(R.id.progressbar);
            tvName = itemView.findViewById(R.id.tvName);
            tvImage = itemView.findViewById(R.id.tvImage);
            tvImage1 = itemView.findViewById(R.id.tvImage1);
            tvImage2 = itemView.findViewById(R.id.tvImage2);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivFiles = itemView.findViewById(R.id.ivFiles);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            frmimg = itemView.findViewById(R.id.frmimg);
            frmFiles = itemView.findViewById(R.id.frmFiles);
            frmVideo = itemView.findViewById(R.id.frmVideo);
            ytThumbnail=itemView.findViewById(R.id.ytThumbnail);
            lnrShare = itemView.findViewById(R.id.lnrShare);

            // Whole-cell tap. Video lists start the player with the extracted id, and image lists
            // start the gallery. Document lists do nothing here, since their action sits on
            // ivFiles.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if(type.equals("v")){
                        Intent intent=new Intent(context, YoutubePlayerActivity.class);
                        intent.putExtra("video_id",getYoutubeVideoIdFromUrl(data.get(getAdapterPosition())));
                        intent.putExtra("VTitle","");
                        intent.putExtra("Desc","");
                        intent.putExtra("Title",Title);
                        context.startActivity(intent);
                    }else if(type.equals("i")){
                        ArrayList<String> list=new ArrayList<>();
                        // The intent gets a fresh ArrayList holding every item, including those
                        // beyond the four shown cells.
                        list.addAll(data);
                        Intent intent=new Intent(context,GalleryViewActivity.class);
                        intent.putStringArrayListExtra("list",list);
                        // The position goes as a string, e.g. "3", and not as an int extra.
                        intent.putExtra("pos",""+getAdapterPosition());
                        context.startActivity(intent);
                    }
                }
            });

            // The three "+N" overlays open the full list in MoreViewActivity, each with a fixed
            // type: tvImage "i", tvImage1 "d", tvImage2 "v". Only the overlay that matches the
            // cell layout is on screen.
            tvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list=new ArrayList<>();
                    list.addAll(data);
                    Intent intent=new Intent(context,MoreViewActivity.class);
                    intent.putStringArrayListExtra("list",list);
                    intent.putExtra("pos",""+getAdapterPosition());
                    intent.putExtra("type","i");
                    intent.putExtra("Title",Title);
                    context.startActivity(intent);

                }
            });

            tvImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list=new ArrayList<>();
                    list.addAll(data);
                    Intent intent=new Intent(context,MoreViewActivity.class);
                    intent.putStringArrayListExtra("list",list);
                    intent.putExtra("pos",""+getAdapterPosition());
                    intent.putExtra("type","d");
                    intent.putExtra("Title",Title);
                    context.startActivity(intent);


                }
            });

            tvImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list=new ArrayList<>();
                    list.addAll(data);
                    Intent intent=new Intent(context,MoreViewActivity.class);
                    intent.putStringArrayListExtra("list",list);
                    intent.putExtra("pos",""+getAdapterPosition());
                    intent.putExtra("type","v");
                    intent.putExtra("Title",Title);
                    context.startActivity(intent);

                }
            });
            // Connectivity is checked before the local copy, so with no connection the toast
            // appears even when the file already exists on the device.
            ivFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isConnectingToInternet()) {
                        // The last path segment of the URL serves as the local file name, e.g.
                        // ".../files/12_Notice.pdf" gives "12_Notice.pdf".
                        String filename[] = data.get(getAdapterPosition()).split("/");
                        if (checkFile(filename[filename.length - 1], "d")) {
                            File file = Webservice.createFolders(context, "d");
                            // View mode goes in before either branch, so the download task also
                            // ends by opening the file rather than sharing it.
                            shareMode = 0;
                            openDocument(file + "/" + filename[filename.length - 1]);
                        } else {
                            shareMode = 0;
                            new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()));
                        }
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * The Handler binds to the looper of the thread that builds the adapter, and that thread runs
     * the share-bar hide tasks.
     */
    public DisplayFilesAdapter(Context context, List<String>data, String type, String Title) {
        this.context = context;
        this.data = data;
        this.type=type;
        this.Title= Title;
        handler = new Handler();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public DisplayFilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_files, parent, false);

        // Return a new holder instance
        DisplayFilesAdapter.ViewHolder viewHolder = new DisplayFilesAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // getItemCount caps the list at four cells, so index 3 is the last cell and carries the
        // count of hidden items. For 7 items that is "+3", and for exactly 4 items no overlay
        // shows.
        if (position == 3 && data.size() >4) {
            holder.tvImage.setVisibility(View.VISIBLE);
            holder.tvImage1.setVisibility(View.VISIBLE);
            holder.tvImage2.setVisibility(View.VISIBLE);

            holder.tvImage.setText("+" + (data.size() - 4));
            holder.tvImage1.setText("+" + (data.size() - 4));
            holder.tvImage2.setText("+" + (data.size() - 4));
        } else {
            holder.tvImage.setVisibility(View.GONE);
            holder.tvImage1.setVisibility(View.GONE);
            holder.tvImage2.setVisibility(View.GONE);
        }
        if (type.equals("i")) {
            Glide.with(context)
                    .load(data.get(position))
                    .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                    .into(holder.ivImage);

            // Even and odd positions get mirrored padding, 3px on the right versus 2px on the
            // left, with 3px on top for both.
            if (position % 2 == 0) {
                holder.ivImage.setPadding(0, 3, 3, 0);
            } else {
                holder.ivImage.setPadding(2, 3, 0, 0);
            }
        } else if (type.equals("d")) {
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setVisibility(View.VISIBLE);

            String filename[] = data.get(position).split("/");
            // The label is the text between the first and second underscore of the file name, with
            // "%20" turned into spaces. For example, "12_Exam%20Form_v2.pdf" shows "Exam Form". A
            // file name without an underscore has no element 1 to read.
            String name[] = filename[filename.length - 1].split("_");
            holder.tvName.setText(name[1].replace("%20", " "));

            // The icon comes from a case-insensitive test of the URL ending. Anything other than
            // pdf, xls(x), ppt(x), doc(x) or txt falls back to the generic file icon.
            if (data.get(position).toLowerCase().endsWith(".pdf")) {
                holder.ivFiles.setImageResource(R.drawable.ic_pdf);
            } else if (data.get(position).toLowerCase().endsWith(".xlsx") || data.get(position).toLowerCase().endsWith(".xls")) {
                holder.ivFiles.setImageResource(R.drawable.ic_xls);
            } else if (data.get(position).toLowerCase().endsWith(".pptx") || data.get(position).toLowerCase().endsWith(".ppt")) {
                holder.ivFiles.setImageResource(R.drawable.ic_ppt);
            } else if (data.get(position).toLowerCase().endsWith(".doc") || data.get(position).toLowerCase().endsWith(".docx")) {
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

            // The thumbnail image comes from YouTube's image host using the extracted id, and
            // ic_common shows while it loads.
            Picasso.with(context)
                    .load("https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(data.get(position)) + "/0.jpg")
                    .placeholder(R.drawable.ic_common)
                    .into(holder.ytThumbnail);

        } else {
            // Unknown types show the raw last path segment, with no underscore split and no
            // percent decoding.
            String filename[] = data.get(position).split("/");
            holder.tvName.setText(filename[filename.length-1]);
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setImageResource(R.drawable.ic_file);
        }

        // Returning false leaves this long press unconsumed by the listener.
        holder.frmFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                holder.lnrShare.setVisibility(View.VISIBLE);
                // Keeps full width and grows the bar vertically from 0 to full height over 300 ms,
                // pivoting on the right edge at mid-height.
                ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(300);
                holder.lnrShare.startAnimation(anim);

                // Each long press posts its own hide task, so the bar vanishes 4000 ms after the
                // earliest pending press.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                }, 4000);

                return false;
            }
        });

        holder.ivFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                holder.lnrShare.setVisibility(View.VISIBLE);
                ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(300);
                holder.lnrShare.startAnimation(anim);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                }, 4000);
                // Returning true consumes the long press, so releasing the finger does not also
                // trigger the ivFiles open or download.
                return true;
            }
        });

        // Share tap. It reuses the open-or-download path with shareMode 1, but it takes the
        // position captured at bind time, not getAdapterPosition.
        holder.lnrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectionDetector cd = new ConnectionDetector(context);
                if (cd.isConnectingToInternet()) {
                    String filename[] = data.get(position).split("/");
                    if (checkFile(filename[filename.length - 1], "d")) {
                        shareMode = 1;
                        File file = Webservice.createFolders(context, "d");
                        openDocument(file + "/" + filename[filename.length - 1]);
                    } else {
                        shareMode = 1;
                        new DownloadFileFromURL(position).execute(data.get(position));
                    }
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                // The bar hides at once on tap, while any hide task still pending from the long
                // press stays queued.
                holder.lnrShare.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Returns the list size but at most 4; a null or empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            if (data.size() <= 4)
                return data.size();
            else
                return 4;
        } else
            return 0;
    }

    public void openDocument(String url) {
        if (shareMode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file2 = new File(url);
            String url1 = Uri.fromFile(file2).toString();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url1);
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            // From API 24 (N) on, the file is exposed through a FileProvider content URI with
            // authority "<package>.provider". Earlier versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!extension.equalsIgnoreCase("") && mimetype != null)
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file2), mimetype);
                else
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file2), "*/*");
            } else {
                if (!extension.equalsIgnoreCase("") && mimetype != null)
                    intent.setDataAndType(Uri.fromFile(file2), mimetype);
                else
                    intent.setDataAndType(Uri.fromFile(file2), "*/*");
            }
            // Read and write grants let the chosen viewer app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Share mode is one-shot, so the next open falls back to the viewer unless shareMode
            // is set to 1 again.
            shareMode = 0;
            File file2 = new File(url);
            Uri path1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path1 = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file2);
            } else {
                path1 = Uri.fromFile(file2);
            }
            Intent share1 = new Intent(Intent.ACTION_SEND);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file2).toString());
            String mimetype = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (!extension.equalsIgnoreCase("") && mimetype != null) {
                share1.setType(mimetype);
            } else {
                share1.setType("*/*");
            }
            // The file URI travels as EXTRA_STREAM of an ACTION_SEND intent, and only read access
            // is granted.
            share1.putExtra(Intent.EXTRA_STREAM, path1);
            share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share1, "Share File"));
        }
    }

    /**
     * Looks for the name directly inside the folder that Webservice.createFolders returns for the
     * given type. Every caller passes "d".
     */
    private boolean checkFile(String name, String fileType) {
        File folder = Webservice.createFolders(context, fileType);
        File Dir = new File(folder + "/" + name);
        if (Dir.exists())
            return true;
        else
            return false;
    }

    /**
     * Downloads one URL into local storage while a blocking progress dialog is shown, then hands
     * the saved path to openDocument. shareMode at completion time decides between view and share.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        /**
         * Adapter position the download was started for. It is stored only here, in the task.
         */
        private int pos = 0;

        public DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... f_url) {
            super.onProgressUpdate(f_url);
            progressDialog.setMessage("Downloading " + f_url[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            String filepath = "";
            String filename[] = f_url[0].split("/");
            File folder = null;
            // Names ending in .jpg, .png or .gif, all lower case or all upper case, go to the "i"
            // folder. Everything else, mixed-case endings included, goes to the "d" folder.
            if (filename[filename.length - 1].endsWith(".JPG") || filename[filename.length - 1].endsWith(".jpg"))
                folder = Webservice.createFolders(context, "i");
            else if (filename[filename.length - 1].endsWith(".png") || filename[filename.length - 1].endsWith(".PNG"))
                folder = Webservice.createFolders(context, "i");
            else if (filename[filename.length - 1].endsWith(".GIF") || filename[filename.length - 1].endsWith(".gif"))
                folder = Webservice.createFolders(context, "i");
            else
                folder = Webservice.createFolders(context, "d");

            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                // filepath is set before any network access and is cleared if the download
                // fails.
                filepath = folder + "/" + filename[filename.length - 1];
                int count;
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // Content length is -1 when the server does not send it.
                int lenghtOfFile = conection.getContentLength();//total size
                // Reads the body through a separate url.openStream call with an 8 KB buffer, not
                // through the connection opened above.
                input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                output = new FileOutputStream(folder + "/" + filename[filename.length - 1]);

                // This local buffer shadows the adapter's data list within this method.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is published only when the length is known. For example, 512000 of
                    // 1024000 bytes gives 50. Computing in long keeps total*100 from overflowing
                    // on large files.
                    if (lenghtOfFile > 0)
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                filepath = null;
                Log.e("Error: ", e.getMessage());
            } finally {
                // Both streams are closed again here, whether the copy succeeded or failed.
                Webservice.closeQuietly(input);
                Webservice.closeQuietly(output);
            }
            // A partial file is removed only when the output stream had been opened, that is, only
            // when the failure came after the file was created.
            if (filepath == null && output != null)
                new File(folder + "/" + filename[filename.length - 1]).delete();
            return filepath;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread: a null path means the download failed and shows a toast, and
            // otherwise the file is opened or shared.
            progressDialog.dismiss();
            if (file_url != null)
                openDocument(file_url);
            else
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        }

    }

}
