/*
 * Shows one student's attendance for a single month. It reads the month and year from the
 * launching intent, fetches the records from a SOAP web service on a background task, and lists
 * them with counts of present, absent and leave. The selected month and year live in static fields
 * shared by the fetch task, the picker callbacks and the static set(), which writes them into the
 * static month and year views. Picking another month updates those statics, refreshes the header
 * and starts a new fetch, whose JSON result replaces the list and totals.
 */
package com.ixdatix.PDMalaviyaCollege.Attendance;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.Attendance.Adapter.StudentAttendanceReportAdapter;
import com.ixdatix.PDMalaviyaCollege.Attendance.Bean.AttendanceBean;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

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

public class ReportStudentAttendanceActivity extends AppCompatActivity {
    private static final String TAG = "ReportStudentAttendance";

    private ImageView ivBack, ivLoader;
    private TextView tvToolbarTitle;
    /**
     * Static so the static set() can reach them. They hold the views of the most recently created
     * activity until it is destroyed.
     */
    private static TextView tvMonth, tvYear;
    private LinearLayout lnrYearMonth;
    private TextView pickerMonth, pickerYear;
    private RecyclerView rvdata;
    private TextView tvPresent, tvAbsent,tv_leave;

    private int month_short, year_short;
    private ArrayList<AttendanceBean> month_attendance;
    /**
     * Selected month (1 to 12) and year, read by every request and by set(). The initial 1 only
     * lasts until setData() parses the intent.
     */
    static int  month = 1, year = 1;
    /**
     * Last name written by set(). It is kept as the fallback when month falls outside 1 to 12.
     */
    static String monthName;
    int pre=0,abs=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_report_student_attendance);

        // initView() must run first, because setData() writes tvMonth and tvYear and the fetch it
        // starts later uses rvdata and month_attendance.
        initView();
        setData();
        SetListener();
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still belong to this instance, since a newer activity
        // may already have replaced them with its own views.
        if (tvMonth != null && tvMonth.getContext() == this) {
            tvMonth = null;
            tvYear = null;
        }
        super.onDestroy();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvYear = (TextView) findViewById(R.id.tv_year);
        lnrYearMonth = (LinearLayout) findViewById(R.id.lnr_year_month);
        pickerMonth = (TextView) findViewById(R.id.picker_month);
        pickerYear = (TextView) findViewById(R.id.picker_year);
        rvdata=(RecyclerView)findViewById(R.id.rvdata);
        rvdata.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        tvPresent = (TextView) findViewById(R.id.tv_present);
        tvAbsent = (TextView) findViewById(R.id.tv_absent);
        tv_leave=findViewById(R.id.tv_leave);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        tvToolbarTitle.setText("Attendance Report");

        // One list per activity. Each successful load empties and refills it before a new adapter
        // is built over it.
        month_attendance= new ArrayList<AttendanceBean>();
    }

    private void SetListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lnrYearMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's month and year, not on the month being shown;
                // Calendar.MONTH is zero-based.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                        .getInstance(calendar.get(Calendar.MONTH), year);
                dialogFragment.show(getSupportFragmentManager(), null);
                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        // Adds one to turn the picker's zero-based month into the 1 to 12 value
                        // the request and set() use, so picking March gives month 3.
                        month = monthOfYear+1;
                        // Qualified because the callback parameter year shadows the static field.
                        ReportStudentAttendanceActivity.year = year;
                        set();
                        // The fetch reads the statics set just above, so they must be assigned
                        // before execute().
                        new getMonthlyAttendance().execute();
                    }
                });
            }
        });
    }

    public void setData() {
        Intent intent = getIntent();

        // Precondition: the intent carries "month" and "year" as numeric strings. A missing or
        // non-numeric extra makes parseInt throw NumberFormatException.
        month = Integer.parseInt(intent.getStringExtra("month"));
        year = Integer.parseInt(intent.getStringExtra("year"));

        Calendar cal = Calendar.getInstance();
        cal.set(year, month , 1);
        year_short = year;

        String month_name = (String) android.text.format.DateFormat.format("MMMM", cal.getTime());

        tvYear.setText("" + year_short);
        tvMonth.setText("" + month_name);
        // Maps the formatted name back to a number in month_short. A name matching none of these
        // leaves month_short at its previous value.
        if (month_name.equalsIgnoreCase("january")) {
            month_short = 1;
        } else if (month_name.equalsIgnoreCase("february")) {
            month_short = 2;
        } else if (month_name.equalsIgnoreCase("march")) {
            month_short = 3;
        } else if (month_name.equalsIgnoreCase("april")) {
            month_short = 4;
        } else if (month_name.equalsIgnoreCase("may")) {
            month_short = 5;
        } else if (month_name.equalsIgnoreCase("june")) {
            month_short = 6;
        } else if (month_name.equalsIgnoreCase("july")) {
            month_short = 7;
        } else if (month_name.equalsIgnoreCase("august")) {
            month_short = 8;
        } else if (month_name.equalsIgnoreCase("september")) {
            month_short = 9;
        } else if (month_name.equalsIgnoreCase("october")) {
            month_short = 10;
        } else if (month_name.equalsIgnoreCase("november")) {
            month_short = 11;
        } else if (month_name.equalsIgnoreCase("december")) {
            month_short = 12;
        }
        // The fetch runs in the background, so set() rewrites tvMonth and tvYear from the static
        // month and year before any result arrives.
        new getMonthlyAttendance().execute();
        set();
    }

    /**
     * doInBackground performs the SOAP call off the UI thread and returns the raw response string,
     * or null on any failure. onPostExecute parses it on the UI thread and updates the list and
     * totals.
     */
    private class getMonthlyAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.view_att_by_student);
            org.kxml2.kdom.Element[] SoapHeader = new org.kxml2.kdom.Element[1];

            // Builds the AuthUser SOAP header with username, password and token children, each
            // filled from Webservice constants.
            org.kxml2.kdom.Element Authentication = new org.kxml2.kdom.Element();
            Authentication = Authentication.createElement(Webservice.NAMESPACE, "AuthUser");
            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            Authentication.addChild(org.kxml2.kdom.Node.ELEMENT, username);
            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            Authentication.addChild(org.kxml2.kdom.Node.ELEMENT, password);
            org.kxml2.kdom.Element token = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            Authentication.addChild(org.kxml2.kdom.Node.ELEMENT, token);

            // The statics are read when the background work starts, so the request uses whatever
            // month and year are set at that moment.
            request.addProperty("month", month);
            request.addProperty("year", year);
            // The user id comes from the stored login preference.
            request.addProperty("user_id",(new LoginPreference(ReportStudentAttendanceActivity.this)).getId());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            SoapHeader[0] = Authentication;
            soapEnvelope.headerOut = SoapHeader;
            // ksoap2's dotNet flag formats the request for .NET-style services.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            // Network and XML parse errors are only logged. Execution still falls through to
            // getResponse() below.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.view_att_by_student, soapEnvelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                // The response is expected as a primitive holding a JSON string. A fault or a
                // failed cast is caught here and leaves sa null, so the method returns null.
                sa = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;
            if (sa != null) {
                result = sa.toString();
            }
            // Releases the connection after each call. An IOException from disconnect is only
            // logged.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response){
            // A null response clears the list and totals. A "[]" response leaves the list,
            // adapter and totals from the previous load on screen.
            if (response == null) {
                month_attendance.clear();
                rvdata.setAdapter(null);
                tvAbsent.setText("Absent : 0");
                tvPresent.setText("Present : 0");
                tv_leave.setText("Leave : 0");
            } else if(!response.equals("[]")){
                try {
                    // Expected shape: an object with "Success" and a "result" array, for example
                    // {"Success":"1","result":[...]}.
                    JSONObject jsnobject = new JSONObject(response);
                    if (jsnobject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsnobject.getJSONArray("result");
                        Gson gson = new Gson();
                        AttendanceBean month_attendance_bean = new AttendanceBean();
                        // Empties the list so records from the previously shown month are not
                        // mixed in.
                        if (month_attendance.size() > 0)
                            month_attendance.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson maps each array element onto an AttendanceBean.
                            AttendanceBean user = gson.fromJson(jsonArray.get(i).toString(), AttendanceBean.class);
                            month_attendance.add(user);
                        }

                        int t_absent = 0,t_present=0, t_leave=0;

                        // Status codes are compared case-insensitively, and any other code is
                        // counted nowhere. For example, statuses P, a, L, x give Present 1, Absent
                        // 1, Leave 1.
                        for (int i=0 ; i<month_attendance.size();i++){
                            if (month_attendance.get(i).getAttStatus().equalsIgnoreCase("a"))
                                t_absent=t_absent+1;
                            else if (month_attendance.get(i).getAttStatus().equalsIgnoreCase("p"))
                                t_present=t_present+1;
                            else if (month_attendance.get(i).getAttStatus().equalsIgnoreCase("l"))
                                t_leave=t_leave+1;
                        }
                        // Builds a fresh adapter over the refilled list on each successful load.
                        rvdata.setAdapter(new StudentAttendanceReportAdapter(ReportStudentAttendanceActivity.this,month_attendance));
                        tvAbsent.setText("Absent : "+t_absent);
                        tvPresent.setText("Present : "+t_present);
                        tv_leave.setText("Leave : "+t_leave);
                    }
                    else {
                        // A "Success" other than "1" is treated as no data and resets the list and
                        // totals to zero.
                        if (month_attendance.size() > 0)
                            month_attendance.clear();
                        rvdata.setAdapter(null);
                        tvAbsent.setText("Absent : 0");
                        tvPresent.setText("Present : 0");
                        tv_leave.setText("Leave : 0");
                    }
                } catch (JSONException e) {
                    // Missing keys or non-JSON text are only logged. The previous list and totals
                    // stay on screen.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Static so the picker callbacks can call it. It needs tvMonth and tvYear to be set, so after
     * onDestroy has cleared them a call would throw NullPointerException.
     */
    public static void set(){
        // Starts from the last name so that a month outside 1 to 12 keeps the previously shown
        // name.
        String m = monthName;
        if(month == 1){
            m = "January";
        }
        else if(month == 2){
            m = "February";
        }
        else if (month == 3){
            m = "March";
        }
        else if(month == 4){
            m = "April";
        }
        else if(month == 5){
            m ="May";
        }
        else if(month == 6){
            m ="June";
        }
        else if(month == 7){
            m = "July";
        }
        else if(month == 8){
            m = "August";
        }
        else if(month ==9){
            m = "September";
        }
        else if (month == 10){
            m = "October";
        }
        else if(month == 11){
            m="November";
        }
        else if(month ==12){
            m="December";
        }
        // Stores the name so a later out-of-range month falls back to it.
        monthName = m;
        tvMonth.setText(m);
        tvYear.setText(String.valueOf(year));
    }

    /**
     * Inner, non-static dialog offering a month picker and a year picker. On OK it writes the
     * shared static month and year, then refreshes like the library picker. The lint suppression
     * covers a fragment that is an inner class.
     */
    @SuppressLint("ValidFragment")
    public class MonthYearPickerDialog1 extends DialogFragment {

        /**
         * Upper bound of the year picker.
         */
        private static final int MAX_YEAR = 2099;


        private DatePickerDialog.OnDateSetListener listener;

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();
            Calendar cal = Calendar.getInstance();

            // Inflates the custom layout and finds both number pickers and the back icon by id.
            View dialog = inflater.inflate(R.layout.month_year_dialog, null);
            final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
            final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);
            ImageView Iv_back = (ImageView) dialog.findViewById(R.id.ivBack);

            // Months run from 1 to 12 directly, so no adjustment is needed on OK, unlike the
            // zero-based library picker.
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

            // Years run from the current year to MAX_YEAR, so earlier years cannot be chosen here.
            int year = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(year);
            yearPicker.setMaxValue(MAX_YEAR);
            yearPicker.setValue(year);

            // The back icon dismisses the dialog without changing the selection.
            Iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            builder.setView(dialog)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Writes the chosen year and month into the statics, then starts the
                            // fetch and redraws the header.
                            ReportStudentAttendanceActivity.year = yearPicker.getValue();
                            month = monthPicker.getValue();
                            new getMonthlyAttendance().execute();
                            set();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes the dialog and leaves month and year unchanged.
                            MonthYearPickerDialog1.this.getDialog().cancel();
                        }
                    });
            return builder.create();
        }
    }
}
