/*
 * Plays one YouTube video, cued from the "video_id" intent extra, and lists more study videos
 * under it, fetched page by page from a SOAP web service whose reply string is parsed as JSON.
 * onCreate starts player initialization and, when an "id" extra is present, runs AsyncVideList.
 * Its onPostExecute fills arraylist, stores the last item's video id in LastId and calls
 * updateData, which binds the adapter and installs a load-more listener. That listener runs
 * AsyncVideListMore with LastId, which appends to the same arraylist. setRefresh and prevLoaded
 * are shared between the listener and that task so that only one page request runs at a time and
 * paging stops once the server has nothing more.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.like.LikeButton;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.adapter.VideoStudytubeAdapter;
import com.ixdatix.bean.StudyBean;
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

/**
 * Implementing OnInitializedListener lets this activity be passed to youTubeView.initialize and
 * receive the success or failure callback for it.
 */
public class StudyPlayerActivityAdmin extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code given to the recovery error dialog; onActivityResult matches it to know it
     * should retry player initialization.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    private TextView tvName, tvVdesc, tvVtitel;
    private VideoStudytubeAdapter videoAdapter;
    private View view1, view2;
    private ImageView ivShow, ivShare, ivProcess, ivBack;
    private RecyclerView rvCategory, rvVideos;
    /**
     * Description toggle state: 1 means the description is collapsed and 2 means it is expanded.
     */
    int co = 1;
    private ArrayList<StudyBean> orgList;
    private ProgressBar pvProcess;
    /**
     * Video cued in the player and used to build the share and download links; it is replaced by
     * the "video_id" extra in onCreate.
     */
    private String video_id = "";
    /**
     * Backing list handed to the adapter; a first-page load clears it and later pages append to
     * it, so the adapter sees every change through the same reference.
     */
    private ArrayList<StudyBean> arraylist;
    private Activity activity = this;
    /**
     * Sent as sub_id on every page request; the "0" default is replaced by the "cid" extra when
     * the list is loaded.
     */
    private String CLastId = "0";
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    public LikeButton icFavorite;
    /**
     * True while a load-more request is scheduled or running; AsyncVideListMore.onPostExecute
     * clears it, and so does the offline branch of the listener.
     */
    private boolean setRefresh = false;
    private String fav;
    /**
     * Length of the last page appended, or the whole list size once the server reports no more
     * data. The listener requests a page only while this differs from the list size. Example:
     * after a first page of 10 items it is 0, so a page is requested; a second page of 10 sets it
     * to 10 against a size of 20, so paging goes on; a "no data" reply sets it to 20, equal to the
     * size, and paging stops.
     */
    private int prevLoaded = 0;
    /**
     * Video id of the last item parsed; passed as the first argument of the next load-more request
     * so the server can continue after it.
     */
    private String LastId;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_player_admin);
        icFavorite = findViewById(R.id.icFavorite);
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        tvName = (TextView) findViewById(R.id.tvName);
        tvVdesc = (TextView) findViewById(R.id.tvVdesc);
        tvVtitel = (TextView) findViewById(R.id.tvVtitel);
        view1 = (View) findViewById(R.id.view1);
        view2 = (View) findViewById(R.id.view2);
        ivShow = (ImageView) findViewById(R.id.ivShow);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rvVideos = (RecyclerView) findViewById(R.id.rvVideos);
        pvProcess = (ProgressBar) findViewById(R.id.pvProcess);
        ivProcess = (ImageView) findViewById(R.id.ivProcess);

        // reverseLayout is true, so the first list item is laid out at the bottom of the
        // RecyclerView.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(StudyPlayerActivityAdmin.this, LinearLayoutManager.VERTICAL, true);
        rvVideos.setLayoutManager(mLayoutManager);
        rvVideos.setItemAnimator(new DefaultItemAnimator());


        // The API key comes from a string resource; the outcome arrives through
        // onInitializationSuccess or onInitializationFailure.
        youTubeView.initialize(getResources().getString(R.string.key), this);
        video_id = getIntent().getStringExtra("video_id");
        final String title = getIntent().getStringExtra("Title");
        final String v_title = getIntent().getStringExtra("VTitle");
        final String desc = getIntent().getStringExtra("Desc");
        arraylist = new ArrayList<>();

        // The list is fetched only when the activity is started with an "id" extra; without it the
        // RecyclerView stays empty and updateData is never called.
        if (getIntent().hasExtra("id")) {
            LastId = getIntent().getStringExtra("id");
            CLastId = getIntent().getStringExtra("cid");

            if (connectionDetector.isConnectingToInternet()) {
                // LastId and CLastId arrive in doInBackground as strings[0] and strings[1].
                new AsyncVideList().execute(LastId, CLastId);
            } else {
                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }

        // The "Title" extra has to be present because isEmpty is called on it directly; an empty
        // title falls back to "StudyTube".
        if (title.isEmpty()) {
            tvName.setText("StudyTube");
        } else {
            tvName.setText(title);
        }

        // The description arrow, both dividers and the video title are made visible only when a
        // non-empty "VTitle" extra is given; otherwise they keep their layout visibility.
        if (!v_title.isEmpty()) {
            ivShow.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            tvVtitel.setVisibility(View.VISIBLE);
            tvVtitel.setText(v_title);
        }

        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an empty description the arrow click does nothing, and co keeps its value.
                if (!desc.isEmpty()) {
                    ScaleAnimation anim;

                    // Expanding scales the text vertically from 0 to full height over 300 ms,
                    // pivoting at the right edge and the vertical centre, and turns the arrow
                    // upside down.
                    if (co == 1) {
                        co = 2;
                        tvVdesc.setVisibility(View.VISIBLE);
                        tvVdesc.setText(desc);
                        anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(300);
                        ivShow.setRotation(180f);
                        tvVdesc.startAnimation(anim);
                    } else {
                        anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(10);
                        tvVdesc.startAnimation(anim);
                        ivShow.setRotation(0f);
                        tvVdesc.setVisibility(View.GONE);
                        co = 1;
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text pairs the title with a youtu.be short link built from video_id.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Title:-" + title + " \n" + "Video Link:- " + "https://youtu.be/" + video_id);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        ImageView ivDownload = (ImageView) findViewById(R.id.ivDownload);

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a download web page in the browser, with the watch URL for video_id
                // embedded in its fragment.
                String url = "https://en.savefrom.net/#url=http://youtube.com/watch?v=" + video_id + "&utm_source=youtube.com&utm_medium=short_domains&utm_campaign=www.ssyoutube.com";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    /**
     * Builds a three-colour top-to-bottom gradient from the stored design colours and sets it as
     * the toolbar background; Color.parseColor throws IllegalArgumentException if a stored colour
     * string cannot be parsed.
     */
    private void setColor() {
        DesingPreference desingPreference = new DesingPreference(activity);
        int[] gradientColors = new int[]{
                Color.parseColor(desingPreference.getColor1()), Color.parseColor(desingPreference.getColor2()),
                Color.parseColor(desingPreference.getColor3())};

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        gd.setCornerRadius(0f);

        LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);
        toolbar.setBackground(gd);

    }

    /**
     * Each call makes a new adapter over the same arraylist and sets a new load-more listener,
     * replacing the previous one.
     */
    public void updateData() {
        videoAdapter = new VideoStudytubeAdapter(rvVideos, StudyPlayerActivityAdmin.this, arraylist);
        rvVideos.setAdapter(videoAdapter);

        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Lists with fewer than 5 items never trigger paging.
                if (arraylist.size() >= 5) {

                    // Setting the flag before the size check means that once prevLoaded equals the
                    // list size, the flag stays set and every later onLoadMore call returns early.
                    if (!setRefresh) {
                        setRefresh = true;
                        if (prevLoaded != arraylist.size()) {
                            // The page request starts 5 seconds after the adapter asks for more,
                            // and the connection is checked only at that moment.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (connectionDetector.isConnectingToInternet()) {
                                        new AsyncVideListMore().execute(LastId, CLastId);
                                    } else {
                                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        // Offline, the flag and the adapter's loading state are
                                        // both reset, so a later scroll can try again.
                                        setRefresh = false;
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
        // The retry runs whenever the recovery dialog returns, whatever resultCode it reports.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.key), this);

        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so the video is cued and styled only on a fresh
        // initialization; cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(video_id);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the API's dialog, whose result comes back through
        // onActivityResult with RECOVERY_REQUEST; any other error is shown as a toast using the
        // player_error format string.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    // Initial load always starts from the first page
    private String loadVideoView(String last, String subject) {


        // Builds a SOAP 1.1 request with six string properties (token, stream, semester, last id,
        // subject, user id) taken from Webservice constants, LoginPreference and the arguments.
        final String METHOD_NAME_LOAD = Webservice.displayStudyVideoForAndroid;
        SoapObject request = new SoapObject(Webservice.NAMESPACE,
                METHOD_NAME_LOAD);

        PropertyInfo unamePI = new PropertyInfo();
        unamePI.setName("token");
        unamePI.setValue(Webservice.Token);
        unamePI.setType(String.class);
        request.addProperty(unamePI);

        PropertyInfo unamePI5 = new PropertyInfo();
        unamePI5.setName("streem_id");
        unamePI5.setValue(loginPreference.getStream_id());
        unamePI5.setType(String.class);
        request.addProperty(unamePI5);

        PropertyInfo unamePI6 = new PropertyInfo();
        unamePI6.setName("sem");
        unamePI6.setValue(loginPreference.getSem());
        unamePI6.setType(String.class);
        request.addProperty(unamePI6);

        PropertyInfo unamePI7 = new PropertyInfo();
        unamePI7.setName("last_id");
        unamePI7.setValue("0");
        unamePI7.setType(String.class);
        request.addProperty(unamePI7);

        PropertyInfo unamePI8 = new PropertyInfo();
        unamePI8.setName("sub_id");
        unamePI8.setValue(subject);
        unamePI8.setType(String.class);
        request.addProperty(unamePI8);

        PropertyInfo unamePI9 = new PropertyInfo();
        unamePI9.setName("user_id");
        unamePI9.setValue(loginPreference.getId());
        unamePI9.setType(String.class);
        request.addProperty(unamePI9);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // dotNet set to true makes ksoap2 encode the request in the style expected by .NET web
        // services.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        SoapPrimitive result = null;
        // Network and XML parse failures are only logged, so the code still reads the envelope;
        // with no response there, the result stays null.
        try {
            androidHttpTransport.call(Webservice.NAMESPACE
                    + METHOD_NAME_LOAD, envelope);

            androidHttpTransport.getServiceConnection().setRequestProperty(
                    "Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {

            // Only a primitive reply is accepted; any other reply type, or a missing response, is
            // swallowed by the catch blocks and leaves the result null.
            result = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // Null is returned on any failure; callers treat null the same as an empty "[]" reply and
        // show nothing.
        String res = null;
        if (result != null) {
            res = result.toString();
        }

        // The transport is reset and its connection closed after every call, whether or not it
        // succeeded.
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same request as loadVideoView, except that last_id carries the given id instead of "0", so
     * the server can return the items after the last one already shown.
     */
    private String loadVideoViewMore(String last, String subject) {


        final String METHOD_NAME_LOAD = Webservice.displayStudyVideoForAndroid;
        SoapObject request = new SoapObject(Webservice.NAMESPACE,
                METHOD_NAME_LOAD);

        PropertyInfo unamePI = new PropertyInfo();
        unamePI.setName("token");
        unamePI.setValue(Webservice.Token);
        unamePI.setType(String.class);
        request.addProperty(unamePI);

        PropertyInfo unamePI5 = new PropertyInfo();
        unamePI5.setName("streem_id");
        unamePI5.setValue(loginPreference.getStream_id());
        unamePI5.setType(String.class);
        request.addProperty(unamePI5);

        PropertyInfo unamePI6 = new PropertyInfo();
        unamePI6.setName("sem");
        unamePI6.setValue(loginPreference.getSem());
        unamePI6.setType(String.class);
        request.addProperty(unamePI6);

        PropertyInfo unamePI7 = new PropertyInfo();
        unamePI7.setName("last_id");
        unamePI7.setValue(last);
        unamePI7.setType(String.class);
        request.addProperty(unamePI7);

        PropertyInfo unamePI8 = new PropertyInfo();
        unamePI8.setName("sub_id");
        unamePI8.setValue(subject);
        unamePI8.setType(String.class);
        request.addProperty(unamePI8);

        PropertyInfo unamePI9 = new PropertyInfo();
        unamePI9.setName("user_id");
        unamePI9.setValue(loginPreference.getId());
        unamePI9.setType(String.class);
        request.addProperty(unamePI9);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        SoapPrimitive result = null;
        try {
            androidHttpTransport.call(Webservice.NAMESPACE
                    + METHOD_NAME_LOAD, envelope);

            androidHttpTransport.getServiceConnection().setRequestProperty(
                    "Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {

            result = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // Null here means the request or the parse failed; AsyncVideListMore then skips appending
        // but still clears setRefresh.
        String res = null;
        if (result != null) {
            res = result.toString();
        }

        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Loads the first page, replacing whatever the list holds, and attaches the adapter through
     * updateData.
     */
    private class AsyncVideList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The full-screen animated loader is shown through Glide from a raw resource and
            // hidden again in onPostExecute.
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(R.raw.splash_loader)
                    .into(ivProcess);
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the last id and strings[1] the subject id.
            return loadVideoView(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(String string) {

            ivProcess.setVisibility(View.GONE);
            JSONObject obj = null;

            // A null reply (network failure) or "[]" leaves the list unchanged and only hides the
            // loader.
            if (string != null && !string.equals("[]")) {
                try {

                    obj = new JSONObject(string);
                    if (obj.getString("Success").equals("1")) {

                        // Clearing the list and resetting prevLoaded lets paging start over from
                        // this first page.
                        if (arraylist.size() > 0) {
                            arraylist.clear();
                            prevLoaded = 0;
                        }

                        JSONArray result = obj.getJSONArray("result");

                        Gson gson = new Gson();
                        StudyBean sbn = new StudyBean();
                        for (int i = 0; i < result.length(); i++) {
                            sbn = gson.fromJson(result.get(i).toString(), StudyBean.class);
                            // LastId is overwritten on each item, so after the loop it holds the
                            // id of the last item in the page.
                            LastId = sbn.getVideo_id();
                            arraylist.add(sbn);
                        }

                        updateData();
                    } else {
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(string);
        }
    }

    /**
     * Fetches the next page after LastId and appends it to arraylist, using the small progress bar
     * instead of the full loader.
     */
    private class AsyncVideListMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pvProcess.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return loadVideoViewMore(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(String string) {

            pvProcess.setVisibility(View.GONE);

            JSONObject obj = null;

            if (string != null && !string.equals("[]")) {
                try {

                    obj = new JSONObject(string);
                    if (obj.getString("Success").equals("1")) {

                        JSONArray result = obj.getJSONArray("result");

                        Gson gson = new Gson();
                        StudyBean sbn = new StudyBean();
                        // prevLoaded takes the page length, not the list size, so paging continues
                        // while pages keep arriving; for example, 10 new items on a list of 20
                        // give 10 against 30.
                        prevLoaded = result.length();
                        for (int i = 0; i < result.length(); i++) {
                            sbn = gson.fromJson(result.get(i).toString(), StudyBean.class);
                            LastId = sbn.getVideo_id();
                            arraylist.add(sbn);
                        }

                        // The adapter is refreshed and its loading state cleared so that it can
                        // call onLoadMore again.
                        videoAdapter.notifyDataSetChanged();
                        videoAdapter.setLoaded();


                    } else {
                        // The "No More Data" toast is shown only for lists longer than 5 items,
                        // but prevLoaded is set to the list size in every case, which stops
                        // further requests.
                        if (arraylist.size() > 5) {
                            Toast.makeText(activity, "No More Data", Toast.LENGTH_SHORT).show();
                        }
                        prevLoaded = arraylist.size();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(string);
            // The flag is cleared after every outcome, including a null reply or a parse error, so
            // the listener can run again.
            setRefresh = false;
        }
    }

    /**
     * Sends a favourite insert for a video to the web service and checks its JSON reply.
     */
    private class displayPostFavorite extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // strings[0] is the user id, strings[1] the video id
        @Override
        protected String doInBackground(String... strings) {
            // Builds a SOAP 1.1 request with token, video id and user id, sent and read the same
            // way as in loadVideoView.
            final String METHOD_NAME_LOAD = Webservice.insertFavouriteStudyVideo;
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    METHOD_NAME_LOAD);

            PropertyInfo unamePI = new PropertyInfo();
            unamePI.setName("token");
            unamePI.setValue(Webservice.Token);
            unamePI.setType(String.class);
            request.addProperty(unamePI);

            PropertyInfo unamePI2 = new PropertyInfo();
            unamePI2.setName("video_id");
            unamePI2.setValue(strings[1]);
            unamePI2.setType(String.class);
            request.addProperty(unamePI2);

            PropertyInfo unamePI3 = new PropertyInfo();
            unamePI3.setName("user_id");
            unamePI3.setValue(strings[0]);
            unamePI3.setType(String.class);
            request.addProperty(unamePI3);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive result = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                        + METHOD_NAME_LOAD, envelope);

                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Any failure in reading the response leaves the result null, and onPostExecute then
            // does nothing.
            try {

                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            String res = null;
            if (result != null) {
                res = result.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String string) {


            JSONObject obj = null;

            if (string != null && !string.equals("[]")) {
                // The raw reply is logged at error level with the tag "--".
                Log.e("--", "--" + string);

                try {
                    obj = new JSONObject(string);

                    // Only a Success value of "0" calls Webservice.updateLoader with the
                    // REFRESH_SELECT action string; "1" and any other value have no visible
                    // effect.
                    if (obj.getString("Success").equals("0")) {
                        Webservice.updateLoader(activity, "com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT", true);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(string);
        }
    }
}
