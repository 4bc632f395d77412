/*
 * Keeps two lists: list, the favourites it was built with, and the inherited data, which the rows
 * show. A filter pass scans list, and its results replace data before the whole list is redrawn,
 * so a narrower query never loses posts that an earlier query hid. Taps on likers and comments go
 * straight to the hosting FavoritePostActivity.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.activity.FavoritePostActivity;
import com.ixdatix.bean.SDPBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The wall's post rows of DisplaySDPAdapter for the favourite posts screen: the likers and the
 * comments of a post open on FavoritePostActivity, and the filter shows the posts whose title or
 * text holds the typed text, ignoring case.
 */
public class DisplaySDPAdapterFav extends DisplaySDPAdapter implements Filterable {
    private FavoritePostActivity activity;
    private List<SDPBean> list;

    public DisplaySDPAdapterFav(RecyclerView recyclerView, Activity activity, List<SDPBean> data) {
        super(recyclerView, activity, data, null);
        // The activity must be a FavoritePostActivity, or this cast throws ClassCastException.
        this.activity = (FavoritePostActivity) activity;
        this.list = data;
    }

    @Override
    void filterData(String id) {
        activity.filterData(id);
    }

    @Override
    void filterDataCommnet(String id, String totalComment, int position) {
        activity.filterDataCommnet(id, totalComment, position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query is contained in every string, so it keeps every post.
                String text = constraint.toString().toLowerCase();
                List<SDPBean> found = new ArrayList<>();
                for (SDPBean bean : list) {
                    // For example, typing "Exam" becomes "exam" and matches a post titled
                    // "Mid-term EXAM dates".
                    if (bean.getTitle().toLowerCase().contains(text) || bean.getDesc().toLowerCase().contains(text)) {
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
                // Filter calls this on the main thread once performFiltering has returned, and the
                // view only ever sees the new list after this assignment.
                data = (List<SDPBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
