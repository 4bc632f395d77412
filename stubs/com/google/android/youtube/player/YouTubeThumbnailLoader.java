// Stand-in for the YouTube player API's thumbnail loader; the app declares one and loads thumbnails
// itself.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
}
