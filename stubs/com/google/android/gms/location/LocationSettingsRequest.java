// Stand-in for the location settings request: it names the requests that a check is about.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsRequest {

    private final List<LocationRequest> requests = new ArrayList<>();
    private boolean alwaysShow;

    public static class Builder {

        private final LocationSettingsRequest request = new LocationSettingsRequest();

        public Builder addLocationRequest(LocationRequest locationRequest) {
            request.requests.add(locationRequest);
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            request.alwaysShow = show;
            return this;
        }

        public LocationSettingsRequest build() {
            return request;
        }
    }
}
