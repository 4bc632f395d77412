/*
 * Shows the leave requests for the user held in LoginPreference, fetched as JSON text from a SOAP
 * service and listed in a RecyclerView. onCreate binds the views, creates the list, the
 * preferences and the connection check, and starts the first fetch. Coming back with RESULT_OK
 * under request code 1, from either the add button or the adapter's edit button, starts another
 * fetch. The displayLeave task makes the call on a background thread and returns the response text
 * or null. onPostExecute parses that text, rewrites the dates and gives the refilled leaveList to
 * a new DisplayLeaveAdapter, which removes deleted rows from that same list.
 */
package com.ixdatix.PDMalaviyaCollege.leave.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.leave.adapter.DisplayLeaveAdapter;
import com.ixdatix.PDMalaviyaCollege.leave.bean.LeaveBean;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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

public class DisplayLeaveActivity extends AppCompatActivity {
    private String TAG = "DisplayLeaveAct";
    private Activity activity;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private RecyclerView rvData;
    private ImageView ivLoader;
    private ConnectionDetector detector;
    /**
     * Refilled by each fetch and passed by reference to the adapter, which removes deleted entries
     * from it directly.
     */
    private ArrayList<LeaveBean> leaveList;
    private DisplayLeaveAdapter displayLeaveAdapter;
    protected ImageView ivNoDataFound;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_leave);

        activity = this;

        // Order matters: initComponents binds ivLoader and rvData before initVariables starts the
        // fetch that shows the loader, and initToolbar binds the buttons that setListners needs.
        // ivNoDataFound is bound later in initView, but onPostExecute runs on the main thread only
        // after onCreate returns, so it is set by then.
        initComponents();
        initVariables();
        setListners();

        initView();
    }

    private void initVariables() {
        leaveList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        // The first fetch starts here, before the listeners and initView are in place; its result
        // is handled after onCreate has finished.
        displapyTimetable();
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.my_leaves));
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayLeaveActivity.this.onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddLeaveActivity.class);
                intent.putExtra("action", "add");
                // Request code 1 is the value onActivityResult checks before it reloads the list.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void displapyTimetable() {
        if (detector.isConnectingToInternet()) {
            // Without a connection no task starts and only a toast is shown, so the list stays
            // empty.
            new displayLeave().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call builds a new adapter over the same leaveList instead of notifying the old one, so
     * every row is bound again.
     */
    public void updateData() {
        displayLeaveAdapter = new DisplayLeaveAdapter(activity, leaveList);
        rvData.setAdapter(displayLeaveAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit, or any other request code, leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (detector.isConnectingToInternet())
                new displayLeave().execute();
            else
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        rvData = findViewById(R.id.rvData);
        ivLoader = findViewById(R.id.ivLoader);
        // ivNoDataFound is bound only here; the other lookups repeat those done in initComponents
        // and initToolbar and return the same views.
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
    }

    /**
     * An AsyncTask instance can run only once, so each fetch creates a new displayLeave.
     */
    private class displayLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_LEAVE_FOR_STUDENT);
            // SOAP header carrying the service credentials
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element h1 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            h1.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, h1);
            Element h2 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            h2.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, h2);
            Element h3 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            h3.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, h3);

            // The service filters on these four values, read from LoginPreference at the moment
            // the task runs.
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("course_id", loginPreference.getStream_id());
            request.addProperty("sem", loginPreference.getSem());
            request.addProperty("year_id", loginPreference.getYear_id());

            Log.e("req_assign", String.valueOf(request));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // Turns on ksoap2's .NET-style serialization for the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_LEAVE_FOR_STUDENT, envelope);
                // Call errors are only logged; the envelope then holds no usable response, and the
                // steps below end with a null result.
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The cast expects a single primitive holding the JSON text; any other response
                // shape ends in the generic catch and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String Resultstr = null;
            if (response != null) {
                Resultstr = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Resultstr;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            ivLoader.setVisibility(View.GONE);

            // Both a null result and the text "[]" show the no-data image and leave the current
            // list untouched.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // "Success" is read as a string. The value "1" means the rows are under
                    // "result"; any other value shows the no-data image. A missing key throws
                    // JSONException and goes to the catch below.
                    if (jsonObject.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);

                        // Clearing first stops a reload from appending copies of rows that are
                        // already shown.
                        if (leaveList.size() > 0)
                            leaveList.clear();

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        LeaveBean timeTableBean = new LeaveBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is parsed on its own, and its dates are reformatted
                            // before it is added. Rows parsed before an exception are kept, and
                            // updateData still runs from the catch blocks.
                            timeTableBean = gson.fromJson(jsonArray.get(i).toString(), LeaveBean.class);
                            timeTableBean.setFrom_date(convertStringToDate(timeTableBean.getFrom_date()));
                            timeTableBean.setTo_date(convertStringToDate(timeTableBean.getTo_date()));
                            leaveList.add(timeTableBean);
                        }
                        updateData();
                    } else {
                        // The old leaveList and adapter are kept, so rows from an earlier load
                        // stay visible under the no-data image.
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateData();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateData();
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(s);
        }
    }


    /**
     * Rewrites a timestamp in the form yyyy-MM-dd'T'HH:mm:ss into dd-MM-yyyy, moving the day first
     * and dropping the time. A null argument makes parse throw NullPointerException rather than
     * ParseException, so the exception leaves this method and is caught in onPostExecute.
     */
    private String convertStringToDate(String s) {
        // Both formats use the device's default locale and time zone, so parsing and formatting in
        // the same zone keeps the same calendar day.
        SimpleDateFormat date_format_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date d = null;
        try {
            d = date_format_input.parse(s);
            SimpleDateFormat date_format_output = new SimpleDateFormat("dd-MM-yyyy");
            String outDate = date_format_output.format(d);
            s = outDate;
            Log.e(TAG, "---" + d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On ParseException s still holds the text it was given, so a date that cannot be parsed
        // is shown as received.
        return s;
    }

}
