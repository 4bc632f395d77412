/*
 * Fetches a privacy policy from a SOAP web service and shows it as HTML-formatted text. onCreate
 * finds the views first, because the task later writes into txtPrivacyPolicy. initVariable then
 * creates the progress dialog and starts GetPrivacyPolicy only when ConnectionDetector reports a
 * connection; otherwise it shows a toast and the text stays empty. The task shows the shared
 * progress dialog, sends the request off the main thread, and parses the reply string as JSON on
 * completion. onDestroy dismisses the dialog if the activity ends first.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private Activity activity = PrivacyPolicyActivity.this;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private ProgressDialog progressDialog;
    private LinearLayout lnrBack;

    private ImageView ivBack,ivLogo,ivChart,ivEvent;
    private TextView tvToolbarTitle;
    private TextView txtPrivacyPolicy;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_privacy_policy);
        initView();
        initVariable();
        setListners();

    }

    private void initVariable() {

        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        // With no connection, no request is made and nothing retries it later in this screen.
        if (detector.isConnectingToInternet()) {
            new GetPrivacyPolicy().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    public void setListners() {
        // Only the back icon gets a click listener. The toolbar title is also set here, after
        // initView has found the title view.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvToolbarTitle.setText("Privacy Policy");
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        lnrBack = findViewById(R.id.lnrBack);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing when the activity is destroyed, so it does not
        // stay attached to the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * As an inner class the task holds a reference to the activity. The annotation silences the
     * lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetPrivacyPolicy extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request names the privacy-policy operation and carries an AuthUser SOAP header
            // with username, password and token children, each holding a Webservice constant as
            // text.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_PRIVACY_POLICY);
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, "AuthUser");
            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, username);

            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, password);

            org.kxml2.kdom.Element token = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // The dotNet flag makes ksoap2 serialize the request the way .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace followed by the operation name. Transport and
                // XML errors are only logged, and execution continues, so getResponse below then
                // yields nothing usable and data stays null.
                androidHttpTransport.call(Webservice.NAMESPACE +Webservice.DISPLAY_PRIVACY_POLICY, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            try {
                // Any failure here, including a reply that is not a SoapPrimitive, is caught and
                // leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String data = null;
            if (response != null) {
                data = response.toString();
            }
            // The transport is reset and disconnected whether or not a reply arrived.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // If the dialog is no longer showing, for example after onDestroy dismissed it, the
            // result is dropped and no views are touched.
            if (!progressDialog.isShowing()) {
                return;
            }
            progressDialog.dismiss();
            // A null or "[]" reply shows the no-data toast. Otherwise the reply must be a JSON
            // object whose "Success" is "1" and whose "result" is an array.
            if (null == data || data.equals("[]")) {
                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jobject = new JSONObject(data);
                    if (jobject.getString("Success").equals("1")) {
                        JSONArray jarr = jobject.getJSONArray("result");
                        // Each array element overwrites the text, so the last policy is the one
                        // shown. For example, with two rows, the second row's policy is displayed.
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject jcol = jarr.getJSONObject(i);
                            txtPrivacyPolicy.setText(Html.fromHtml(jcol.getString("policy")));

                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON also ends in the no-data toast.
                    e.printStackTrace();
                    Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(data);
        }
    }

}
