/*
 * Signs in a guest user with a one-time code. The screen collects a name, a 10-digit mobile
 * number, a city, a course and a semester, then texts a four-digit code generated on the device to
 * that number through an HTTP SMS gateway. It then checks the code typed into four one-digit boxes
 * and, if it matches, registers the guest through a SOAP service and opens the guest main screen.
 * The click handlers write the fields name, mobileNo, city, course, semE, OTP and token on the UI
 * thread, and GuestuserLogin reads them later in its background step. When the SMS is sent, the
 * detail form is swapped for the code card and the code is also recorded through a second SOAP
 * call.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.onesignal.OneSignal;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.DipSpinnerAdapterGuestSem;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.StreamBean;
import com.ixdatix.onesignal.MyNotificationOpenedHandler;
import com.ixdatix.onesignal.MyNotificationReceivedHandler;
import com.ixdatix.preference.LoginPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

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

public class GuestLoginActivity extends AppCompatActivity {
    /**
     * The four boxes each hold one digit of the code; their text, joined in order 1 to 4, is what
     * gets compared with OTP.
     */
    private EditText txtOtp1, txtOtp2, txtOtp3, txtOtp4;
    private TextView tvWelcome, txtBack, tvForget, tvotp;
    /**
     * OTP is generated once in onCreate and reused for every send and check while this activity
     * lives. token is filled later by the push-id callback, so it can still be null when the login
     * request is built. semE holds "0" for the placeholder or the chosen semester's name.
     */
    private String OTP, token, TAG = "GuestLoginActivity", name, mobileNo, city, course, semE;
    private Activity activity;
    private GuestUserPreference preference;
    private EditText etUserName, etMobile, etCity, etCourse;

    /**
     * After a successful SMS send, cardOtp becomes visible and lnrDetail is hidden, so the user
     * moves from the form to code entry.
     */
    private CardView cardOtp;
    private Spinner spnSem;
    private LinearLayout lnrDetail;
    private DipSpinnerAdapterGuestSem semAdapter;
    private LoginPreference loginPreference;
    /**
     * Each position in this list equals the spinner position; entry 0 is the "Select Semester"
     * placeholder.
     */
    private ArrayList<StreamBean> semesterList;
    /**
     * GuestuserLogin shows the dialog and both post-execute methods dismiss it. It is not
     * cancelable, so the user cannot close it while a request is pending.
     */
    private ProgressDialog dialog;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_guest_login);
        // initView must run first because updateSemester, called from initVariable, sets the
        // adapter on the spnSem view found here.
        initView();
        initVariable();
        // The code is created before setListener runs, so OTP is already set by the time any
        // button can be tapped.
        Randomotp();
        tokenGenerate();
        setListener();
    }

    private void setListener() {

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        spnSem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected row's label is recolored white so the chosen value shows in the
                // spinner's closed state.
                TextView txtName = (TextView) view.findViewById(R.id.textView);
                txtName.setTextColor(getResources().getColor(R.color.white));
                // The placeholder entry keeps its id "0" so that a missing selection can be detected
                if (position > 0) {
                    // Real entries use the same text for name and id, for example ("4","4"). So
                    // choosing position 4 sets semE to "4", while position 0 sets it to "0", which
                    // the submit check rejects.
                    semE = semesterList.get(position).getName();
                } else {
                    semE = semesterList.get(position).getStreem_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvWelcome.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View view) {
                // The trimmed values are kept in fields so that GuestuserLogin later sends exactly
                // the values that passed these checks.
                name = etUserName.getText().toString().trim();
                mobileNo = etMobile.getText().toString().trim();
                city = etCity.getText().toString().trim();
                course = etCourse.getText().toString().trim();
                // The checks run in order and stop at the first failure, so each tap reports only
                // one problem.
                if (name.length() == 0) {
                    etUserName.setError(getString(R.string.enter_name));
                    etUserName.requestFocus();
                } else if (mobileNo.length() == 0) {
                    etMobile.setError(getString(R.string.enter_mobile_no));
                    etMobile.requestFocus();
                } else if (mobileNo.length() != 10) {
                    Toast.makeText(activity, getString(R.string.enter_valid_mobile_no), Toast.LENGTH_SHORT).show();
                    etMobile.requestFocus();
                } else if (city.length() == 0) {
                    etCity.setError(getString(R.string.enter_city));
                    etCity.requestFocus();
                } else if (course.length() == 0) {
                    etCourse.setError(getString(R.string.enter_course));
                    etCourse.requestFocus();
                } else if (semE.equalsIgnoreCase("0")){
                    Toast.makeText(activity, getString(R.string.select_semester), Toast.LENGTH_SHORT).show();
                } else{
                    try {
                        // The SMS request is a GET query string. Only the mobile number and the
                        // code are URL-encoded; the other parameters are Webservice constants
                        // concatenated as they are. For example, mobile "9876543210" and code
                        // "0427" give "...&msisdn=9876543210&...&msg=0427&...".
                        String KEY = (Webservice.SMS_URL) + "?" + "user=" + (Webservice.SMS_USERNAME) + "&" + "password=" + (Webservice.SMS_KEY) + "&" + "msisdn=" + URLEncoder.encode(mobileNo, "utf-8") + "&" + "sid=" + (Webservice.SMS_SENDERID) + "&" + "msg=" + URLEncoder.encode(OTP, "utf-8") + "&" + "fl=" + (Webservice.FL) + "&" + "gwid=" + (Webservice.GID);
                        // Running on the thread-pool executor means this send does not wait behind
                        // other AsyncTasks on the default serial executor.
                        new sendSMS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, KEY);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        tvotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box simply shortens the joined string, so it can never match. For
                // example, boxes "1", "", "3", "4" give "134", which does not equal "1234".
                String EnterOtp = txtOtp1.getText().toString() + txtOtp2.getText().toString() + txtOtp3.getText().toString() + txtOtp4.getText().toString();
                if ((OTP.equals(EnterOtp))) {
                    // The connection is checked only before the registration call; the SMS send
                    // above does not check it.
                    if (detector.isConnectingToInternet()) {
                        new GuestuserLogin().execute();
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Clearing the boxes fires their watchers, which move focus backward. The
                    // final requestFocus then leaves the cursor in the first box.
                    txtOtp1.setText("");
                    txtOtp2.setText("");
                    txtOtp3.setText("");
                    txtOtp4.setText("");
                    txtOtp1.requestFocus();
                    Toast.makeText(activity, getResources().getString(R.string.you_enter_wrong_otp), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The watchers chain the boxes together. Entering a character moves focus to the next box,
        // and emptying boxes 2 to 4 moves focus back to the one before, so typing and deleting
        // flow across all four.
        txtOtp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    txtOtp2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtOtp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    txtOtp3.requestFocus();
                } else {
                    txtOtp1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        txtOtp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    txtOtp4.requestFocus();
                } else {
                    txtOtp2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        txtOtp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Box 4 is the last one, so a filled box 4 keeps focus instead of moving on.
                if (charSequence.length() > 0) {
                    txtOtp4.requestFocus();
                } else {
                    txtOtp3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * This builds the semester list: placeholder "0" followed by ten entries with ids "1" to "10"
     * and names equal to their ids. updateSemester must run only after the list is filled, because
     * the adapter is built from it.
     */
    private void initVariable() {
        activity = this;
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        preference = new GuestUserPreference(activity);
        semesterList = new ArrayList<>();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        semesterList.clear();
        semesterList.add(new StreamBean("0","Select Semester"));
        semesterList.add(new StreamBean("1", "1"));
        semesterList.add(new StreamBean("2", "2"));
        semesterList.add(new StreamBean("3", "3"));
        semesterList.add(new StreamBean("4", "4"));
        semesterList.add(new StreamBean("5", "5"));
        semesterList.add(new StreamBean("6", "6"));
        semesterList.add(new StreamBean("7", "7"));
        semesterList.add(new StreamBean("8", "8"));
        semesterList.add(new StreamBean("9", "9"));
        semesterList.add(new StreamBean("10", "10"));
        updateSemester();
    }

    private void initView() {
        txtOtp1 = findViewById(R.id.txt_otp1);
        txtOtp2 = findViewById(R.id.txt_otp2);
        txtOtp3 = findViewById(R.id.txt_otp3);
        txtOtp4 = findViewById(R.id.txt_otp4);
        tvotp = findViewById(R.id.tvotp);
        cardOtp = findViewById(R.id.card_otp);
        etUserName = findViewById(R.id.etUserName);
        etMobile = findViewById(R.id.etMobile);
        etCity = findViewById(R.id.etCity);
        etCourse = findViewById(R.id.etCourse);
        spnSem = findViewById(R.id.spnSem);
        txtBack = findViewById(R.id.txt_back);
        tvWelcome = findViewById(R.id.tvWelcome);
        tvForget = findViewById(R.id.tvForget);
        lnrDetail = findViewById(R.id.lnr_detail);

    }

    private void updateSemester() {
        // The adapter shows the closed spinner with the given row layout, and the dropdown uses
        // the platform's simple dropdown item.
        semAdapter = new DipSpinnerAdapterGuestSem(this, R.layout.activity_near_by_category, semesterList);
        semAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSem.setAdapter(semAdapter);
    }

    /**
     * The loop runs four times (i from 0 to 3), and each pass appends one SecureRandom digit from
     * 0 to 9. Because the result is a string, leading zeros are kept; digits 0, 4, 2, 7 give
     * "0427", one of 10,000 possible codes.
     */
    public void Randomotp() {

        Random random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i <= 3; i++) {
            int c = random.nextInt(10);
            stringBuilder.append(c);
        }
        OTP = stringBuilder.toString();
    }

    /**
     * This starts OneSignal with the app's open and receive handlers, then asks for the ids
     * asynchronously. The callback stores the user id in token, and GuestuserLogin later sends it
     * as device_id.
     */
    private void tokenGenerate() {
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                token = userId;
                // The log line prints token, the user id, even though the condition tests
                // registrationId.
                if (registrationId != null)
                    Log.e("debug", "registrationId:" + token);
            }
        });
    }

    // SMS Sending
    public class sendSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sendUrl) {
            // sendSMS performs a GET on the full gateway URL passed as its only argument. It
            // returns the response body as text, or null if any exception occurs.
            HttpURLConnection urlConnection = null;
            String result = "";
            InputStream is = null;
            try {
                URL url = new URL(sendUrl[0]);
                Log.e("MSG URL", "---" + url.getHost());
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.connect();
                is = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuffer strBuffer = new StringBuffer();
                String line = "";
                // readLine drops line breaks, so a multi-line body comes back joined without
                // separators.
                while ((line = br.readLine()) != null) {
                    strBuffer.append(line);
                }
                result = strBuffer.toString();
                br.close();
            } catch (Exception e) {
                Log.e("Exception", e.toString());
                // null tells onPostExecute that the request failed. An empty body is still
                // non-null and counts as success.
                result = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                urlConnection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Any non-null response counts as sent; the body from the gateway is not inspected.
            if (s == null) {
                Toast.makeText(activity, activity.getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                Toast.makeText(activity, getResources().getString(R.string.otp_sent_in_device), Toast.LENGTH_SHORT).show();
                cardOtp.setVisibility(View.VISIBLE);
                lnrDetail.setVisibility(View.GONE);
                // The same code is recorded on the server through insertSMS. Its result does not
                // change what this screen does next.
                new insertSMS().execute(OTP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * insertSMS calls the insert_sms SOAP operation with the app name and the code. It returns the
     * primitive response as a string, or null if the call or the cast fails.
     */
    private class insertSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapPrimitive response = null;
            SoapObject data = new SoapObject(Webservice.NAMESPACE, Webservice.insert_sms);
            org.kxml2.kdom.Element h1, h2, h3;
            // The AuthUser SOAP header carries three child elements, username, password and token,
            // all taken from Webservice constants. GuestuserLogin builds the identical header.
            org.kxml2.kdom.Element h = new org.kxml2.kdom.Element();
            h.setNamespace(Webservice.NAMESPACE);
            h.setName("AuthUser");
            h1 = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            h1.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            h.addChild(org.kxml2.kdom.Node.ELEMENT, h1);
            h2 = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            h2.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            h.addChild(org.kxml2.kdom.Node.ELEMENT, h2);
            h3 = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            h3.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            h.addChild(org.kxml2.kdom.Node.ELEMENT, h3);
            data.addProperty("app_name", getResources().getString(R.string.app_name));
            data.addProperty("sms", strings[0]);
            Log.e("insert_sms", Webservice.insert_sms);
            // A SOAP 1.1 envelope is used with ksoap2's dotNet flag set. The SOAPAction passed to
            // call is the namespace followed by the operation name.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new org.kxml2.kdom.Element[]{h};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(data);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insert_sms, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // If the call threw, or the response is not a SoapPrimitive, the exception is
                // caught here and response stays null, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();
            // The transport is reset and its connection closed whatever the outcome, so each task
            // uses a single connection.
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
            // A null response or the literal "[]" is treated as no data.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    jsonObject.getString("Success").equals("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }


    /**
     * GuestuserLogin sends the validated form fields to InsertGuestuser, along with token as
     * device_id and a fixed create_by of "0". On success it stores the returned guest in
     * GuestUserPreference and opens GuestUserMainActivity.
     */
    private class GuestuserLogin extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapPrimitive response = null;
            SoapObject data = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestuser);
            org.kxml2.kdom.Element h1, h2, h3;
            org.kxml2.kdom.Element h = new org.kxml2.kdom.Element();
            h.setNamespace(Webservice.NAMESPACE);
            h.setName("AuthUser");
            h1 = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            h1.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            h.addChild(org.kxml2.kdom.Node.ELEMENT, h1);
            h2 = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            h2.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            h.addChild(org.kxml2.kdom.Node.ELEMENT, h2);
            h3 = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            h3.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            h.addChild(org.kxml2.kdom.Node.ELEMENT, h3);
            data.addProperty("name", name);
            data.addProperty("mobile_no", mobileNo);
            data.addProperty("city", city);
            data.addProperty("course", course);
            data.addProperty("sem", semE);
            // token may still be null here if the push-id callback has not run yet.
            data.addProperty("device_id",token);
            data.addProperty("create_by", "0");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new org.kxml2.kdom.Element[]{h};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(data);
            // The logged request includes the guest's name and mobile number.
            Log.e(TAG, "Guest_Login---" + data);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.InsertGuestuser, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();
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
            Log.e(TAG, "Guest_Login---" + s);
            dialog.dismiss();
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only "Success" equal to "1" leads into the result array; any other value
                    // shows the retry toast.
                    boolean result = jsonObject.getString("Success").equals("1");
                    if (result) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        boolean stored = false;
                        // Each entry whose status is not "false" overwrites the saved session, so
                        // the last eligible entry wins. A single-entry array with status "false"
                        // stops right away. For example, [{status:"false"}, {status:"true", ...}]
                        // saves the second entry and login continues.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object.getString("status").equals("false")) {
                                if (jsonArray.length() == 1) {
                                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_use_this_app), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // getString throws a JSONException if any of these keys is
                                // missing. That exception is caught below, and the screen stays
                                // put without navigating.
                                preference.setSession(object.getString("user_id"),object.getString("name"),object.getString("mobile_no"),object.getString("city"),object.getString("course"),object.getString("sem"));
                                stored = true;
                            }
                        }
                        // This covers arrays with several entries where every status is "false",
                        // and also an empty array.
                        if (!stored) {
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_use_this_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The form is cleared before leaving. finish removes this screen, so
                        // pressing back from the main screen does not return to it.
                        etUserName.setText("");
                        etMobile.setText("");
                        etCity.setText("");
                        etCourse.setText("");
                        spnSem.setSelection(0);
                        Toast.makeText(activity, "Login Successfully", Toast.LENGTH_SHORT).show();
                        Intent i=new Intent(activity,GuestUserMainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(activity, "Please again try again later!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null or "[]" response here means the call failed or returned nothing, so the
                // generic API error is shown.
                Toast.makeText(activity, activity.getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
