/*
 * Fetches and lists the old paper items for one course, semester and subject from a SOAP web
 * service when the screen opens, following the same flow as StudyTubeExamMaterialActivity but with
 * the displayoldpaper method, its own layout and the title Old Paper. onCreate sets the layout and
 * runs initView, initComponent and SetListener in order, and SetListener starts the OldPaperList
 * task only when a connection is reported. The task sends the ids from the Intent extras and the
 * semester from LoginPreference under an AuthUser SOAP header. Its onPostExecute turns the JSON
 * reply into StudyTubeBean items shown through a StudyOldPaperAdapter.
 */
package com.ixdatix.PDMalaviyaCollege.studytube.activity;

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
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.studytube.Bean.StudyTubeBean;
import com.ixdatix.PDMalaviyaCollege.studytube.adpter.StudyOldPaperAdapter;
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

public class StudyTubeOldPaperActivity extends AppCompatActivity {
    private RecyclerView rvdata;
    /**
     * Created once in initComponent; only a reply with Success 1 clears and refills it.
     */
    private ArrayList<StudyTubeBean> paperlist;
    private StudyOldPaperAdapter adapter;
    private Activity activity = StudyTubeOldPaperActivity.this;
    private ImageView ivBack, ivNoDataFound;
    private TextView tvToolbarTitle;
    /**
     * Created and shown by the task's onPreExecute and cancelled in its onPostExecute.
     */
    private ProgressDialog dialog;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_study_tube_old_paper);
        initView();
        // Must run before SetListener, which uses detector right away and starts a task that reads
        // loginPreference and paperlist.
        initComponent();
        SetListener();
    }

    /**
     * Method to initialize the View elements.
     */
    private void initView() {
        rvdata = findViewById(R.id.rvdata);
        ivBack = findViewById(R.id.ivBack);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText("Old Paper");
    }

    /**
     * Method to initialize the variables.
     */
    private void initComponent() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        paperlist = new ArrayList<>();
    }

    /**
     * Method to listens the event on views
     */
    private void SetListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Offline, only a toast is shown and no task runs, so the RecyclerView never gets an
        // adapter.
        if (detector.isConnectingToInternet()) {
            new OldPaperList().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Class to connect webservice and get data from webservice.
     */
    private class OldPaperList extends AsyncTask<String, String, String> {
        /**
         * Becomes true only on an IOException from the transport; it picks the connection toast
         * over the no-data image when no reply arrives.
         */
        private boolean callFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait..");
            // The user cannot dismiss the dialog, so it stays until onPostExecute cancels it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            //Create request
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayoldpaper);
            //Set all input params
            Element[] headerr = new Element[1];
            // Header element AuthUser, in the service namespace, with username, password and token
            // children taken from Webservice constants.
            headerr[0] = new Element();
            headerr[0].setNamespace(Webservice.NAMESPACE);
            headerr[0].setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            headerr[0].addChild(Node.ELEMENT, username);

            Element pass = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.PASSWORD);
            pass.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            headerr[0].addChild(Node.ELEMENT, pass);

            Element token = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            headerr[0].addChild(Node.ELEMENT, token);

            // CourseId and SubjectId must be passed as Intent extras by the caller; if absent,
            // getStringExtra returns null for them.
            request.addProperty("course_id", getIntent().getStringExtra("CourseId"));
            request.addProperty("sem", loginPreference.getSem());
            request.addProperty("sub_id", getIntent().getStringExtra("SubjectId"));
            Log.e("request_oldPaper", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = headerr;
            // dotNet set to true makes ksoap2 encode the request the way a .NET service expects.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                // The SOAP action is the namespace plus the method name and has to match the
                // server's action. Transport errors are logged and flagged, which leaves the
                // envelope without a response.
                androidHttpTransport
                        .call(Webservice.NAMESPACE
                                + Webservice.displayoldpaper, envelope);
                androidHttpTransport.getServiceConnection()
                        .setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                callFailed = true;
            } catch (XmlPullParserException e) {
                // Parse errors are only logged and do not set callFailed, so they end at the
                // no-data image.
                e.printStackTrace();
            }

            SoapPrimitive resultsRequestSOAP = null;
            try {
                // The reply should be one text value holding JSON; anything that is not a
                // SoapPrimitive fails the cast and is caught below.
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other exception, including a failed cast, is logged and leaves the result
                // null.
                e.printStackTrace();
                resultsRequestSOAP = null;
            }

            String previousMessages = null;
            if (resultsRequestSOAP != null) {
                previousMessages = resultsRequestSOAP.toString();
            }

            // Reset and disconnect happen on every path, whether the call worked or failed.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection()
                        .disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return previousMessages;

        }

        @Override
        protected void onPostExecute(String msg) {
            // Closed before any branch so no outcome leaves the dialog up.
            dialog.cancel();
            // A null reply or the text "[]" shows the no-data image without parsing, or a
            // connection message if the call could not reach the server.
            if (msg != null && !msg.equals("[]")) {
                try {
                    Log.e("OldPaper", "---" + msg);
                    JSONObject jsonObject = new JSONObject(msg);

                    // For a reply like {"Success":"1","result":[{...}]} one bean is added; any
                    // Success other than "1" shows the no-data image, and a missing key throws
                    // JSONException, caught below.
                    if (jsonObject.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        // Emptied before adding so a second successful reply replaces the list
                        // instead of growing it.
                        if (paperlist.size() > 0) {
                            paperlist.clear();
                        }

                        JSONArray jarry = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();
                        StudyTubeBean news = new StudyTubeBean();
                        for (int i = 0; i < jarry.length(); i++) {
                            // Gson maps each element, rendered back to a string, onto
                            // StudyTubeBean fields by name.
                            news = gson.fromJson(jarry.get(i) + "", StudyTubeBean.class);
                            paperlist.add(news);
                        }
                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }

                    // Layout manager and adapter are set whatever Success was, so the list is
                    // rebound even when the no-data image is shown.
                    rvdata.setLayoutManager(new LinearLayoutManager(activity));
                    adapter = new StudyOldPaperAdapter(activity, paperlist);
                    rvdata.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Runtime errors such as a Gson syntax error are only logged; the no-data
                    // image keeps its previous visibility.
                    e.printStackTrace();
                }
            } else if (callFailed) {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);

            }

            super.onPostExecute(msg);
        }
    }
}
