/*
 * Lists one semester's results as rows showing title, declaration date and exam year-month.
 * Tapping a row starts a background SOAP call with that result's m_id. The returned JSON carries a
 * URL, which is passed to ViewerActivity. A non-cancelable progress dialog, kept in a field, is
 * shown before the call and dismissed when it finishes.
 */
package com.ixdatix.PDMalaviyaCollege.result.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.PdfViewer.activity.ViewerActivity;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.result.bean.ResultBean;
import com.ixdatix.action.Webservice;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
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

public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.Holder>
{
    private Context context;
    /**
     * Holds the list exactly as it was passed in: the beans ResultStandardAdapter filtered for one
     * semester.
     */
    private List<ResultBean> data;
    /**
     * Shared by every loadStudents task. Each run puts a new dialog here, and its onPostExecute
     * dismisses whatever dialog the field holds at that moment.
     */
    private ProgressDialog dialog;

    public ResultListAdapter(Context context, List<ResultBean> data) {
        this.context=context;
        this.data=data;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvDeclareDate,tvStandard;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDeclareDate = itemView.findViewById(R.id.tvDeclareDate);
            tvStandard = itemView.findViewById(R.id.tvStandard);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position at tap time picks the bean, so the m_id sent is the one
                    // for the row currently shown.
                    new loadStudents().execute(data.get(getAdapterPosition()).getM_id());
                }
            });
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_result_list,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        ResultBean bean = data.get(position);
        // Only the text before the first "T" is shown, so a value of the form dateTtime shows just
        // its date part. A value without "T" is shown whole.
        String[] fullDate = bean.getResult_date().split("T");

        holder.tvTitle.setText(bean.getTitle());
        holder.tvDeclareDate.setText(context.getResources().getString(R.string.result_date)+" : "+fullDate[0]);
        holder.tvStandard.setText(context.getResources().getString(R.string.year)+" : "+bean.getExam_year_month());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        if(data!=null && data.size()>0)
        {
            return data.size();
        }
        return 0;
    }


    private class loadStudents extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog=new ProgressDialog(context);
            dialog.setMessage("Loading...");
            // Not cancelable, so the user cannot close it and tap other rows while the request
            // runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Uses the same AuthUser header and envelope setup as the result-list request, but
            // calls resultPdf with m_id as its only parameter.
            SoapObject   request = new SoapObject(Webservice.NAMESPACE, Webservice.resultPdf);

            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT,Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT,username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT,Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT,password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT,Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT,token);

            request.addProperty("m_id",arg0[0]);
            Log.e("request_pdf", request.toString());

            SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = element;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTansport = new HttpTransportSE(Webservice.URL);

            try
            {
                String SOAP_ACTION = Webservice.NAMESPACE + Webservice.resultPdf;
                androidHttpTansport.call(SOAP_ACTION, envelope);

                androidHttpTansport.getServiceConnection().setRequestProperty("Connection", "close");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            } catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try
            {
                // A fault or a non-string response leaves sa null. Other exceptions are logged
                // under the request_pdf tag.
                sa = (SoapPrimitive) envelope.getResponse();
            }
            catch (SoapFault soapFault)
            {
                soapFault.printStackTrace();
            }
            catch (Exception e)
            {
                Log.e("request_pdf", "Could not read resultPdf response", e);
            }
            String response = null;
            if(sa!=null)
            {
                response = sa.toString();
            }
            // Resets the transport and closes its connection on every path before the response is
            // returned.
            androidHttpTansport.reset();
            try
            {
                androidHttpTansport.getServiceConnection().disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            JSONObject jsonObject;
            // The dialog is dismissed before any branch, so it closes on success, empty and failed
            // responses alike.
            dialog.dismiss();
            if(response==null ||response.equals("[]"))
            {
                Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Log.e("response--",response);
                try {
                    jsonObject =new JSONObject(response);

                    // The result key holds the document URL as a string. A missing key or non-JSON
                    // text goes to the catch, where only the stack trace is printed: no toast
                    // appears and no activity starts.
                    String url = jsonObject.getString("result");
                    Intent in = new Intent(context, ViewerActivity.class);
                    // ViewerActivity receives the URL, a localized title and a fixed "result"
                    // marker extra.
                    in.putExtra("url",url);
                    in.putExtra("title",context.getResources().getString(R.string.result));
                    in.putExtra("result","result");
                    // The context here is the Activity passed from DisplayResultList through
                    // ResultStandardAdapter.
                    context.startActivity(in);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }
}
