// Stand-in for the YouTube player API (a renderer backed by an app this host lacks): the activity
// that hosts a player view.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
