package com.ixdatix.adapter;

import android.content.Context;

import java.util.List;

/**
 * DisplayFilesAdapter under the name that the posts' one-column document lists use.
 */
public class DisplayFilesNewAdapter extends DisplayFilesAdapter {

    public DisplayFilesNewAdapter(Context context, List<String> data, String type, String Title) {
        super(context, data, type, Title);
    }
}
