/*
 * Shows a student's timetable for one weekday: a horizontal strip of the current
 * Sunday-to-Saturday week, with that day's lectures listed below it. onCreate fills the week strip
 * data, fetches today's lectures, and then attaches the strip adapter. Tapping a day in the strip
 * calls back into setTimeTable, which maps the day number to a lowercase day code and runs
 * GetTimetable. GetTimetable sends a SOAP request with the student's institute, course, semester
 * and class from LoginPreference, then parses the JSON reply into timetableList and rebuilds the
 * lecture list adapter. Day numbers follow Calendar.DAY_OF_WEEK (Sunday = 1), and the shared day
 * field carries the code from getDays to its callers.
 */
package com.ixdatix.PDMalaviyaCollege.Timetable.activity;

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
import com.ixdatix.PDMalaviyaCollege.Timetable.adapter.DateTimetableAdapter;
import com.ixdatix.PDMalaviyaCollege.Timetable.adapter.DisplayTimetableAdapter;
import com.ixdatix.PDMalaviyaCollege.Timetable.bean.DateBean;
import com.ixdatix.PDMalaviyaCollege.Timetable.bean.TimeTableBean;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class DisplayTimetableActivity extends AppCompatActivity {

    private Activity activity = this;
    private TextView tvToolbarTitle;
    private ImageView ivBack;
    private RecyclerView rvData, rvDate;
    /**
     * Holds the selected day's lectures; the same list instance is handed to every
     * DisplayTimetableAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<TimeTableBean> timetableList;
    /**
     * Seven entries, Sunday first, filled once by setDate; position i matches Calendar day number
     * i + 1.
     */
    private ArrayList<DateBean> dayList;
    private DateTimetableAdapter dateTimetableAdapter;
    private DisplayTimetableAdapter displayTimetableAdapter;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    /**
     * Reassigned in onPreExecute of each GetTimetable run and dismissed in its onPostExecute.
     */
    private ProgressDialog progressDialog;
    private ImageView ivNoDataFound;
    /**
     * Today's day in Calendar.DAY_OF_WEEK numbering, 1 (Sunday) to 7 (Saturday), set in setDate
     * and passed to the strip adapter for the initial highlight.
     */
    private int dayOfWeek;

    /**
     * Labels for the strip in Sunday-first order, matching the order in which setDate walks the
     * week.
     */
    private String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_timetable);
        // The order matters: initVariable creates the lists and connection checker that setDate
        // uses, initView binds the views that GetTimetable later fills, and updateDate must run
        // after setDate so the strip adapter gets a filled dayList and today's dayOfWeek.
        initVariable();
        initView();
        setDate();
        setListners();
        updateDate();

    }

    /**
     * Builds the horizontal day strip; the adapter receives rvDate so it can scroll itself when
     * today falls late in the week.
     */
    public void updateDate() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        dateTimetableAdapter = new DateTimetableAdapter(activity, dayList, dayOfWeek, rvDate);
        rvDate.setLayoutManager(layoutManager);
        rvDate.setAdapter(dateTimetableAdapter);
    }

    /**
     * Output slot of getDays, read right afterwards by setTimeTable and setDate; an index outside
     * 0 to 6 leaves the previous code in place.
     */
    String day = "";

    /**
     * Takes a zero-based index with Sunday = 0, so callers pass the Calendar day minus one; for
     * example Wednesday is Calendar 4, index 3, code "wed".
     */
    public void getDays(int dayOfWeek) {
        if (dayOfWeek == 0) {
            day = "sun";

        } else if (dayOfWeek == 1) {
            day = "mon";
        } else if (dayOfWeek == 2) {
            day = "tue";
        } else if (dayOfWeek == 3) {
            day = "wed";
        } else if (dayOfWeek == 4) {
            day = "thu";
        } else if (dayOfWeek == 5) {
            day = "fri";
        } else if (dayOfWeek == 6) {
            day = "sat";
        }
    }

    /**
     * Called by the strip adapter with a Calendar-style day number. Sunday (1) makes no request:
     * the lecture list is emptied and the no-data image shown. Other days need a connection;
     * otherwise only a toast appears and the previous list stays on screen.
     */
    public void setTimeTable(int dayOfWeek) {
        getDays(dayOfWeek - 1);
        if (dayOfWeek != 1) {
            if (connectionDetector.isConnectingToInternet())
                new GetTimetable().execute(day);
            else
                Toast.makeText(DisplayTimetableActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        } else {
            timetableList.clear();
            updateData();
            ivNoDataFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates a new layout manager and adapter over timetableList on each call instead of
     * notifying the old adapter, so any change to the list shows only after this call.
     */
    public void updateData() {
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        displayTimetableAdapter = new DisplayTimetableAdapter(activity, timetableList);
        rvData.setAdapter(displayTimetableAdapter);
    }


    /**
     * Reads today's day before moving the calendar, because the set call below changes the
     * calendar's date.
     */
    public void setDate() {
        Calendar calendar = Calendar.getInstance();
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        int firstDay = calendar.getFirstDayOfWeek();
        // Moves back to Sunday within the current week, so the loop below starts there.
        calendar.set(Calendar.DAY_OF_WEEK, firstDay);
        Date date;
        // Two-digit day of month, e.g. "05", shown under each label.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");

        // Each pass records one date and then advances by a day, so the seven entries run Sunday
        // to Saturday, crossing a month end as the calendar rolls over.
        for (int i = 0; i < 7; i++) {

            DateBean dateBean = new DateBean();
            date = calendar.getTime();
            dateBean.setDate(simpleDateFormat.format(date));
            dateBean.setDay(days[i]);
            dayList.add(dateBean);
            calendar.add(Calendar.DATE, 1);

        }
        // Fetches today's lectures right away, using the same index shift as setTimeTable; without
        // a connection only a toast is shown.
        getDays(dayOfWeek - 1);
        if (connectionDetector.isConnectingToInternet())
            new GetTimetable().execute(day);
        else
            Toast.makeText(DisplayTimetableActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    public void initVariable() {
        dayList = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        timetableList = new ArrayList<>();
    }

    public void setListners() {
        tvToolbarTitle.setText("Timetable");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        rvData = findViewById(R.id.rvData);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        rvDate = findViewById(R.id.rvDate);
    }

    /**
     * Runs one timetable request: a blocking progress dialog on the UI thread, the SOAP call on a
     * background thread, and the list update back on the UI thread. Its single parameter is the
     * day code from getDays.
     */
    private class GetTimetable extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String[] parameter) {

            // The method name from Webservice names both the request element and, joined to the
            // namespace, the SOAP action used in the call below.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_TIMETABLE_FOR_STUDENT);


            // Builds an AuthUser header whose three children carry the user name, password and
            // token values from Webservice; it is attached as the envelope's outgoing header.
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            Element USERNAME = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            USERNAME.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, USERNAME);

            Element PASSWORD = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            PASSWORD.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, PASSWORD);

            Element TOKEN = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            TOKEN.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, TOKEN);

            //Pass the Parameters

            request.addProperty("ins_id", loginPreference.getIns_id());
            // Together with ins_id, these LoginPreference values pick the student's course,
            // semester and class; day is the code passed to execute.
            request.addProperty("course_id", loginPreference.getStream_id());
            request.addProperty("sem", loginPreference.getSem());
            request.addProperty("_class", loginPreference.get_Class());
            request.addProperty("day", parameter[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{element};
            // SOAP 1.1 with dotNet set, which makes ksoap2 encode the request in the style .NET
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                // Failures here are only logged; the next block then either throws or finds no
                // response, and in both cases result stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_TIMETABLE_FOR_STUDENT, envelope);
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
                // Expects a single primitive value holding JSON text; any other response type
                // throws ClassCastException, which is caught below and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;

            if (response != null) {
                result = response.toString();

            }
            // Resets the transport and closes its connection whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null means no usable answer; onPostExecute treats it like an empty reply.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed first, so every branch below, including a JSON parse error, releases the
            // screen.
            progressDialog.dismiss();

            // A null result or the literal "[]" counts as no lectures: the list is emptied, the
            // adapter rebuilt, and the no-data image shown.
            if (result != null && !result.equals("[]")) {
                try {
                    // A usable reply is an object with a Success flag and a result array; only
                    // Success equal to "1" fills the list, and any other value shows the empty
                    // state.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {

                        if (timetableList.size() > 0)
                            timetableList.clear();

                        ivNoDataFound.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        TimeTableBean timeTableBean;
                        timeTableBean = new TimeTableBean();

                        Gson gson = new Gson();
                        // Each array element is turned back into text and mapped by Gson onto
                        // TimeTableBean fields, keeping the server's order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TimeTableBean timeTableBeanData = gson.fromJson(jsonArray.get(i).toString(), TimeTableBean.class);
                            timetableList.add(timeTableBeanData);
                        }
                        updateData();
                    } else {
                        timetableList.clear();
                        updateData();
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed reply leaves the previous list and no-data state as they were.
                    e.printStackTrace();
                }
            } else {
                timetableList.clear();
                updateData();
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }
}
