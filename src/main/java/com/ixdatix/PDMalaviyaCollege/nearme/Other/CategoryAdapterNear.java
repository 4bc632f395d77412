/*
 * Filters the categories and shows the matches in the suggestion rows. The filter searches a fixed
 * copy of all categories, off the main thread, then replaces the adapter's shown rows with the
 * matches. When a suggestion is picked, its name goes into the box.
 */
package com.ixdatix.PDMalaviyaCollege.nearme.Other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.nearme.App.CatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of the near-me search box: the categories whose name holds the typed text, whatever
 * its case, each in a row of its own (item_category_near) with its name in the text view of the
 * given id. The caller's list is not changed.
 */
public class CategoryAdapterNear extends ArrayAdapter<CatBean> {

    private Context context;
    private int textViewResourceId;
    /**
     * Kept apart from the shown list, so each search starts from every category even after
     * publishResults has emptied the shown rows.
     */
    private List<CatBean> allItems;

    public CategoryAdapterNear(Context context, int resource, int textViewResourceId, List<CatBean> items) {
        // The adapter gets a copy of its own, since publishResults clears it and refills it.
        super(context, resource, textViewResourceId, new ArrayList<CatBean>(items));
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        allItems = new ArrayList<CatBean>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The row layout is always item_category_near; the resource passed to the constructor
            // only goes to the superclass.
            view = LayoutInflater.from(context).inflate(R.layout.item_category_near, parent, false);
        }
        ((TextView) view.findViewById(textViewResourceId)).setText(getItem(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text put into the search box when a suggestion is picked.
            return ((CatBean) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<CatBean> suggestions = new ArrayList<CatBean>();
            for (CatBean category : allItems) {
                // A null constraint keeps every category. Both sides are lowercased, so typing
                // "Atm" matches "ATM".
                if (constraint == null || category.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    suggestions.add(category);
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            filterResults.count = suggestions.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            setNotifyOnChange(false);
            clear();
            addAll((List<CatBean>) results.values);
            notifyDataSetChanged();
        }
    };
}
