package com.ixdatix.Filter;

import android.widget.Filter;

import com.ixdatix.adapter.CollegeListAdater;
import com.ixdatix.bean.ClgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the colleges a CollegeListAdater was made with by name, ignoring case, and shows the
 * matching rows in that adapter. An empty text shows the whole list again.
 */
public class CollegeFilter extends Filter {
    private List<ClgBean> list;
    private CollegeListAdater adapter;

    public CollegeFilter(List<ClgBean> list, CollegeListAdater adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<ClgBean> found = new ArrayList<>();
        for (ClgBean bean : list) {
            if (bean.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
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
        adapter.contactList = (List<ClgBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
