/*
 * Lists the logged-in user's events in a RecyclerView and reloads them from a SOAP service.
 * displayEvent calls disUserWiseEvent with the stored login id as user_id. displaySearchEvent
 * calls selectEventDetail with a search query as event_id. Both tasks send an AuthUser header and
 * parse a JSON reply whose "Success" is "1" into EventList through Gson, then attach a new
 * EventAdapter. A load starts on resume when the list is empty and Webservice.global_search is 0,
 * on pull-to-refresh, on a REFRESH_SELECT broadcast carrying flag true, and through
 * loadSearchData. onCreateView must run before onResume, because it sets the activity, detector
 * and lists those paths use.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.EventAdapter;
import com.ixdatix.bean.EventBean;
import com.ixdatix.bean.EventUser;
import com.ixdatix.preference.LoginPreference;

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
import org.xmlpull.v1.XmlPullParserException;

public class EventFragment extends Fragment {

    private AdView adView;
    private RecyclerView rcvEvent;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EventAdapter eventAdapter;
    private LinearLayoutManager linearLayoutManager;

    private LoginPreference loginPreference;
    private ConnectionDetector detector;


    /**
     * Both tasks share this list: each successful load clears it, refills it and hands it to a
     * fresh adapter. initVariables sets it to an empty list, so the first onResume sees size 0 and
     * starts a load.
     */
    private List<EventBean> EventList;
    private List<EventUser> EventUserList;
    private ImageView ivLoding;
    /**
     * Set from the login preference, this id is passed to displayEvent, whose request reads the
     * preference again instead of this argument.
     */
    private String id;
    private Activity activity;
    private View view;

    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set while a pull-to-refresh load is in flight, so repeated swipes do not start more tasks.
     * Both tasks clear it when they finish, and so does the offline branch.
     */
    private boolean setRefresh = false;

    private ImageView cvClocse;
    private LinearLayout cvLike;

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered on every resume; onPause unregisters it, which keeps
        // registrations paired one to one.
        registerReceiver();
        if(detector.isConnectingToInternet()){
            // A list that already has items is not reloaded on resume. A nonzero global_search
            // also skips the automatic load, and displaySearchEvent resets that value to 0 when it
            // finishes.
            if(EventList == null || EventList.size() <= 0){
                if(Webservice.global_search == 0) {
                    new displayEvent().execute(id);
                }
            }
        }else{
            Toast.makeText(activity,"Please check your internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs a search with query sent as event_id. It depends on detector and loginPreference, which
     * exist only after onCreateView has run.
     */
    public void loadSearchData(String query){
        if(detector.isConnectingToInternet()){
            id = loginPreference.getId();
            new displaySearchEvent().execute(query);
        }else{
            Toast.makeText(activity,"Please check your internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    public void registerReceiver(){
        intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");
        // Each call creates a new receiver object and overwrites the field, so onPause unregisters
        // the receiver from the most recent resume.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
                    // Only a broadcast whose boolean extra "flag" is true triggers a reload; a
                    // missing extra counts as false.
                    if(intent.getBooleanExtra("flag",false)){
                        String id = loginPreference.getId();
                        if(detector.isConnectingToInternet()){
                            new displayEvent().execute(id);
                        }else{
                            Toast.makeText(activity,"Please check your internet connection",Toast.LENGTH_SHORT).show();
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
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_result, container, false);
        // The order matters: initVariables sets activity first, initComponents uses it to build
        // the layout manager, and setListners needs the swipeRefreshLayout found by
        // initComponents.
        initVariables();
        initComponents();
        setListners();
        return view;
    }

    private void initComponents() {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        rcvEvent = (RecyclerView)view.findViewById(R.id.rcvEvent);

        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rcvEvent.setLayoutManager(linearLayoutManager);

        ivLoding = (ImageView)view.findViewById(R.id.ivLoding);
    }

    private void initVariables(){
        activity = getActivity();
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        EventList = new ArrayList<>();
        EventUserList = new ArrayList<>();
        id = loginPreference.getId();
    }

    private void setListners(){
    	swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    	swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A swipe made while setRefresh is still true is ignored; the spinner stays until
				// the running task's onPostExecute stops it.
				if(!setRefresh) {
					setRefresh = true;
					String id = loginPreference.getId();
					if(detector.isConnectingToInternet()){
						new displayEvent().execute(id);
					}else{
						// No task starts on this path, so both the flag and the spinner are reset
						// here; otherwise every later swipe would be ignored.
						setRefresh = false;
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(activity,"Please check your internet connection",Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
    }

    /**
     * Loads event details for a search query and replaces the list contents with the result.
     */
    private class displaySearchEvent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoding.setVisibility(View.VISIBLE);
            // Shows the animated splash_loader resource with Glide in the loading image while the
            // request runs.
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoding);
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.selectEventDetail);
            SoapSerializationEnvelope envelope;
            String response=null;
            SoapPrimitive result = null;

            // The AuthUser SOAP header carries username, password and token children built from
            // Webservice values; both tasks build it the same way.
            org.kxml2.kdom.Element authUserEle = new org.kxml2.kdom.Element();
            authUserEle.setNamespace(Webservice.NAMESPACE);
            authUserEle.setName("AuthUser");

            org.kxml2.kdom.Element fnameEle = new org.kxml2.kdom.Element()
                    .createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            fnameEle.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            authUserEle.addChild(org.kxml2.kdom.Node.ELEMENT, fnameEle);

            org.kxml2.kdom.Element numberEle = new org.kxml2.kdom.Element()
                    .createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            numberEle.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            authUserEle.addChild(org.kxml2.kdom.Node.ELEMENT, numberEle);

            org.kxml2.kdom.Element tokenEle = new org.kxml2.kdom.Element()
                    .createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            tokenEle.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            authUserEle.addChild(org.kxml2.kdom.Node.ELEMENT, tokenEle);

            request.addProperty("event_id",params[0]);
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new org.kxml2.kdom.Element[] { authUserEle };
            // With dotNet set, ksoap2 encodes the request in the form expected by .NET web
            // services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace string followed directly by the method name.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.selectEventDetail, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                // Transport and parse errors are only printed. The envelope then has no usable
                // response, result stays null, and onPostExecute shows the API error toast.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // A reply that is not a SoapPrimitive throws ClassCastException, which the generic
                // catch absorbs, leaving result null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (result != null) {
                response = result.toString();
            }
            // The transport is reset and its connection closed after every call, whether or not
            // the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String feed) {
            ivLoding.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // A literal "[]" reply leaves the list unchanged with no toast. Only a null reply
            // shows the API error message.
            if(feed!=null && !feed.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(feed);
                    // A reply without a "Success" key throws JSONException, which is printed, and
                    // the current list stays on screen.
                    String responce = object.getString("Success");
                    // Any Success value other than "1" leaves the list and adapter exactly as they
                    // were.
                    if(responce.equals("1")){
                        if(EventList.size() > 0){
                            EventList.clear();
                        }
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        EventBean bean;
                        for(int i=0;i<jsonArray.length();i++){
                            // The new EventBean is immediately replaced by the object Gson builds
                            // from the array element.
                            bean = new EventBean();
                            bean = gson.fromJson(jsonArray.get(i).toString(),EventBean.class);
                            EventList.add(bean);
                        }
                        // A new adapter is created and set on every load instead of notifying the
                        // existing one. It receives the loading image and this fragment.
                        eventAdapter = new EventAdapter(activity,EventList,ivLoding,EventFragment.this);
                        rcvEvent.setAdapter(eventAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(feed==null){
                Toast.makeText(activity,activity.getString(R.string.api_error_message),Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(feed);
            setRefresh = false;
            // Resetting global_search to 0 lets the next onResume start the automatic load again.
            Webservice.global_search = 0;
        }
    }

    /**
     * Loads the logged-in user's events for the main list; it runs on resume, on pull-to-refresh
     * and on the refresh broadcast.
     */
    private class displayEvent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoding);
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.disUserWiseEvent);
            SoapSerializationEnvelope envelope;
            String response=null;
            SoapPrimitive result = null;

            org.kxml2.kdom.Element authUserEle = new org.kxml2.kdom.Element();
            authUserEle.setNamespace(Webservice.NAMESPACE);
            authUserEle.setName("AuthUser");

            org.kxml2.kdom.Element fnameEle = new org.kxml2.kdom.Element()
                    .createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            fnameEle.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            authUserEle.addChild(org.kxml2.kdom.Node.ELEMENT, fnameEle);

            org.kxml2.kdom.Element numberEle = new org.kxml2.kdom.Element()
                    .createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            numberEle.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            authUserEle.addChild(org.kxml2.kdom.Node.ELEMENT, numberEle);

            org.kxml2.kdom.Element tokenEle = new org.kxml2.kdom.Element()
                    .createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            tokenEle.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            authUserEle.addChild(org.kxml2.kdom.Node.ELEMENT, tokenEle);

            // user_id comes from the login preference at request time; params[0] is not read in
            // this task.
            request.addProperty("user_id",loginPreference.getId());
            // Logs the full request, including user_id, at error level under the tag
            // request_Event.
            Log.e("request_Event",request.toString());
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new org.kxml2.kdom.Element[] { authUserEle };
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.disUserWiseEvent, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (result != null) {
                response = result.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String feed) {
            ivLoding.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // Reply handling matches displaySearchEvent: null shows the API error toast, "[]"
            // changes nothing, and Success "1" rebuilds the list and adapter.
            if(feed!=null && !feed.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(feed);
                    String responce = object.getString("Success");
                    if(responce.equals("1")){
                        if(EventList.size() > 0){
                            EventList.clear();
                        }
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        EventBean bean;
                        for(int i=0;i<jsonArray.length();i++){
                            bean = new EventBean();
                            bean = gson.fromJson(jsonArray.get(i).toString(),EventBean.class);
                            EventList.add(bean);
                        }
                        eventAdapter = new EventAdapter(activity,EventList,ivLoding,EventFragment.this);
                        rcvEvent.setAdapter(eventAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(feed==null){
                Toast.makeText(activity,activity.getString(R.string.api_error_message),Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(feed);
            // This task clears only setRefresh; unlike the search task, it leaves
            // Webservice.global_search as it is.
            setRefresh = false;
        }
    }

}
