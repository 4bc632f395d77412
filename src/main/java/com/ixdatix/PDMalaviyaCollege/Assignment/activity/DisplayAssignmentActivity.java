/*
 * Shows the logged-in student's assignments in a list, with a search panel that filters them. Each
 * time the screen resumes and the device is online, a background task sends a SOAP request. The
 * request carries an authentication header and the course, semester and institute from the login
 * preferences, and the task returns the response text. Back on the main thread, that text is
 * parsed as JSON. When "Success" is "1", the shared assignment list is refilled from the "result"
 * array and a new adapter is attached. In every other case a no-data image replaces the search
 * icon.
 */
package com.ixdatix.PDMalaviyaCollege.Assignment.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.Assignment.adapter.DisplayAssignmentAdapter;
import com.ixdatix.PDMalaviyaCollege.Assignment.bean.AssignmentBean;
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
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayAssignmentActivity extends AppCompatActivity {
    private ImageView icBack, ivCurrent, ivNoDataFound, ivSearch, ivClear, ivSearchOk, ivDone, icNearby;
    private TextView tvToolbarTitle, tvCDay;
    private AutoCompleteTextView etSearch;
    private LinearLayout lrOpen, lnrBack;
    private FrameLayout frmCurrent;
    private Activity activity;
    private DisplayAssignmentAdapter displayAssignmentAdapter;
    private ArrayList<AssignmentBean> assignmentList;
    private RecyclerView rvData;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;

    private static final String TAG = "DisplayAssignment";

    /**
     * Storing this before onCreate lets the helpers built in initVariable, the toast and the
     * adapter all use the activity as their context.
     */
    public DisplayAssignmentActivity() {
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and again on every return to the screen, so the list is
        // reloaded each time. When offline, only a toast appears and whatever list is already
        // shown stays.
        if (connectionDetector.isConnectingToInternet()) {
            new displayAssignment().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_assignment);

        // The order matters: helpers must exist before onResume checks the connection, and views
        // must be found before setListners attaches listeners to them.
        initVariable();
        initView();

        setListners();
    }

    public void initVariable() {
        assignmentList = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    @SuppressLint("SetTextI18n")
    public void setListners() {

        tvToolbarTitle.setText("Assignment");

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reveal grows from lrOpen's bottom-right corner. Its final radius is the
                // panel's diagonal, so the circle covers the whole panel; a 300 by 100 panel gives
                // hypot of about 316.
                int cx = lrOpen.getRight();
                int cy = lrOpen.getBottom();
                int finalRadius = (int) Math.hypot(lrOpen.getWidth(), lrOpen.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(lrOpen, cx, cy, 0, finalRadius);

                // The panel is made visible before the animation starts so the reveal has
                // something to draw.
                lrOpen.setVisibility(View.VISIBLE);
                anim.start();
                etSearch.requestFocus();
                // Focusing etSearch and showing the keyboard lets typing start at once.
                Webservice.showKeyboard(activity, etSearch);
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel leaves the typed text and any filter already applied in place.
                lrOpen.setVisibility(View.GONE);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    // Empty text reaches the filter too, so the full list comes back. The adapter
                    // exists only after the first successful load, and the catch stops typing
                    // before then from ending the activity.
                    displayAssignmentAdapter.getFilter().filter(charSequence);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * A new adapter over assignmentList is created on each successful load. From then on, etSearch
     * filters through this new adapter.
     */
    public void updateData() {
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        displayAssignmentAdapter = new DisplayAssignmentAdapter(activity, assignmentList);
        rvData.setAdapter(displayAssignmentAdapter);
    }

    private void initView() {
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        ivNoDataFound = (ImageView) findViewById(R.id.ivNoDataFound);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        etSearch = (AutoCompleteTextView) findViewById(R.id.etSearch);
        lrOpen = (LinearLayout) findViewById(R.id.lrOpen);
        icBack = (ImageView) findViewById(R.id.ic_back);
        lnrBack = (LinearLayout) findViewById(R.id.lnrBack);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivSearchOk = (ImageView) findViewById(R.id.ivSearchOk);

    }

    /**
     * Performs the SOAP call off the main thread and hands onPostExecute the raw response string,
     * or null when nothing usable came back.
     */
    private class displayAssignment extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_ASSIGNEMT_FOR_STUDENT);
            // Holds the single AuthUser element, which is assigned to it once its username,
            // password and token children are added.
            Element[] header = new Element[1];

            // SOAP header carrying the service credentials
            Element aunthentication = new Element();
            aunthentication.setNamespace(Webservice.NAMESPACE);
            aunthentication.setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            aunthentication.addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            aunthentication.addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            aunthentication.addChild(Node.ELEMENT, token);

            // The request parameters come from values saved in LoginPreference.
            soapObject.addProperty("course_id",loginPreference.getStream_id());
            soapObject.addProperty("sem",loginPreference.getSem());
            soapObject.addProperty("ins_id",loginPreference.getIns_id());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            header[0] = aunthentication;
            envelope.headerOut = header;
            // dotNet makes ksoap2 encode the request in the style expected by .NET services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

            // Network and XML errors are only printed and execution continues, so the response
            // read below is then missing and result stays null.
            try {

                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DISPLAY_ASSIGNEMT_FOR_STUDENT, envelope);
                httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // If the body is not a SoapPrimitive, the ClassCastException falls into the
                // generic catch and response stays null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }

            String result = null;
            if (response != null)
                result = response.toString();
            // The transport is reset and the connection closed whether or not the call succeeded.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result and an empty JSON array both lead to the no-data state, without any
            // parsing.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException if "Success" is absent; the catch below then
                    // shows the no-data state.
                    if (jsonObject.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        ivSearch.setVisibility(View.VISIBLE);

                        // Clearing first keeps a reload from onResume from appending duplicates to
                        // the previous entries.
                        if (assignmentList.size() > 0) {
                            assignmentList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();
                        AssignmentBean displayAssignmentBean = new AssignmentBean();

                        // Each array item is turned back into text and mapped by Gson onto one
                        // bean, so an array of 3 objects yields a list of 3 beans.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            displayAssignmentBean = gson.fromJson(jsonArray.get(i).toString(), AssignmentBean.class);
                            assignmentList.add(displayAssignmentBean);
                        }
                        // updateData runs only on this success path, so the adapter used by the
                        // search filter exists only after a successful load.
                        updateData();
                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                        ivSearch.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing "result" array lands here and shows the
                    // no-data image. Entries already cleared from the list are not restored.
                    e.printStackTrace();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                    ivSearch.setVisibility(View.GONE);
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.GONE);
            }
            super.onPostExecute(s);
        }
    }

    /**
     * When the search panel is open, the first back press only closes it and a second press leaves
     * the screen.
     */
    public void onBackPressed() {
        if (lrOpen.getVisibility() == View.VISIBLE) {
            lrOpen.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
