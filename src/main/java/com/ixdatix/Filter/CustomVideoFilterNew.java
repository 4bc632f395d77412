package com.ixdatix.Filter;

import com.ixdatix.adapter.VideoAdapterNew;
import com.ixdatix.bean.VideoBean;

import java.util.ArrayList;

/**
 * Filters the videos a VideoAdapterNew was made with by title, as CustomVideoFilter does, and
 * shows the matching rows in that adapter.
 */
public class CustomVideoFilterNew extends CustomVideoFilter {
    private VideoAdapterNew adapter;

    public CustomVideoFilterNew(ArrayList<VideoBean> list, VideoAdapterNew adapter) {
        super(list, null);
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (ArrayList<VideoBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
