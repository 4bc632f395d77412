/*
 * Plays one YouTube study video and lists further study videos under it, fetched page by page from
 * a SOAP web service. onCreate reads the video and list ids from the launching intent and starts
 * the player. When an "id" extra is present it also runs AsyncVideList, whose result builds the
 * adapter in updateData. Scrolling to the end then triggers AsyncVideListMore, which appends the
 * next page using LastId as the cursor. setRefresh and prevLoaded are shared between the scroll
 * listener and the tasks: they keep requests from overlapping and stop paging after a non-success
 * reply. A like button posts the favourite through displayPostFavorite, while share, download and
 * back buttons start other activities or close the screen.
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
import com.like.OnLikeListener;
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
 * Extends YouTubeBaseActivity because the YouTube Android Player API's YouTubePlayerView has to
 * live in such an activity. It is its own OnInitializedListener, so initialize() reports back to
 * the two callbacks below.
 */
public class StudyPlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Request code for the recoverable-error dialog; onActivityResult compares against it to know
     * the dialog's result came back and retry initialization.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;

    private View view1;
    private View view2;
    private TextView tvName;
    private ImageView ivShow;
    private TextView tvVdesc;
    private ImageView ivShare;
    /**
     * Description toggle state: 1 means collapsed and 2 means expanded; only ivShow's click
     * listener reads or changes it.
     */
    int co = 1;

    private LoginPreference loginPreference;
    private ProgressBar pvProcess;
    private ImageView ivProcess;
    private ConnectionDetector connectionDetector;
    /**
     * Set to this in the constructor so anonymous listeners and inner AsyncTasks can use the
     * activity as a Context without qualifying this.
     */
    private Activity activity;
    private ImageView ivBack;
    private ArrayList<StudyBean> orgList;
    private TextView tvVtitel;
    /**
     * Favourite flag from the intent; null (no "id" extra) or "0" shows the button unliked, and
     * any other value shows it liked.
     */
    private  String fav;

    MediaPlayer mp;
    private ArrayList<StudyBean> arraylist;
    /**
     * YouTube video id from the intent; it is cued in the player and put into the share and
     * download links.
     */
    private String video_id="";
    public LikeButton icFavorite;
    /**
     * Paging cursor: starts as the intent's "id", then is overwritten with the video_id of the
     * last item parsed from each page, and is sent as last_id by the next load-more request.
     */
    private String LastId;
    private RecyclerView rvVideos, rvCategory;
    private VideoStudytubeAdapter videoAdapter;
    /**
     * Subject id sent as sub_id; stays "0" unless the intent carries "id", in which case it is
     * replaced by the "cid" extra.
     */
    private String CLastId="0";
    /**
     * setRefresh blocks overlapping load-more requests. onLoadMore sets it, and
     * AsyncVideListMore.onPostExecute or the offline branch of onLoadMore clears it.
     */
    private boolean setRefresh=false;
    /**
     * Compared with arraylist.size() before each load-more. AsyncVideList resets it to 0 and a
     * successful extra page sets it to that page's length. A non-success reply sets it to the list
     * size, so the next check finds them equal and no further page is asked for.
     */
    private int prevLoaded=0;



    public StudyPlayerActivity() {
        activity=this;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_player);
        icFavorite=findViewById(R.id.icFavorite);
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
        ivProcess = findViewById(R.id.ivProcess);

        // The third argument, reverseLayout=true, lays items out from the end, so the first item
        // in arraylist sits at the bottom of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);

        rvVideos.setLayoutManager(layoutManager);
        rvVideos.setItemAnimator(new DefaultItemAnimator());

        // Uses the API key string resource; the outcome arrives later in onInitializationSuccess
        // or onInitializationFailure.
        youTubeView.initialize(getResources().getString(R.string.key), this);

        video_id = getIntent().getStringExtra("video_id");

        // getStringExtra returns null for a missing extra, and title, VTitle and Desc are later
        // used with isEmpty(), so the launcher is expected to supply Title, VTitle and Desc.
        final String title = getIntent().getStringExtra("Title");
        final String VTitle = getIntent().getStringExtra("VTitle");
        final String Desc = getIntent().getStringExtra("Desc");


         arraylist=new ArrayList<>();

        // Only when the launcher passed "id" is the related-video list fetched and the favourite
        // state read; otherwise the list stays empty and fav stays null.
        if (getIntent().hasExtra("id"))
        {
            LastId=getIntent().getStringExtra("id");
            CLastId=getIntent().getStringExtra("cid");

            fav=getIntent().getStringExtra("fav");

            if (connectionDetector.isConnectingToInternet()) {

                new AsyncVideList().execute(LastId,CLastId);
            } else {
                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

        }



        if (title.isEmpty()) {
            tvName.setText("StudyTube");
        } else {
            tvName.setText(title);
        }
        // The favourite button, expand arrow, the two divider views and the video title are made
        // visible only when a non-empty video title was passed.
        if (!VTitle.isEmpty()) {
           icFavorite.setVisibility(View.VISIBLE);
            ivShow.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            tvVtitel.setVisibility(View.VISIBLE);

            tvVtitel.setText(VTitle);

        }

        if (fav == null || fav.equals("0"))
        {
            icFavorite.setLiked(false);
        }else {
            icFavorite.setLiked(true);
        }

        icFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Releasing the previous MediaPlayer before creating a new one keeps repeated
                // likes from holding one native player per tap.
                if (mp != null) {
                    mp.release();
                }
                mp= MediaPlayer.create(activity, R.raw.facebook_popup);
                mp.start();

                String user_id=loginPreference.getId();
                if (connectionDetector.isConnectingToInternet())
                {
                    // Reads "id" from the intent again rather than using LastId, because LastId
                    // moves to the last loaded video's id once pages arrive. Offline, the button
                    // is set back to unliked.
                    new displayPostFavorite().execute(user_id,getIntent().getStringExtra("id"));
                    likeButton.setLiked(true);
                }else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    likeButton.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {

                likeButton.setLiked(false);

                // Unliking sends the same insertFavouriteStudyVideo request with the same ids as
                // liking; the shown code passes no flag that tells the two apart. Offline, the
                // button is set back to liked.
                String user_id=loginPreference.getId();
                if (connectionDetector.isConnectingToInternet())
                {
                    new displayPostFavorite().execute(user_id,getIntent().getStringExtra("id"));
                }else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    likeButton.setLiked(true);
                }



            }
        });

        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing when Desc is empty, so the arrow never opens an empty panel.
                if (!Desc.isEmpty()) {

                    // toggles the description between expanded and collapsed
                    if (co == 1) {
                        co = 2;

                        tvVdesc.setVisibility(View.VISIBLE);
                        tvVdesc.setText(Desc);

                        // Scales Y from 0 to full height with the pivot at the view's right edge
                        // and vertical middle, so the text grows out from its centre line over 300
                        // ms while the arrow is rotated 180 degrees.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, .5f);
                        animation.setDuration(300);
                        ivShow.setRotation(180);
                        tvVdesc.startAnimation(animation);

                    } else {
                        // Collapsing reuses the same grow animation for only 10 ms and then hides
                        // the view with GONE, so the panel disappears at once and gives up its
                        // space.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, .5f);
                        animation.setDuration(10);
                        tvVdesc.startAnimation(animation);
                        ivShow.setRotation(0);
                        tvVdesc.setVisibility(View.GONE);
                        co = 1;

                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Builds a youtu.be short link from video_id; the shared text uses the screen
                // title, not the video title.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Title:-" + title + " \nVideo Link:- https://youtu.be/" + video_id);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


        ImageView ivDownload = (ImageView) findViewById(R.id.ivDownload);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an external web page in the browser with the watch URL for video_id
                // embedded in its fragment; the app itself downloads nothing.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                String urlText = "https://en.savefrom.net/#url=http://youtube.com/watch?v="+video_id+"&utm_source=youtube.com&utm_medium=short_domains&utm_campaign=www.ssyoutube.com";
                browserIntent.setData(Uri.parse(urlText));
                startActivity(browserIntent);

            }
        });

    }

    private void setColor() {
        DesingPreference desingPreference = new DesingPreference(activity);
        int[] color = {Color.parseColor(desingPreference.getColor1()),
                Color.parseColor(desingPreference.getColor2()),
                Color.parseColor(desingPreference.getColor3())};


        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                color);
        gd.setCornerRadius(0f);
        ((LinearLayout) findViewById(R.id.toolbar)).setBackground(gd);
    }
    /**
     * Creates a fresh adapter over arraylist each time the first page arrives and registers the
     * load-more listener on it. Later pages only append to arraylist and notify this same adapter.
     */
    public void updateData() {

        videoAdapter = new VideoStudytubeAdapter(rvVideos, this, arraylist);
        rvVideos.setAdapter(videoAdapter);

        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Ignores the trigger while fewer than 5 items are loaded or while a request is
                // already pending.
                if (arraylist.size() >= 5 && !setRefresh) {
                    setRefresh = true;

                    // only request the next page if the last one brought new items
                    if (prevLoaded!=arraylist.size()) {
                        // Example: a first page of 10 leaves prevLoaded at 0, so 0 != 10 and a
                        // request goes out. A second page of 10 sets prevLoaded to 10 with 20
                        // items listed, so the next scroll asks again. A non-success reply sets
                        // prevLoaded to 20, which matches the size, and paging stops. The request
                        // is posted 5000 ms later on a Handler for the calling thread, so execute
                        // runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                if (connectionDetector.isConnectingToInternet()) {
                                    new AsyncVideListMore().execute(LastId,CLastId);
                                } else {
                                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                    // Offline: clears the busy flag and calls setLoaded on the
                                    // adapter so a later scroll can try again.
                                    setRefresh = false;
                                    videoAdapter.setLoaded();
                                }


                            }
                        }, 5000);

                    }
                }

            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.key), this);
        }
    }

    /**
     * Returns the player view as the Provider, so the retry path re-initializes the same view.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // When the player restored its own saved state it is left as is; otherwise the video is
        // cued, which loads it without starting playback.
        if (!wasRestored) {
            player.cueVideo(video_id);

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's dialog with RECOVERY_REQUEST so onActivityResult
        // can retry. Other errors are formatted into the player_error string and shown as a long
        // toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error),
                    errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the first page of study videos with a blocking SOAP 1.1 call and returns the
     * response text, or null when the call, the response or its cast fails. It sends the token,
     * the stored stream, semester, user and college ids, and cid as sub_id. It blocks, so it runs
     * in AsyncVideList.doInBackground.
     */
    private String loadVideoView(String id, String cid) {
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStudyVideoForAndroid);
        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("token");
        pi1.setValue(Webservice.Token);
        pi1.setType(String.class);
        request.addProperty(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("streem_id");
        pi2.setValue(loginPreference.getStream_id());
        pi2.setType(String.class);
        request.addProperty(pi2);

        PropertyInfo pi3 = new PropertyInfo();
        pi3.setName("sem");
        pi3.setValue(loginPreference.getSem());
        pi3.setType(String.class);
        request.addProperty(pi3);

        // the first page always starts from the beginning
        PropertyInfo pi4 = new PropertyInfo();
        pi4.setName("last_id");
        pi4.setValue("0");
        pi4.setType(String.class);
        request.addProperty(pi4);

        PropertyInfo pi5 = new PropertyInfo();
        pi5.setName("sub_id");
        pi5.setValue(cid);
        pi5.setType(String.class);
        request.addProperty(pi5);

        PropertyInfo pi6 = new PropertyInfo();
        pi6.setName("user_id");
        pi6.setValue(loginPreference.getId());
        pi6.setType(String.class);
        request.addProperty(pi6);

        PropertyInfo pi7 = new PropertyInfo();
        pi7.setName("college_id");
        pi7.setValue(loginPreference.getCollege_id());
        pi7.setType(String.class);
        request.addProperty(pi7);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet=true makes ksoap2 encode the request for compatibility with .NET-style services.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
        // Transport errors are only logged; control still reaches getResponse, whose exception is
        // caught below and turned into a null result.
        try {
            httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayStudyVideoForAndroid, envelope);
            httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive result;
        try {
            // A response that is not a SoapPrimitive throws ClassCastException, which the general
            // handler catches, so any unexpected shape also yields null.
            result = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
            result = null;
        } catch (Exception e) {

            result = null;
        }

        String str_result = null;
        if (result != null) {
            str_result = result.toString();
        }

        // Resets the transport and disconnects its connection once the response has been read; a
        // failed disconnect is only logged.
        httpTransportSE.reset();
        try {
            httpTransportSE.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return str_result;
    }

    /**
     * Builds the same request as loadVideoView, except that last_id carries the lastId argument
     * (the LastId cursor) instead of "0"; result and failure handling are identical.
     */
    private String loadVideoViewMore(String lastId, String cLastId) {
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStudyVideoForAndroid);
        PropertyInfo pi1 = new PropertyInfo();
        pi1.setName("token");
        pi1.setValue(Webservice.Token);
        pi1.setType(String.class);
        request.addProperty(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("streem_id");
        pi2.setValue(loginPreference.getStream_id());
        pi2.setType(String.class);
        request.addProperty(pi2);

        PropertyInfo pi3 = new PropertyInfo();
        pi3.setName("sem");
        pi3.setValue(loginPreference.getSem());
        pi3.setType(String.class);
        request.addProperty(pi3);

        PropertyInfo pi4 = new PropertyInfo();
        pi4.setName("last_id");
        pi4.setValue(lastId);
        pi4.setType(String.class);
        request.addProperty(pi4);

        PropertyInfo pi5 = new PropertyInfo();
        pi5.setName("sub_id");
        pi5.setValue(cLastId);
        pi5.setType(String.class);
        request.addProperty(pi5);

        PropertyInfo pi6 = new PropertyInfo();
        pi6.setName("user_id");
        pi6.setValue(loginPreference.getId());
        pi6.setType(String.class);
        request.addProperty(pi6);

        PropertyInfo pi7 = new PropertyInfo();
        pi7.setName("college_id");
        pi7.setValue(loginPreference.getCollege_id());
        pi7.setType(String.class);
        request.addProperty(pi7);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
        try {
            httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayStudyVideoForAndroid, envelope);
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

        String str_result = null;
        if (result != null) {
            str_result = result.toString();
        }

        httpTransportSE.reset();
        try {
            httpTransportSE.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return str_result;
    }

    /**
     * Posts a favourite for a video in the background. execute takes the user id at index 0 and
     * the video id at index 1, sent as user_id and video_id.
     */
    private  class displayPostFavorite extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFavouriteStudyVideo);
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("token");
            pi1.setValue(Webservice.Token);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("video_id");
            pi3.setValue(strings[1]);
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("user_id");
            pi2.setValue(strings[0]);
            pi2.setType(String.class);
            request.addProperty(pi2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.insertFavouriteStudyVideo, envelope);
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

            String str_result = null;
            if (result != null) {
                str_result = result.toString();
            }

            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return str_result   ;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null or "[]" reply is ignored. When the JSON reply's Success is "0",
            // Webservice.updateLoader is called with the REFRESH_SELECT action name and true; a
            // missing key throws JSONException, which is only logged.
            if (s!=null && !s.equals("[]")) {
                Log.e("--","--"+s);

                try {
                    JSONObject object=new JSONObject(s);
                    if (object.getString("Success"). equals("0"))
                    {

                        Webservice.updateLoader(activity,"com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT",true);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Loads the page after LastId, shows the small progress bar while the request runs, and
     * appends the page's items to the list already shown.
     */
    private class AsyncVideListMore extends AsyncTask<String,String,String>{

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
            if (s!=null && !s.equals("[]")) {

                try {
                    JSONObject object=new JSONObject(s);
                    if (object.getString("Success").equals("1"))
                    {
                        JSONArray array=object.getJSONArray("result");
                        Gson gson=new Gson();

                        StudyBean studyBean=new StudyBean();

                        // Records how many items this page brought, to be checked against the list
                        // size at the next scroll.
                        prevLoaded=array.length();
                        for (int i=0;i<array.length();i++)
                        {
                            // Gson maps each JSON object to a StudyBean by field name; the bean
                            // created before the loop is simply replaced on each pass.
                            studyBean=gson.fromJson(array.get(i).toString(),StudyBean.class);

                            LastId=studyBean.getVideo_id();

                            arraylist.add(studyBean);
                        }
                        videoAdapter.notifyDataSetChanged();
                        videoAdapter.setLoaded();
                    }else {
                        // "No More Data" is shown only when more than 5 items are already listed.
                        // prevLoaded is set to the list size either way, so onLoadMore stops
                        // asking.
                        if (arraylist.size()>5)
                            Toast.makeText(activity, "No More Data", Toast.LENGTH_SHORT).show();

                        prevLoaded=arraylist.size();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(s);
            // Cleared after every reply, including null, "[]" and parse errors, so the listener
            // can fire a new request.
            setRefresh=false;
        }
    }
    /**
     * Loads the first page behind an animated loader image and hands the items to updateData.
     */
    private class AsyncVideList extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivProcess.setVisibility(View.VISIBLE);
            // Glide shows the splash_loader raw resource in ivProcess until onPostExecute hides
            // it.
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);

        }

        @Override
        protected String doInBackground(String... strings) {
            return loadVideoView(strings[0],strings[1]);
        }

        @Override
        protected void onPostExecute(String s) {
            ivProcess.setVisibility(View.GONE);
            // A null or "[]" reply only hides the loader; the screen stays open with an empty
            // list.
            if (s!=null && !s.equals("[]")) {

                try {
                    JSONObject object=new JSONObject(s);
                    if (object.getString("Success"). equals("1"))
                    {
                        // Clears any earlier items and the paging counter before refilling, so a
                        // repeated first load does not stack pages.
                        if (arraylist.size()>0)
                        {
                            arraylist.clear();
                            prevLoaded=0;
                        }

                        JSONArray array=object.getJSONArray("result");
                        Gson gson=new Gson();

                        StudyBean studyBean=new StudyBean();
                        for (int i=0;i<array.length();i++)
                        {
                            studyBean=gson.fromJson(array.get(i).toString(),StudyBean.class);

                            LastId=studyBean.getVideo_id();

                            arraylist.add(studyBean);
                        }

                        updateData();
                    }else {

                        // A reply whose Success is not "1" shows a toast and closes the activity.
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(s);
        }
    }
}
