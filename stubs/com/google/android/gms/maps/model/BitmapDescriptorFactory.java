// Stand-in for Google Maps' marker icons.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static final float HUE_MAGENTA = 300.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
