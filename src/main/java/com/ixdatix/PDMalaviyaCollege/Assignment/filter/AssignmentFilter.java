/*
 * Runs the match on the filter's worker thread and hands the result to the main thread, which
 * replaces the adapter's data with a new list and redraws; the source list itself stays untouched.
 */
package com.ixdatix.PDMalaviyaCollege.Assignment.filter;

import android.widget.Filter;

import com.ixdatix.PDMalaviyaCollege.Assignment.adapter.DisplayAssignmentAdapter;
import com.ixdatix.PDMalaviyaCollege.Assignment.bean.AssignmentBean;

import java.util.ArrayList;

/**
 * Narrows the adapter's rows to the assignments whose title or subject holds the typed text,
 * ignoring case. It always filters the full list it was made with.
 */
public class AssignmentFilter extends Filter {
    private ArrayList<AssignmentBean> list;
    private DisplayAssignmentAdapter adapter;

    public AssignmentFilter(ArrayList<AssignmentBean> list, DisplayAssignmentAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercased once here rather than per row; an empty text is contained in every title, so
        // all assignments come back.
        String text = constraint.toString().toLowerCase();
        ArrayList<AssignmentBean> found = new ArrayList<>();
        for (AssignmentBean bean : list) {
            // A row matches if either field holds the text, so "math" finds a title "Maths test"
            // or any subject "Mathematics".
            if (bean.getTitle().toLowerCase().contains(text) || bean.getSubject().toLowerCase().contains(text)) {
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
        adapter.data = (ArrayList<AssignmentBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
