/*
 * Lists assignments in a RecyclerView and lets the user download and open an attached file.
 * Binding fills each row from the shared data list: a row number, title, publish date, subject, an
 * optional submission date card, and a download icon that appears only when a file is attached.
 * Tapping the icon starts a background download into an app folder, with a spinner showing the
 * percentage. When the download succeeds, openDocument builds a view intent and shows an app
 * chooser. The filter is created lazily over the same list and adapter.
 */
package com.ixdatix.PDMalaviyaCollege.Assignment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Assignment.bean.AssignmentBean;
import com.ixdatix.PDMalaviyaCollege.Assignment.filter.AssignmentFilter;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.Webservice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DisplayAssignmentAdapter extends RecyclerView.Adapter<DisplayAssignmentAdapter.Holder> implements Filterable {

    /**
     * Shared by binding, the click handler, getItemCount and the filter, so any change to this
     * list changes what every one of them sees.
     */
    public ArrayList<AssignmentBean> data;
    AssignmentFilter filter;
    private Context context;

    /**
     * The activity serves as the context for the row animation, the progress dialog, the
     * FileProvider lookup and starting the chooser.
     */
    public DisplayAssignmentAdapter(Activity activity, ArrayList<AssignmentBean> LeaveBeans) {
        context = activity;
        data = LeaveBeans;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assignment, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The animation restarts on every bind, including rebinds while scrolling.
        holder.itemView.startAnimation(Webservice.setRecyclerAnimation(context));

        AssignmentBean assignmentBean = data.get(position);

        // The number comes from the position and is 1-based: position 0 shows "1". If the list is
        // filtered or reordered, the rows are renumbered.
        holder.tvNo.setText((position + 1) + "");

        holder.tvTitle.setText(assignmentBean.getTitle());
        holder.tvPublishDate.setText("Publish : " + assignmentBean.getPublish_date());
        holder.tvSubject.setText("Subject : " + assignmentBean.getSubject());

        // The submission card is hidden for both a null and an empty date, so rows without a
        // deadline take no space.
        if (assignmentBean.getSub_date() == null || assignmentBean.getSub_date().equalsIgnoreCase("")) {
            holder.cvSubmitDate.setVisibility(View.GONE);
        } else {
            holder.cvSubmitDate.setVisibility(View.VISIBLE);
            holder.tvSubmitDate.setText("Submit : " + assignmentBean.getSub_date());
        }

        // The icon is shown only when the file string is non-empty. The click handler depends on
        // this, because it passes the string to the download as a URL.
        if (assignmentBean.getFile().length() > 0) {
            holder.ivDownload.setVisibility(View.VISIBLE);
        } else {
            holder.ivDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public AssignmentFilter getFilter() {
        // The filter is built on the first call, and later calls return the same instance bound to
        // this adapter and list.
        if (filter == null) {
            filter = new AssignmentFilter(data, this);
        }

        return filter;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvNo, tvTitle, tvPublishDate, tvSubmitDate, tvSubject;
        private ImageView ivDownload;
        private CardView cvSubmitDate;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvNo = itemView.findViewById(R.id.tvNo);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
            tvSubmitDate = itemView.findViewById(R.id.tvSubmitDate);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            cvSubmitDate = itemView.findViewById(R.id.cvSubmitDate);

            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the tapped row's current item
                    // supplies the URL.
                    new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getFile());
                }
            });

        }
    }


    public void openDocument(String downloadfile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(downloadfile);


        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!extension.equalsIgnoreCase("") && mimetype != null) {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimetype);
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
            }
        } else {
            if (!extension.equalsIgnoreCase("") && mimetype != null) {
                intent.setDataAndType(Uri.fromFile(file), mimetype);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }
        }
        // The grant flags let the chosen app open the content URI without holding storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }


    @SuppressLint("StaticFieldLeak")
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog p;
        /**
         * Holds the adapter position of the tapped row, captured at construction.
         */
        private int pos = 0;

        public DownloadFileFromURL(int i) {
            pos = i;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog can't be cancelled, so the user can't interact until onPostExecute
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
        protected String doInBackground(String... urlComing) {
            String image = urlComing[0];
            // The saved name is the last path segment of the URL, for example ".../uploads/a1.pdf"
            // is saved as "a1.pdf" in the "d" folder.
            String image_name = image.split("/")[image.split("/").length - 1];
            File folder = Webservice.createFolders(context, "d");
            try {
                System.out.println("Downloading");
                URL url = new URL(urlComing[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // This is -1 when the server sends no length. In that case no progress is
                // published and the dialog stays at "Downloading 0%".
                int fileLength = connection.getContentLength();
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(folder + "/" + image_name)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (fileLength > 0) {
                            // Because total is a long, total*100 can't overflow int range. For
                            // example, 512000 bytes of 1024000 gives 50.
                            publishProgress("" + (int) ((total * 100) / fileLength));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return folder + "/" + image_name;
        }

        @Override
        protected void onPostExecute(String url) {
            // The dialog is dismissed in every case, but the file is opened only when a path came
            // back.
            p.dismiss();
            if (url != null) {
                openDocument(url);
            }
        }
    }

}
