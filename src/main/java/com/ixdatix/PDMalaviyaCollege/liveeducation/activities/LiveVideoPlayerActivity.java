/*
 * Plays one YouTube video and lists the other videos from the list it was opened with. onCreate
 * starts the player initialization with R.string.key, reads the extras, drops the playing video
 * from the list by its l_id, and gives both the filtered and full lists to LiveAdminSubAdapter.
 * The player result comes back through onInitializationSuccess, which cues video_id, or through
 * onInitializationFailure. A recoverable failure opens an error dialog whose result makes
 * onActivityResult initialize again. The share button sends the title together with a youtu.be
 * link built from video_id.
 */
package com.ixdatix.PDMalaviyaCollege.liveeducation.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.liveeducation.adapter.LiveAdminSubAdapter;
import com.ixdatix.PDMalaviyaCollege.liveeducation.bean.LiveEducationBean;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.preference.DesingPreference;
import com.ixdatix.preference.LoginPreference;

import java.util.ArrayList;

public class LiveVideoPlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    private ImageView ivProcess, ivShow, ivShare, ivBack;
    private RecyclerView rvCategory, rvVideos;
    private TextView tvVtitel, tvName;

    /**
     * arraylist holds the full list passed in the intent; filterList holds the same objects minus
     * the one being played.
     */
    private ArrayList<LiveEducationBean> arraylist;
    private LiveAdminSubAdapter videoAdapter;
    private ArrayList<LiveEducationBean> filterList;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private ProgressDialog dialog;
    private String LastId;
    int co = 1;


    private YouTubePlayerView youTubeView;

    private String video_id = "";
    private Activity activity= LiveVideoPlayerActivity.this;
    private boolean setRefresh = false;
    private int prevLoaded = 0;
    private String title = "";
    private String l_id, vid;
    private String TAG = LiveVideoPlayerActivity.class.getSimpleName();
    /**
     * Request code that links the recovery dialog opened in onInitializationFailure to the retry
     * in onActivityResult.
     */
    private static final int RECOVERY_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_player);

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        tvName = (TextView) findViewById(R.id.tvName);
        tvVtitel = (TextView) findViewById(R.id.tvVtitel);
        ivProcess = (ImageView) findViewById(R.id.ivProcess);
        ivShow = (ImageView) findViewById(R.id.ivShow);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        rvVideos = (RecyclerView) findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        // Completion is reported to this activity's OnInitializedListener methods, which read
        // video_id when cueing.
        youTubeView.initialize(getResources().getString(R.string.key), this);
        arraylist = new ArrayList<>();
        filterList = new ArrayList<>();
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // The video id, title, l_id and list are only read when a "video_id" extra is present.
        // Without it, video_id stays empty and no adapter is set on rvVideos.
        if (getIntent().hasExtra("video_id")) {
            video_id = getIntent().getStringExtra("video_id");
            title = getIntent().getStringExtra("Title");
            l_id = getIntent().getStringExtra("l_id");
            tvVtitel.setVisibility(View.VISIBLE);
            tvVtitel.setText(title);

            arraylist = (ArrayList<LiveEducationBean>) getIntent().getSerializableExtra("arrayList");

            Log.e(TAG, "onCreate: " + arraylist.size());

            // Keep every video except the one being played
            for (int k = 0; k < arraylist.size(); k++) {
                if (l_id.equalsIgnoreCase(arraylist.get(k).getL_id())) {
                } else {
                    // The new bean is replaced straight away, so filterList holds the same object
                    // references as arraylist.
                    LiveEducationBean modelProfile = new LiveEducationBean();
                    modelProfile = arraylist.get(k);
                    filterList.add(modelProfile);
                }
            }

            updateData(filterList);
        }


        tvName.setText("Live Education");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends plain text through ACTION_SEND without a chooser, so the system resolves
                // the target app.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "Title:-" + title + " \nVideo Link:- https://youtu.be/" + video_id);
                i.setType("text/plain");
                startActivity(i);
            }
        });


    }

    /**
     * Builds a top-to-bottom gradient from three stored colour strings for the toolbar.
     * Color.parseColor throws IllegalArgumentException if any stored string is not a valid colour.
     */
    private void setColor() {

        DesingPreference sessionManager1 = new DesingPreference(activity);

        int colors[] = {Color.parseColor(sessionManager1.getColor1()), Color.parseColor(sessionManager1.getColor2()), Color.parseColor(sessionManager1.getColor3())};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);
        toolbar.setBackground(gd);
    }

    /**
     * The adapter gets both the filtered list it displays and the full list from the intent.
     */
    private void updateData(ArrayList<LiveEducationBean> filterList) {
        videoAdapter = new LiveAdminSubAdapter(activity, filterList,arraylist);
        rvVideos.setAdapter(videoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request triggers a retry, including when the dialog was
        // dismissed.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.key), this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Errors the user can fix get the player's own dialog. Any other error is shown in a toast
        // using the player_error format string.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.player_error), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer youTubePlayer, boolean wasRestored) {

        // A restored player keeps its previous video and position, so the video is only cued on a
        // fresh start. cueVideo loads it without starting playback.
        if (!wasRestored) {
            youTubePlayer.cueVideo(video_id);
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

     public void finishPArentActivity() {
        finish();
    }

}
