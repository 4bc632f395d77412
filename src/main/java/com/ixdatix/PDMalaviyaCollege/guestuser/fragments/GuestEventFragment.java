/*
 * Shows a guest user's events in a RecyclerView, loading them from a SOAP web service on
 * background AsyncTasks and parsing the JSON reply into EventBean objects. A load starts in four
 * ways: onResume when the list is empty and no search is pending, a swipe-to-refresh, a
 * REFRESH_SELECT broadcast whose "flag" extra is true, and loadSearchData called from outside with
 * a search key. Both tasks share EventList, the loader image and the setRefresh guard. Each
 * successful parse clears EventList, refills it and sets a new GuestEventAdapter. onCreateView
 * must run before onResume, because it creates the detector, the preference and the views that the
 * loads use.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestEventAdapter;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.EventBean;
import com.ixdatix.bean.EventUser;

import java.io.IOException;
import java.util.ArrayList;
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
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class GuestEventFragment extends Fragment {

    /**
     * Set in initVariables from getActivity(). It is used for toasts, Glide, the adapter's context
     * and registering the broadcast receiver.
     */
    private Activity activity;
    private View view;
    private GuestUserPreference loginPreference;
    /**
     * Shared by both tasks and handed to each new adapter. A reload clears and refills this same
     * list instead of replacing it.
     */
    private List<EventBean> EventList;
    private List<EventUser> EventUserList;

    private ConnectionDetector detector;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Guest user id read from the preference. displayEvent is given it as a parameter, but it
     * reads the preference again instead of using it.
     */
    private String id;
    /**
     * True while a swipe-started load is running, so a second swipe cannot start an overlapping
     * task. onPostExecute of either task resets it, and so does the offline branch of onRefresh.
     */
    private boolean setRefresh = false;

    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;

    private RecyclerView rcvEvent;
    private LinearLayoutManager linearLayoutManager;
    private GuestEventAdapter eventAdapter;
    private LinearLayout cvLike;
    private ImageView cvClocse;
    private ImageView ivLoding;
    private AdView adView;

    /**
     * Registers a fresh receiver on every resume; onPause unregisters it. The automatic load runs
     * only when online, the list is empty and Webservice.global_search is 0, so a pending search
     * suppresses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();

        if (detector.isConnectingToInternet()) {
            // EventList is never null after onCreateView, so in practice this is the size check.
            // An empty list, for example after a failed load, triggers a retry on every resume.
            if (EventList == null || EventList.size() <= 0) {

                if (Webservice.global_search == 0) {
                    new displayEvent().execute(id);
                }
            }

        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public entry point for searching. The key is sent as the "event_id" property of
     * displaySearchEvent, not as a user id.
     */
    public void loadSearchData(String key) {
        if (detector.isConnectingToInternet()) {
            id = loginPreference.getId();
            new displaySearchEvent().execute(key);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call creates a new receiver instance and stores it in the field. The onPause that
     * follows must unregister that same instance, so these calls stay paired with onResume and
     * onPause.
     */
    public void registerReceiver() {

        intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {

                    // A missing extra defaults to false, and a false flag is ignored, so only
                    // broadcasts that ask for it reload the list.
                    boolean flag = intent.getBooleanExtra("flag", false);

                    if (flag) {

                        // This local id shadows the field and is read fresh, so a changed login is
                        // picked up.
                        String id = loginPreference.getId();

                        if (detector.isConnectingToInternet()) {
                            new displayEvent().execute(id);
                        } else {
                            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the instance stored by the last registerReceiver call. Calling it without a
        // prior registration throws IllegalArgumentException.
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. initVariables must set activity before initComponents builds the
        // LinearLayoutManager with it, and setListners needs the swipeRefreshLayout that
        // initComponents finds.
        view = inflater.inflate(R.layout.fragment_guest_event, container, false);
        initVariables();
        initComponents();
        setListners();

        return view;
    }

    private void initComponents() {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        rcvEvent = (RecyclerView) view.findViewById(R.id.rcvEvent);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rcvEvent.setLayoutManager(linearLayoutManager);
        ivLoding = (ImageView) view.findViewById(R.id.ivLoding);

    }

    private void initVariables() {
        activity = getActivity();
        loginPreference = new GuestUserPreference(activity);
        detector = new ConnectionDetector(activity);
        EventList = new ArrayList<EventBean>();
        EventUserList = new ArrayList<EventUser>();
        id = loginPreference.getId();
    }

    private void setListners() {
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Ignores swipes while a swipe-started load is still running. The flag is cleared
                // when the task finishes.
                if (!setRefresh) {

                    setRefresh = true;
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEvent().execute(id);
                    } else {
                        // No task will run in this branch, so the guard and the spinner are reset
                        // here; otherwise later swipes would be ignored for good.
                        setRefresh = false;
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Sends the search key to the DisplayGuestEventInterested operation. doInBackground returns
     * the raw response string, or null on any transport or parse failure.
     */
    private class displaySearchEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoding.setVisibility(View.VISIBLE);
            // Glide animates the raw loader resource in ivLoding until onPostExecute hides it.
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoding);
        }

        @Override
        protected String doInBackground(String... param) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestEventInterested);
            // Builds a single "AuthUser" SOAP header holding username, password and token child
            // elements, each filled from the Webservice constants.
            Element[] header = new Element[1];
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, token);

            header[0] = element;

            request.addProperty("event_id", param[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // Sets ksoap2 to .NET-style serialization for the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined with the operation name.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayGuestEventInterested, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // Any failure here, including a ClassCastException when the body is not a
                // primitive, leaves response null. The user then sees the "Unable to load events"
                // toast.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {

            }
            String data = null;
            if (response != null) {
                data = response.toString();
            }
            // Resets the transport and closes its connection after every call, whether or not the
            // call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoding.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            // A null result shows a toast. A literal "[]" counts as no data, and the current list
            // and adapter are left as they are.
            if (result == null) {
                Toast.makeText(activity, "Unable to load events, please try again", Toast.LENGTH_SHORT).show();
            }
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    // Only "1" means success. Any other value clears the list and sets an empty
                    // adapter, so a search with no matches shows an empty screen.
                    if (success.equals("1")) {
                        if (EventList.size() > 0) {
                            EventList.clear();
                        }
                        // For example, {"Success":"1","result":[{…},{…}]} gives two EventBeans,
                        // and EventList ends with size 2.
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        EventBean event = new EventBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson deserializes each array element from its own JSON string into a
                            // new EventBean.
                            event = gson.fromJson(jsonArray.get(i).toString(), EventBean.class);
                            EventList.add(event);
                        }

                        // A new adapter is built over the same list on each load, instead of
                        // notifying the existing one.
                        eventAdapter = new GuestEventAdapter(activity, EventList, ivLoding, GuestEventFragment.this);
                        rcvEvent.setAdapter(eventAdapter);

                    } else {

                        if (EventList.size() > 0) {
                            EventList.clear();
                        }

                        eventAdapter = new GuestEventAdapter(activity, EventList, ivLoding, GuestEventFragment.this);
                        rcvEvent.setAdapter(eventAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.onPostExecute(result);

            setRefresh = false;
            // Clears the search marker so the next onResume can load the list automatically again.
            Webservice.global_search = 0;
        }
    }

    /**
     * Loads the guest's event list from the DisplayGuestEvent operation, sending "user_id" from
     * the preference and "user_type" "g". The header, transport and error handling match
     * displaySearchEvent.
     */
    private class displayEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoding);

        }

        @Override
        protected String doInBackground(String... param) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestEvent);
            Element[] header = new Element[1];
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, token);

            header[0] = element;

            // Reads the preference directly, so the id passed to execute is not used.
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("user_type","g");
            Log.e("request_Event",request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayGuestEvent, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {

            }
            String data = null;
            if (response != null) {
                data = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoding.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            if (result == null) {
                Toast.makeText(activity, "Unable to load events, please try again", Toast.LENGTH_SHORT).show();
            }
            if (result != null && !result.equals("[]")) {
                Log.e("Event==",result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    // Unlike the search task, a Success value other than "1" leaves the current
                    // list and adapter unchanged.
                    if (success.equals("1")) {
                        if (EventList.size() > 0) {
                            EventList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        EventBean event = new EventBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            event = gson.fromJson(jsonArray.get(i).toString(), EventBean.class);
                            EventList.add(event);
                        }

                        eventAdapter = new GuestEventAdapter(activity, EventList, ivLoding, GuestEventFragment.this);
                        rcvEvent.setAdapter(eventAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the search task, a malformed JSON reply also shows the failure toast
                    // here.
                    Toast.makeText(activity, "Unable to load events, please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.onPostExecute(result);

            // Reopens swipe-to-refresh for the next pull. This task does not touch
            // Webservice.global_search.
            setRefresh = false;
        }
    }

}
