/*
 * Loads the live layout, sets its title, then starts the YouTube player with the app's key; once
 * ready the player cues the video id from the intent, and a failure is reported in a long toast.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ixdatix.PDMalaviyaCollege.R;

/**
 * Plays a live channel: the YouTube video of the "video_id" extra, titled with "VTitle".
 */
public class YoutubeLiveActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_live);
        ((TextView) findViewById(R.id.tvVtitel)).setText(getIntent().getStringExtra("VTitle"));
        ((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(getString(R.string.key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video and position; cueVideo loads without starting
        // playback, so the viewer presses play.
        if (!wasRestored) {
            player.cueVideo(getIntent().getStringExtra("video_id"));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The failure result's text is put into the player_error format string.
        Toast.makeText(this, String.format(getString(R.string.player_error), result.toString()), Toast.LENGTH_LONG).show();
    }
}
