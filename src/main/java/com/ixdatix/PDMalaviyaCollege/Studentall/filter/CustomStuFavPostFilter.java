package com.ixdatix.PDMalaviyaCollege.Studentall.filter;

import android.widget.Filter;

import com.ixdatix.PDMalaviyaCollege.Studentall.adapter.StudentFavWallpostAdapter;
import com.ixdatix.bean.SDPBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the student wall's posts that a StudentFavWallpostAdapter was made with by the typed
 * text, in the post's text or its writer's name, ignoring case, and shows the matching posts in
 * that adapter.
 */
public class CustomStuFavPostFilter extends Filter {
    private List<SDPBean> list;
    private StudentFavWallpostAdapter adapter;

    public CustomStuFavPostFilter(List<SDPBean> list, StudentFavWallpostAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String text = constraint.toString().toLowerCase();
        List<SDPBean> found = new ArrayList<>();
        for (SDPBean bean : list) {
            if ((bean.getDes() + " " + bean.getPost_by()).toLowerCase().contains(text)) {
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
        adapter.postList = (List<SDPBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
