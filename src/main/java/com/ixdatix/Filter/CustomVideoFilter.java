/*
 * Matches each title against the typed text on the filter's worker thread, then on the main thread
 * swaps the adapter's data for the matches and redraws it. The source list is never changed, so
 * each new text is matched against every video again.
 */
package com.ixdatix.Filter;

import android.widget.Filter;

import com.ixdatix.adapter.VideoAdapter;
import com.ixdatix.bean.VideoBean;

import java.util.ArrayList;

/**
 * Filters the videos a VideoAdapter was made with by title, ignoring case, and shows the matching
 * rows in that adapter.
 */
public class CustomVideoFilter extends Filter {
    private ArrayList<VideoBean> list;
    /**
     * CustomVideoFilterNew passes null here and overrides publishResults, the only reader of this
     * field.
     */
    private VideoAdapter adapter;

    public CustomVideoFilter(ArrayList<VideoBean> list, VideoAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<VideoBean> found = new ArrayList<>();
        for (VideoBean bean : list) {
            if (bean.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                found.add(bean);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (ArrayList<VideoBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
