/*
 * Shows one student's monthly attendance on a calendar. A SOAP call fetches the records for the
 * month held in str_month and str_year and returns JSON. That JSON is parsed into attendanceList,
 * and each day gets a colored dot: red for absent, green for present, yellow for leave. Scrolling
 * to another month updates month and year and fetches again. Tapping a day lists that day's
 * records in a dialog. The add icon opens a report screen for the month on display.
 */
package com.ixdatix.PDMalaviyaCollege.Attendance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.Attendance.Adapter.AttendanceDetailsAdapter;
import com.ixdatix.PDMalaviyaCollege.Attendance.Bean.AttendanceBean;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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
import org.xmlpull.v1.XmlPullParserException;

public class AttendanceActivity extends AppCompatActivity {
    private static final String TAG = "AttendanceActivity";
    private Activity activity = this;
    private RecyclerView evdata;
    private TextView tv_date;
    private ImageView iv_back;
    private AttendanceDetailsAdapter attendanceDetailsAdapter;
    private ArrayList<AttendanceBean> attendanceList;
    private CompactCalendarView compactCalendarView;
    private ImageView img_back, imgadd;
    private Calendar calendar;
    private ConnectionDetector detector;
    /**
     * str_month is a two-digit month and str_year a four-digit year, kept in step with the
     * displayed month. Both the SOAP request and the report screen read them.
     */
    private String str_month = "";
    private String str_year = "";
    public boolean isPresent = false;
    public boolean isAbsent = false;
    public boolean isLeave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        initViews();
        setListeners();

        // This must run after initViews, because the task reads str_month and str_year, which
        // initViews sets to the current month.
        new getMonthlyAttendance().execute();

    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        imgadd = findViewById(R.id.imgadd);

        tv_date = findViewById(R.id.tv_date1);
        compactCalendarView = findViewById(R.id.compactcalendar_view);
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        Calendar currentCalendar = Calendar.getInstance();
        attendanceList = new ArrayList<AttendanceBean>();
        calendar = Calendar.getInstance();


        SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMM - yyyy");
        tv_date.setText(dateFormatMonth.format(currentCalendar.getTime()));

        detector = new ConnectionDetector(activity);


        // Calendar.MONTH is zero-based, so March is 2; adding 1 gives "3", and the next line pads
        // it to "03".
        str_month = Integer.toString(calendar.get(Calendar.MONTH) + 1);

        str_month = String.format("%02d", Integer.valueOf(str_month));

        str_year = Integer.toString(calendar.get(Calendar.YEAR));


    }

    private void setListeners() {
        Calendar currentCalendar = Calendar.getInstance();
        List<Event> events = new ArrayList<>();
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen gets the month and year currently shown, not necessarily
                // today's.
                Intent intent = new Intent(activity, ReportStudentAttendanceActivity.class);
                intent.putExtra("month", str_month);
                intent.putExtra("year", str_year);
                startActivity(intent);
            }
        });
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                List<AttendanceBean> tempList = new ArrayList<>();
                String compridate = "";
                if (attendanceList.size() > 0) {

                    for (int i = 0; i < attendanceList.size(); i++) {

                        AttendanceBean bean = attendanceList.get(i);
                        String attDate = bean.getAttDate();

                        DateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");

                        try {

                            Date datee = dateformat.parse(attDate);
                            String dateeee = dateformat.format(datee);
                            // This stays "" if every attDate fails to parse, and the dialog then
                            // has an empty title.
                            compridate = dateformat.format(dateClicked);

                            System.out.println("Date in dd/MM/yyyy format is: " + dateformat.format(datee));
                            System.out.println("Date2: " + dateformat.format(dateClicked));
                            if (compridate.equals(dateeee)) {
                                tempList.add(bean);
                            }


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                }
                // The dialog opens whenever any records are loaded, even if none belong to the
                // clicked day. In that case it shows an empty list.
                if (attendanceList.size() > 0) {
                    ShowEventDialog(tempList, compridate);
                }


            }

            @Override
            public void onMonthScroll(Date dateClicked) {
                SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMM - yyyy");
                tv_date.setText(dateFormatMonth.format(dateClicked));


                // The callback receives the first day of the new month. "MM" is already
                // zero-padded, so the new request keeps the same format as initViews.
                str_month = new SimpleDateFormat("MM").format(dateClicked);
                str_year = new SimpleDateFormat("yyyy").format(dateClicked);
                new getMonthlyAttendance().execute();

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    /**
     * The parameter shadows the field, so the dialog shows only the filtered records passed in.
     * Tapping outside, pressing back or tapping the back icon closes it.
     */
    private void ShowEventDialog(final List<AttendanceBean> attendanceList, String datee) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        View promptsView = LayoutInflater.from(activity).inflate(R.layout.attendance_dialog, null);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(true);

        final AlertDialog c = alertDialogBuilder.create();

        evdata = promptsView.findViewById(R.id.evdata);
        img_back = promptsView.findViewById(R.id.img_back);
        TextView tv_date = promptsView.findViewById(R.id.tv_select_date);
        tv_date.setText(datee);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        evdata.setLayoutManager(linearLayoutManager);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.dismiss();
            }
        });

        attendanceDetailsAdapter = new AttendanceDetailsAdapter(activity, attendanceList);
        evdata.setAdapter(attendanceDetailsAdapter);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.dismiss();
            }
        });
        c.show();


    }


    /**
     * Parses text in the Date.toString layout and returns day-month-year without padding, for
     * example day 5 of March becomes "5-3-" followed by the year. Returns "" if parsing fails.
     */
    public String getFormatedClickDate(String time) {
        DateFormat dateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy");
        String formatedDate = "";
        Date date;
        try {
            date = dateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            formatedDate = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
            System.out.println("formatedDate : " + formatedDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatedDate;

    }

    /**
     * Returns null for text that isn't dd-MM-yyyy. onPostExecute skips such records, so they get
     * no dot.
     */
    private Date convertStringToDate(String string) {
        SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = date_format.parse(string);
            Log.e(TAG, "---" + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;


    }

    /**
     * The SOAP call runs in doInBackground. JSON parsing and calendar updates run in onPostExecute
     * on the UI thread.
     */
    private class getMonthlyAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.view_att_by_student);
            // The AuthUser header carries the username, password and token from Webservice
            // constants, and is attached as the envelope's only outgoing header.
            Element header = new Element();
            header.setNamespace(Webservice.NAMESPACE);
            header.setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            header.addChild(Element.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            header.addChild(Element.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            header.addChild(Element.ELEMENT, token);

            request.addProperty("month", str_month);
            request.addProperty("year", str_year);
            // Identifies the logged-in student whose records are fetched.
            request.addProperty("user_id", new LoginPreference(AttendanceActivity.this).getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{header};
            // The dotNet flag switches ksoap2 to the .NET-style encoding of the request
            // parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                // Transport errors are only logged. getResponse below then fails or returns
                // nothing, and result ends up null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.view_att_by_student, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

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

            // A null result makes onPostExecute skip all updates.
            String result = response == null ? null : response.toString();

            // The transport is reset and its connection closed once the response has been read
            // into a string.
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
            // Skips a null result and a bare "[]". Anything else is expected to be an object with
            // "Success" and "result".
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String success = jsonObject.getString("Success");

                    // The list and dots are replaced only when Success is "1". Otherwise
                    // attendanceList and the calendar keep the previous month's contents, and day
                    // taps still use them.
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();
                        AttendanceBean bean;
                        List<Event> events = new ArrayList<>();

                        // Clearing first keeps attendanceList limited to the fetched month, so day
                        // lookups don't mix in other months.
                        if (attendanceList.size() > 0) {
                            attendanceList.clear();
                        }

                        bean = new AttendanceBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson maps each array element to an AttendanceBean by field name.
                            bean = gson.fromJson(jsonArray.get(i).toString(), AttendanceBean.class);
                            attendanceList.add(bean);
                        }

                        // Old dots are removed so the previous month's markers don't linger.
                        compactCalendarView.removeAllEvents();
                        String lastLeaveDate = "";
                        String lastPresentDate = "";
                        String lastAbsentDate = "";
                        // Each status remembers only its most recent date, so repeated rows with
                        // the same date and status add one dot. For example, "05 p, 05 p, 05 a"
                        // gives one green and one red dot.
                        for (int i = 0; i < attendanceList.size(); i++) {
                            isAbsent = false;
                            isPresent = false;
                            isLeave = false;

                            Date attDate = convertStringToDate(attendanceList.get(i).getAttDate());
                            if (attDate == null) {
                                continue;
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(attDate);
                            // The timestamp is local midnight of the parsed date, which the
                            // calendar uses to place the dot on that day.
                            Long timeInMillis = calendar.getTimeInMillis();

                            // Status letters are compared case-insensitively, and any status other
                            // than a, p or l gets no dot.
                            if (attendanceList.get(i).getAttStatus().equalsIgnoreCase("a")) {

                                if (!lastAbsentDate.equalsIgnoreCase(attendanceList.get(i).getAttDate())) {
                                    events.add(new Event(Color.RED, timeInMillis));
                                    lastAbsentDate = attendanceList.get(i).getAttDate();
                                }
                            } else if (attendanceList.get(i).getAttStatus().equalsIgnoreCase("p")) {
                                if (!lastPresentDate.equalsIgnoreCase(attendanceList.get(i).getAttDate())) {
                                    events.add(new Event(Color.GREEN, timeInMillis));
                                    lastPresentDate = attendanceList.get(i).getAttDate();
                                }
                            } else if (attendanceList.get(i).getAttStatus().equalsIgnoreCase("l")) {
                                if (!lastLeaveDate.equalsIgnoreCase(attendanceList.get(i).getAttDate())) {

                                    events.add(new Event(Color.YELLOW, timeInMillis));
                                    lastLeaveDate = attendanceList.get(i).getAttDate();
                                }
                            }
                        }
                        // All dots are added in one call after the loop.
                        compactCalendarView.addEvents(events);
                    }

                } catch (JSONException e) {
                    // A JSON error is only logged. Records added before the error stay in
                    // attendanceList, and the old dots stay on the calendar.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

}
