/*
 * Lets the signed-in user change their password. The screen is pre-filled from LoginPreference,
 * and the inputs are checked on the device against the saved password before anything is sent. The
 * change request then goes to a SOAP web service on a background thread. On a successful reply the
 * saved login is cleared and the app restarts at the login screen.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;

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

public class ChangePasswordActivity extends AppCompatActivity {
    private String TAG = "MainActivity";
    private ImageView ivBack, ivLogo, ivEvent;
    private EditText etEmail, etOPassword, etNPassword, etCPassword;
    private TextView btnReset;
    private Activity activity;
    private ImageView ivprogress;
    private ConnectionDetector detector;
    /**
     * Loaded from LoginPreference in initComponents; the typed old password must equal it exactly
     * before any network request is made.
     */
    private String oldPass = null;
    private LoginPreference loginPreference;
    private TextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        activity = this;
        loginPreference = new LoginPreference(activity);
        // Order matters: initComponents reads loginPreference and setListners uses the views and
        // detector, so both must run after those are assigned.
        initVariables();
        initComponents();
        setListners();
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        ivEvent = findViewById(R.id.ivEvent);
        etEmail = findViewById(R.id.etEmail);
        etOPassword = findViewById(R.id.etOPassword);
        etNPassword = findViewById(R.id.etNPassword);
        etCPassword = findViewById(R.id.etCPassword);
        btnReset = findViewById(R.id.btnReset);
        ivprogress = findViewById(R.id.ivprogress);
        // The text of this field, not the preference value, is what gets sent as the email.
        etEmail.setText(loginPreference.getEmail());
        oldPass = loginPreference.getPassword();
        ivEvent.setVisibility(View.GONE);
        tvToolbarTitle=findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText("Change Password");
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = etEmail.getText().toString();
                String oPassword = etOPassword.getText().toString();
                String nPassword = etNPassword.getText().toString();
                String cPassword = etCPassword.getText().toString();
                // Checks run in sequence: all three fields non-empty, old password matches the
                // saved one, new equals confirm, then connectivity. Each failure shows one toast
                // and stops. Example: saved "abc", old "abc", new "x", confirm "y" shows "New
                // password not match".
                if (!oPassword.isEmpty() && !cPassword.isEmpty() && !nPassword.isEmpty()) {
                    if (oldPass.equals(oPassword)) {
                        if (nPassword.equals(cPassword)) {
                            if (detector.isConnectingToInternet()) {
                                // Argument order is email, old password, new password, which
                                // doInBackground reads as strings[0], strings[1] and strings[2].
                                new ChangePassword().execute(email, oPassword, nPassword);
                            } else {
                                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "New password not match", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Old password not match", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only the first empty field, checked in the order old, new, confirm, gets an
                    // error marker.
                    if (oPassword.isEmpty()) {
                        etOPassword.setError("Enter old password");
                    } else if (nPassword.isEmpty()) {
                        etNPassword.setError("Enter new password");
                    } else if (cPassword.isEmpty()) {
                        etCPassword.setError("Enter confirm password");
                    }
                }
            }
        });
    }

    /**
     * onPreExecute shows the animated loader on the UI thread. doInBackground makes the SOAP call
     * and returns the raw reply text or null. onPostExecute hides the loader and acts on the
     * reply.
     */
    private class ChangePassword extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivprogress.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivprogress);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries four string properties in this order: token, email,
            // old_password, new_password.
            SoapObject SoapObject = new SoapObject(Webservice.NAMESPACE, Webservice.changePassword);

            PropertyInfo tokenPI = new PropertyInfo();
            tokenPI.setName("token");
            tokenPI.setValue(Webservice.Token);
            tokenPI.setType(String.class);
            SoapObject.addProperty(tokenPI);

            PropertyInfo emailPI = new PropertyInfo();
            emailPI.setName("email");
            emailPI.setValue(strings[0]);
            emailPI.setType(String.class);
            SoapObject.addProperty(emailPI);

            PropertyInfo oPassPI = new PropertyInfo();
            oPassPI.setName("old_password");
            oPassPI.setValue(strings[1]);
            oPassPI.setType(String.class);
            SoapObject.addProperty(oPassPI);

            PropertyInfo nPassPI = new PropertyInfo();
            nPassPI.setName("new_password");
            nPassPI.setValue(strings[2]);
            nPassPI.setType(String.class);
            SoapObject.addProperty(nPassPI);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode parameters in the form a .NET web service
            // expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(SoapObject);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined with the method name. Transport or parse
                // errors are only printed and execution continues, so the response read below ends
                // up null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.changePassword, soapEnvelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // A fault, a missing body or a non-primitive reply throws here and is caught,
                // leaving result null.
                result = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseString = null;
            if (result != null) {
                responseString = result.toString();
            }
            // The transport is reset and disconnected on every path, whether or not the call
            // succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null means no usable reply; onPostExecute turns that into "Password not updated".
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            ivprogress.setVisibility(View.GONE);
            if (s != null) {
                // A literal "[]" reply is treated as empty: the loader is hidden and no message is
                // shown. Any other text is parsed as a JSON object with a string "Success" field.
                if (!s.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(s);
                        String success = object.getString("Success");
                        // Example: {"Success":"1"} logs the user out and opens the login screen;
                        // {"Success":"0"} only shows "Password not updated".
                        if (success.equals("1")) {
                            // Clearing preferences removes the saved email and password. NEW_TASK
                            // together with CLEAR_TASK empties the back stack, so Back cannot
                            // return to screens that need a login.
                            loginPreference.clear();
                            Intent goto_login = new Intent(activity, LoginSDPActivity.class);
                            goto_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(goto_login);
                            finish();
                            Toast.makeText(activity, "Password updated", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Password not updated", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing "Success" key is only logged, so the user
                        // sees no message in that case.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, "Password not updated", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
