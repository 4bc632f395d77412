/*
 * Shows notices in a RecyclerView with title, description, date and poster, and a "view" link only
 * when the notice has attachments. Tapping the link runs NoticeAttachment, which calls the
 * displayAttachment SOAP operation with an AuthUser header and the notice id. The task parses the
 * JSON text of the reply into NoticeBean objects. On Success "1" it refills the shared
 * attachmentList and opens a dialog whose RecyclerView uses a new AttachmentAdapter over that
 * list. The progress dialog and the attachment dialog's views are adapter fields, reassigned on
 * every tap.
 */
package com.ixdatix.PDMalaviyaCollege.NoticeBoard.Aapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.NoticeBoard.Bean.NoticeBean;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.Webservice;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Myviewholder> {
    private Context context;
    /**
     * attachmentList is created once and reused: each fetch clears and refills it, and every
     * AttachmentAdapter built in openDialog wraps this same list.
     */
    private ArrayList<NoticeBean> noticelist, attachmentList;
    private ImageView ivClose;
    private RecyclerView rvattachment;
    private AttachmentAdapter attachmentAdapter;
    /**
     * One shared progress dialog: onPreExecute replaces it and onPostExecute cancels it, so
     * overlapping tasks act on whichever dialog was created last.
     */
    private ProgressDialog dialog;

    public NoticeAdapter(Activity activity, ArrayList<NoticeBean> noticelist) {
        this.context=activity;
        this.noticelist=noticelist;
        this.attachmentList=new ArrayList<NoticeBean>();
    }
    @NonNull
    @Override
    public NoticeAdapter.Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice,parent,false);
        return new NoticeAdapter.Myviewholder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull NoticeAdapter.Myviewholder viewHolder, int i) {
        final NoticeBean noticeBean=noticelist.get(i);
        viewHolder.tvTitle.setText(noticeBean.getTitle());
        viewHolder.tvdes.setText(noticeBean.getDesc());
        viewHolder.tvdate.setText(noticeBean.getCreate_date());
        viewHolder.tvpostedby.setText("\u2022 "+noticeBean.getNotice_by());
        // The file count is a string, and only the exact text "0" hides the link. Any other value,
        // such as "00", keeps it visible.
        if(noticeBean.getFile_count().equals("0"))
            viewHolder.tvview.setVisibility(View.GONE);
        else
            viewHolder.tvview.setVisibility(View.VISIBLE);
        // The listener is set again on each bind so it captures the bean for the row currently
        // shown. Every tap starts a new task.
        viewHolder.tvview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NoticeAttachment().execute(noticeBean.notice_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return noticelist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView tvTitle,tvdes,tvdate,tvpostedby,tvview;
        private LinearLayout lnr;
        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.img);
            tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
            tvdes=(TextView)itemView.findViewById(R.id.tvdes);
            tvdate=(TextView)itemView.findViewById(R.id.tvdate);
            tvpostedby=(TextView)itemView.findViewById(R.id.tvpostedby);
            tvview=(TextView)itemView.findViewById(R.id.tvview);
            lnr=(LinearLayout)itemView.findViewById(R.id.lnr);
        }
    }

    /**
     * The cast requires context to be an Activity, which the constructor guarantees by taking one.
     * The layout is inflated with no parent because AlertDialog supplies the window.
     */
    private void openDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View viewdialog = inflater.inflate(R.layout.custom_noticeattachment_dialog, null);
        builder.setView(viewdialog);
        ivClose=(ImageView)viewdialog.findViewById(R.id.ivClose);
        rvattachment=(RecyclerView)viewdialog.findViewById(R.id.rvattachment);
        rvattachment.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter is built on each open, but it wraps the shared attachmentList filled just
        // before.
        attachmentAdapter=new AttachmentAdapter(context,attachmentList);
        rvattachment.setAdapter(attachmentAdapter);
        final AlertDialog b = builder.create();
        b.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel closes the dialog; nothing else is cleaned up, and the next fetch builds
                // a new one.
                b.cancel();
            }
        });
    }

    private class NoticeAttachment extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayAttachment);
            // The SOAP header is a single AuthUser element whose children are the username,
            // password and token from Webservice, all in Webservice.NAMESPACE.
            Element[] userinfo = new Element[1];
            userinfo[0] = new Element();
            userinfo[0].setNamespace(Webservice.NAMESPACE);
            userinfo[0].setName("AuthUser");
            Element u = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            u.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            userinfo[0].addChild(Node.ELEMENT, u);
            Element p = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            p.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            userinfo[0].addChild(Node.ELEMENT, p);
            Element t = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            t.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            userinfo[0].addChild(Node.ELEMENT, t);
            // The notice id is the only property in the request body.
            request.addProperty("notice_id", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = userinfo;
            // dotNet makes ksoap2 serialize the request in the form .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the operation name. Network and XML
                // errors are only logged, and the envelope then yields no usable response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayAttachment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is read as one string value. A fault, or a reply of another type that
                // fails the cast, leaves response null, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
            }
            if (response != null)
                result = response.toString();
            // reset and disconnect run on every path, releasing the HTTP connection before
            // returning.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String results) {
            dialog.cancel();
            // A null result or the literal text "[]" both show "No data found".
            if (results != null && !results.equals("[]")) {
                try {
                    // The reply is expected to look like {"Success":"1","result":[{...}]}. Each
                    // array element is mapped to a NoticeBean by Gson, matching JSON keys to field
                    // names. A JSON error is only logged, so the user then sees neither a toast
                    // nor a dialog.
                    JSONObject jsonobj = new JSONObject(results);
                    String success = jsonobj.getString("Success");
                    if (success.equals("1")) {
                        // The list is cleared before refilling so the dialog shows only this
                        // notice's attachments, not those of an earlier tap.
                        if(attachmentList.size()>0)
                            attachmentList.clear();
                        JSONArray resultamt = jsonobj.getJSONArray("result");
                        NoticeBean areaName;
                        Gson gson = new Gson();
                        areaName = new NoticeBean();
                        for (int i = 0; i < resultamt.length(); i++) {
                            NoticeBean areably = gson.fromJson(resultamt.get(i).toString(), NoticeBean.class);
                            attachmentList.add(areably);
                        }
                        // The dialog opens only after the list is filled, so its adapter starts
                        // with the full data.
                        openDialog();
                    } else {
                        Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
            super.onPostExecute(results);
        }
    }
}
