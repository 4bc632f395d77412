// Stand-in for a marker icon of Google Maps.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
