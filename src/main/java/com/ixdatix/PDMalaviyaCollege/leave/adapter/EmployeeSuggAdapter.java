/*
 * Offers employee suggestions for an autocomplete input by matching names. The constructor keeps a
 * fixed copy of the starting list, and the filter always searches that copy with a
 * case-insensitive substring test. Each filter pass then refills the adapter's live list with the
 * matches, and getView draws each item's name into a custom row. When the user picks a suggestion,
 * the input receives that employee's name.
 */
package com.ixdatix.PDMalaviyaCollege.leave.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.EmployeeBean;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSuggAdapter extends ArrayAdapter<EmployeeBean> {

    private Context context;
    private int resource;
    private List<EmployeeBean> items, tempItems, suggestions;

    public EmployeeSuggAdapter(Context context, int resource, List<EmployeeBean> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        // items is the same list passed to super, so the clear() and add() calls in publishResults
        // change it, and getView reads rows by position from it.
        this.items = items;
        // full copy used as the source for filtering
        tempItems = new ArrayList<EmployeeBean>(items);
        suggestions = new ArrayList<EmployeeBean>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused when one is given; otherwise a new custom_autocomplete row is
        // inflated without attaching it to the parent.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_autocomplete, parent, false);
        }
        EmployeeBean people = items.get(position);
        if (people != null) {
            TextView lblName = (TextView) view.findViewById(R.id.textView);
            // The name is set only if the row layout has a textView, so a layout without it shows
            // an empty row instead of throwing.
            if (lblName != null)
                lblName.setText(people.getName());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((EmployeeBean) resultValue).getName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The Filter class runs this on a worker thread. For example, "ra" matches both "Ravi"
            // and "Karan", because each name and the constraint are lowercased before the contains
            // test. A null constraint returns empty results with count 0.
            if (constraint != null) {
                List<EmployeeBean> suggestions = new ArrayList<EmployeeBean>();
                for (EmployeeBean people : tempItems) {
                    if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<EmployeeBean> filterList = (ArrayList<EmployeeBean>) results.values;
            // With no matches (count 0), the list is left untouched, so the earlier suggestions
            // stay visible.
            if (results != null && results.count > 0) {
                clear();
                for (EmployeeBean people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
