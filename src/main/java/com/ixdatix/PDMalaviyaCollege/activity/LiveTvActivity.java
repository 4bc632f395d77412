/*
 * Shows live TV channels grouped by category in a vertical list. On creation, and on each
 * swipe-to-refresh, it checks connectivity and starts LoadChannels, which calls a SOAP service off
 * the main thread and returns the reply as a string. onPostExecute parses that reply as JSON and
 * flattens the entries into origanlList. It then derives one category entry per run of equal
 * cat_id, builds liveChList of category beans that each hold their channel sublist, and hands that
 * list to a new LiveChannelAdapter. The setRefresh flag is shared by the refresh listener and the
 * task. It blocks overlapping swipe loads and keeps the full-screen loader hidden during swipes.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class LiveTvActivity extends AppCompatActivity {

    private ImageView ivProcess,ivBack;
    private ProgressBar pvProcess;
    private String TAG = "LiveChannelFrag";
    private TextView tvToolbarTitle;
    private Activity activity = this;
    private ConnectionDetector connectionDetector;
    /**
     * True only while a swipe-started load is running. The initial load in setListeners leaves it
     * false, which is how onPreExecute tells the two apart.
     */
    private boolean setRefresh = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LiveChannelAdapter videoAdapter;
    /**
     * origanlList holds every parsed channel in server order, catList holds one bean per category
     * run, and liveChList holds the category beans with their channel sublists that the adapter
     * displays.
     */
    private ArrayList<LiveChannelBean> catList,liveChList,origanlList;
    private RecyclerView rvVideos;

    private View view;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private int prevLoaded=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);

        initVariables();
        initComponents();
        setListeners();

    }

    private void initVariables() {
        catList = new ArrayList<>();
        liveChList = new ArrayList<>();
        origanlList = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);

    }
    private void initComponents() {
        ivProcess = (ImageView)findViewById(R.id.ivProcess);
        ivBack = (ImageView)findViewById(R.id.ivBack);
        tvToolbarTitle = (TextView)findViewById(R.id.tvToolbarTitle);
        pvProcess = (ProgressBar)findViewById(R.id.pvProcess);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        rvVideos = (RecyclerView)findViewById(R.id.rvVideos);

        rvVideos.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
    }

    private void setListeners() {
        tvToolbarTitle.setText("Live TV");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The first load runs with setRefresh still false, so the animated loader is shown instead
        // of the swipe spinner.
        if (connectionDetector.isConnectingToInternet())
            new LoadChannels().execute();
        else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }

        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipes are ignored while setRefresh is true; onPostExecute, or the offline
                // branch below, clears it.
                if (setRefresh == false) {
                    setRefresh = true;
                    if (connectionDetector.isConnectingToInternet())
                        new LoadChannels().execute();
                    else {
                        // Reset at once because no task will run to clear it, so the next swipe
                        // can retry.
                        setRefresh = false;
                        swipeRefreshLayout.setRefreshing(false);

                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }

    /**
     * A new adapter is built on every call over the same liveChList object, so it always shows the
     * lists as they stand after the latest parse.
     */
    public void updateData() {
       videoAdapter = new LiveChannelAdapter(rvVideos, activity, liveChList);
        rvVideos.setAdapter(videoAdapter);

    }


    private class LoadChannels extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A swipe load already shows the SwipeRefreshLayout spinner, so the Glide-animated
            // loader is only shown for the non-swipe load.
            if (setRefresh == false) {
                ivProcess.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);

            }
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayLiveChannel);

            request.addProperty("token", Webservice.LIVETVToken);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // The dotNet flag makes ksoap2 serialise the request in the style expected by .NET
            // SOAP services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.LIVETVURL);
            SoapPrimitive response = null;

            try {


                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.displayLiveChannel, envelope);

                HttpTransportSE ht = (HttpTransportSE) androidHttpTransport;
                ServiceConnection sc = ht.getServiceConnection();
                sc.setRequestProperty("Connection", "close");

            } catch (IOException  e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // A SOAP fault, or a body that is not a primitive, fails this cast or call and is
                // caught below. response then stays null and the task returns null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault fault) {
                fault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }

            // Reset and disconnect run whether or not the call succeeded, so the connection is
            // closed on every path.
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
            // Both loaders are hidden first, for every outcome including a null result.
            ivProcess.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            // A null or "[]" reply skips parsing with no message, and the lists keep their
            // previous contents.
            if (result != null && !result.equals("[]")) {
                Log.e("Live Tv==", result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Only a Success value of "1" replaces the data. Any other value shows a toast
                    // and leaves the old list on screen.
                    if (jsonObject.getString("Success").equals("1")) {
                        if (liveChList.size() > 0 || origanlList.size() > 0 || catList.size() > 0){
                            liveChList.clear();
                            origanlList.clear();
                            catList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        LiveChannelBean bean = new LiveChannelBean();
                        String catId = "";
                        // A new category is recorded whenever cat_id differs from the previous
                        // entry. For cat_ids A, A, B, B, C, catList becomes A, B, C. For A, B, A
                        // it becomes A, B, A, because only consecutive runs are merged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), LiveChannelBean.class);
                            origanlList.add(bean);
                            if (i == 0) {
                                catId = bean.getCat_id();
                                catList.add(new LiveChannelBean(bean.getCat_id(), bean.getCat_name()));
                            } else if (!catId.equals(bean.getCat_id())) {
                                catId = bean.getCat_id();
                                catList.add(new LiveChannelBean(bean.getCat_id(), bean.getCat_name()));
                            }
                        }

                        // l marks where the next category's run starts. With A, A, B, B, C: for
                        // i=0, j takes 0 and 1 as A, stops at index 2 and sets l=2. For i=1, j
                        // takes 2 and 3 as B and sets l=4. For i=2, j takes 4 as C and the loop
                        // ends. Each run therefore pairs with its own catList entry in order.
                        int l = 0;
                        for (int i = 0; i < catList.size(); i++) {
                            ArrayList<LiveChannelBean> sublist = new ArrayList<>();
                            for (int j = l; j < origanlList.size(); j++) {
                                if (catList.get(i).getCat_id().equals(origanlList.get(j).getCat_id())) {
                                    // Each channel is copied with only its id, name, url and two
                                    // thumbnail fields into the category's sublist.
                                    sublist.add(new LiveChannelBean(origanlList.get(j).getChannel_id(), origanlList.get(j).getName(), origanlList.get(j).getUrl(), origanlList.get(j).getLive_th_image(),origanlList.get(j).getTh_image()));
                                } else {
                                    l = j;
                                    break;
                                }
                            }
                            liveChList.add(new LiveChannelBean(catList.get(i).getCat_id(), catList.get(i).getCat_name(), sublist));
                        }

                        Log.e(TAG, origanlList.size()+"--"+catList.size()+"--"+liveChList.size());
                        updateData();

                    } else
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();

                } catch (
                        JSONException e) {
                    // On a parse error the adapter is still rebuilt. liveChList may be cleared or
                    // only partly filled at that point, so the list can show partial data.
                    e.printStackTrace();
                    updateData();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateData();

                }
            }
            // Cleared after every outcome, including null replies and errors, so later swipes can
            // start a new load.
            setRefresh = false;
            super.onPostExecute(result);

        }
    }

}
