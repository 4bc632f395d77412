/*
 * Lists a notice's attachments by file name, numbered from 1, and downloads an attachment to local
 * storage when its row is tapped. A tap checks connectivity and then starts DownloadFileFromURL.
 * That task picks a storage folder from the file extension via Webservice.createFolders, streams
 * the URL to disk while a blocking progress dialog shows the percentage, and ends with a success
 * or failure toast. openDocument hands a local file to other apps, either to view or to share,
 * choosing FileProvider content URIs on API 24 and above and file URIs below. The field co picks
 * between those two modes.
 */
package com.ixdatix.PDMalaviyaCollege.NoticeBoard.Aapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.NoticeBoard.Bean.NoticeBean;
import com.ixdatix.PDMalaviyaCollege.R;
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

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.Myviewholder> {
    private Context context;
    private ArrayList<NoticeBean> attachmentList;
    /**
     * Mode switch for openDocument: 0 opens the file for viewing; any other value makes the next
     * call share it instead and resets the switch to 0.
     */
    private int co;

    public AttachmentAdapter(Context context, ArrayList<NoticeBean> attachmentList) {
        this.attachmentList=attachmentList;
        this.context=context;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attachment,parent,false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int position) {
        final NoticeBean noticeBean=attachmentList.get(position);
        holder.tvTitle.setText(noticeBean.getFile_name());
        // Adds 1 to the 0-based position, so the first attachment shows "1.".
        holder.tvno.setText(position+1+".");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap, so offline taps show a toast and start no
                // task.
                ConnectionDetector detector = new ConnectionDetector(context);
                if (detector.isConnectingToInternet()) {
                    String[] separated = noticeBean.getFile().split("/");
                    String fileName = separated[separated.length - 1];
                    // The whole URL is passed; the task takes the file name from the URL itself.
                    new DownloadFileFromURL().execute(noticeBean.getFile());
                } else {
                    Toast.makeText(context, "Please check your connection detector", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks for a file named s inside the folder Webservice.createFolders returns for type. The
     * download task passes that method "i", "dx" or "d".
     */
    private boolean checkFile(String s, String type) {
        File file = Webservice.createFolders(context, type);
        File f1 = new File(file + "/" + s);
        if (f1.exists())
            return true;
        return false;
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView tvTitle,tvno;
        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
            tvno=(TextView)itemView.findViewById(R.id.tvno);
        }
    }

    /**
     * The path must point to an existing local file; the intent carries a URI to it and the
     * receiving app reads it from there.
     */
    public void openDocument(String str) {
        if (co == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(str);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (Build.VERSION.SDK_INT >= 24) {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimetype);
                }
            } else {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                }
            }
            // These grants let the chosen app open the content URI without its own storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Resetting here means one nonzero setting of co produces only one share.
            co = 0;
            Uri uriFis = null;
            File file = new File(str);
            if (Build.VERSION.SDK_INT >= 24) {
                uriFis = FileProvider.getUriForFile((context), context.getPackageName() + ".provider", file);
            } else {
                uriFis = Uri.fromFile(file);
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uriFis);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sharingIntent, "Share File"));
        }
    }

    /**
     * Takes the file URL and publishes progress as percent strings. It returns the local path on
     * success or null on any failure.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog can't be dismissed, which keeps the screen blocked until onPostExecute
            // dismisses it.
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
            // The file name is the last "/" segment, for example ".../notice/a.PDF" gives "a.PDF".
            // That name matches none of the image or spreadsheet checks, so it goes to the "d"
            // folder.
            String[] separated = f_url[0].split("/");
            String fileName = separated[separated.length - 1];
            File file = null;
            // Only the exact spellings listed are matched: ".Jpg" or ".XLSX" fall through to the
            // "d" folder.
            if (fileName.endsWith(".JPG") || fileName.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".GIF") || fileName.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls")) {
                file = Webservice.createFolders(context, "dx");
            } else {
                file = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                // This connection is used only to read the content length. The bytes come from a
                // separate url.openStream() below.
                URLConnection connection = url.openConnection();
                connection.connect();
                // used to show a 0-100% progress
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(file + "/" + fileName);

                // The file is copied in 1 KB reads, and exactly nRead bytes are written each time.
                byte data[] = new byte[1024];

                long total = 0;
                int nRead = 0;

                // getContentLength returns -1 when the server sends no length; the check below
                // then skips progress updates and the dialog stays at 0%.
                while ((nRead = input.read(data)) != -1) {
                    total += nRead;
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 can't overflow even for large files.
                        // Example: 51200 of 102400 bytes gives 5120000 / 102400 = 50, published as
                        // "50".
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, nRead);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure, from a bad URL to a write error, returns null, which onPostExecute
                // reports as a failed download.
                return null;
            } finally {
                // The finally block closes both streams on every path, including when an exception
                // skipped the explicit close calls.
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }
            // onPostExecute only checks the returned path for null; nothing opens the file
            // afterwards.
            return file + "/" + fileName;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The blocking dialog is dismissed first on both outcomes, so the toast appears on a
            // usable screen.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "File Download Failed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "File Download Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
