/*
 * Shows a month calendar of events fetched for a year from a SOAP web service: markers on the
 * calendar, a bottom-sheet list of the shown month's events, and a dialog for a tapped day.
 * onCreate finds the views and, when a connection is available, starts getYearEvents. Its
 * onPostExecute parses the JSON reply with Gson into allEventList, draws one marker per event day
 * and calls setData to fill the month list. Scrolling to another month reruns setData on the list
 * already held and refetches only when the year changes. Tapping a day filters the same list by
 * date range and passes the matches to ShowEventDialog. The fields str_month and str_year are
 * shared by the request and the filter, so they must hold the shown month and year before a fetch
 * starts or a list is built.
 */
package com.ixdatix.PDMalaviyaCollege.college_calendar.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.college_calendar.adapter.CalendarDetailsAdapter;
import com.ixdatix.PDMalaviyaCollege.college_calendar.adapter.CalendarEventAdapter;
import com.ixdatix.PDMalaviyaCollege.college_calendar.bean.EventListBean;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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
import org.ksoap2.transport.ServiceConnection;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class CalendarActivity2 extends AppCompatActivity {

    private static final String TAG = "CalendarActivity2";
    /**
     * Set to this activity in onCreate and used as the Context for adapters, dialogs, toasts and
     * the connection check.
     */
    private Context activity;

    LinearLayout cal_layout;
    TextView tv_msg;

    CardView cv_add_event;
    private RecyclerView rvData, evdata;
    private CalendarDetailsAdapter calendarDetailsAdapter;
    CompactCalendarView compactCalendarView;
    ImageView iv_back;
    View nestedScrollView;
    private BottomSheetBehavior mBottomSheetBehaviour;
    TextView tv_sheet;
    ImageView img_back;

    private ConnectionDetector detector;

    private TextView tv_date;

    /**
     * Two-digit month ("03") and four-digit year ("2024") of the month on screen; the request
     * sends them and setData compares event dates against them as text.
     */
    private String str_month = "", str_year = "";

    /**
     * The whole year's events from the latest successful reply. It is null before the first load
     * and after a year change until the new reply arrives, which is why both the day-tap handler
     * and setData check it first.
     */
    private EventListBean allEventList;

    /**
     * Read only in initViews to seed str_month and str_year with the current month and year.
     */
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_calendar2);
        initViews();
        setListeners();
    }

    private void setListeners() {
        // Couples the calendar to the bottom sheet so that the calendar moves up as the sheet is
        // dragged open.
        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // A NaN offset would set a NaN translation, so such callbacks are ignored; at an
                // offset of 0.5 the calendar layout moves up by 100 pixels.
                if (!Float.isNaN(slideOffset)) {
                    cal_layout.setTranslationY(-slideOffset * 200);
                }
            }
        });

        //setting calendar listeners
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Stays empty if no event date parses, but the dialog only opens when at least one
                // event matched, and the date is formatted before any match is added.
                String selcted = "";

                List<EventListBean.Result> list = new ArrayList<>();
                if (allEventList != null) {
                    for (int i = 0; i < allEventList.getResult().size(); i++) {
                        String fdate = allEventList.getResult().get(i).getFromDate();
                        String tdate = allEventList.getResult().get(i).getToDate();
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date fromdate = null;
                        try {
                            fromdate = formatter.parse(fdate);
                            Date todate = formatter.parse(tdate);
                            String from = formatter.format(fromdate);
                            String to = formatter.format(todate);
                            selcted = formatter.format(dateClicked);
                            System.out.println("fdate " + fromdate);
                            System.out.println("tdate" + todate);
                            System.out.println("cdate: " + dateClicked);

                            // An event matches when the tapped date lies strictly inside its range
                            // or equals its first or last day. For example, 10-03-2024 to
                            // 12-03-2024 matches a tap on 10, 11 or 12 March.
                            if (dateClicked.after(fromdate) && dateClicked.before(todate)) {
                                list.add(allEventList.getResult().get(i));
                            } else if (dateClicked.equals(fromdate)) {
                                list.add(allEventList.getResult().get(i));
                            } else if (dateClicked.equals(todate)) {
                                list.add(allEventList.getResult().get(i));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A day without events opens no dialog.
                if (list.size() > 0) {
                    ShowEventDialog(list, selcted);
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM - yyyy");
                tv_date.setText(sdf.format(firstDayOfNewMonth));
                // Formatted with "MM", so it keeps the two-digit form that initViews sets and that
                // setData compares against.
                str_month = new SimpleDateFormat("MM").format(firstDayOfNewMonth);


                // At this point str_year still holds the previous year, so across a year boundary
                // this pass filters the old list. The fetch below clears the list, and its
                // completion calls setData again with the new year.
                setData();

                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // Replies cover a whole year, so the service is queried again only when the year
                // changes. Clearing allEventList first stops taps and month changes from using the
                // previous year's events while the new request runs.
                if (!str_year.equals(new SimpleDateFormat("yyyy").format(firstDayOfNewMonth))) {
                    str_year = new SimpleDateFormat("yyyy").format(firstDayOfNewMonth);
                    rvData.setAdapter(null);
                    allEventList=null;
                    new getYearEvents().execute();
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        tv_msg = findViewById(R.id.tv_msg);
        cal_layout = findViewById(R.id.cal_layout);
        cv_add_event = findViewById(R.id.cv_add_event);

        tv_sheet = findViewById(R.id.tv_sheet);
        rvData = findViewById(R.id.rvData);
        // rvData is the list inside the bottom sheet that setData fills with the shown month's
        // events.
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        tv_date = findViewById(R.id.tv_date1);
        compactCalendarView = findViewById(R.id.compactcalendar_view);

        // Keeps the event markers visible under the selected day.
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);

        Calendar current = Calendar.getInstance();
        calendar = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("MMM - yyyy");
        tv_date.setText(sdf.format(current.getTime()));

        nestedScrollView = findViewById(R.id.nestedScrollView);

        mBottomSheetBehaviour = BottomSheetBehavior.from(nestedScrollView);

        detector = new ConnectionDetector(activity);

        // Calendar.MONTH is zero-based, so March (index 2) becomes "3" and then "03" after zero
        // padding. The padding is needed because setData compares this value with dates formatted
        // as "MM-yyyy".
        str_month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        str_month = String.format("%02d", Integer.valueOf(str_month));
        str_year = Integer.toString(calendar.get(Calendar.YEAR));

        // Without a connection no request starts, allEventList stays null, and the calendar shows
        // no markers until a later month scroll crosses a year boundary.
        if (detector.isConnectingToInternet()) {
            new getYearEvents().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds a cancelable dialog that shows the given date string and a list of the given events.
     * The evdata, img_back and calendarDetailsAdapter fields are replaced each time a dialog
     * opens.
     */
    private void ShowEventDialog(List<EventListBean.Result> li, String date) {
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(activity);
        View alView = LayoutInflater.from(activity).inflate(R.layout.calendar_detail_dialog, null);
        alBuilder.setView(alView);
        alBuilder.setCancelable(true);
        AlertDialog c = alBuilder.create();

        evdata = alView.findViewById(R.id.evdata);
        img_back = alView.findViewById(R.id.img_back);

        TextView tv_select_date = alView.findViewById(R.id.tv_select_date);

        tv_select_date.setText(date);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        evdata.setLayoutManager(linearLayoutManager);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.dismiss();
            }
        });

        calendarDetailsAdapter = new CalendarDetailsAdapter(activity, li);
        evdata.setAdapter(calendarDetailsAdapter);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.dismiss();
            }
        });
        c.show();
    }

    /**
     * Rebuilds the bottom-sheet list for str_month and str_year from allEventList and shows tv_msg
     * when nothing matches. It does nothing while allEventList is null.
     */
    public void setData() {
        if (allEventList != null) {
            Log.e(TAG, "initViews: " + str_year + " ," + str_month);
            List<EventListBean.Result> list = new ArrayList<>();

            // An event whose from or to date does not parse as dd-MM-yyyy is skipped;
            // convertStringToDate returns null for it.
            for (int i = 0; i < allEventList.getResult().size(); i++) {
                Date fromDate = convertStringToDate(allEventList.getResult().get(i).getFromDate());
                Date toDate = convertStringToDate(allEventList.getResult().get(i).getToDate());
                if (fromDate == null || toDate == null) {
                    continue;
                }
                // The first day of the shown month: "01-03-2024" for March 2024. The first test
                // below therefore keeps events that span that day.
                Date currentDate = convertStringToDate("01" + "-" + str_month + "-" + str_year);

                // This keeps an event that covers the first day of the month. For example,
                // 20-02-2024 to 10-04-2024 is kept for March because it spans 01-03-2024.
                if (fromDate.getTime() <= currentDate.getTime() && toDate.getTime() >= currentDate.getTime()) {
                    list.add(allEventList.getResult().get(i));
                } else {
                    // Otherwise the event is kept if it starts or ends in the shown month. For
                    // example, 15-03-2024 to 20-03-2024 formats as "03-2024" and matches month
                    // "03" and year "2024".
                    String s_from_date = new SimpleDateFormat("MM-yyyy").format(convertStringToDate(allEventList.getResult().get(i).getFromDate()));
                    String s_to_date = new SimpleDateFormat("MM-yyyy").format(convertStringToDate(allEventList.getResult().get(i).getToDate()));
                    if (s_from_date.equals(str_month + "-" + str_year) || s_to_date.equals(str_month + "-" + str_year)) {
                        list.add(allEventList.getResult().get(i));
                    }
                }
            }

            // An empty result shows the message. The adapter is still replaced below, so the
            // previous month's rows are removed.
            if (list.size() <= 0) {
                tv_msg.setVisibility(View.VISIBLE);
            } else if (allEventList.getResult().size() == 0) {
                tv_msg.setVisibility(View.VISIBLE);
            } else {
                tv_msg.setVisibility(View.GONE);
            }

            rvData.setAdapter(new CalendarEventAdapter(activity, list));
        }
    }

    /**
     * Parses dd-MM-yyyy into a Date at local midnight and returns null when parsing fails, which
     * every caller checks before using the value. The parser is lenient by default, so
     * "32-01-2024" parses as 1 February.
     */
    private Date convertStringToDate(String dateString) {
        // Provide input date pattern
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = myFormat.parse(dateString);
            Log.e(TAG, "---" + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Counts whole days by integer division of the millisecond gap. For example, 10-03 to 12-03 at
     * midnight gives 172800000 / 86400000 = 2, and a gap of 47 hours truncates to 1.
     */
    public int getDateDifference(Date fromDate, Date toDate) {
        long diff = (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24);
        Log.e(TAG, "date diff--" + diff);
        return (int) diff;
    }

    /**
     * Fetches the events for str_month and str_year off the main thread and returns the raw reply
     * string, or null on any failure. onPostExecute then updates the calendar and the list on the
     * UI thread.
     */
    private class getYearEvents extends AsyncTask<String, String, String> {
        SoapPrimitive resultString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.display_calender_for_employee);

            // The AuthUser SOAP header carries the username, password and token elements, with
            // values taken from Webservice.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");

            Element el = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            el.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            el = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            el.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            el = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            el.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            // The fields are read when the task runs, so a month scroll that changes them must
            // happen before execute for the request to ask for the new period.
            Request.addProperty("month", str_month);
            Request.addProperty("year", str_year);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.headerOut = header;
            // SOAP 1.1 with dotNet set, so the request is encoded in the form that .NET-style
            // services expect; the SOAPAction is the namespace followed by the method name.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            // Transport and parse errors are only printed. getResponse below then fails or returns
            // nothing, and the task yields null.
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.display_calender_for_employee, soapEnvelope);
                ServiceConnection connection = httpTransport.getServiceConnection();
                connection.setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The reply is expected as a single primitive holding JSON text; any other
                // response type or a fault leaves resultString null.
                resultString = (SoapPrimitive) soapEnvelope.getResponse();

            } catch (SoapFault soapFault) {
                resultString = null;
                soapFault.printStackTrace();
            } catch (Exception e) {
                resultString = null;
                e.printStackTrace();
            }
            String result = null;
            if (resultString != null) {
                result = resultString.toString();
            }

            // The connection is reset and closed whether or not the call succeeded.
            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String data) {

            // A null reply or an empty JSON array leaves the calendar, the list and allEventList
            // unchanged.
            if (data != null) {
                if (!data.equals("[]")) {
                    Log.e(TAG, "--" + data);
                    try {
                        JSONObject object = new JSONObject(data);
                        String s_success = object.getString("Success");

                        // Events are loaded only when "Success" is "1"; any other value shows the
                        // no-events message.
                        if (s_success.equals("1")) {

                            JSONArray resultaArray = object.getJSONArray("result");
                            Gson gson = new Gson();
                            List<Event> list = new ArrayList<>();
                            // The whole reply is mapped to EventListBean, replacing any previous
                            // year's list.
                            allEventList = gson.fromJson(data, EventListBean.class);

                            // Clears the previous year's markers before the new ones are added.
                            compactCalendarView.removeAllEvents();


                            for (int i = 0; i < allEventList.getResult().size(); i++) {
                                // Events whose from or to date does not parse get no markers,
                                // matching how setData skips them.
                                if (convertStringToDate(allEventList.getResult().get(i).getFromDate()) == null || convertStringToDate(allEventList.getResult().get(i).getToDate()) == null) {
                                    continue;
                                }
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(convertStringToDate(allEventList.getResult().get(i).getFromDate()));

                                Drawable circle = getDrawable(R.drawable.round_image);
                                Random rnd = new Random();
                                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                                circle.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                                Date fromDate = convertStringToDate(allEventList.getResult().get(i).getFromDate());
                                Date toDate = convertStringToDate(allEventList.getResult().get(i).getToDate());

                                // A one-day event gets a single marker at that day's midnight in
                                // its own random colour.
                                if (fromDate.equals(toDate)) {
                                    Event event = new Event(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)), cal.getTimeInMillis());
                                    list.add(event);
                                } else {
                                    // one event per day of the range, all in the same colour
                                    Long timestamp = cal.getTimeInMillis();
                                    color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                                    // The loop is inclusive: 10-03 to 12-03 gives three markers,
                                    // each one calendar day after the previous one.
                                    while (timestamp <= toDate.getTime()) {
                                        Event event = new Event(color, timestamp);
                                        list.add(event);
                                        cal.add(Calendar.DAY_OF_MONTH, 1);
                                        timestamp = cal.getTimeInMillis();
                                    }
                                }
                            }


                            // All markers are added in one call once the whole list is built.
                            compactCalendarView.addEvents(list);


                            // Fills the month list from the newly loaded events, so the bottom
                            // sheet matches the markers.
                            setData();
                        } else {
                            tv_msg.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(data);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }
}
