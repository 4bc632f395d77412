/*
 * Lists a notice's attached files in a RecyclerView and lets the user remove them. A FileBean
 * whose hits value is "hits" is deleted through the web service. Its thumbnail loads from the URL
 * in getFilename. Tapping its delete icon asks for confirmation, then runs postDelete, which sends
 * a SOAP request and removes the row only when the JSON reply reports Success "1". Any other row
 * is local: its thumbnail is decoded from getPath and a tap removes it at once. The adapter edits
 * the caller's list itself, so removals are also visible through ImageListDoc().
 */
package com.ixdatix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.FileBean;
import com.ixdatix.preference.LoginPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NoticeUploadListDoc extends RecyclerView.Adapter<NoticeUploadListDoc.MyViewHolder> {

    private Context context;
    /**
     * The caller's list, kept by reference. Both the tap handler and postDelete remove entries
     * from it, and getItemCount reads its size.
     */
    private List<FileBean> ImageListDoc;
    /**
     * Supplies the employee id that postDelete sends as delete_by.
     */
    private LoginPreference loginPreference;
    /**
     * Index of the row whose delete is pending. The web call finishes later, so onPostExecute
     * removes the row captured by its own task and then resets this index to 0.
     */
    private int pos = 0;

    public NoticeUploadListDoc(Context context, List<FileBean> ImageList) {
        this.ImageListDoc = ImageList;
        this.context = context;
        this.loginPreference = new LoginPreference(context);

    }

    /**
     * Holds one row's thumbnail, file name and delete icon. The icon's listener is attached once,
     * here, and looks up its row through getAdapterPosition at tap time, so it follows the row as
     * the list changes.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView ivImage;
        private TextView imgfile;
        private ImageView ivimg;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (CircleImageView) view.findViewById(R.id.ivImage);
            imgfile = (TextView) view.findViewById(R.id.imgfile);
            ivimg = (ImageView) view.findViewById(R.id.ivimg);
            ivimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A "hits" row needs a connection and a confirmed web call before it goes; any
                    // other row exists only in this list.
                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        ConnectionDetector connectionDetector = new ConnectionDetector(context);
                        if (connectionDetector.isConnectingToInternet()) {
                            pos = getAdapterPosition();
                            // The FileBean is captured now, so the Yes button and postDelete act
                            // on this entry even if positions shift while the dialog is open.
                            final FileBean item = ImageListDoc.get(pos);
                            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            alertDialog.setTitle("Confirmation");
                            alertDialog.setMessage("Are you sure you want to delete this");
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The file id arrives in doInBackground as arg0[0] and
                                            // is sent as post_id.
                                            String s = item.getFile_id();
                                            new postDelete(item).execute(s);
                                            dialog.cancel();
                                        }
                                    });
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.show();
                        } else {
                            // Without a connection nothing is removed and no dialog is shown.
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Local rows need no server call, so they are removed and the list is
                        // redrawn straight away.
                        ImageListDoc.remove(getAdapterPosition());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_upload_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.imgfile.setText(ImageListDoc.get(position).getFile_name());
        // Only type "i" rows get a thumbnail. Every branch sets the view's visibility, so a
        // recycled holder never keeps the previous row's image.
        if (ImageListDoc.get(position).getType().equals("i")) {
            if (ImageListDoc.get(position).getHits().equals("hits")) {
                // Server files load from the URL in getFilename, with ic_common shown while
                // loading and on failure.
                Picasso.with(context).load(ImageListDoc.get(position).getFilename()).fade(100).placeholder(R.drawable.ic_common).error(R.drawable.ic_common)
                        .into(holder.ivImage);
                holder.ivImage.setVisibility(View.VISIBLE);
            } else {
                // Local files are decoded from disk. decodeFile returns null when the file can't
                // be read, which leaves the view without a bitmap.
                Bitmap myBitmap = BitmapFactory.decodeFile(ImageListDoc.get(position).getPath());
                holder.ivImage.setImageBitmap(myBitmap);
                holder.ivImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivImage.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the live list, not a copy, so the caller sees rows removed here.
     */
    public List<FileBean> ImageListDoc() {
        return ImageListDoc;
    }

    @Override
    public int getItemCount() {
        return ImageListDoc.size();
    }


    /**
     * Sends the delete for one stored file on a background thread and updates the list on the main
     * thread when the reply arrives. item is the entry to drop on success.
     */
    private class postDelete extends AsyncTask<String, String, String> {
        private final FileBean item;

        postDelete(FileBean item) {
            this.item = item;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {
            // The request carries three string properties: token, post_id taken from arg0[0], and
            // delete_by from the login preference.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePostFile1);

            PropertyInfo propertyInfo3 = new PropertyInfo();
            propertyInfo3.setName("token");
            propertyInfo3.setValue(Webservice.Token);
            propertyInfo3.setType(String.class);
            request.addProperty(propertyInfo3);

            PropertyInfo propertyInfo4 = new PropertyInfo();
            propertyInfo4.setName("post_id");
            propertyInfo4.setValue(arg0[0]);
            propertyInfo4.setType(String.class);
            request.addProperty(propertyInfo4);

            PropertyInfo propertyInfo5 = new PropertyInfo();
            propertyInfo5.setName("delete_by");
            propertyInfo5.setValue(loginPreference.getEmp_id());
            propertyInfo5.setType(String.class);
            request.addProperty(propertyInfo5);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            // Transport or parse failures are only logged and execution continues. getResponse
            // then yields nothing usable, and the method returns null.
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.deletePostFile1, soapEnvelope);
                httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sb = null;
            try {
                sb = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                // no usable response; sb stays null
            }
            String response = null;
            if (sb != null) {
                response = sb.toString();
            }
            // The connection is reset and closed after the reply is read. A failure to disconnect
            // is only logged and does not change the returned result.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result or the literal "[]" is ignored: the list stays as it is and no message
            // appears.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObjectData = new JSONObject(result);
                    // The reply must be a JSON object with a Success string. For example,
                    // {"Success":"1"} removes the row and any other value shows "File not
                    // deleted". A missing key ends in the JSONException catch with no toast.
                    String success = jsonObjectData.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(context, "File deleted", Toast.LENGTH_SHORT).show();
                        // List.remove(Object) matches the entry by equals rather than by position.
                        ImageListDoc.remove(item);
                        pos = 0;
                        // notifyDataSetChanged rebinds every row, which also refreshes the
                        // positions the tap handlers read.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "File not deleted", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

    }

}
