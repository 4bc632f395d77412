/*
 * Shows a wall of posts loaded page by page from a SOAP web service, with a local database cache
 * as the offline fallback, plus slide-in panels that list a post's likers and comments and a box
 * for adding a comment. Every network call runs in an AsyncTask: doInBackground sends a SOAP
 * request carrying Webservice.Token and returns the raw reply string, and onPostExecute parses
 * that string on the UI thread as a JSON object with a "Success" flag and a "result" array. The
 * parsed items fill the shared lists sdpList, EventUserList or sdpComment, which are then handed
 * to new adapters or refreshed with notify calls. onCreate must run initVariables, then
 * initComponents (which starts the first load), then setListners, because each step uses what the
 * one before it created. Paging uses LastId as the cursor and a temporary null list entry as the
 * loading placeholder.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.CommentUserAdapter;
import com.ixdatix.adapter.DipSpinnerAdapter;
import com.ixdatix.adapter.DisplaySDPAdapterAdmin;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.adapter.PostUserAdapter;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.bean.EventUser;
import com.ixdatix.bean.SDPBean;
import com.ixdatix.bean.StreamBean;
import com.ixdatix.database.DataHelper;
import com.ixdatix.preference.LoginPreference;
import com.ixdatix.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class MainActivity extends AppCompatActivity {

    private String TAG = "MainActivity";
    /**
     * The activity itself, used as the Context for the preferences, adapters, Glide loads and
     * toasts.
     */
    private Activity activity = MainActivity.this;

    // SUBMENU
    private LinearLayout nav_home, nav_communication, nav_event, nav_student, nav_profile, nav_settings, nav_logout,
            nav_changepassword, nav_video, nav_sdtvideo, nav_result,nav_password,nav_post;

    private Toolbar toolbar;
    private TextView tvToolbarTitle;
    /**
     * ivAdd is bound to R.id.ivNew and its visibility follows the event_master preference; ivSendC
     * sends the text of etMsgC as a comment.
     */
    private ImageView ivAdd,ivSendC;
    private EditText etMsgC;

    private LoginPreference loginPreference;

    /**
     * Posts read from the local cache. Its first post_id sets id, and in displaySDPMore its size
     * decides whether an empty page shows the "No more post" toast.
     */
    private List<SDPBean> sdpidList;

    /**
     * Like and comment panels, shown by updateData2 and updateData3 and hidden by a tap on the
     * panel, the back key or a successful comment.
     */
    private LinearLayout cvComment, cvLike;
    private RecyclerView rvData, rvPostLike, rvPostComment;
    private DisplaySDPAdapterAdmin adapter;
    private CommentUserAdapter commentUserAdapter;
    private PostUserAdapter postUserAdapter;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;
    private Spinner spAdmin;
    private DipSpinnerAdapter Adminadapter;
    private ProgressBar progress;
    private ConnectionDetector detector;
    /**
     * True while a pull-to-refresh load is running, so repeated swipes do not start another
     * displaySDP; both paging tasks and the offline refresh branch set it back to false.
     */
    private boolean setRefresh = false;

    /**
     * Spinner position i maps to AdminList entry i, whose streem id becomes uid.
     */
    private ArrayList<StreamBean> AdminList;
    /**
     * Sent as user_id with every post-list request; it starts as the logged-in emp_id and changes
     * when an entry after the first is picked in the spinner.
     */
    private String uid;

    /**
     * post_id of the last post parsed from the latest page, sent as last_id to fetch the next
     * page; the first page is always requested with "0".
     */
    private String LastId;
    private ImageView ivloader;
    /**
     * Posts shown in rvData; later pages and comment updates change this list in place and then
     * notify the adapter.
     */
    private List<SDPBean> sdpList;
    private int prevLoaded = 0;

    /**
     * Comments of the post whose comment panel was opened last, refilled on each load.
     */
    private List<CommentBean> sdpComment;
    /**
     * Users returned for the post whose like panel was opened last.
     */
    private List<EventUser> EventUserList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Text read from etMsgC when send is tapped, kept so InsertCommnent can show it as the post's
     * latest comment on success.
     */
    private String strc;
    private DataHelper dataHelper;
    private LoginPreference preference;
    private UserPreference userPreference;
    private String Deviceid;

    /**
     * Stored by filterDataCommnet. cid is the post the send button comments on, and poss is parsed
     * as that post's comment count before the new comment.
     */
    private String poss;
    private String cid;
    /**
     * cco is set to 1 after a successful comment and read and reset in updateData3.
     */
    private int vco, cco;
    private int co = 0;
    /**
     * post_id of the first cached post, set at startup and on each pull-to-refresh; it stays 0 if
     * the cache is empty.
     */
    private int id = 0;


    /**
     * Back closes the like panel first, then the comment panel, and only leaves the activity when
     * neither is visible.
     */
    @Override
    public void onBackPressed() {
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Height scales from 1 to 0 around a pivot at the bottom-right corner, so the panel
            // collapses toward its bottom edge over 300 ms while it is set to GONE.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            animation.setDuration(300);
            cvLike.startAnimation(animation);
            cvLike.setVisibility(View.GONE);

        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            animation.setDuration(300);
            // Clears any "Enter Comment..." error so it is not shown again when the panel reopens.
            etMsgC.setError(null);
            cvComment.startAnimation(animation);
            cvComment.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }


    /**
     * The setup calls are ordered: lists and helpers first, then views and the first load, then
     * listeners on those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginPreference = new LoginPreference(activity);


        // Read before initComponents, because the first displaySDP call there sends it as user_id.
        uid = loginPreference.getEmp_id();

        TextView Title = (TextView) findViewById(R.id.tvNameApp);
        Title.setText("Wall Post");
        initVariables();
        initComponents();
        setListners();
        checkYoutubeService();
    }

    /**
     * Loads the likers of post s into the like panel; offline it only shows a toast and leaves the
     * panel as it is.
     */
    public void filterData(String s) {
        if (detector.isConnectingToInternet())
            new displayGoingInterested().execute(s);
        else
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * cid and poss are stored before the load starts, so a later send and the success path of
     * InsertCommnent act on this same post.
     */
    public void filterDataCommnet(String cid, String poss) {
        this.cid = cid;
        this.poss = poss;
        if (detector.isConnectingToInternet())
            new displayGoingCommnent().execute(cid);
        else
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the users who liked one post and opens the like panel with them.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The request carries the token and then post_id taken from the first execute
            // argument.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);

            PropertyInfo piur = new PropertyInfo();
            piur.setName("token");
            piur.setValue(Webservice.Token);
            piur.setType(String.class);
            request.addProperty(piur);

            PropertyInfo piur1 = new PropertyInfo();
            piur1.setName("post_id");
            piur1.setValue(params[0]);
            piur1.setType(String.class);
            request.addProperty(piur1);

            // SOAP 1.1 envelope in .NET style; the SOAPAction is the namespace followed by the
            // method name.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            // Network and XML parse failures are only printed, and the code still goes on to
            // getResponse.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostLike, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;

            // Any exception here, including a ClassCastException when the body is not a
            // SoapPrimitive, leaves sa null, so the task returns null and onPostExecute does
            // nothing.
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {

            }

            String as = null;
            if (sa != null) {
                as = sa.toString();
            }

            // The transport is reset and its connection closed after both the success and the
            // failure paths, before the reply is returned.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return as;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null reply or the literal "[]" is ignored. Only Success "1" refills the list, and
            // any other value leaves the list and the panel unchanged.
            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(s);


                        if (object.getString("Success").equals("1")) {

                            // Clearing first keeps users from a previously opened post out of the
                            // new list.
                            if (EventUserList.size() > 0)
                                EventUserList.clear();
                            JSONArray array = object.getJSONArray("result");
                            Gson gson = new Gson();
                            EventUser bean = new EventUser();

                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), EventUser.class);
                                EventUserList.add(bean);
                            }
                            // Runs even when "result" is empty, so the panel then opens with no
                            // rows.
                            updateData2();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Grows the like panel from zero height upward from its bottom edge over 300 ms, then attaches
     * a new PostUserAdapter built over EventUserList.
     */
    private void updateData2() {


        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        animation.setDuration(300);
        cvLike.startAnimation(animation);
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    /**
     * Fetches the comments of one post. Besides the token and post_id it sends the logged-in
     * emp_id as user_id.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);

            PropertyInfo piur = new PropertyInfo();
            piur.setName("token");
            piur.setValue(Webservice.Token);
            piur.setType(String.class);
            request.addProperty(piur);


            PropertyInfo piur1 = new PropertyInfo();
            piur1.setName("post_id");
            piur1.setValue(params[0]);
            piur1.setType(String.class);
            request.addProperty(piur1);

            PropertyInfo piur2 = new PropertyInfo();
            piur2.setName("user_id");
            piur2.setValue(loginPreference.getEmp_id());
            piur2.setType(String.class);
            request.addProperty(piur2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;

            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {

            }

            String as = null;
            if (sa != null) {
                as = sa.toString();
            }

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return as;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(s);


                        // As with likes, only Success "1" clears and refills sdpComment; other
                        // replies keep the previous comments.
                        if (object.getString("Success").equals("1")) {

                            if (sdpComment.size() > 0)
                                sdpComment.clear();
                            JSONArray array = object.getJSONArray("result");
                            Gson gson = new Gson();
                            CommentBean bean = new CommentBean();

                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), CommentBean.class);
                                sdpComment.add(bean);
                            }
                            updateData3();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Builds a new CommentUserAdapter on every call, passing the logged-in emp_id and "a".
     */
    private void updateData3() {

        // animate the comment panel in only when it is not being refreshed after a sent comment
        if (cco == 0) {
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            animation.setDuration(300);
            cvComment.startAnimation(animation);
            vco = 0;

            cvComment.setVisibility(View.VISIBLE);
        }
        // Reset so the next comment panel the user opens animates in again.
        cco = 0;
        commentUserAdapter = new CommentUserAdapter(activity, sdpComment, loginPreference.getEmp_id(), "a");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    /**
     * If the YouTube API service reports anything but SUCCESS, its error dialog is shown with
     * request code 0; otherwise nothing happens.
     */
    private void checkYoutubeService() {
        YouTubeInitializationResult serviceAvailability = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);
        if (serviceAvailability != YouTubeInitializationResult.SUCCESS)
            serviceAvailability.getErrorDialog(activity, 0).show();
    }

    /**
     * Creates the empty lists and the helpers that initComponents needs, since it reads detector,
     * dataHelper, userPreference and sdpList.
     */
    private void initVariables() {
        sdpList = new ArrayList<>();
        AdminList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        EventUserList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
        userPreference =new UserPreference(activity);
    }

    /**
     * initToolbar runs first so ivAdd exists when its visibility is set from the preference at the
     * end of this method.
     */
    private void initComponents() {
        initToolbar();


        spAdmin = (Spinner) findViewById(R.id.spAdmin);
        cvComment = (LinearLayout) findViewById(R.id.cvComment);
        cvLike = (LinearLayout) findViewById(R.id.cvLike);
        progress = (ProgressBar) findViewById(R.id.progress);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        ivloader = findViewById(R.id.ivloader);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter, postUserAdapter and commentUserAdapter are still null here, so the lists show
        // nothing until updateData1, updateData, updateData2 or updateData3 attaches one.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);

        rvPostLike = (RecyclerView) findViewById(R.id.rvPostLike);
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);

        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostComment = (RecyclerView) findViewById(R.id.rvPostComment);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);


        // Only index 0 is used, so id becomes the first cached post_id. For cached ids "57" then
        // "56", id is 57. A non-numeric id makes Integer.parseInt throw.
        sdpidList = (ArrayList<SDPBean>) dataHelper.selectPost();
        for (int i = 0; i < sdpidList.size(); i++) {
            if (i == 0) {
                id = Integer.parseInt(sdpidList.get(i).post_id);
            }
        }


        // Online, the first page is requested with last_id "0". Offline, cached posts are shown
        // through updateData1, which adds no load-more listener, so there is no paging offline.
        if (detector.isConnectingToInternet()) {
            new displaySDP().execute("0", uid);
        } else {
            sdpList = (ArrayList<SDPBean>) dataHelper.selectPost();
            updateData1();
        }

        // Only the part before the first "~" counts. A value such as "true~x" shows the add icon,
        // and anything else hides it.
        if(userPreference.getEvent_master().split("~")[0].equals("true")){
            ivAdd.setVisibility(View.VISIBLE);
        }else{
            ivAdd.setVisibility(View.GONE);
        }
    }

    private void setListners() {

        // Every selection updates uid, but only positions after 0 reload the first page for the
        // chosen entry.
        spAdmin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                uid = AdminList.get(i).getStreem_id();
                if (i > 0) {
                    if (detector.isConnectingToInternet()) {
                        new displaySDP().execute("0", uid);
                    } else
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A tap anywhere on the comment panel collapses it the same way the back key does.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f
                );
                animation.setDuration(300);
                etMsgC.setError(null);
                cvComment.startAnimation(animation);
                cvComment.setVisibility(View.GONE);


            }
        });

        // Only an empty text gets the error, so text made only of spaces is still sent. The
        // comment goes to cid, the post stored by the last filterDataCommnet call.
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                strc = etMsgC.getText().toString();

                if (!strc.isEmpty()) {


                    if (detector.isConnectingToInternet())
                        new InsertCommnent().execute(cid, strc);
                    else
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();


                } else
                    etMsgC.setError("Enter Comment...");

            }
        });
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f
                );
                animation.setDuration(300);
                cvLike.startAnimation(animation);
                cvLike.setVisibility(View.GONE);

            }
        });

        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // Refreshing re-reads the cached first id. Online it reloads the first page; offline it
        // stops the spinner, clears the guard and shows the cached posts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!setRefresh) {
                    setRefresh = true;

                    // Same first-id lookup as in initComponents, so id follows whatever the cache
                    // holds now.
                    sdpidList = (ArrayList<SDPBean>) dataHelper.selectPost();
                    for (int i = 0; i < sdpidList.size(); i++) {
                        if (i == 0) {
                            SDPBean bean = sdpidList.get(i);
                            id = Integer.parseInt(bean.post_id);
                        }
                    }

                    if (detector.isConnectingToInternet()) {
                        new displaySDP().execute("0", uid);
                    } else {
                        // The online path leaves the spinner running until displaySDP's
                        // onPostExecute stops it.
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        sdpList = (ArrayList<SDPBean>) dataHelper.selectPost();
                        updateData1();
                    }
                }
            }
        });
    }

    /**
     * init toolbar views
     */
    private void initToolbar() {
        // Also binds the comment send button and input box, which setListners and InsertCommnent
        // use.
        ivSendC = (ImageView) findViewById(R.id.ivSendC);
        etMsgC = (EditText) findViewById(R.id.etMsgC);

        ivAdd = (ImageView) findViewById(R.id.ivNew);
        // Made visible here, and initComponents then sets its final visibility from the
        // event_master preference.
        ivAdd.setVisibility(View.VISIBLE);

    }

    /**
     * Shows cached posts without a load-more listener, so scrolling to the end starts no further
     * request.
     */
    private void updateData1() {

        adapter = new DisplaySDPAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
    }

    /**
     * Builds a fresh adapter over sdpList after each first-page load and gives it a load-more
     * listener tied to that adapter.
     */
    private void updateData() {


        adapter = new DisplaySDPAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);


        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // add a null placeholder item while more posts load

                if (sdpList.size() >= 10) {
                    // A null entry is appended to the shown list as a loading placeholder and
                    // reported to the adapter at its last index. The delayed task removes it again.
                    sdpList.add(null);
                    adapter.notifyItemInserted(sdpList.size() - 1);

                    // new Handler() uses the calling thread's Looper; after 5000 ms the
                    // placeholder is removed and the next page is requested with LastId.
                    new Handler()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // remove the placeholder item
                                    sdpList.remove(sdpList.size() - 1);
                                    // With 10 posts the placeholder sits at index 10; after remove
                                    // the size is back to 10, so notifyItemRemoved(10) names the
                                    // same position that notifyItemInserted reported.
                                    adapter.notifyItemRemoved(sdpList.size());

                                    int index = sdpidList.size();
                                    if (detector.isConnectingToInternet())
                                        new displaySDPMore()
                                                .execute(LastId, uid);
                                    else {
                                        // Offline, no request is sent; the spinner is stopped and
                                        // the adapter's setLoaded is called, as after a successful
                                        // page.
                                        swipeRefreshLayout.setRefreshing(false);
                                        adapter.setLoaded();
                                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            }, 5000);
                }
            }
        });
    }

    /**
     * Needs the focused view's window token, so nothing happens when no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Loads the first page for the given last_id and user_id, replaces the shown list and the
     * local cache with it, and rebuilds the adapter.
     */
    private class displaySDP extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // bringToFront keeps the animated loader, which Glide loads from a raw resource, drawn
            // above the list.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader)
                    .into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {

            // Same service method as displaySDPMore; the two tasks differ only in how the reply is
            // applied.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPostForAdmin);

            PropertyInfo piur = new PropertyInfo();
            piur.setName("token");
            piur.setValue(Webservice.Token);
            piur.setType(String.class);
            request.addProperty(piur);

            PropertyInfo piur1 = new PropertyInfo();
            piur1.setName("last_id");
            piur1.setValue(params[0]);
            piur1.setType(String.class);
            request.addProperty(piur1);

            PropertyInfo piur2 = new PropertyInfo();
            piur2.setName("user_id");
            piur2.setValue(params[1]);
            piur2.setType(String.class);
            request.addProperty(piur2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayPostForAdmin, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;

            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {

            }

            String as = null;
            if (sa != null) {
                as = sa.toString();
            }

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return as;
        }

        @Override
        protected void onPostExecute(String s) {
            // The loader is hidden and the refresh spinner stopped on every reply, including null.
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getString("Success").equals("1")) {

                            // The shown list is cleared only after a Success "1" reply, so a
                            // failed reload keeps the posts already shown.
                            if (sdpList.size() > 0) {
                                sdpList.clear();
                                prevLoaded = 0;
                            }

                            JSONArray array = object.getJSONArray("result");
                            Gson gson = new Gson();
                            SDPBean bean = new SDPBean();
                            // The local post cache is cleared as soon as a successful response
                            // arrives, before any item is parsed, and then holds this page's posts.
                            dataHelper.deletePostAll();
                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), SDPBean.class);
                                // Overwritten for each item, so it ends as the last item's id. For
                                // posts 90 down to 81 in that order, LastId is "81".
                                LastId = bean.getPost_id();

                                // Posts of any type but "t" carry a comma-separated file_list
                                // whose spaces are encoded first. "a b.jpg,c.jpg" becomes
                                // ["a%20b.jpg", "c.jpg"], a fixed-size list from Arrays.asList.
                                if (!bean.getType().equals("t")) {
                                    String str = bean.getFile_list().replaceAll(" ", "%20");
                                    List<String> fileList = Arrays.asList(str.split(","));
                                    bean.setFileList(fileList);
                                }
                                // Every post, including type "t", is written to the cache with its
                                // encoded file list string.
                                dataHelper.insertPost(bean.post_id, bean.title, bean.desc, bean.type,
                                        bean.post_by, bean.post_by1, bean.post_date, bean.total_like,
                                        bean.total_comment, bean.last_comment, bean.last_cooment_user, bean.image,
                                        bean.like, bean.getFile_list().replaceAll(" ", "%20"), bean.file_count);
                                sdpList.add(bean);


                            }
                            // The adapter is rebuilt only here, after the whole page is parsed and
                            // cached.
                            updateData();

                        } else {
                            // Any Success value other than "1" shows this toast, even for the
                            // first page.
                            Toast.makeText(activity, "No more post", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
            // Cleared after every reply, including null and "[]", so the next swipe can refresh
            // again.
            setRefresh = false;
        }
    }

    /**
     * Requests the next page after LastId and appends it to sdpList; unlike displaySDP, it makes
     * no dataHelper call, so the cache keeps only the first page.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader)
                    .into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPostForAdmin);

            PropertyInfo piur = new PropertyInfo();
            piur.setName("token");
            piur.setValue(Webservice.Token);
            piur.setType(String.class);
            request.addProperty(piur);

            PropertyInfo piur1 = new PropertyInfo();
            piur1.setName("last_id");
            piur1.setValue(params[0]);
            piur1.setType(String.class);
            request.addProperty(piur1);

            PropertyInfo piur2 = new PropertyInfo();
            piur2.setName("user_id");
            piur2.setValue(params[1]);
            piur2.setType(String.class);
            request.addProperty(piur2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayPostForAdmin, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;

            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {

            }

            String as = null;
            if (sa != null) {
                as = sa.toString();
            }

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return as;
        }

        @Override
        protected void onPostExecute(String s) {
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getString("Success").equals("1")) {


                            JSONArray array = object.getJSONArray("result");
                            Gson gson = new Gson();
                            SDPBean bean = new SDPBean();
                            prevLoaded = array.length();
                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), SDPBean.class);

                                if (!bean.getType().equals("t")) {
                                    String str = bean.getFile_list().replaceAll(" ", "%20");
                                    List<String> fileList = Arrays.asList(str.split(","));
                                    bean.setFileList(fileList);
                                }

                                // LastId moves to the last appended post, so the next load-more
                                // continues after this page.
                                LastId = bean.getPost_id();
                                sdpList.add(bean);
                            }
                            // Redraws the whole list instead of only the new range.
                            adapter.notifyDataSetChanged();
                            try {
                                // Any exception from setLoaded is ignored, so the appended posts
                                // stay shown.
                                adapter.setLoaded();
                            } catch (Exception a) {

                            }
                        } else {
                            // The "No more post" toast appears only when the cache holds more than
                            // 5 posts.
                            if (sdpidList.size() > 5)
                                Toast.makeText(activity, "No more post", Toast.LENGTH_SHORT).show();
                            prevLoaded = sdpidList.size();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
            setRefresh = false;
        }
    }

    /**
     * Posts a comment with the token, the post id, the logged-in emp_id as user_id, the text, and
     * type "a".
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostComment);

            PropertyInfo piur = new PropertyInfo();
            piur.setName("token");
            piur.setValue(Webservice.Token);
            piur.setType(String.class);
            request.addProperty(piur);

            PropertyInfo piur1 = new PropertyInfo();
            piur1.setName("post_id");
            piur1.setValue(params[0]);
            piur1.setType(String.class);
            request.addProperty(piur1);

            PropertyInfo piur2 = new PropertyInfo();
            piur2.setName("user_id");
            piur2.setValue(loginPreference.getEmp_id());
            piur2.setType(String.class);
            request.addProperty(piur2);


            PropertyInfo piur3 = new PropertyInfo();
            piur3.setName("comment");
            piur3.setValue(params[1]);
            piur3.setType(String.class);
            request.addProperty(piur3);

            PropertyInfo piur4 = new PropertyInfo();
            piur4.setName("type");
            piur4.setValue("a");
            piur4.setType(String.class);
            request.addProperty(piur4);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;

            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {

            }

            String as = null;
            if (sa != null) {
                as = sa.toString();
            }

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return as;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(s);

                        if (object.getString("Success").equals("1")) {


                            // Set before filterDataCommnet runs, so updateData3 refreshes the
                            // comment list without showing the panel again.
                            cco = 1;
                            etMsgC.setText("");

                            // Each post in sdpList with this id gets the count poss + 1 (for
                            // example "4" becomes "5"), the sent text and the login image and name
                            // with " (Admin)". A non-numeric poss makes parseInt throw into the
                            // catch below, which skips the remaining steps.
                            for (int i = 0; i < sdpList.size(); i++) {
                                SDPBean bean = sdpList.get(i);
                                if (bean.getPost_id().equals(cid)) {
                                    bean.setTotal_comment(String.valueOf(Integer.parseInt(poss) + 1));
                                    bean.setLast_comment(strc);
                                    bean.setImage(loginPreference.getImage());
                                    bean.setLast_cooment_user(loginPreference.getFull_name() + " (Admin)");
                                }
                            }
                            // The keyboard is hidden before the comment panel collapses.
                            hideSoftKeyboard();


                            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0,
                                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f
                            );
                            animation.setDuration(300);
                            cvComment.startAnimation(animation);
                            cvComment.setVisibility(View.GONE);

                            // Redraws the post list so the new count and last comment appear.
                            adapter.notifyDataSetChanged();


                            // Reloads the comments of the same post with the stored cid and poss.
                            filterDataCommnet(cid, poss);


                        } else {
                            // Only a reply whose Success is not "1" shows this toast; null and
                            // "[]" replies are ignored.
                            Toast.makeText(activity, "Comment has been Sent Fail", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }
}
