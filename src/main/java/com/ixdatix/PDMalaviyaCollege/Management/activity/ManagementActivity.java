/*
 * Shows a screen that lists management entries fetched from a SOAP web service. onCreate runs the
 * toolbar, variable, view and listener setup in that order, and the listener step starts the fetch
 * only when a connection is found; otherwise it shows a toast. The displayManagement task builds a
 * SOAP 1.1 request with an AuthUser header holding the Webservice username, password and token,
 * and calls the service off the main thread. It hands the reply text to onPostExecute on the main
 * thread. There the JSON is parsed into managementList and updateData attaches a new adapter over
 * that list.
 */
package com.ixdatix.PDMalaviyaCollege.Management.activity;

import android.app.Activity;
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
import com.ixdatix.PDMalaviyaCollege.Management.adapter.ManagementAdapter;
import com.ixdatix.PDMalaviyaCollege.Management.bean.ManagementBean;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;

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

public class ManagementActivity extends AppCompatActivity {

    /**
     * Set when the instance is built, so it already refers to this activity before onCreate runs.
     */
    private Activity activity = ManagementActivity.this;
    private TextView tvToolbarTitle;
    private ImageView ivBack, ivNoDataFound;
    private ConnectionDetector connectionDetector;
    private LinearLayoutManager lm;
    RecyclerView rvData;
    /**
     * Made once in initVariables and shared by reference with every adapter built in updateData;
     * onPostExecute clears it and fills it again.
     */
    private ArrayList<ManagementBean> managementList;
    private ManagementAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management);
        // setListners must come last: it uses ivBack from initToolbar and connectionDetector from
        // initVariables, and the task it starts later touches rvData and ivNoDataFound from
        // initComponets.
        initToolbar();
        initVariables();
        initComponets();
        setListners();
    }

    public void initToolbar() {
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivBack = findViewById(R.id.ivBack);

        tvToolbarTitle.setText("Management");
    }

    public void initVariables() {
        connectionDetector = new ConnectionDetector(activity);
        lm = new LinearLayoutManager(activity);
        managementList = new ArrayList<>();
    }

    public void initComponets() {
        rvData = findViewById(R.id.rvData);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);

    }

    public void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (connectionDetector.isConnectingToInternet()) {
            // The task runs once each time the activity is created; its result comes back on the
            // main thread in onPostExecute.
            new displayManagement().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new adapter is built on each call. Setting the same LinearLayoutManager again is harmless,
     * because RecyclerView returns early when it is given the instance it already has.
     */
    public void updateData() {
        rvData.setLayoutManager(lm);
        adapter = new ManagementAdapter(activity, managementList);
        rvData.setAdapter(adapter);
    }

    /*Fetches the management list from the web service*/
    private class displayManagement extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayManagement);
            // The SOAP header is an AuthUser element with three child elements: username, password
            // and token, each in the service namespace.
            Element eJsonHeader = new Element();
            eJsonHeader.setNamespace(Webservice.NAMESPACE);
            eJsonHeader.setName("AuthUser");
            Element eJsonHeader_Username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            eJsonHeader_Username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            eJsonHeader.addChild(Node.ELEMENT, eJsonHeader_Username);
            Element elJsonHeader_Password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            elJsonHeader_Password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            eJsonHeader.addChild(Node.ELEMENT, elJsonHeader_Password);

            Element elJsonHeader_Token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            elJsonHeader_Token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            eJsonHeader.addChild(Node.ELEMENT, elJsonHeader_Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]
                    {
                            eJsonHeader
                    };
            // Makes ksoap2 encode the body in the style .NET services expect, with namespaced
            // elements.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined directly to the method name. Network and
                // XML errors are only logged, so execution goes on with an envelope that may hold
                // no reply.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayManagement, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive resultsRequestSOAP = null;
            try {
                // A missing reply, a SOAP fault, or a reply that is not a SoapPrimitive (a
                // ClassCastException, caught by the general catch) all leave this null.
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            String jsonString = null;
            if (resultsRequestSOAP != null) {
                jsonString = resultsRequestSOAP.toString();
            }
            // The transport is reset and disconnected whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null means no usable reply, and onPostExecute then shows the no-data image.
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            // The expected reply is a JSON object whose "Success" is "1" and whose "result" is an
            // array of entries. A missing key makes getString or getJSONArray throw JSONException.
            // getString also returns "1" when Success is the number 1.
            if (result != null && ! result.equals("[]")) {
                try {
                    JSONObject json_string = new JSONObject(result);
                    if (json_string.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        JSONArray jsonArray = json_string.getJSONArray("result");
                        Gson gson = new Gson();
                        // Clearing before refilling keeps a second successful fetch from adding
                        // the same rows twice.
                        if (managementList.size() > 0) {
                            managementList.clear();
                        }
                        ManagementBean bean = new ManagementBean();
                        ArrayList<String> certificates = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped by Gson
                            // into a new ManagementBean, keeping the server's order.
                            bean = gson.fromJson(jsonArray.get(i).toString(), ManagementBean.class);
                            managementList.add(bean);
                        }
                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                    // This runs after both success and non-success replies. On non-success the
                    // list is not cleared, so any earlier rows stay. A JSONException skips it, and
                    // then no adapter is set and the no-data image is shown.
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }
}
