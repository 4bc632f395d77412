package com.ixdatix.Filter;

import android.widget.Filter;

import com.ixdatix.adapter.InstituteAdapter;
import com.ixdatix.bean.StreamBean;

import java.util.ArrayList;

/**
 * Filters the list an InstituteAdapter was made with by name, ignoring case, and shows the
 * matching rows in that adapter. An empty text shows the whole list again.
 */
public class ListFilter extends Filter {
    private ArrayList<StreamBean> list;
    private InstituteAdapter adapter;

    public ListFilter(ArrayList<StreamBean> list, InstituteAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<StreamBean> found = new ArrayList<>();
        for (StreamBean bean : list) {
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
        adapter.data = (ArrayList<StreamBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
