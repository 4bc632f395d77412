package com.ixdatix.PDMalaviyaCollege.nearme.App;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's position as Android's location manager last knew it.
 */
public class GPSTracker {

    private Context context;

    public GPSTracker(Context context) {
        this.context = context;
    }

    /**
     * The last known fix of the first enabled provider that has one; null when none has, or when
     * the app may not read the location.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
