/*
 * Shows the signed-in user's favourite study videos and lets them narrow the list by subject or by
 * a search box. onCreate wires the views, and initComponents and onResume each start two
 * background SOAP fetches: one for the subject list, one for the favourite videos. The video fetch
 * fills MainList, the full set, and vdList, the shown set, from the same beans. filterData later
 * rebuilds vdList from MainList for one subject. updateData binds a new adapter over vdList after
 * every change, and a broadcast received while the screen is resumed can trigger that rebind too.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.ixdatix.adapter.SubAdapterVideoFav;
import com.ixdatix.adapter.VideoStudytubeAdapter;
import com.ixdatix.bean.StudyBean;
import com.ixdatix.bean.StudySubBean;
import com.ixdatix.preference.DesingPreference;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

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

public class FavoriteVideoSActivity extends AppCompatActivity {
    private Toolbar toolbar;

    private Calendar calendar;
    private SimpleDateFormat df;
    private String dd;
    private FrameLayout frmCurrent,frmCategory;
    private LinearLayout lnrBack,LnrHome;
    private DesingPreference desingPreference;
    private RecyclerView rvCategory,rvVideos;
    private ImageView ivHome,ivSearch,ivClear,ivLogo,icIcon,ivBack, ivCategory,ivClose;
    private LinearLayout lnrStudy,lnrMExam,lnrVideo,lnrResult,lrOpen;
    private ImageView ivStudy,ivYour,ivResult,ivmcq,ivhome,ivProcess;
    private Activity activity=null;
    private AlertDialog dialog;
    private boolean setRefresh = false;
    /**
     * prevLoaded is set to zero when a fresh video list replaces the old one; vco is the
     * back-press state that onBackPressed and updateData2 read and set.
     */
    private int prevLoaded = 0, vco = 0;
    private ConnectionDetector connectionDetector;
    private ProgressBar pvProcess;
    /**
     * vdList holds the videos currently shown, a subset of MainList after filterData; catList
     * holds the subjects for the category panel.
     */
    private  ArrayList<StudyBean> vdList;
    private  ArrayList<StudySubBean> catList;
    private  ArrayList<StudyBean> MainList;
    private SubAdapterVideoFav categoryAdapterVideo;
    private LoginPreference loginPreference;
    private EditText etSearch;
    /**
     * LastId ends as the video id of the last bean parsed from a video response; CLastId holds the
     * subject id last chosen in filterData and starts at "0".
     */
    private String LastId,CLastId="0";
    private VideoStudytubeAdapter videoAdapter;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    private TextView tvResult,tvStudy,tvYour,tvmcq,tvhome,tvToolbarTitle, tvTitle;
    private RecyclerView rvPostLike;
    private ImageView cvClocse;
    private LinearLayout cvLike;
    private AdView adView;

    /**
     * Runs after onCreate on first launch as well, so a fresh start issues each of the two
     * requests once here and once from initComponents; whichever response arrives later decides
     * the lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registration happens here and unregistration in onPause, so every resume pairs with
        // exactly one pause and a new receiver object is made each time.
        registerReceiver();
        // Rebinds the adapter over whatever vdList holds now, which is empty until the first video
        // response arrives.
        updateData();
        if (connectionDetector.isConnectingToInternet()) {
            new AsyncCatList().execute();
            new AsyncVideList().execute("0");
        } else
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Listens for the app's REFRESH_SELECT action and rebinds the video list only when the intent
     * carries the boolean extra "flag" set to true; a missing extra counts as false.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
                    if (intent.getBooleanExtra("flag", false)) {
                        updateData();
                    }
                }
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay balanced with registerReceiver in onResume, since unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_video_s);

        // The ad view is looked up from the layout set just above, so setContentView must come
        // first.
        MobileAds.initialize(this, getString(R.string.app_advertise_id));
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);

        // Order matters: initVariables sets activity and the lists that initComponents and the
        // listeners use, and initComponents creates the views that setListeners attaches to.
        initVariables();
        initComponents();
        setListeners();

    }
    /**
     * Builds a top-to-bottom gradient from the three preference colours, color3 at the top and
     * color1 at the bottom; Color.parseColor throws IllegalArgumentException if a stored value is
     * not a parseable colour string.
     */
    private void setColor() {
        final int[] colors = {Color.parseColor(desingPreference.getColor3()),Color.parseColor(desingPreference.getColor2()), Color.parseColor(desingPreference.getColor1())};
        GradientDrawable colorDrawable=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        colorDrawable.setCornerRadius(0);
        toolbar.setBackground(colorDrawable);
    }

    /**
     * Closes the subject panel first, then the search bar, and only then leaves the screen. After
     * a panel is closed vco is 1, so the next press with nothing open only resets vco to 0 and a
     * further press exits. For example, open the panel, then press back three times: the first
     * hides it, the second is consumed, the third finishes.
     */
    @Override
    public void onBackPressed() {
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Scales Y from 1 to 0 with the pivot at the view's bottom-right, so the panel
            // collapses downward over 300 ms before being set GONE.
            Animation zoom = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            zoom.setDuration(300);
            cvLike.startAnimation(zoom);
            cvLike.setVisibility(View.GONE);
            vco = 1;
        } else  if (lrOpen.getVisibility() == View.VISIBLE) {
            Animation zoom = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            zoom.setDuration(300);
            lrOpen.startAnimation(zoom);
            lrOpen.setVisibility(View.GONE);
            vco = 1;
        } else {
            if (vco == 0) {
                super.onBackPressed();
                vco = 1;
            } else {
                vco = 0;
            }
        }
    }

    private void initVariables() {
        // Everything later that needs a Context uses this field, so it must be set before any
        // other init step.
        activity = FavoriteVideoSActivity.this;
        desingPreference=new DesingPreference(activity);
        catList=new ArrayList<>();
        vdList=new ArrayList<>();
        MainList=new ArrayList<>();
    }

    /**
     * Relies on loginPreference, which initComponents creates just before calling this.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivHome = (ImageView) toolbar.findViewById(R.id.ivHome);
        ivSearch = (ImageView) toolbar.findViewById(R.id.ivSearch);
        ivLogo = (ImageView) toolbar.findViewById(R.id.ivLogo);
        icIcon = (ImageView) toolbar.findViewById(R.id.icIcon);
        etSearch = (EditText) toolbar.findViewById(R.id.etSearch);
        lrOpen =(LinearLayout) findViewById(R.id.lrOpen);
        ivCategory = (ImageView) toolbar.findViewById(R.id.ivCategory);
        ivCategory.setVisibility(View.VISIBLE);
        ivClear = (ImageView) toolbar.findViewById(R.id.ivClear);
        tvTitle= (TextView) toolbar.findViewById(R.id.tvTitle);
        // The title is the upper-cased stream followed by two spaces and the semester; for stream
        // "bsc" and semester "2" it reads "BSC  2".
        tvTitle.setText(loginPreference.getStreemm().toUpperCase()+"  "+loginPreference.getSem());
    }

    /**
     * Opens the subject panel by growing it upward from its bottom edge, and sets vco to 0 so the
     * back-press sequence starts over. Each call builds a new adapter over the current catList, so
     * subjects fetched since the last opening are shown.
     */
    private void updateData2() {
        Animation zoom = new ScaleAnimation(1, 1, 0,1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        zoom.setDuration(300);
        cvLike.startAnimation(zoom);
        cvLike.setVisibility(View.VISIBLE);
        vco = 0;
        categoryAdapterVideo =new SubAdapterVideoFav(activity,catList);
        rvPostLike.setAdapter(categoryAdapterVideo);
    }

    /**
     * Layout managers are set on both lists before any adapter is bound, as RecyclerView needs one
     * to lay out items.
     */
    private void initComponents() {
        cvLike = (LinearLayout) findViewById(R.id.cvLike);
        cvClocse = (ImageView) findViewById(R.id.cvClocse);
        rvPostLike = (RecyclerView) findViewById(R.id.rvPostLike);
        pvProcess= (ProgressBar) findViewById(R.id.pvProcess);
        ivProcess= (ImageView) findViewById(R.id.ivProcess);
        rvVideos= (RecyclerView) findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        rvPostLike.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvPostLike.setItemAnimator(new DefaultItemAnimator());
        connectionDetector=new ConnectionDetector(activity);
        loginPreference=new LoginPreference(activity);
        // Must follow the LoginPreference creation above, because the toolbar title reads from it.
        initToolbar();
        if (this.connectionDetector.isConnectingToInternet()) {
            new AsyncCatList().execute();
            new AsyncVideList().execute("0");
        } else
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    private void setListeners() {
        // A tap anywhere on the panel container closes it, the same as the close icon below.
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation zoom = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                zoom.setDuration(300);
                cvLike.startAnimation(zoom);
                cvLike.setVisibility(View.GONE);
            }
        });

        cvClocse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation zoom = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                zoom.setDuration(300);
                cvLike.startAnimation(zoom);
                cvLike.setVisibility(View.GONE);
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the search bar and hides the search icon; ivClear reverses both.
                lrOpen.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.GONE);

            }
        });

        ivCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // catList is only non-empty after a successful subject response, so the panel
                // cannot open before that.
                if (catList.size()>0){
                    updateData2();
                }else {
                    Toast.makeText(activity,"No data available",Toast.LENGTH_SHORT).show();
                }


            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which rebinds the
                // unfiltered vdList, before the bar is hidden.
                etSearch.setText("");
                lrOpen.setVisibility(View.GONE);
                ivSearch.setVisibility(View.VISIBLE);
            }
        });

        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refetching rebuilds vdList from the full response, which undoes any subject
                // filter, and the title goes back to stream and semester.
                if (connectionDetector.isConnectingToInternet()) {
                    new AsyncVideList().execute("0");
                    tvTitle.setText(loginPreference.getStreemm().toUpperCase()+"  "+loginPreference.getSem());

                } else
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text filters the current adapter; empty text builds a fresh adapter,
                // which drops the adapter's filter state. Any exception from filtering is
                // swallowed, leaving the list as it was.
                try {
                    if (s.length()>0) {
                        videoAdapter.getFilter().filter(s);

                    } else {
                        updateData();
                    }
                } catch (Exception ee) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Replaces vdList with the MainList items whose sub_id equals categoryId, closes the panel and
     * rebinds. Because it copies from MainList, choosing one subject after another never narrows
     * an already narrowed list. For example, with sub_ids "3", "5", "3" and categoryId "3", vdList
     * gets the first and third items.
     */
    public void filterData(String categoryId, String title) {
        vdList.clear();
        CLastId=categoryId;
        tvTitle.setText(title);
        Animation zoom = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        zoom.setDuration(300);
        cvLike.startAnimation(zoom);
        cvLike.setVisibility(View.GONE);

        vdList.clear();
        for (int i = 0; i <MainList.size() ; i++) {
            StudyBean categoryBean=MainList.get(i);
            if (categoryBean.getSub_id().equals(CLastId)){
                vdList.add(categoryBean);
            }
        }
        updateData();
    }


    /**
     * Shows the subjects in a one-column dialog, using a new adapter over catList; the back row
     * cancels the dialog.
     */
    private void openCategoryDialog() {
        final AlertDialog.Builder mbuilder = new AlertDialog.Builder(activity);
        View mView = getLayoutInflater().inflate(R.layout.custom_vcategory, null);
        mbuilder.setView(mView);
        dialog = mbuilder.create();
        LinearLayout lnrBack = (LinearLayout) mView.findViewById(R.id.lnrBack);
        TextView tvName =(TextView) mView.findViewById(R.id.tvName);
        RecyclerView rcVcat = (RecyclerView) mView.findViewById(R.id.rcVcat);
        rcVcat.setLayoutManager(new GridLayoutManager(activity, 1));
        rcVcat.setItemAnimator(new DefaultItemAnimator());
        categoryAdapterVideo =new SubAdapterVideoFav(activity,catList);
        rcVcat.setAdapter(categoryAdapterVideo);
        dialog.show();
        tvName.setText("Subject List");

        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one, so the adapter always
     * reflects vdList as it stands but loses any active search filter.
     */
    public void updateData() {
        videoAdapter= new VideoStudytubeAdapter(rvVideos,activity,vdList);
        rvVideos.setAdapter(videoAdapter);
    }

    /**
     * Synchronously calls the subject-list SOAP method with the shared token and the user's stream
     * id and semester, and returns the response text. It returns null if the call or response
     * parsing fails. Being blocking network I/O, it is only run from AsyncCatList.doInBackground.
     */
    private String loadEventView() {
        String result = null;
        String NAMESPACE = Webservice.NAMESPACE;
        String METHOD_NAME = Webservice.displayStreemAndSemWiseSubject;
        String URL = Webservice.URL;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("token");
            propertyInfo1.setValue(Webservice.Token);
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName("streem_id");
        propertyInfo2.setValue(loginPreference.getStream_id());
        propertyInfo2.setType(String.class);
        request.addProperty(propertyInfo2);

        PropertyInfo propertyInfo3 = new PropertyInfo();
        propertyInfo3.setName("sem");
        propertyInfo3.setValue(loginPreference.getSem());
        propertyInfo3.setType(String.class);
        request.addProperty(propertyInfo3);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        // dotNet switches ksoap2 to the .NET style of encoding, matching how the service expects
        // parameters.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try {
            httpTransport.call(SOAP_ACTION, envelope);
            httpTransport.getServiceConnection().setRequestProperty("Connection", "close");

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        SoapPrimitive response = null;
        try {
            // If the transport call above failed, getResponse throws or yields nothing; either way
            // response stays null and the method returns null.
            response = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {

        }

        if (response != null) {
            result = response.toString();
        }

        // reset and disconnect release the HTTP connection whatever the outcome, before the result
        // is returned.
        httpTransport.reset();
        try {
            httpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same request pattern as loadEventView, but it calls the favourite-video method with the
     * token and the signed-in user's id. It returns the raw response text, or null on failure.
     */
    private String loadVideoView(String offset) {
        String result = null;
        String NAMESPACE = Webservice.NAMESPACE;
        String METHOD_NAME = Webservice.dislpayFavouriteStudyVideo;
        String URL = Webservice.URL;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("token");
            propertyInfo1.setValue(Webservice.Token);
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);

        PropertyInfo propertyInfo2 = new PropertyInfo();
        propertyInfo2.setName("user_id");
        propertyInfo2.setValue(loginPreference.getId());
        propertyInfo2.setType(String.class);
        request.addProperty(propertyInfo2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try {
            httpTransport.call(SOAP_ACTION, envelope);
            httpTransport.getServiceConnection().setRequestProperty("Connection", "close");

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

        if (response != null) {
            result = response.toString();
        }

        httpTransport.reset();
        try {
            httpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }



    // Async Class to Fetch LIst
    private class AsyncCatList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            return loadEventView();
        }

        @Override
        protected void onPostExecute(String response) {
            // A null result from a failed call or an empty "[]" array skips parsing, so catList
            // keeps its previous contents.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Expects a JSON object with "Success" set to "1" and a "result" array; each
                    // element is mapped to a StudySubBean by Gson.
                    if (responseObject.getString("Success").equals("1")) {
                        if (catList.size() > 0) {
                            catList.clear();
                        }

                        JSONArray jsonArray = responseObject.getJSONArray("result");
                        Gson gson = new Gson();
                        StudySubBean bean = new StudySubBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), StudySubBean.class);
                            catList.add(bean);
                        }
                    } else {
                        // Any other Success value closes the whole screen, not just the panel.
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    // Async Class to Fetch LIst
    private class AsyncVideList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            // Glide plays the raw loader resource into ivProcess; onPostExecute hides it before
            // checking the response, so it disappears on failure as well.
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
        }
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the offset passed by every caller as "0".
            return loadVideoView(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            ivProcess.setVisibility(View.GONE);
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject responseObject = new JSONObject(response);

                    // On success both lists are emptied and refilled with the same bean objects,
                    // so MainList and vdList start identical until filterData narrows vdList.
                    if (responseObject.getString("Success").equals("1")) {
                        if (vdList.size() > 0) {
                            vdList.clear();
                            prevLoaded = 0;
                        }
                        if (MainList.size() > 0) {
                            MainList.clear();
                        }

                        JSONArray jsonArray = responseObject.getJSONArray("result");
                        Gson gson = new Gson();
                        StudyBean bean = new StudyBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), StudyBean.class);
                            // Overwritten on each pass, so after the loop it holds the video id of
                            // the final array element.
                            LastId=bean.getVideo_id();
                            MainList.add(bean);
                            vdList.add(bean);
                        }
                        updateData();
                    }else {
                        // Unlike the subject fetch, a failed video response leaves the screen open
                        // with the previous lists.
                        Toast.makeText(activity,"No data found",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }
}
