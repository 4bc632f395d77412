package com.ixdatix.adapter;

import android.content.Context;

import com.ixdatix.bean.NotificationBean;

import java.util.List;

/**
 * The notification light colours of the settings' dialog: a list as VibrateAdapter's, with the
 * colour kept in the settings (or "None" when the light is off) marked; a tap marks another.
 */
public class LightsColorAdapter extends VibrateAdapter {

    public LightsColorAdapter(Context context, List<NotificationBean> data) {
        super(context, data);
    }

    @Override
    String kept() {
        return settingsPreference.isLight() ? settingsPreference.getLightColor() : null;
    }
}
