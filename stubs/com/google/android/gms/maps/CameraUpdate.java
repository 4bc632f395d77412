// Stand-in for a camera move of Google Maps; the stand-in map has no camera.
package com.google.android.gms.maps;

public class CameraUpdate {
}
