/*
 * Shows the signed-in user's favorite videos in a list, narrowed by category or by search text,
 * and lets the user open a video's comment panel and post a comment. Each network request is a
 * SOAP call run in an AsyncTask, and its JSON reply is parsed on the UI thread. The category call
 * fills catList. The favorites call fills MainList with every video and vdList with those matching
 * the current category id CLastId, and updateData binds vdList to a fresh VideoAdapter. The public
 * methods filterData, displayVideoComment, updateDeletedComment and updateEditedComment act on
 * these shared lists by row position and refresh the views. The vco flag decides whether a back
 * press leaves the screen.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.CategoryAdapterVideoFav;
import com.ixdatix.adapter.VideoAdapter;
import com.ixdatix.adapter.VideoCommentAdapter;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.bean.VideoBean;
import com.ixdatix.bean.VideoCatBean;
import com.ixdatix.preference.DesingPreference;
import com.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class FavoriteVideoTActivity extends AppCompatActivity {
    private Activity activity = FavoriteVideoTActivity.this;
    /**
     * Set to the video_id of each parsed video in turn, so after a load it holds the id of the
     * last item in the response.
     */
    private String LastId;
    /**
     * Category id the visible list is limited to. "0" means all categories. filterData sets it,
     * the home button resets it, and AsyncVideList reads it so a reload keeps the same filter.
     */
    private String CLastId = "0";
    private boolean setRefresh = false;
    /**
     * Reset to 0 whenever a successful favorites load replaces a non-empty list.
     */
    private int prevLoaded = 0;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvToolbarTitle;
    private ImageView ivHome, ivLogo, ivUserProfile, ivCategory;
    private EditText etSearch, etComment;
    private LinearLayout lrOpen, cvComment, cvLike;
    private ImageView ivSearch, ivClear;
    private RecyclerView rvVideos, rvPostLike, rvPostComment;
    private CategoryAdapterVideoFav categoryAdapterVideo;
    private VideoCommentAdapter videoCommentAdapter;
    private ArrayList<VideoCatBean> catList;
    private ConnectionDetector connectionDetector;
    private DesingPreference desingPreference;
    private LoginPreference loginPreference;
    private ProgressBar pvProcess;
    private ImageView ivProcess, ivSend;
    private VideoAdapter videoAdapter;
    /**
     * Rows actually bound to rvVideos, always a subset of MainList. The positions stored in
     * video_pos and update_pos index into this list, so replacing it shifts what those positions
     * point at.
     */
    private ArrayList<VideoBean> vdList;
    /**
     * Every favorite from the last successful load, kept so filterData can rebuild vdList for a
     * category without another request.
     */
    private ArrayList<VideoBean> MainList;
    /**
     * Comments of the video whose panel was last opened. The same list instance is cleared and
     * refilled on each reply and handed to VideoCommentAdapter.
     */
    private List<CommentBean> sdpComment;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private AlertDialog alertDialog;
    /**
     * 0 means a back press with no panel open finishes the screen. Opening a panel sets it to 0,
     * and closing one through back or after a sent comment sets it to 1, so the next plain back
     * press only resets it to 0.
     */
    private int vco = 0;
    private int cco = 0;
    /**
     * Recorded by displayVideoComment. The send button and updateDeletedComment use it together
     * with video_pos to act on the video whose comment panel is open.
     */
    private String video_id;
    private int video_pos;
    private int post_pos;
    private LinearLayout LnrHome;
    private ImageView cvClocse;
    private ImageView icIcon;
    private LinearLayout lnrBack, lnrVideo, lnrStudy, lnrMExam, lnrResult;
    private TextView tvhome, tvmcq, tvYour, tvStudy, tvResult;
    private ImageView ivhome, ivmcq, ivYour, ivStudy, ivResult;
    private String cid;
    private Calendar calendar;
    private SimpleDateFormat df;
    private String dd;
    private FrameLayout frmCategory, frmCurrent;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so only one receiver is registered while the
        // screen is in front.
        registerReceiver();
        // Binds whatever vdList already holds at once, so returning to the screen shows the
        // earlier rows until the new reply arrives.
        updateData();
        if (connectionDetector.isConnectingToInternet()) {
            new AsyncCatList().execute();
            new AsyncVideList().execute("0");
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new receiver on every call and stores it in broadcastReceiver, the field onPause
     * unregisters. A matching broadcast only rebinds the list when its boolean extra "flag" is
     * true. A missing extra defaults to false and does nothing.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getAction().equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
                    boolean flag = intent.getBooleanExtra("flag", false);
                    if (flag) {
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
        // Unregisters the receiver created by the latest registerReceiver call. This depends on
        // onResume and onPause alternating, because each registration overwrites the field.
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_video_t);
        initVariables();
        initComponents();
        setListeners();

    }

    @Override
    public void onBackPressed() {
        if (cvComment.getVisibility() == View.VISIBLE) {
            // Width stays at scale 1 while height goes from 1 to 0 about the bottom edge (pivot 1f
            // relative to self), so the panel collapses downward over 300 ms.
            ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scale.setDuration(300);
            cvComment.startAnimation(scale);
            // Visibility is set to GONE right after the animation starts, so layout treats the
            // panel as removed immediately.
            cvComment.setVisibility(View.GONE);
            vco = 1;
        } else if (lrOpen.getVisibility() == View.VISIBLE) {
            ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scale.setDuration(300);
            lrOpen.startAnimation(scale);
            lrOpen.setVisibility(View.GONE);
            vco = 1;
        } else {
            // Reached only when neither panel is visible. vco 0 leaves the screen, and any other
            // value is consumed and reset.
            if (vco == 0) {
                super.onBackPressed();
                vco = 1;
            } else {
                vco = 0;
            }
        }
    }

    private void initVariables() {
        catList = new ArrayList<>();
        desingPreference = new DesingPreference(activity);
        loginPreference = new LoginPreference(activity);
        vdList = new ArrayList<>();
        MainList = new ArrayList<>();
        sdpComment = new ArrayList<>();
    }

    /**
     * connectionDetector must exist before the check below, and the list views must be set up
     * before any reply tries to bind an adapter.
     */
    private void initComponents() {
        cvLike = (LinearLayout) findViewById(R.id.cvLike);
        cvClocse = (ImageView) findViewById(R.id.cvClocse);
        ivUserProfile = (ImageView) findViewById(R.id.ivUserProfile);
        pvProcess = (ProgressBar) findViewById(R.id.pvProcess);
        initToolbar();
        ivProcess = (ImageView) findViewById(R.id.ivProcess);
        rvVideos = (RecyclerView) findViewById(R.id.rvVideos);
        cvComment = (LinearLayout) findViewById(R.id.cvComment);
        ivSend = (ImageView) findViewById(R.id.ivSend);
        etComment = (EditText) findViewById(R.id.etComment);
        // All three lists scroll vertically. rvPostComment gets its layout manager later, in
        // updateData3, each time the comment panel opens.
        rvVideos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        rvPostLike = (RecyclerView) findViewById(R.id.rvPostLike);
        rvPostComment = (RecyclerView) findViewById(R.id.rvPostComment);
        rvPostLike.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvPostLike.setItemAnimator(new DefaultItemAnimator());
        connectionDetector = new ConnectionDetector(activity);

        // Starts the category and favorites loads together. Their replies fill separate lists, so
        // they can finish in either order.
        if (connectionDetector.isConnectingToInternet()) {
            new AsyncCatList().execute();
            new AsyncVideList().execute("0");
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the toolbar views and sets the fixed screen title. The category button is made visible
     * here because it opens the category panel.
     */
    private void initToolbar() {
        ivHome = (ImageView) findViewById(R.id.ivHome);
        // The home button is hidden here, so its click listener runs only if something makes it
        // visible again.
        ivHome.setVisibility(View.GONE);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        icIcon = (ImageView) findViewById(R.id.icIcon);
        etSearch = (EditText) findViewById(R.id.etSearch);
        lrOpen = (LinearLayout) findViewById(R.id.lrOpen);
        ivCategory = (ImageView) findViewById(R.id.ivCategory);
        ivCategory.setVisibility(View.VISIBLE);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("YourTube Favorite");

    }

    /**
     * Opens the category panel, growing it upward from its bottom edge over 300 ms. A new
     * CategoryAdapterVideoFav is bound on every open, so the panel always reflects the current
     * catList.
     */
    private void updateData2() {

        ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(300);
        cvLike.startAnimation(scale);
        cvLike.setVisibility(View.VISIBLE);
        // Opening a panel arms a normal back press again.
        vco = 0;
        categoryAdapterVideo = new CategoryAdapterVideoFav(activity, catList);
        rvPostLike.setAdapter(categoryAdapterVideo);

    }

    private void setListeners() {
        icIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the panel's own area closes it with the same collapse animation as the close
        // icon below.
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                scale.setDuration(300);
                cvLike.startAnimation(scale);
                cvLike.setVisibility(View.GONE);
            }
        });
        cvClocse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                scale.setDuration(300);
                cvLike.startAnimation(scale);
                cvLike.setVisibility(View.GONE);
            }
        });
        // Swaps the search icon for the search bar. ivClear reverses the swap and also clears the
        // text.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lrOpen.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.GONE);
            }
        });

        ivCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // catList stays empty until AsyncCatList gets a successful reply, so the panel is
                // only opened when there is something to pick.
                if (catList.size() > 0) {
                    updateData2();
                } else {
                    Toast.makeText(activity, "No data available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher with length 0, which rebinds the full list.
                etSearch.setText("");
                lrOpen.setVisibility(View.GONE);
                ivSearch.setVisibility(View.VISIBLE);
            }
        });

        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the category to all and fetches the favorites again from the server, with
                // the title put back to match.
                if (connectionDetector.isConnectingToInternet()) {
                    CLastId = "0";
                    new AsyncVideList().execute("0");
                    tvTitle.setText("YourTube Favorite");
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Empty text never reaches the filter. Clearing the search rebinds the list
                    // instead. The catch covers typing before the first load, when videoAdapter is
                    // still null.
                    if (s.length() > 0) {
                        videoAdapter.getFilter().filter(s);
                    } else {
                        updateData();
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so whitespace-only input shows the field error
                // instead of being sent.
                String comment = etComment.getText().toString().trim();
                if (!comment.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // video_pos is captured in the task's constructor, so opening another
                        // video before the reply arrives does not change which row's count is
                        // raised.
                        new insertCommnent(video_pos).execute(video_id, comment);
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etComment.setError("Enter comment");
                }
            }
        });
    }

    /**
     * Fetches the category list off the UI thread through loadEventView and parses it in
     * onPostExecute on the UI thread.
     */
    private class AsyncCatList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            return loadEventView();
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the call, the transport or the response cast failed. Both null
            // and "[]" leave catList unchanged.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is true only for the exact string "1". A missing key throws
                    // JSONException and is caught below, leaving the list as it was.
                    boolean Success = jsonObject.getString("Success").equals("1");
                    if (Success) {

                        // Clearing only after a successful reply keeps the earlier categories when
                        // a reload fails.
                        if (catList.size() > 0) {
                            catList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        VideoCatBean sdl = new VideoCatBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped onto
                            // VideoCatBean by Gson, field by field from the JSON keys.
                            sdl = gson.fromJson(jsonArray.get(i).toString(), VideoCatBean.class);
                            catList.add(sdl);
                        }
                    } else {
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Narrows the visible list to one category locally, with no request. It closes the category
     * panel and stores the id in CLastId so a later reload keeps the same filter. Example:
     * MainList cat ids "2", "5", "2" and id "2" leave vdList holding the first and third videos.
     */
    public void filterData(String id, String name) {
        tvTitle.setText(name);
        CLastId = id;
        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(300);
        cvLike.startAnimation(scale);
        cvLike.setVisibility(View.GONE);
        // vdList is emptied and refilled in place because the same instance is passed to the
        // adapter that updateData creates.
        vdList.clear();
        for (int i = 0; i < MainList.size(); i++) {
            VideoBean vdb = MainList.get(i);
            // This is an exact string match, so "02" would not match "2".
            if (vdb.getCat_id().equals(CLastId)) {
                vdList.add(vdb);
            }
        }
        updateData();
    }

    /**
     * The video id and row are stored only when online, before the request starts, so later send
     * and delete handling refers to this video.
     */
    public void displayVideoComment(String videoID, int pos) {
        if (connectionDetector.isConnectingToInternet()) {
            video_id = videoID;
            video_pos = pos;
            new displayVideoCommnent().execute(videoID);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one video's comments and then opens the comment panel showing them.
     */
    private class displayVideoCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries the token, the video id and the signed-in user's id. The
            // AuthUser header holds three child elements with values from Webservice.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoComment);
            // SOAP header carrying the service credentials
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element image = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            image.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, image);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            // SOAP 1.1 envelope. With dotNet set, ksoap2 writes parameters in the form a
            // .NET-style service expects.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // If the call throws, the exception is only printed. getResponse then yields
                // nothing and the method returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String responses;
            try {
                // The reply is expected to be a single primitive holding JSON text. Any other
                // reply type fails the cast, and the generic catch leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if (response != null) {
                responses = response.toString();
            } else {
                responses = null;
            }
            // reset and disconnect run whatever the outcome, so the connection is released even
            // when the call failed.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responses;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean Success = jsonObject.getString("Success").equals("1");
                    if (Success) {
                        // On success the old comments are replaced. On a non-success reply the
                        // list is emptied so the panel does not show another video's comments.
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean vd = new CommentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            vd = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(vd);
                        }
                    } else {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                    }
                    // The panel opens for both success and non-success replies, but not when the
                    // result is null, "[]" or not valid JSON.
                    updateData3();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Creates a new adapter on every call, so any search filter applied to the previous adapter is
     * dropped. videoAdapter always points at the adapter now bound, which is the one the comment
     * tasks notify.
     */
    public void updateData() {
        videoAdapter = new VideoAdapter(rvVideos, activity, vdList);
        rvVideos.setAdapter(videoAdapter);
    }

    /**
     * Synchronous category request, called from AsyncCatList's background thread. Unlike the other
     * calls it sends no AuthUser header, only the token as a typed String property. It returns the
     * reply text or null.
     */
    private String loadEventView() {
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoCategory);
        PropertyInfo info = new PropertyInfo();
        info.setName("token");
        info.setValue(Webservice.Token);
        info.setType(String.class);
        request.addProperty(info);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        try {
            androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoCategory, envelope);
            androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive response = null;
        String responses;
        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        if (response != null) {
            responses = response.toString();
        } else {
            responses = null;
        }
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responses;
    }

    /**
     * Posts a comment for a video. On success it closes the comment panel, clears the input and
     * raises the comment count of the row it was created for.
     */
    public class insertCommnent extends AsyncTask<String, String, String> {
        /**
         * Row in vdList whose comment count is raised on success.
         */
        int update_pos;

        public insertCommnent(int update_pos) {
            this.update_pos = update_pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertVideoComment);
            // SOAP header carrying the service credentials
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element image = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            image.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, image);
            // The parameters are the video id and comment text from execute, the signed-in user's
            // id and the fixed Webservice.Type.
            request.addProperty("video_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", strings[1]);
            request.addProperty("type", Webservice.Type);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertVideoComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String responses;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if (response != null) {
                responses = response.toString();
            } else {
                responses = null;
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responses;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean Success = jsonObject.getString("Success").equals("1");
                    if (Success) {
                        // The keyboard is hidden only on success, so after a failure the user can
                        // edit and resend the text.
                        Webservice.hideKeyboard(activity);
                        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                        scale.setDuration(300);
                        cvComment.startAnimation(scale);
                        cvComment.setVisibility(View.GONE);
                        etComment.setText("");
                        vco = 1;
                        // update_pos indexes vdList as it is now. If the list has shrunk since the
                        // send, get throws and the generic catch skips the count update.
                        VideoBean vdb = vdList.get(update_pos);
                        // total_comment is stored as text. "4" becomes 5 and is stored back as
                        // "5". Non-numeric text throws NumberFormatException, which is caught
                        // below.
                        int cmcount = Integer.parseInt(vdb.getTotal_comment());
                        cmcount = cmcount + 1;
                        vdb.setTotal_comment(cmcount + "");
                        vdList.set(update_pos, vdb);
                        // Redraws the whole list, so the new count appears on the row.
                        videoAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Opens the comment panel after comments load. It shows the user's photo next to the input and
     * binds sdpComment to a new VideoCommentAdapter along with the user's id.
     */
    private void updateData3() {
        Picasso.with(activity)
                .load("".equals(loginPreference.getImage()) ? null : loginPreference.getImage())
                .fade(100)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .into(ivUserProfile);
        // Static flag shared through Webservice, set each time the panel opens.
        Webservice.open_dialog = 1;
        ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(300);
        cvComment.startAnimation(scale);
        vco = 0;
        cvComment.setVisibility(View.VISIBLE);
        cco = 0;
        // Gets a new layout manager on every open, since this list was not given one in
        // initComponents.
        rvPostComment.setLayoutManager(new LinearLayoutManager(activity));
        videoCommentAdapter = new VideoCommentAdapter(activity, sdpComment, loginPreference.getId(), "s");
        rvPostComment.setAdapter(videoCommentAdapter);

    }

    /**
     * Loads the favorite videos. A loader animation is shown in onPreExecute and hidden in
     * onPostExecute, and the parsed rows are then split into MainList and vdList.
     */
    private class AsyncVideList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            // Glide plays the splash_loader resource in ivProcess while the request runs.
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);

        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayFavouriteVideo);
            // SOAP header carrying the service credentials
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element image = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            image.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, image);
            // last_id comes from the execute argument, and every call in this class passes "0".
            request.addProperty("last_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayFavouriteVideo, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String responses;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            if (response != null) {
                responses = response.toString();
            } else {
                responses = null;
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responses;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden before any check, so the loader disappears even when the reply is null or
            // fails to parse.
            ivProcess.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean Success = jsonObject.getString("Success").equals("1");
                    if (Success) {

                        // Both lists are cleared only after a successful reply, so a failed reload
                        // keeps the rows already shown.
                        if (vdList.size() > 0) {
                            vdList.clear();
                            prevLoaded = 0;
                        }

                        if (MainList.size() > 0) {
                            MainList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        VideoBean vd = new VideoBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            vd = gson.fromJson(jsonArray.get(i).toString(), VideoBean.class);
                            LastId = vd.getVideo_id();
                            MainList.add(vd);
                            // With CLastId "0" every video is shown. With "3" only videos whose
                            // cat_id is "3" go to vdList. MainList always receives every video.
                            if (CLastId.equals("0") || CLastId.equals(vd.getCat_id())) {
                                vdList.add(vd);
                            }

                        }
                        // Rebinding keeps the chosen category filter, if one is active.
                        updateData();
                    } else {
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Lowers the comment count of the row at video_pos, the video whose panel was last opened, and
     * never lets it go below zero. Example: "0" becomes -1, which is clamped and stored as "0".
     * When sdpComment is empty, a new comment adapter is bound so the panel shows the empty list.
     */
    public void updateDeletedComment(String id) {
        if (sdpComment.size() <= 0) {
            videoCommentAdapter = new VideoCommentAdapter(activity, sdpComment, loginPreference.getId(), "s");
            rvPostComment.setAdapter(videoCommentAdapter);
        }
        VideoBean vdb = vdList.get(video_pos);
        int cmcount = Integer.parseInt(vdb.getTotal_comment());
        cmcount = cmcount - 1;
        if (cmcount < 0) {
            cmcount = 0;
        }
        vdb.setTotal_comment(cmcount + "");
        vdList.set(video_pos, vdb);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the row's bean back at the same position and redraws the list. The comment count is
     * unchanged, because editing does not add or remove a comment.
     */
    public void updateEditedComment(String id, String comment) {
        VideoBean vdb = vdList.get(video_pos);
        vdList.set(video_pos, vdb);
        videoAdapter.notifyDataSetChanged();
    }
}
