package com.ixdatix.onesignal;

import com.onesignal.OneSignal;

/**
 * The app's handler for a push notification that the user opens, handed to OneSignal at start and
 * sign-in. The push service delivers no notification here, so it has nothing to handle.
 */
public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
}
