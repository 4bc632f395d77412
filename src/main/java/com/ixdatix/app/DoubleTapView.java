package com.ixdatix.app;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that tells a double tap: a click that comes within DOUBLE_TAP_TIME of the one
 * before it calls onDoubleClick(), and the next click starts afresh. A single click does nothing.
 */
public abstract class DoubleTapView implements View.OnClickListener {

    private static final long DOUBLE_TAP_TIME = 300;

    private long lastClick = -DOUBLE_TAP_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < DOUBLE_TAP_TIME) {
            lastClick = -DOUBLE_TAP_TIME;
            onDoubleClick();
        } else {
            lastClick = now;
        }
    }

    public abstract void onDoubleClick();
}
