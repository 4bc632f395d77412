// Stand-in for a marker on a Google map; the stand-in map draws none.
package com.google.android.gms.maps.model;

public class Marker {

    public void remove() {
    }
}
