// Stand-in for the fused location listener; the stand-in location service delivers no fix.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
