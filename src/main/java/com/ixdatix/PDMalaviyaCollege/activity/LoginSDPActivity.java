/*
 * Logs a user in by phone number and a one-time code. Tapping login checks the number with a SOAP
 * login call. If the check passes, an HTTP GET to an SMS gateway sends a four-digit code that was
 * made once in onCreate, the code card replaces the number layout, and the code is then recorded
 * through a second SOAP call. When the four digit boxes match the code, the same login call runs
 * again, and its JSON user record is parsed with Gson and saved as the session before the main
 * screen opens. The background tasks share the progress dialog field, the OneSignal token and the
 * OTP field.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestLoginActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.UserBean;
import com.ixdatix.onesignal.MyNotificationOpenedHandler;
import com.ixdatix.onesignal.MyNotificationReceivedHandler;
import com.ixdatix.preference.DesingPreference;
import com.ixdatix.preference.LoginPreference;
import com.ixdatix.preference.TakeTourPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;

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

public class LoginSDPActivity extends AppCompatActivity {
    private LoginPreference loginPreference;
    private String TAG = LoginSDPActivity.class.getSimpleName();
    private Activity activity = LoginSDPActivity.this;
    private TextView tvForget, tvSignup, tvLogin, tvGuestLogin, tvotp;
    private EditText etLEmail;
    private EditText etLPass;
    private EditText etPassword;
    private ImageView ivloader;
    /**
     * Created in onPreExecute of checkLogin and LoadLoginpost and dismissed in the onPostExecute
     * methods, so a task started while another runs replaces the reference the first one will
     * dismiss.
     */
    ProgressDialog dialog;
    private TakeTourPreference tourPreference;
    private ConnectionDetector connectionDetector;
    private Spinner spsem;
    private DesingPreference desingPreference;
    private LinearLayout lnr_mobile;
    private CardView card_otp, cvGuestLogin;
    /**
     * Public and static, so it can be read from any class without this activity. It starts at "0"
     * and is replaced by the notice count of the last user record in a successful code login.
     */
    public static String notice_count = "0";
    /**
     * OneSignal user id, filled in asynchronously by the idsAvailable callback. It is null until
     * that callback runs, and both login calls send whatever value it holds at that moment as
     * device_id.
     */
    private String token;
    private EditText etMobile;
    private EditText txt_otp1;
    private EditText txt_otp2;
    private EditText txt_otp3;
    private EditText txt_otp4;
    /**
     * Set only by Randomotp, which only onCreate calls. The same value is texted, recorded by
     * insertSMS and compared with the boxes, so repeated login taps on one activity instance
     * resend the same code.
     */
    private String OTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sdp);

        loginPreference = new LoginPreference(activity);
        desingPreference = new DesingPreference(activity);

        // Order matters: setListners uses connectionDetector from initVariables and the views from
        // initComponents, and the OTP exists before any click can send it.
        initVariables();
        initComponents();
        Randomotp();
        setListners();
        // The token may arrive after onCreate returns, because it comes through a callback rather
        // than from this call.
        tokenGenerate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity, so Back leaves the app instead of showing earlier screens.
        ActivityCompat.finishAffinity(LoginSDPActivity.this);
    }

    private void setListners() {
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ForgotStudentActivity.class);
                startActivity(intent);
            }
        });

        tvGuestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, GuestLoginActivity.class));
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Email = etLEmail.getText().toString();
                etLEmail.getText().toString();
                // validating login edit texts
                if (!Email.isEmpty() && Email.length() == 10) {
                    // login user
                    if (connectionDetector.isConnectingToInternet()) {
                        // The number goes both to the constructor, where onPostExecute uses it as
                        // the SMS recipient, and to execute, where doInBackground sends it as
                        // mobile_no.
                        new checkLogin(Email).execute(Email);
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Only emptiness and length are checked. For example, "98765" (5 characters)
                    // clears the field and shows the 10-digit error, while any 10 characters pass
                    // and start a request.
                    if (Email.isEmpty()) {
                        etLEmail.setError("Enter Mobile no");
                    } else if (Email.length() != 10) {
                        etLEmail.setText("");
                        etLEmail.setError("Mobile No Should be 10 digits");
                    }
                }
            }
        });

        tvotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty boxes add nothing, so boxes "1", "2", "", "4" give "124", which can never
                // equal the four-character OTP.
                String str = txt_otp1.getText().toString() + txt_otp2.getText().toString()
                        + txt_otp3.getText().toString() + txt_otp4.getText().toString();

                if (OTP.equals(str)) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // On a match the login call is repeated with the number field and the
                        // token, and the response is then parsed into the session.
                        new LoadLoginpost().execute(etLEmail.getText().toString(), token);
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A mismatch clears all four boxes and puts the cursor back in the first, so
                    // the whole code must be typed again.
                    txt_otp1.setText("");
                    txt_otp2.setText("");
                    txt_otp3.setText("");
                    txt_otp4.setText("");
                    txt_otp1.requestFocus();
                    Toast.makeText(activity, getResources().getString(R.string.you_enter_wrong_otp), Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Once a box holds a character, focus moves to the next box, so the code can be
                // typed without tapping between boxes.
                if (s.length() > 0)
                    txt_otp2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        txt_otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                // When a box is emptied, for example by backspace, focus goes back to the previous
                // box.
                if (s.length() > 0)
                    txt_otp3.requestFocus();
                else
                    txt_otp1.requestFocus();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        txt_otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                if (s.length() > 0)
                    txt_otp4.requestFocus();
                else
                    txt_otp2.requestFocus();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        txt_otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // The last box has no next box, so a filled box keeps focus and clearing it moves
                // focus back to the third.
                if (s.length() > 0)
                    txt_otp4.requestFocus();
                else
                    txt_otp3.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }


    /**
     * Binds the views by id. It must run before setListners, which dereferences these fields.
     */
    private void initComponents() {

        tvForget = (TextView) findViewById(R.id.tvForget);
        tvotp = (TextView) findViewById(R.id.tvotp);
        etLEmail = (EditText) findViewById(R.id.etLEmail);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvGuestLogin = (TextView) findViewById(R.id.tvGuestLogin);
        card_otp = (CardView) findViewById(R.id.card_otp);
        lnr_mobile = (LinearLayout) findViewById(R.id.lnr_mobile);
        cvGuestLogin = (CardView) findViewById(R.id.cvGuestLogin);

        txt_otp1 = (EditText) findViewById(R.id.txt_otp1);
        txt_otp2 = (EditText) findViewById(R.id.txt_otp2);
        txt_otp3 = (EditText) findViewById(R.id.txt_otp3);
        txt_otp4 = (EditText) findViewById(R.id.txt_otp4);
    }


    private void tokenGenerate() {
        // Starts OneSignal with the app's open and receive handlers. Notifications that arrive
        // while the app is in front are shown as system notifications.
        OneSignal
                .startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                // userId becomes the device token sent with both login calls. Until this runs,
                // token stays null.
                token = userId;
                Log.e("token==", token);
                if (registrationId != null) {
                    Log.e("debug", "registrationId:" + token);
                }
            }
        });
    }

    private void initVariables() {
        tourPreference = new TakeTourPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
    }

    /**
     * Draws four digits from 0 to 9 with SecureRandom (i runs from 0 to 3) and joins them as text,
     * so leading zeros are kept: draws 0, 4, 7, 2 give "0472".
     */
    public void Randomotp() {
        SecureRandom randomGenerator = new SecureRandom();
        StringBuilder str = new StringBuilder();
        for (int i = 0; i <= 3; i++) {
            int otpgen = randomGenerator.nextInt(10);
            str.append(otpgen);
        }
        OTP = str.toString();
    }

    /**
     * Final step after a matching code: it repeats the login call and turns the JSON reply into a
     * stored session.
     */
    private class LoadLoginpost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.login);
            // The SOAP header is an AuthUser element holding the Webservice username, password and
            // token values. These travel apart from the body parameters added below.
            Element h = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element h0 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            h0.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            h.addChild(Node.ELEMENT, h0);
            Element h1 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            h1.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            h.addChild(Node.ELEMENT, h1);
            Element h2 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            h2.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            h.addChild(Node.ELEMENT, h2);

            // arg[0] is the mobile number. device_id is read from the token field on the worker
            // thread.
            request.addProperty("mobile_no", arg[0]);
            request.addProperty("device_id", token);

            Log.e("request_user", request.toString());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new org.kxml2.kdom.Element[]{h};
            // dotNet makes ksoap2 serialise the parameters in the form .NET web services expect.
            // The SOAP action is the namespace joined with the method name.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            //request to webservice
            try {
                // Network and parse errors are only printed. The envelope then holds no response,
                // getResponse yields nothing usable, and null is returned.
                transportSE.call(Webservice.NAMESPACE + Webservice.login, envelope);
                transportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                // The reply is expected as one primitive holding JSON text. A fault or any other
                // exception is caught and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // reset and disconnect run whether or not the call succeeded, releasing the HTTP
            // connection each time.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String str) {
            dialog.dismiss();
            // Both null (a failed call) and "[]" skip parsing and show the connection message.
            if (str != null && !str.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Success must be the string "1". Any other value shows the invalid number
                    // message and returns to number entry.
                    if (jsonObject.getString("Success").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        UserBean userBean = new UserBean();
                        String user_id = null, email = null, password = null, name = null, mobile_no = null, image = null
                                , sem = null, emp_id = null, college_id = null, college_name = null, isActive = "",
                                p_name = null, p_mobile_no = null, add = null, ins_id = null, year_id = null,
                                adm_year = null, intistute = null, city = null, roll_no = null, temp_status = null;
                        // Each entry overwrites the locals, so with several records the last one
                        // wins. userBean also keeps that last record for the getters passed
                        // straight to setSession.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            userBean = gson.fromJson(jsonArray.get(i).toString(), UserBean.class);
                            email = userBean.getEmail();
                            password = userBean.getPassword();
                            user_id = userBean.getUser_id();
                            name = userBean.getName();
                            mobile_no = userBean.getMobile_no();
                            image = userBean.getImage();
                            sem = userBean.getSem();
                            emp_id = userBean.getEmp_id();
                            college_id = userBean.getCollege_id();
                            college_name = userBean.getCollage_name();
                            temp_status = userBean.getTemp_status();
                            p_name = userBean.getP_name();
                            p_mobile_no = userBean.getP_mobile_no();
                            add = userBean.getAdd();
                            ins_id = userBean.getIns_id();
                            year_id = userBean.getYear_id();
                            adm_year = userBean.getAdm_year();
                            intistute = userBean.getInstitute();
                            city = userBean.getCity();
                            roll_no = userBean.getRoll_no();
                            isActive = userBean.getActive();
                            notice_count = userBean.getNotice_count();
                        }
                        // There are two gates. temp_status must equal "true" exactly, then active
                        // must be "true" ignoring case. If either fails, a message shows and the
                        // number layout returns.
                        if (temp_status.equals("true")) {
                            if (isActive.equalsIgnoreCase("true")) {
                                //session insert value
                                loginPreference.setSession(user_id, email, password, name, mobile_no, image, userBean.getStreem_id(),
                                        userBean.getStreemm(), userBean.getEnr_no(), sem, emp_id, college_id, college_name, p_name, p_mobile_no, add, ins_id, year_id, adm_year, intistute,
                                        city, roll_no, userBean.getDob(), userBean.getGender(), userBean.get_class());
                                Intent intent = new Intent(activity, AllMainActivity.class);
                                startActivity(intent);
                                // finish follows startActivity, so Back from the main screen does
                                // not lead back to login.
                                finish();
                                Toast.makeText(activity, "Login successfully", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, "You are Deactivated from management", Toast.LENGTH_SHORT).show();
                                lnr_mobile.setVisibility(View.VISIBLE);
                                card_otp.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(activity, "You're not approved from management", Toast.LENGTH_LONG).show();
                            lnr_mobile.setVisibility(View.VISIBLE);
                            card_otp.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(activity, "Invalid Mobile no", Toast.LENGTH_LONG).show();
                        lnr_mobile.setVisibility(View.VISIBLE);
                        card_otp.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(str);
        }
    }

    /**
     * Sends the OTP text and the app name to the insert_sms SOAP method. The reply is parsed, but
     * its Success value is not used.
     */
    private class insertSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insert_sms);
            Element h = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element h0 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            h0.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            h.addChild(Node.ELEMENT, h0);
            Element h1 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            h1.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            h.addChild(Node.ELEMENT, h1);
            Element h2 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            h2.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            h.addChild(Node.ELEMENT, h2);

            // app_name comes from the app's own string resource, and sms is arg[0], the OTP passed
            // by sendSMS.
            request.addProperty("app_name", getResources().getString(R.string.app_name));
            request.addProperty("sms", arg[0]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new org.kxml2.kdom.Element[]{h};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            //request to webservice
            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.insert_sms, envelope);
                transportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String res = null;
            if (response != null) {
                res = response.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String str) {
            dialog.dismiss();
            if (str != null && !str.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    jsonObject.getString("Success").equals("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(str);
        }
    }

    /**
     * First step: calls the login method with the number and, when Success is "1", sends the OTP
     * by SMS. The request matches LoadLoginpost's, but only Success is read from the reply.
     */
    private class checkLogin extends AsyncTask<String, String, String> {
        String mobile;

        public checkLogin(String mobile) {
            // Kept because onPostExecute needs the number to build the SMS URL and does not
            // receive execute's arguments.
            this.mobile = mobile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.login);
            Element h = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element h0 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            h0.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            h.addChild(Node.ELEMENT, h0);
            Element h1 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            h1.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            h.addChild(Node.ELEMENT, h1);
            Element h2 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            h2.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            h.addChild(Node.ELEMENT, h2);

            request.addProperty("mobile_no", arg[0]);
            request.addProperty("device_id", token);

            Log.e("request_user", request.toString());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new org.kxml2.kdom.Element[]{h};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            //request to webservice
            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.login, envelope);
                transportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String res = null;
            if (response != null) {
                res = response.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String str) {
            dialog.dismiss();
            // Unlike LoadLoginpost, a null or "[]" reply shows no message here; the dialog just
            // closes.
            if (str != null && !str.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getString("Success").equals("1")) {
                        try {
                            // THREAD_POOL_EXECUTOR lets the SMS request run in parallel instead of
                            // queueing on the default serial executor. The OTP is URL-encoded as
                            // UTF-8 before being put in the msg parameter.
                            new sendSMS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    Webservice.SMS_URL + "?user=" + Webservice.SMS_USERNAME +
                                            "&password=" + Webservice.SMS_KEY + "&msisdn=" + mobile +
                                            "&sid=" + Webservice.SMS_SENDERID + "&msg=" + URLEncoder.encode(OTP, "utf-8") +
                                            "&fl=" + Webservice.FL + "&gwid=" + Webservice.GID);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(activity, "Invalid Mobile", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(str);
        }
    }

    /**
     * Sends a plain HTTP GET to the gateway URL in args[0] and returns the response body. Any
     * exception is logged, and the result stays an empty string.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            String response = "";
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            try {
                URL url = new URL(args[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // Lines are joined without separators, so a body of "OK" and "12" on two lines
                // becomes "OK12". onPostExecute only checks whether the result is empty.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                response = buffer.toString();
                reader.close();
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                urlConnection.disconnect();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                // Any non-empty body counts as sent; its content is not inspected.
                if (response == null || response.isEmpty()) {
                    Toast.makeText(activity, "Unable to send OTP, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, getResources().getString(R.string.otp_sent_in_device), Toast.LENGTH_SHORT).show();
                // Shows the code card and hides both the number layout and the guest card, so only
                // code entry remains visible.
                card_otp.setVisibility(View.VISIBLE);
                lnr_mobile.setVisibility(View.GONE);
                cvGuestLogin.setVisibility(View.GONE);
                // Records the sent code through insertSMS on the default executor, after the
                // screen has switched.
                new insertSMS().execute(OTP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
