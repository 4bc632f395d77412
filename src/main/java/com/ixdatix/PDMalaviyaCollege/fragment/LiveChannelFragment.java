/*
 * Loads live TV channels from a SOAP service, groups them by category and shows the groups in a
 * vertical RecyclerView. The background task LoadChannels posts a token, receives a JSON string
 * and, on the main thread, refills three shared lists: the flat channel rows, one id/name entry
 * per category run, and per-category entries holding their channels. Loads start from onResume
 * when any list is empty and from swipe-to-refresh, and the setRefresh flag links the swipe
 * handler to the task so a second swipe is ignored until onPostExecute clears it. A broadcast
 * receiver, registered in onResume and removed in onPause, rebinds the adapter on request.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.LiveChannelAdapter;
import com.ixdatix.bean.LiveChannelBean;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LiveChannelFragment extends Fragment {

    private String TAG = "LiveChannelFrag";

    private View view;
    private Activity activity;
    private ImageView ivProcess;
    private ProgressBar pvProcess;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvVideos;

    private ConnectionDetector connectionDetector;
    /**
     * True while a load started by swipe-to-refresh is running; it blocks overlapping swipes and
     * hides the full-screen loader image, and is reset only at the end of onPostExecute or on the
     * offline branch of the swipe handler.
     */
    private boolean setRefresh = false;

    private int prevLoaded = 0;

    /**
     * catList holds one id/name entry per run of equal category ids, origanlList every channel row
     * as parsed, and liveChList one entry per catList entry carrying that run's channels; the
     * adapter is bound to liveChList.
     */
    private ArrayList<LiveChannelBean> catList;
    private ArrayList<LiveChannelBean> liveChList;
    private ArrayList<LiveChannelBean> origanlList;

    private LiveChannelAdapter videoAdapter;

    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    public LiveChannelFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_channel, container, false);

        activity = getActivity();

        initVariables();
        initComponents();
        setListeners();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume creates a new receiver and
        // overwrites the field, so the two calls must stay matched one to one.
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        if (connectionDetector.isConnectingToInternet()) {
            // Fetches only when any of the three lists is empty, so returning to the fragment
            // after a successful load reuses the data held, while a load that left the lists empty
            // is retried on every resume.
            if (liveChList==null || !(liveChList.size()>0) || origanlList==null || !(origanlList.size()>0) || catList==null || !(catList.size()>0)) {
                new LoadChannels().execute();
            }
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void registerReceiver() {
        intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
                    // Only a broadcast whose boolean extra flag is true rebinds the adapter; a
                    // missing extra counts as false.
                    if (intent.getBooleanExtra("flag", false)) {
                        updateData();
                    }
                }
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Must run before onResume, which reads connectionDetector and all three lists.
     */
    private void initVariables() {
        catList = new ArrayList<>();
        liveChList = new ArrayList<>();
        origanlList = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
    }

    private void initComponents() {
        ivProcess = view.findViewById(R.id.ivProcess);
        pvProcess = view.findViewById(R.id.pvProcess);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        rvVideos = view.findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());

    }

    private void setListeners() {
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe is ignored while a swipe-started load runs; when offline no task will
                // reset the spinner and the flag, so they are reset here at once.
                if (!setRefresh) {
                    setRefresh = true;
                    if (connectionDetector.isConnectingToInternet()) {
                        new LoadChannels().execute();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current liveChList on every call instead of notifying the old
     * one, so it shows whatever the list holds at that moment, including a partly built list.
     */
    public void updateData() {
        videoAdapter = new LiveChannelAdapter(rvVideos, activity, liveChList);
        rvVideos.setAdapter(videoAdapter);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadChannels extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // During a swipe refresh the SwipeRefreshLayout spinner is the indicator, so the
            // animated loader image appears only for loads started from onResume.
            if (!setRefresh) {
                ivProcess.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            String result = null;
            // Builds a SOAP 1.1 request with one string property, token; dotNet mode makes ksoap2
            // encode it the way .NET services expect.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayLiveChannel);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.LIVETVToken);
            pi.setType(String.class);
            request.addProperty(pi);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.LIVETVURL);

            // Network and parse errors are only logged; the envelope is then read anyway, and a
            // fault, missing or non-primitive response leaves result null.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayLiveChannel, soapEnvelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (response != null) {
                result = response.toString();
            }

            // The transport and its connection are released before returning, whether or not the
            // call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Both progress indicators are cleared first, so every outcome, including a null
            // result, ends the loading state.
            ivProcess.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            // A null result or a bare empty JSON array leaves the lists and the adapter as they
            // were.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only Success equal to the string 1 counts as data; a missing Success key
                    // throws JSONException and is handled in the catch below.
                    if (jo.getString("Success").equals("1")) {

                        // A failed load can leave any of the three lists partly filled, so all
                        // are cleared before refilling when any of them holds rows.
                        if (liveChList.size() > 0 || origanlList.size() > 0 || catList.size() > 0) {
                            liveChList.clear();
                            origanlList.clear();
                            catList.clear();
                        }

                        JSONArray jsonArray = jo.getJSONArray("result");
                        Gson gson = new Gson();
                        LiveChannelBean vObj = new LiveChannelBean();
                        String category = "";

                        // A new catList entry is added each time cat_id differs from the previous
                        // row's, so for ids A, A, B, A the list becomes A, B, A and a category
                        // split into two runs appears twice.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LiveChannelBean obj = gson.fromJson(jsonArray.get(i).toString(), LiveChannelBean.class);
                            origanlList.add(obj);
                            if (i == 0) {
                                category = obj.getCat_id();
                                catList.add(new LiveChannelBean(obj.getCat_id(), obj.getCat_name()));
                            } else if (!category.equals(obj.getCat_id())) {
                                category = obj.getCat_id();
                                catList.add(new LiveChannelBean(obj.getCat_id(), obj.getCat_name()));
                            }
                        }

                        // k marks where the next category's run starts. With A, A, B, A: entry 0
                        // takes rows 0 and 1, stops at row 2 and sets k=2; entry 1 takes row 2,
                        // stops at row 3 and sets k=3; entry 2 takes row 3 and reaches the end.
                        int k = 0;
                        for (int i = 0; i < catList.size(); i++) {
                            ArrayList<LiveChannelBean> tempList = new ArrayList<>();
                            for (int j = k; j < origanlList.size(); j++) {
                                if (catList.get(i).getCat_id().equals(origanlList.get(j).getCat_id())) {
                                    // Each grouped channel is built from only the channel id,
                                    // name, url and the two image fields of the parsed row.
                                    tempList.add(new LiveChannelBean(origanlList.get(j).getChannel_id(), origanlList.get(j).getName(), origanlList.get(j).getUrl(), origanlList.get(j).getLive_th_image(), origanlList.get(j).getTh_image()));
                                } else {
                                    k = j;
                                    break;
                                }
                            }
                            // One entry per catList entry in the same order, so liveChList and
                            // catList end with equal lengths.
                            liveChList.add(new LiveChannelBean(catList.get(i).getCat_id(), catList.get(i).getCat_name(), tempList));
                        }

                        Log.e(TAG, origanlList.size() + "--" + catList.size() + "--" + liveChList.size());
                        updateData();

                    } else {
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateData();
                } catch (Exception e) {
                    // A failure partway leaves the lists partly filled; the adapter is rebound to them.
                    e.printStackTrace();
                    updateData();
                }
            }
            // Cleared last so a further swipe is accepted only after this load has finished,
            // whatever its outcome.
            setRefresh = false;
            super.onPostExecute(result);
        }
    }
}
