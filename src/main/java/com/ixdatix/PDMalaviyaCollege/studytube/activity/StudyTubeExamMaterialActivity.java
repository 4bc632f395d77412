/*
 * Shows the exam material list for one course, semester and subject, fetched from a SOAP web
 * service when the screen opens. onCreate runs initView, initComponent and SetListener in that
 * order, and SetListener starts the ExamMaterial task only when a connection is reported. The task
 * sends the course and subject ids from the launching Intent and the semester saved in
 * LoginPreference, then reads the reply as a JSON string. onPostExecute parses that string with
 * Gson into StudyTubeBean items in paperlist and binds them to the RecyclerView through a
 * StudyOldPaperAdapter, or shows the no-data image or a connection toast.
 */
package com.ixdatix.PDMalaviyaCollege.studytube.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class StudyTubeExamMaterialActivity extends AppCompatActivity {
    protected ImageView ivLogo, ivChart, ivEvent;
    protected TextView tvOk, tvCancel;
    protected EditText etTitel;
    protected LinearLayout lnrBack;
    private RecyclerView rvdata;
    /**
     * Backing list for the adapter, created once in initComponent before any task can finish.
     */
    private ArrayList<StudyTubeBean> paperlist;
    private StudyOldPaperAdapter adapter;
    private Activity activity = StudyTubeExamMaterialActivity.this;
    private ImageView ivBack, ivNoDataFound;
    private TextView tvToolbarTitle;
    private ProgressDialog dialog;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tube_exam_material);
        initView();
        // initComponent has to come before SetListener, because SetListener reads detector at once
        // and the task it starts needs loginPreference and paperlist.
        initComponent();
        SetListener();

    }

    /**
     * Method to initialize the View elements.
     */
    private void initView() {
        rvdata = findViewById(R.id.rvdata);
        ivBack = findViewById(R.id.ivBack);
        etTitel = findViewById(R.id.etTitel);
        tvCancel = findViewById(R.id.tvCancel);
        tvOk = findViewById(R.id.tvOk);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText("Exam Material");
        ivLogo = findViewById(R.id.ivLogo);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        lnrBack = findViewById(R.id.lnrBack);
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

        // The fetch starts only when a connection is reported; offline, only a toast appears and
        // the RecyclerView is left without an adapter.
        if (detector.isConnectingToInternet()) {
            new ExamMaterial().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Class to connect webservice and get data from webservice.
     */
    private class ExamMaterial extends AsyncTask<String, String, String> {
        /**
         * Set only when the transport throws IOException, so onPostExecute can tell an unreachable
         * server from a reply that was empty or unusable.
         */
        private boolean callFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            //Create request
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayExamMaterial);
            //Set all input params
            Element[] headerr = new Element[1];
            // The SOAP header is a single AuthUser element in the service namespace that carries
            // username, password and token children from Webservice.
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

            // Course and subject ids come from the Intent extras CourseId and SubjectId; an extra
            // the caller did not pass reads as null.
            request.addProperty("course_id", getIntent().getStringExtra("CourseId"));
            request.addProperty("sem", loginPreference.getSem());
            request.addProperty("sub_id", getIntent().getStringExtra("SubjectId"));

            Log.e("request_Exampaper", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = headerr;
            // dotNet makes ksoap2 write the body in the form a .NET web service expects.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                // The action string is NAMESPACE followed directly by displayExamMaterial, with no
                // separator added here.
                androidHttpTransport
                        .call(Webservice.NAMESPACE
                                + Webservice.displayExamMaterial, envelope);
                androidHttpTransport.getServiceConnection()
                        .setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                callFailed = true;
            } catch (XmlPullParserException e) {
                // Only IOException sets callFailed; this parse error is just logged, so a
                // malformed reply ends with the no-data image instead of the connection toast.
                e.printStackTrace();
            }

            SoapPrimitive resultsRequestSOAP = null;
            try {
                // The reply is expected to be a single primitive holding JSON text; a complex
                // reply fails the cast and is caught below, leaving the result null.
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                resultsRequestSOAP = null;
            }

            String previousMessages = null;
            if (resultsRequestSOAP != null) {
                previousMessages = resultsRequestSOAP.toString();
            }

            // Runs whether or not the call succeeded, so the transport is reset and its connection
            // closed on every path.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection()
                        .disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null means there was no usable reply, and onPostExecute shows the no-data image for
            // it, or a connection message if the call could not reach the server.
            return previousMessages;

        }

        @Override
        protected void onPostExecute(String msg) {
            // Cancelled first so the progress dialog closes on every branch below.
            dialog.cancel();
            // A reply of exactly [] is treated as no data and falls to the branches below, the
            // same as a null reply.
            if (msg != null && !msg.equals("[]")) {
                try {
                    Log.e("Exampaper", "---" + msg);
                    JSONObject jsonObject = new JSONObject(msg);

                    // Expected shape, for example {"Success":"1","result":[{...},{...}]}, which
                    // yields two beans; a missing Success key throws JSONException and shows the
                    // no-data image.
                    if (jsonObject.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        // Cleared before filling so a repeated successful reply replaces the items
                        // rather than appending to them.
                        if (paperlist.size() > 0) {
                            paperlist.clear();
                        }

                        JSONArray jarry = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();
                        StudyTubeBean news = new StudyTubeBean();
                        for (int i = 0; i < jarry.length(); i++) {
                            // Each element is turned back into text and mapped by Gson onto
                            // StudyTubeBean; keys without a matching field are ignored.
                            news = gson.fromJson(jarry.get(i) + "", StudyTubeBean.class);
                            paperlist.add(news);
                        }
                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }

                    // Runs for both Success outcomes; when Success is not 1 the adapter gets
                    // paperlist as it stands, which is empty unless an earlier reply filled it.
                    rvdata.setLayoutManager(new LinearLayoutManager(activity));
                    adapter = new StudyOldPaperAdapter(activity, paperlist);
                    rvdata.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Other exceptions, such as a Gson syntax error on an element, are only logged
                    // and leave the no-data image as it was.
                    e.printStackTrace();
                }
            } else if (callFailed) {
                // No reply together with a failed transport means the server could not be reached,
                // so the connection message replaces the no-data image.
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);

            }

            super.onPostExecute(msg);
        }
    }
}
