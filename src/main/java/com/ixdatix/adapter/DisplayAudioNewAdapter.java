package com.ixdatix.adapter;

import android.content.Context;

import java.util.List;

/**
 * DisplayFilesAdapter under the name that the posts' one-column audio lists use: each file by its
 * name, opened or shared from its icon.
 */
public class DisplayAudioNewAdapter extends DisplayFilesAdapter {

    public DisplayAudioNewAdapter(Context context, List<String> data, String type, String Title) {
        super(context, data, type, Title);
    }
}
