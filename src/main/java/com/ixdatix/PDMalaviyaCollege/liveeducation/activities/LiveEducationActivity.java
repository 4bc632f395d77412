/*
 * Loads the logged-in student's live and upcoming education videos from a SOAP service and shows
 * them in two lists: a horizontal, snapping list for live videos and a two-column grid for
 * upcoming ones. onCreate looks up the views, then initVariable creates the preferences, the
 * progress dialog and both empty lists before it starts the background task, and only does so when
 * a connection is detected. The task sends a request built from LoginPreference values and returns
 * the raw response text or null. Its onPostExecute parses the JSON, refills the two shared list
 * fields, and hands them to updateData and updateUpcomingVideoData, which switch each section
 * between its RecyclerView and its empty-state layout.
 */
package com.ixdatix.PDMalaviyaCollege.liveeducation.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.liveeducation.adapter.LiveEducationAdapter;
import com.ixdatix.PDMalaviyaCollege.liveeducation.adapter.UpcomingLiveEducationAdapter;
import com.ixdatix.PDMalaviyaCollege.liveeducation.bean.LiveEducationBean;
import com.ixdatix.PDMalaviyaCollege.liveeducation.utils.SnapHelperOneByOne;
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
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class LiveEducationActivity extends AppCompatActivity {
    /**
     * Keeps this screen as a Context for the dialog, toasts, preferences and adapters.
     */
    private Activity activity=LiveEducationActivity.this;
    private String TAG=LiveEducationActivity.class.getSimpleName();
    private ProgressDialog dialog;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    private ImageView ivSearch, icBack;
    private TextView tvToolbarTitle;
    private LinearLayout lnrBack, tvNoData,tvNoUpcoming;
    private ImageView ivClear, ivSearchOk;
    private RecyclerView rvLiveVideos,rvUpcomingVideos;
    private AutoCompleteTextView etSearch;
    private LinearLayout lrOpen;

    private ArrayList<LiveEducationBean> liveEducationList;
    private ArrayList<LiveEducationBean> upcomingVideoList;
    private LiveEducationAdapter liveEducationAdapter;
    private  UpcomingLiveEducationAdapter upcomingLiveEducationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_live_education);

        initView();
        initVariable();
        setListener();
    }

    private void setListener() {
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * The dialog and both lists must exist before execute: onPreExecute shows the dialog, and
     * onPostExecute clears and fills the lists.
     */
    private void initVariable()
    {
        loginPreference=new LoginPreference(activity);
        detector=new ConnectionDetector(activity);
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait....");
        liveEducationList = new ArrayList<>();
        upcomingVideoList = new ArrayList<>();


        // When offline, no task runs, so both sections keep the visibility set in the layout and
        // the lists stay empty.
        if (detector.isConnectingToInternet())
            new displayLiveEducation().execute();
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    private void initView()
    {

        icBack=(ImageView) findViewById(R.id.ic_back);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        lnrBack = (LinearLayout) findViewById(R.id.lnrBack);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        etSearch = findViewById(R.id.etSearch);
        ivSearchOk = findViewById(R.id.ivSearchOk);
        lrOpen = findViewById(R.id.lrOpen);
        rvLiveVideos=(RecyclerView)findViewById(R.id.rvLiveVideos);
        tvNoData=(LinearLayout) findViewById(R.id.tvNoData);

        rvUpcomingVideos=(RecyclerView)findViewById(R.id.rvUpcomingVideos);
        tvNoUpcoming=(LinearLayout) findViewById(R.id.tvNoUpcoming);

    }

    /**
     * The emptiness check uses the argument, but the adapter is built from the liveEducationList
     * field; every call shown passes that field, so the two are the same list. Each non-empty call
     * builds a new horizontal layout manager, adapter and SnapHelperOneByOne for the live list.
     */
    public void updateData(ArrayList<LiveEducationBean> list) {
        if (list.size() != 0) {
            rvLiveVideos.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            rvLiveVideos.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
            rvLiveVideos.setItemAnimator(new DefaultItemAnimator());
            liveEducationAdapter = new LiveEducationAdapter(activity, liveEducationList);
            rvLiveVideos.setAdapter(liveEducationAdapter);

            SnapHelperOneByOne snapHelperOneByOne=new SnapHelperOneByOne();
            snapHelperOneByOne.attachToRecyclerView(rvLiveVideos);
        } else {
            rvLiveVideos.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter hides the field of the same name; every call shown passes that field. A
     * non-empty list is laid out in a grid with two columns.
     */
    private void updateUpcomingVideoData(ArrayList<LiveEducationBean> upcomingVideoList)
    {
        if (upcomingVideoList.size() != 0) {
            tvNoUpcoming.setVisibility(View.GONE);
            rvUpcomingVideos.setVisibility(View.VISIBLE);
            rvUpcomingVideos.setLayoutManager(new GridLayoutManager(activity,2));
            rvUpcomingVideos.setItemAnimator(new DefaultItemAnimator());
            upcomingLiveEducationAdapter=new UpcomingLiveEducationAdapter(activity,upcomingVideoList);
            rvUpcomingVideos.setAdapter(upcomingLiveEducationAdapter);
        } else {
            tvNoUpcoming.setVisibility(View.VISIBLE);
            rvUpcomingVideos.setVisibility(View.GONE);
        }
    }

    /**
     * The String parameters are unused; the result is the response text, or null when any step of
     * the call fails.
     */
    private class displayLiveEducation extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = null;
            // The operation name comes from Webservice.DISPLAY_LIVE_FOR_STUDENT and is also
            // appended to the namespace to form the SOAP action below.
            request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_LIVE_FOR_STUDENT);

            // SOAP header carrying the service credentials
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // The four body parameters come from the stored login, and course_id takes the stream
            // id.
            request.addProperty("ins_id", loginPreference.getIns_id());
            request.addProperty("course_id", loginPreference.getStream_id());
            request.addProperty("sem",loginPreference.getSem());
            request.addProperty("user_id",loginPreference.getId());
                Log.e("live_education",request.toString());
            // SOAP 1.1 envelope. dotNet = true makes ksoap2 encode the body in the style .NET
            // services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String resTxt = null;
            // Transport and XML parse errors are only logged, and the method carries on. The
            // getResponse call below then has no usable body, so the result stays null.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_LIVE_FOR_STUDENT, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            // The cast expects a single primitive result. A fault, a complex object or a missing
            // body is caught below and leaves response null.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                resTxt = response.toString();
            }
            // Releases the connection after the response is read; a failed disconnect is only
            // logged.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first, so it closes on every outcome.
            dialog.dismiss();
            // A null result or the literal "[]" only shows the live empty-state layout; the
            // upcoming section keeps its current visibility.
            if (s != null&&!s.equals("[]"))
            {
                Log.e(TAG, "live_education--" + s);
                try {
                    JSONObject response = new JSONObject(s);
                    String strStatusID = response.getString("Success");
                    // Parsing only happens when "Success" is the string "1". For any other value,
                    // the lists stay as they are and are still passed to the two update methods.
                    // On the first load both are empty, so both empty-state layouts appear.
                    if (strStatusID.equals("1")) {
                        tvNoData.setVisibility(View.GONE);
                        JSONArray jsonArray = response.getJSONArray("result");
                        Gson gson = new Gson();

                        // Clearing before refilling means each response replaces the list contents
                        // instead of adding to them.
                        if (liveEducationList.size() > 0)
                            liveEducationList.clear();
                        if(upcomingVideoList.size()>0)
                            upcomingVideoList.clear();
                        LiveEducationBean liveEducationBean = new LiveEducationBean();
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Each array element is turned back into JSON text and mapped onto
                            // LiveEducationBean by Gson, so the starting instance above is only a
                            // placeholder.
                            liveEducationBean = gson.fromJson(jsonArray.get(i).toString(), LiveEducationBean.class);
                            liveEducationList.add(liveEducationBean);
                        }

                        // result1 must be present. If the key is missing, a JSONException is
                        // thrown after the live list is already filled, and the catch below shows
                        // whatever the lists hold.
                        JSONArray upcomingVideo= response.getJSONArray("result1");
                        LiveEducationBean upcomingVideoBean=new LiveEducationBean();
                        for (int i = 0; i < upcomingVideo.length(); i++) {
                            upcomingVideoBean = gson.fromJson(upcomingVideo.get(i).toString(), LiveEducationBean.class);
                            upcomingVideoList.add(upcomingVideoBean);
                        }
                    }

                    // This also runs when Success is not "1", so the screen always reflects the
                    // current list contents.
                    updateData(liveEducationList);
                    updateUpcomingVideoData(upcomingVideoList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    updateData(liveEducationList);
                    updateUpcomingVideoData(upcomingVideoList);
                }
            }
            else
                tvNoData.setVisibility(View.VISIBLE);
            super.onPostExecute(s);
        }
    }



}
