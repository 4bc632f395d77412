package com.ixdatix.Filter;

import android.widget.Filter;

import com.ixdatix.adapter.VideoStudytubeAdapter;
import com.ixdatix.bean.StudyBean;

import java.util.ArrayList;

/**
 * Filters the study videos a VideoStudytubeAdapter was made with by title, ignoring case, and shows
 * the matching ones in that adapter. An empty text shows the whole list again.
 */
public class CustomStudyVideoFilter extends Filter {
    private ArrayList<StudyBean> list;
    private VideoStudytubeAdapter adapter;

    public CustomStudyVideoFilter(ArrayList<StudyBean> list, VideoStudytubeAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<StudyBean> found = new ArrayList<>();
        for (StudyBean bean : list) {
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
        adapter.data = (ArrayList<StudyBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
