// Stand-in for the OneSignal push service (a server this host can't reach): starting it hands the app
// an id for this install, and no notification is ever delivered, so the handlers are never called.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public interface NotificationOpenedHandler {
    }

    public interface NotificationReceivedHandler {
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static String userId;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Hands over the id of this install; there is no push registration id. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (userId != null) {
            handler.idsAvailable(userId, null);
        }
    }

    public static class Builder {

        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            return this;
        }

        public Builder autoPromptLocation(boolean prompt) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public void init() {
            SharedPreferences preferences = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            userId = preferences.getString("user_id", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                preferences.edit().putString("user_id", userId).apply();
            }
        }
    }
}
