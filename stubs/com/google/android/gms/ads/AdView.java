// Stand-in for Google Mobile Ads' banner view, which needs the Play services app: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: no ad is served here. */
    public void loadAd(AdRequest request) {
    }
}
