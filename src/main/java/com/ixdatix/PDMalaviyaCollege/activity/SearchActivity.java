/*
 * Runs a remote search over four content types. The user types a query, then taps the search icon
 * or one of the Post, Video, Live and Event tabs. Each tap passes the text and the current type
 * code in SType to a displaySearch task. That task calls the SOAP globalSearch method with the
 * token, query and type, and on the UI thread parses the JSON reply into SearchBean objects. It
 * then rebuilds the list adapter. SType and SearchList are shared between the click handlers and
 * the task. A tab tap sets SType before searching, and the search icon reuses whatever type was
 * last chosen.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.SearchAdapter;
import com.ixdatix.bean.SearchBean;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class SearchActivity extends AppCompatActivity {
    private ImageView iviBack,ivPSearch,ivloader,ivClose;
    private Activity activity=this;
    private RecyclerView RvSearch;
    private SearchAdapter adapterSearch;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Reused across searches. It is cleared only when a reply reports success, so a failed or
     * empty-string reply leaves the previous results in place.
     */
    private List<SearchBean> SearchList;

    private LinearLayoutManager linearLayoutManager1;
    private EditText etSearch;

    private AdView adView;

    private TextView tvPost,tvVideo,tvEvent,tvLive;
    /**
     * Type code sent as the "type" parameter: "p" post, "v" video, "c" live, "e" event. Until a
     * tab is tapped it stays empty, and the search icon sends it as is.
     */
    private String  SType="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Ads are set up before the layout's views are bound. The ad request marks one device as a
        // test device.
        MobileAds.initialize(activity, getString(R.string.app_advertise_id));
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
        SearchList=new ArrayList<>();
        initComponents();
        initVariables();
        setCommponet();
    }

    private void initComponents() {
        iviBack=findViewById(R.id.iviBack);
        ivPSearch=findViewById(R.id.ivPSearch);
        etSearch=findViewById(R.id.etSearch);
        ivloader=findViewById(R.id.ivloader);
        ivClose=findViewById(R.id.ivClose);

        tvPost = findViewById(R.id.tvPost);
        tvVideo = findViewById(R.id.tvVideo);
        tvEvent = findViewById(R.id.tvEvent);
        tvLive = findViewById(R.id.tvLive);

        RvSearch = findViewById(R.id.RvSearch);
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        RvSearch.setLayoutManager(linearLayoutManager1);
        // adapterSearch is still null at this point. The list only gets an adapter when
        // updateData1 runs after a search returns.
        RvSearch.setAdapter(adapterSearch);
        RvSearch.setFocusable(false);
    }

    /**
     * Builds a new adapter on each call instead of updating the old one. The key is read from the
     * text field when results arrive, so it is the text shown then, not necessarily the text that
     * was sent.
     */
    private void updateData1() {
        String key = etSearch.getText().toString();
        adapterSearch = new SearchAdapter(activity, SearchList,key,SType);
        RvSearch.setAdapter(adapterSearch);
    }

    private void initVariables() {
        loginPreference=new LoginPreference(activity);
        detector=new ConnectionDetector(activity);
    }

    private void setCommponet() {
        ivPSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchText= etSearch.getText().toString();
                // Connectivity is checked before emptiness. When offline, an empty field gives the
                // toast, not the field error.
                if (detector.isConnectingToInternet()){
                    if (!searchText.isEmpty()){
                        // A new task is made per tap because an AsyncTask instance can run only
                        // once. Several taps can leave several requests in flight at once.
                        new displaySearch().execute(searchText,SType);
                    }else {
                        etSearch.setError("Enter someting...");
                    }
                } else {
                    Toast.makeText(activity,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each tab handler marks itself with inter_rectangle and resets the other three to
        // inter_rectangle4, so only one tab looks selected. It sets SType, then runs the same
        // checks and search as the search icon.
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvEvent.setBackgroundResource(R.drawable.inter_rectangle4);
                tvVideo.setBackgroundResource(R.drawable.inter_rectangle4);
                tvLive.setBackgroundResource(R.drawable.inter_rectangle4);
                tvPost.setBackgroundResource(R.drawable.inter_rectangle);
                SType="p";


                String search = etSearch.getText().toString();
                if (detector.isConnectingToInternet()) {
                    if (!search.isEmpty()) {
                        new displaySearch().execute(search,SType);
                    } else {
                        etSearch.setError("Enter someting...");
                    }
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvPost.setBackgroundResource(R.drawable.inter_rectangle4);
                tvEvent.setBackgroundResource(R.drawable.inter_rectangle4);
                tvLive.setBackgroundResource(R.drawable.inter_rectangle4);
                tvVideo.setBackgroundResource(R.drawable.inter_rectangle);
                SType="v";

                String search = etSearch.getText().toString();
                if (detector.isConnectingToInternet()) {
                    if (!search.isEmpty()) {
                        new displaySearch().execute(search,SType);
                    } else {
                        etSearch.setError("Enter someting...");
                    }
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvPost.setBackgroundResource(R.drawable.inter_rectangle4);
                tvEvent.setBackgroundResource(R.drawable.inter_rectangle4);
                tvVideo.setBackgroundResource(R.drawable.inter_rectangle4);
                tvLive.setBackgroundResource(R.drawable.inter_rectangle);
                SType="c";

                String search = etSearch.getText().toString();
                if (detector.isConnectingToInternet()) {
                    if (!search.isEmpty()) {
                        new displaySearch().execute(search,SType);
                    } else {
                        etSearch.setError("Enter someting...");
                    }
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        tvEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvPost.setBackgroundResource(R.drawable.inter_rectangle4);
                tvVideo.setBackgroundResource(R.drawable.inter_rectangle4);
                tvLive.setBackgroundResource(R.drawable.inter_rectangle4);
                tvEvent.setBackgroundResource(R.drawable.inter_rectangle);
                SType="e";

                String search = etSearch.getText().toString();
                if (detector.isConnectingToInternet()) {
                    if (!search.isEmpty()) {
                        new displaySearch().execute(search,SType);
                    } else {
                        etSearch.setError("Enter someting...");
                    }
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the typed text. Results already in the list stay until the next
                // search.
                etSearch.setText("");
            }
        });
    }

    private class displaySearch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is raised above other views and animated while the request runs.
            // onPostExecute hides it whatever the outcome.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... param) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.globalSearch);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("search");
            pi1.setValue(param[0]);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("type");
            pi2.setValue(param[1]);
            pi2.setType(String.class);
            request.addProperty(pi2);


            // A SOAP 1.1 envelope with dotNet set. The SOAP action below is the namespace followed
            // by the method name.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // Network or XML parse errors are only printed. The code then goes on to read the
                // envelope and, when no response is available, ends with a null result.
                httpTransport.call(Webservice.NAMESPACE + Webservice.globalSearch, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The service returns a single primitive holding JSON text. If reading it throws,
                // response stays null and the task returns null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            }catch (Exception e)
            {
                // no usable response; leave it null
            }

            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and its connection closed on every path before returning,
            // including when the response was null.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            ivloader.setVisibility(View.GONE);
            // A null result or a bare "[]" ends the task without a toast, and the list keeps its
            // earlier contents.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject job= new JSONObject(s);
                    // Expects an object like {"Success":"1","result":[...]}. Any Success value
                    // other than "1" shows "No data found" and leaves the list as it was.
                    String suc=job.getString("Success");
                    if(suc.equals("1"))
                    {
                        // Old results are cleared only after success is confirmed. Example: two
                        // items in "result" leave SearchList holding exactly those two beans.
                        if (SearchList.size() > 0)
                            SearchList.clear();
                        JSONArray arrayHome;

                        arrayHome = job.getJSONArray("result");
                        Gson gson1 = new Gson();
                        SearchBean bean = new SearchBean();
                        for (int i = 0; i < arrayHome.length(); i++) {
                            // Each array element is turned back into a string and mapped by Gson
                            // onto SearchBean, so JSON keys must match that class's fields.
                            bean = gson1.fromJson(arrayHome.get(i).toString(), SearchBean.class);
                            SearchList.add(bean);
                        }
                        if (SearchList.size() > 0)
                        {
                            updateData1();
                        }
                        else {
                            // Reached when "result" is an empty array. The adapter is still
                            // rebuilt so the list shows empty, not the previous results.
                            SearchList.clear();
                            updateData1();
                            Toast.makeText(activity,"No data found",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(activity,"No data found",Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    // If parsing fails partway through the loop, SearchList keeps the beans added
                    // so far, but the adapter is not rebuilt.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
