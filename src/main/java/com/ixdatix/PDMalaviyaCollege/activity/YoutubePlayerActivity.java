/*
 * Plays one YouTube video named in the launching intent and lists videos of a category beneath it,
 * fetched page by page from a SOAP service. onCreate binds the views, starts player initialization
 * and, when the intent carries "id", runs AsyncVideList for the first page. That task fills
 * arraylist and calls updateData, which attaches the adapter and a load-more listener. The
 * listener runs AsyncVideListMore with LastId as the cursor and appends each page to the same
 * list. setRefresh and prevLoaded are shared by the listener and the tasks to decide whether
 * another page request may start.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.adapter.VideoAdapter;
import com.ixdatix.bean.VideoBean;
import com.ixdatix.preference.DesingPreference;
import com.ixdatix.preference.LoginPreference;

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

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code given to the player's error dialog; onActivityResult matches it to retry
     * initialization.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    private TextView tvName,tvVdesc,tvVtitel;
    private ProgressBar pvProcess;
    private ImageView ivProcess,ivShow,ivShare,ivBack;
    private View view1,view2;
    private RecyclerView rvVideos,rvCategory;
    /**
     * arraylist holds every page loaded so far; the adapter is built around this same list, so
     * appended items show after notifyDataSetChanged.
     */
    private ArrayList<VideoBean> arraylist, orgList;
    /**
     * Description panel state: 1 means collapsed, 2 means expanded.
     */
    int  co=1;
    private VideoAdapter videoAdapter;
    /**
     * Replaced from the intent in onCreate; cued when the player initializes and used in the share
     * link.
     */
    private String video_id = "";
    private Activity activity = this;
    /**
     * vid is the last_id sent for the first page, CLastId the category id sent with every request,
     * and LastId the video_id of the last item parsed, which becomes last_id for the next page.
     */
    private String vid,CLastId,LastId;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    /**
     * True from the moment a load-more is scheduled until its task finishes, so repeated scroll
     * callbacks start no second request.
     */
    private boolean setRefresh = false;
    /**
     * Load-more is skipped while this equals arraylist.size(). For example, after a first page of
     * 10 it is 0, so a request runs; a next page of 10 sets it to 10 while the size is 20, so
     * paging goes on.
     */
    private int prevLoaded = 0;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player_admin);
        youTubeView = findViewById(R.id.youtube_view);
        tvName = findViewById(R.id.tvName);
        tvVdesc = findViewById(R.id.tvVdesc);
        tvVtitel = findViewById(R.id.tvVtitel);
        pvProcess = findViewById(R.id.pvProcess);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        ivProcess = findViewById(R.id.ivProcess);
        ivShow = findViewById(R.id.ivShow);
        ivShare = findViewById(R.id.ivShare);
        ivBack = findViewById(R.id.ivBack);
        rvVideos = findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        youTubeView.initialize(getResources().getString(R.string.key), this);
        video_id = getIntent().getStringExtra("video_id");
        final String title = getIntent().getStringExtra("Title");
        final String vTitle = getIntent().getStringExtra("VTitle");
        final String Desc = getIntent().getStringExtra("Desc");
        arraylist = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // The first page loads only when an "id" extra is present; otherwise no adapter is set and
        // load-more never fires.
        if (getIntent().hasExtra("id")) {
            vid = getIntent().getStringExtra("id");
            CLastId = getIntent().getStringExtra("cid");
            if (connectionDetector.isConnectingToInternet()) {
                AsyncVideList asyncVideList = new AsyncVideList();
                // vid goes out as last_id and CLastId as cat_id.
                asyncVideList.execute(vid, CLastId);
            } else {
                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
        // Fallback header text when the "Title" extra is null or empty.
        if (TextUtils.isEmpty(title)){
            tvName.setText("YourTube");
        }else {
            tvName.setText(title);
        }
        // The video title row and its expand arrow are shown only when a "VTitle" extra is given;
        // otherwise the layout's own visibility stands.
        if (!TextUtils.isEmpty(vTitle)){
            ivShow.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            tvVtitel.setVisibility(View.VISIBLE);
            tvVtitel.setText(vTitle);
        }
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the "Desc" extra is null or empty.
                if (!TextUtils.isEmpty(Desc)){
                    // Expanding shows the text, grows it from zero to full height over 300 ms and
                    // turns the arrow by 180 degrees.
                    if (co==1){
                        co=2;
                        tvVdesc.setVisibility(View.VISIBLE);
                        tvVdesc.setText(Desc);
                        ScaleAnimation anim;
                        // X scale stays 1 while Y scale grows from 0 to 1, pivoting on the right
                        // edge and vertical middle of the view.
                        anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(300);
                        ivShow.setRotation(180);
                        tvVdesc.startAnimation(anim);
                    }else {
                        ScaleAnimation anim;
                        anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(10);
                        tvVdesc.startAnimation(anim);
                        ivShow.setRotation(0);
                        tvVdesc.setVisibility(View.GONE);
                        co=1;
                    }
                }

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The link is built from video_id and the "Title" extra as received.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Title:-"+ title +" \n Video Link:- https://youtu.be/" + video_id);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

    }
    /**
     * Builds a three-stop top-to-bottom gradient from the stored colours for the toolbar;
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    private void setColor() {
        DesingPreference desingPreference = new DesingPreference(activity);
        int[] colors = {Color.parseColor(desingPreference.getColor1()), Color.parseColor(desingPreference.getColor2()), Color.parseColor(desingPreference.getColor3())};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        LinearLayout toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(gd);
    }
    /**
     * Creates a fresh adapter on each call, so listener state tied to the previous adapter is
     * dropped after a first-page reload.
     */
    private void updateData() {
        videoAdapter =
                new VideoAdapter(rvVideos, activity, arraylist);
        rvVideos.setAdapter(videoAdapter);

        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A list shorter than 10 items never asks for another page.
                if (arraylist.size() >= 10) {
                    // setRefresh lets only one load-more request run at a time. It is cleared at
                    // the end of AsyncVideListMore.onPostExecute, or below when offline.
                    if (!setRefresh) {
                        setRefresh = true;
                        // Equal counts mean the last response added nothing new, so no request is
                        // sent.
                        if (prevLoaded != arraylist.size()) {
                            // The request starts 5000 ms later; setRefresh stays true during the
                            // wait so further scroll callbacks are ignored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (connectionDetector.isConnectingToInternet()) {
                                        AsyncVideListMore asyncVideList = new AsyncVideListMore();
                                        asyncVideList.execute(LastId,CLastId);
                                    } else {
                                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        // Without internet the flag is cleared here, since no task
                                        // will clear it.
                                        setRefresh = false;
                                        // Same setLoaded call as after a successful page, so the
                                        // adapter can report load-more again.
                                        videoAdapter.setLoaded();
                                    }
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries initialization when returning from the recovery dialog, whatever resultCode is.
        if (requestCode == RECOVERY_REQUEST) {
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.key), this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player state was restored, nothing is cued and the restored video stays.
        if (!wasRestored) {
            // cueVideo loads the video without starting playback.
            player.cueVideo(video_id);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors get the library's dialog, whose result returns through
        // onActivityResult; others show player_error filled with the result's name.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.player_error), result.toString()), Toast.LENGTH_LONG).show();
        }
    }
    // Calls the displayVideoForAdmin SOAP method and returns the raw response, or null
    private String loadVideoView(String lastid,String catid) {
        SoapObject soapObject;
        soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAdmin);
        PropertyInfo pi = new PropertyInfo();
        pi.setName("token");
        pi.setValue(Webservice.Token);
        pi.setType(String.class);
        soapObject.addProperty(pi);
        PropertyInfo p2 = new PropertyInfo();
        p2.setName("last_id");
        p2.setValue(lastid);
        p2.setType(String.class);
        soapObject.addProperty(p2);
        PropertyInfo p3 = new PropertyInfo();
        p3.setName("cat_id");
        p3.setValue(catid);
        p3.setType(String.class);
        soapObject.addProperty(p3);
        PropertyInfo p4 = new PropertyInfo();
        p4.setName("user_id");
        p4.setValue(loginPreference.getEmp_id());
        p4.setType(String.class);
        soapObject.addProperty(p4);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Uses the .NET-style encoding flag of ksoap2 for this service.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
        String str;
        try {
            // Transport and parse errors are only printed; the code then reads the response below,
            // where a failed call yields null.
            httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayVideoForAdmin, envelope);
            httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive result;
        try {
            // A response that is not a SoapPrimitive fails the cast and lands in the generic
            // catch, giving null.
            result = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            result = null;
        } catch (Exception e) {
            result = null;
        }

        if (result != null) {
            str = result.toString();
        } else {
            str = null;
        }
        // The connection is reset and closed before returning on every path.
        httpTransportSE.reset();
        try {
            httpTransportSE.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return str;
    }
    /**
     * Fetches the first page with (last_id, cat_id) and replaces the list with it.
     */
    private class AsyncVideList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            // Shows the animated loader from raw resources while the request runs.
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... strings) {
            return loadVideoView(strings[0],strings[1]);
        }

        @Override
        protected void onPostExecute(String s) {
            ivProcess.setVisibility(View.GONE);
            if (s != null) {
                // A null response or the literal "[]" leaves the list and loader state untouched
                // apart from hiding the loader.
                if (!s.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Expects {"Success":"1","result":[...]}; a missing key throws
                        // JSONException, which is only printed.
                        if (jsonObject.getString("Success").equals("1")) {
                            // Clearing the list and resetting prevLoaded lets a reload start
                            // paging from scratch.
                            if (arraylist.size() > 0) {
                                arraylist.clear();
                                prevLoaded = 0;
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            VideoBean videoBean;

                            videoBean = new VideoBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                videoBean = gson.fromJson(jsonArray.get(i).toString(), VideoBean.class);
                                // After the loop LastId holds the id of the last element; an empty
                                // result array leaves it unchanged.
                                LastId = videoBean.getVideo_id();
                                arraylist.add(videoBean);

                            }
                            // Binds a new adapter only after the list is filled, so the adapter
                            // starts from the full first page.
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
            }
            super.onPostExecute(s);
        }
    }

    // Same request as loadVideoView, used for the next page
    private String loadVideoViewMore(String lastid,String catid) {
        // Builds the same four-property request; the caller passes LastId as last_id for the next
        // page.
        SoapObject soapObject;
        soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAdmin);
        PropertyInfo pi = new PropertyInfo();
        pi.setName("token");
        pi.setValue(Webservice.Token);
        pi.setType(String.class);
        soapObject.addProperty(pi);
        PropertyInfo p2 = new PropertyInfo();
        p2.setName("last_id");
        p2.setValue(lastid);
        p2.setType(String.class);
        soapObject.addProperty(p2);
        PropertyInfo p3 = new PropertyInfo();
        p3.setName("cat_id");
        p3.setValue(catid);
        p3.setType(String.class);
        soapObject.addProperty(p3);
        PropertyInfo p4 = new PropertyInfo();
        p4.setName("user_id");
        p4.setValue(loginPreference.getEmp_id());
        p4.setType(String.class);
        soapObject.addProperty(p4);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
        String str;
        try {
            httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayVideoForAdmin, envelope);
            httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive result;
        try {
            result = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            result = null;
        } catch (Exception e) {
            result = null;
        }

        if (result != null) {
            str = result.toString();
        } else {
            str = null;
        }
        httpTransportSE.reset();
        try {
            httpTransportSE.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return str;
    }
    /**
     * Fetches the page after LastId and appends it to the shared list.
     */
    private class AsyncVideListMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pvProcess.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return loadVideoViewMore(strings[0],strings[1]);
        }

        @Override
        protected void onPostExecute(String s) {
            pvProcess.setVisibility(View.GONE);
            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("Success").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            VideoBean videoBean;
                            videoBean = new VideoBean();
                            // Records this page's length; it only matches the list size if the
                            // whole list came from this page.
                            prevLoaded = jsonArray.length();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                videoBean = gson.fromJson(jsonArray.get(i).toString(), VideoBean.class);
                                LastId = videoBean.getVideo_id();
                                arraylist.add(videoBean);
                            }
                            // The adapter shares arraylist, so notifying is enough to show the
                            // appended items.
                            videoAdapter.notifyDataSetChanged();
                            videoAdapter.setLoaded();
                        } else {
                            // A Success other than "1" is taken as the end of the list; the toast
                            // appears only when more than 5 items are loaded.
                            if (arraylist.size() > 5) {
                                Toast.makeText(activity, "No More Data", Toast.LENGTH_SHORT).show();
                            }
                            // Setting prevLoaded to the list size blocks further requests: with 30
                            // items, prevLoaded becomes 30 and the check in onLoadMore fails on
                            // every later scroll.
                            prevLoaded = arraylist.size();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
            // Cleared after every outcome, including null, "[]" and caught parse errors, so a
            // later scroll can start another page.
            setRefresh = false;
        }
    }

}
