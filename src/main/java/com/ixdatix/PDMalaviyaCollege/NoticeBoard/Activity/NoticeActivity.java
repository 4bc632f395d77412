/*
 * Shows the notice board for the logged-in student's course, semester and institute, fetched from
 * a SOAP web service each time the screen resumes. The NoticeList task sends the request off the
 * main thread, and its JSON reply is parsed with Gson into noticelist. updateData then deals those
 * notices alternately into two lists, each shown in its own RecyclerView. A progress dialog blocks
 * the screen while a request is in flight, and a no-data image appears when nothing usable comes
 * back.
 */
package com.ixdatix.PDMalaviyaCollege.NoticeBoard.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.NoticeBoard.Aapter.NoticeAdapter;
import com.ixdatix.PDMalaviyaCollege.NoticeBoard.Bean.NoticeBean;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public class NoticeActivity extends AppCompatActivity {
    protected ImageView ivBack;
    private RecyclerView rvdata,rvdata1;
    protected ImageView ivNoDataFound;
    /**
     * noticelist holds every notice from the latest reply; noticelist1 and noticelist2 hold its
     * even-indexed and odd-indexed entries for the two columns.
     */
    private ArrayList<NoticeBean> noticelist,noticelist1,noticelist2;
    private NoticeAdapter adapter,adapter1;
    private ImageView ivAdd;
    private ProgressDialog dialog;
    private Activity activity = NoticeActivity.this;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    protected TextView tvToolbarTitle;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning to the screen
        // refetches the list; detector is already set because onCreate always runs before
        // onResume.
        if (detector.isConnectingToInternet()) {
            NoticeList noticeList=new NoticeList();
            noticeList.execute();
        }
        else{
            Toast.makeText(activity,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_notice);
        initView();
        // Must follow initView, which looks up the views that the listener and later updates use.
        initComponenet();
        SetListener();
    }

    private void initView() {
        rvdata = (RecyclerView) findViewById(R.id.rvdata);
        rvdata1 = (RecyclerView) findViewById(R.id.rvdata1);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        // Only the back button is used here, so the add icon is hidden.
        ivAdd.setVisibility(View.GONE);
        tvToolbarTitle=(TextView) findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText("Notice Board");
        ivNoDataFound = (ImageView) findViewById(R.id.ivNoDataFound);
    }

    private void initComponenet()
    {
        loginPreference=new LoginPreference(activity);
        detector=new ConnectionDetector(activity);
        noticelist=new ArrayList<>();
        noticelist1=new ArrayList<>();
        noticelist2=new ArrayList<>();
    }


    private void SetListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Rebuilds both columns from noticelist by clearing the two halves, re-splitting, and
     * attaching new adapters, so it is safe to call repeatedly and with an empty list.
     */
    public void updateData() {
        if(noticelist1.size()>0)
        {
            noticelist1.clear();
        }

        if(noticelist2.size()>0)
        {
            noticelist2.clear();
        }


        // Even indices go to the first column and odd ones to the second; with 5 notices, items 0,
        // 2 and 4 land in noticelist1 and items 1 and 3 in noticelist2.
        for(int i=0;i<noticelist.size();i++){
                if(i%2==0) {
                    noticelist1.add(noticelist.get(i));
                }else {
                    noticelist2.add(noticelist.get(i));
                }

        }

        // A fresh layout manager and adapter are created on each call instead of notifying the old
        // adapters.
        rvdata.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NoticeAdapter(activity, noticelist1);
        rvdata.setAdapter(adapter);

        rvdata1.setLayoutManager(new LinearLayoutManager(activity));
        adapter1 = new NoticeAdapter(activity, noticelist2);
        rvdata1.setAdapter(adapter1);
    }

    private class NoticeList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog left showing by an earlier run is dismissed before being replaced, so only
            // one can be on screen; it is not cancelable, so the user waits for the reply.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The operation name comes from Webservice.displayNotice and also forms the SOAP
            // action below.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayNotice);
            // Builds an AuthUser SOAP header holding username, password and token child elements
            // taken from the Webservice constants.
            Element AuthHeader = new Element();
            AuthHeader.setNamespace(Webservice.NAMESPACE);
            AuthHeader.setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            AuthHeader.addChild(Element.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            AuthHeader.addChild(Element.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            AuthHeader.addChild(Element.ELEMENT, token);

            // These filter values come from the stored login, so the notices match the signed-in
            // student's stream, semester and institute.
            request.addProperty("course_id", loginPreference.getStream_id());
            request.addProperty("sem", loginPreference.getSem());
            request.addProperty("ins_id", loginPreference.getIns_id());

            Log.e("request_Notice", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet is set so ksoap2 encodes the envelope in the form a .NET service expects.
            envelope.headerOut = new Element[]{AuthHeader};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // A network or XML parsing failure is only logged, leaving the envelope without a
                // usable response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayNotice, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            // result stays null when the call failed, and onPostExecute treats that as no data.
            SoapPrimitive response = null;
            String result = null;
            try {
                // A fault is logged; any other failure, including a reply that is not a
                // SoapPrimitive, is ignored and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception exception) {
            }

            if (response != null)
                result = response.toString();

            // Releases the transport and its connection whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // A null result or an empty JSON array shows the no-data image and empties both
            // columns.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply is a JSON object whose Success field must be "1" for its result
                    // array to be read.
                    if (jsonObject.getString("Success").equals("1")) {

                        ivNoDataFound.setVisibility(View.GONE);
                        // Clearing before refilling keeps repeated resumes from piling up
                        // duplicate notices.
                        if (noticelist.size() > 0)
                            noticelist.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        NoticeBean noticeBean = new NoticeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is converted back to text and mapped onto
                            // NoticeBean by field name.
                            NoticeBean bean = gson.fromJson(jsonArray.get(i).toString(), NoticeBean.class);
                            noticelist.add(bean);
                        }
                    } else {
                        noticelist.clear();
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }

                    // Called for both the success and the Success-not-1 branch, so the columns
                    // always match noticelist afterwards.
                    updateData();


                } catch (JSONException e) {
                    // On malformed JSON, updateData is not reached, so the columns keep whatever
                    // they showed before while the no-data image appears.
                    e.printStackTrace();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing before updateData empties both columns.
                noticelist.clear();
                updateData();
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(s);
        }
    }
}
