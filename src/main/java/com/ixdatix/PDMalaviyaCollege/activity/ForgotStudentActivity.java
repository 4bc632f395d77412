/*
 * Lets a student request a password reset by email. Clicking the forgot button checks that the
 * field is not empty and that the device is online, then runs ForgetPassword off the main thread.
 * That task sends a SOAP call carrying the email and an AuthUser header built from Webservice
 * credentials, and returns the plain string result. It then reads the JSON "Success" flag to
 * either go back to login or report an unknown email. The sign-in link and the back button both
 * open LoginSDPActivity and finish this screen, so it never stays under login on the back stack.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;

import java.io.IOException;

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

public class ForgotStudentActivity extends AppCompatActivity {
    private String TAG = "LoginSDPActivity";
    private Activity activity = this;
    private TextView tvFForgot, tvSignin;
    private EditText etForget;
    private ConnectionDetector connectionDetector;
    private ImageView ivloader;
    String semE;
    Spinner spsem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_student);

        initVariables();
        initComponents();
        setListners();
    }

    private void setListners() {
        tvSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoginSDPActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvFForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etForget.getText().toString();
                // Only emptiness is checked, so text such as a single space is sent to the service
                // unchanged.
                if (!email.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // A new task is created on each click because an AsyncTask instance can be
                        // executed only once.
                        new ForgetPassword().execute(email);
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etForget.setError("Enter email");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(activity, LoginSDPActivity.class);
        startActivity(intent);
        finish();
    }

    private void initComponents() {
        tvFForgot = findViewById(R.id.tvFForgot);
        tvSignin = findViewById(R.id.tvSignin);
        etForget = findViewById(R.id.etForget);
        ivloader = findViewById(R.id.ivloader);
    }

    private void initVariables() {
        connectionDetector = new ConnectionDetector(activity);
    }

    private class ForgetPassword extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is brought to the front so the animation draws over the form;
            // onPostExecute hides it again whatever the result.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... args) {
            String response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.forgotPassword);
            Element performContext = new Element();
            performContext.setNamespace(Webservice.NAMESPACE);
            // The AuthUser header element holds three children (username, password, token), each a
            // text node in Webservice.NAMESPACE.
            performContext.setName("AuthUser");
            Element AUTH_Username = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.USERNAME);
            AUTH_Username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            performContext.addChild(Node.ELEMENT, AUTH_Username);
            Element AUTH_Password = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.PASSWORD);
            AUTH_Password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            performContext.addChild(Node.ELEMENT, AUTH_Password);
            Element AUTH_Token = new Element().createElement(
                    Webservice.NAMESPACE, Webservice.TOKEN);
            AUTH_Token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            performContext.addChild(Node.ELEMENT, AUTH_Token);

            // The body has a single property, "email", which holds the text from the input field.
            request.addProperty("email", args[0]);

            Log.e("req_assign", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = performContext;
            // dotNet makes ksoap2 serialize the request in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                // The SOAPAction is Webservice.NAMESPACE directly followed by the method name,
                // with no separator added here.
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.forgotPassword, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                // After a transport error the envelope has no usable body, so getResponse below
                // throws and response stays null.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                // The cast assumes a simple-typed result; a complex result throws
                // ClassCastException, which the generic catch logs.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (soapPrimitive != null)
                response = soapPrimitive.toString();
            // The connection is reset and disconnected whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            ivloader.setVisibility(View.GONE);
            // A null or "[]" response only hides the loader and shows nothing; otherwise the
            // string must be a JSON object with a "Success" key.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String str = jsonObject.getString("Success");
                    // Only the exact string "1" counts as success; any other value, including 1
                    // sent as a number and read back as "1", follows the same test through
                    // getString.
                    if (str.equals("1")) {
                        Intent intent = new Intent(activity, LoginSDPActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(activity, "Please check your email", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Your email does not exist", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error or a missing "Success" key is logged only, leaving the user on
                    // this screen with no message.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }
}
