package com.ixdatix.PDMalaviyaCollege.studytube.adpter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.studytube.Bean.StudyTubeBean;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Lists old papers. Tapping an item opens a PDF in the in-app viewer. Any other file is opened
 * from the "i" (images) or "d" folder, and is downloaded there first if it is not present.
 */
public class StudyOldPaperAdapter extends RecyclerView.Adapter<StudyOldPaperAdapter.MYViewholder> {

    private Context context;
    private ArrayList<StudyTubeBean> paperlist = new ArrayList<>();

    public StudyOldPaperAdapter(Activity context, ArrayList<StudyTubeBean> paperlist){
        this.context=context;
        this.paperlist=paperlist;
    }

    @NonNull
    @Override
    public MYViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_oldpaper,viewGroup,false);
        return new MYViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MYViewholder myViewholder, int position) {
        StudyTubeBean bean=paperlist.get(position);

        myViewholder.tvUpload.setText(bean.getCreate_by());
        myViewholder.tvTitle.setText(bean.getTitle());

    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return paperlist==null?0:paperlist.size();
    }

    public class MYViewholder extends RecyclerView.ViewHolder {

        private TextView tvTitle,tvDate,tvUpload;

        public MYViewholder(@NonNull View itemView) {
            super(itemView);

            tvTitle=itemView.findViewById(R.id.tvTitle);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvUpload=itemView.findViewById(R.id.tvUpload);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extension keeps its dot and is matched ignoring case, e.g.
                    // "x/papers/exam.PDF" gives ".PDF", which goes to the viewer.
                    String extension=paperlist.get(getAdapterPosition()).getPaper().substring(paperlist.get(getAdapterPosition()).getPaper().lastIndexOf("."));
                    Log.e("extension",extension);
                    if(extension.equalsIgnoreCase(".pdf"))
                    {
                        Intent intent=new Intent(context, ViewerActivity.class);
                        intent.putExtra("title","");
                        intent.putExtra("url",paperlist.get(getAdapterPosition()).getPaper());
                        context.startActivity(intent);
                    }
                    else
                    {
                        // The file name is the last path segment of the paper URL, e.g.
                        // "x/papers/exam.docx" gives "exam.docx".
                        String[] str=paperlist.get(getAdapterPosition()).getPaper().split("/");
                        String str_ = str[str.length - 1];
                        // A file already saved under this exact name is opened without a network
                        // call.
                        if (checkFile(str_)) {
                            openDocument(localPath(str_));
                        } else {
                            ConnectionDetector cd = new ConnectionDetector(context);
                            boolean isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                // The URL goes both to the constructor, where onPostExecute uses
                                // it to rebuild the name, and to execute, where doInBackground
                                // downloads it.
                                new DownloadFileFromURL(paperlist.get(getAdapterPosition()).getPaper()).execute(paperlist.get(getAdapterPosition()).getPaper());
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Downloads one file while showing a progress dialog, then opens it if it was saved.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private String url;

        public DownloadFileFromURL(String url) {
            super();
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading " + 0 + "%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the whole-number percent string published by doInBackground.
            progressDialog.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String[] str = f_url[0].split("/");
            String filenames = str[str.length - 1];
            File folder;
            // Only all-lowercase or all-uppercase .jpg, .png and .gif suffixes go to the "i"
            // folder. A mixed-case name such as "a.Jpg", and every other file, goes to "d".
            if (filenames.endsWith(".JPG") || filenames.endsWith(".jpg")) {
                folder = Webservice.createFolders(context, "i");
            } else if (filenames.endsWith(".png") || filenames.endsWith(".PNG")) {
                folder = Webservice.createFolders(context, "i");
            } else if (filenames.endsWith(".GIF") || filenames.endsWith(".gif")) {
                folder = Webservice.createFolders(context, "i");
            } else {
                folder = Webservice.createFolders(context, "d");
            }
            File outFile = new File(folder + "/" + filenames);
            InputStream input = null;
            OutputStream output = null;
            boolean complete = false;
            try {

                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream to write file
                output = new FileOutputStream(outFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Percent is total * 100 / content length, e.g. 512000 of 2048000 bytes gives
                    // 25. total is a long, so total * 100 cannot overflow an int. No percent is
                    // published when the length is unknown or 0.
                    total += count;
                    // publishing the progress....
                    // after this onProgressUpdate will be called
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
                complete = total > 0 && (lenghtOfFile <= 0 || total >= lenghtOfFile);

            } catch (Exception e) {
            } finally {
                Webservice.closeQuietly(input);
                Webservice.closeQuietly(output);
            }
            if (!complete) {
                outFile.delete();
            }

            // The path is returned even when the download failed; an incomplete file has been
            // removed by then.
            return folder + "/" + filenames;
        }

        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
            // The file is opened only if it now exists where it was saved. Otherwise the task ends
            // with no message.
            if (new File(file_url).exists()) {
                openDocument(file_url);
            }
        }
    }

    /**
     * Opens a local file through a chooser. The MIME type is looked up from the extension, and a
     * fixed type is used when the extension is empty or unknown.
     */
    public void openDocument(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(url);
        Uri uri = Uri.fromFile(file);
        // e.g. ".../d/exam.docx" gives "docx", which is then mapped to a MIME type.
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // file:// URIs cannot be shared from N onwards, use the FileProvider
            if (!ext.equalsIgnoreCase("")) {
                if (mime != null) {
                    // The authority is package name + ".provider" and must match the FileProvider
                    // declared for this app.
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mime);
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
                }
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
            }
        } else {
            if (!ext.equalsIgnoreCase("")) {
                if (mime != null) {
                    intent.setDataAndType(Uri.fromFile(file), mime);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }
        }
        // Lets the chosen app open the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * Reports that a file of this name exists where doInBackground saves it.
     */
    private boolean checkFile(String str) {

        File file = new File(localPath(str));

        return file.exists();
    }

    /**
     * The path doInBackground saves a file of this name to: the "i" folder for the image suffixes
     * it lists, else the "d" folder.
     */
    private String localPath(String str) {
        boolean image = str.endsWith(".JPG") || str.endsWith(".jpg") || str.endsWith(".png")
                || str.endsWith(".PNG") || str.endsWith(".GIF") || str.endsWith(".gif");
        return Webservice.createFolders(context, image ? "i" : "d") + "/" + str;
    }
}
