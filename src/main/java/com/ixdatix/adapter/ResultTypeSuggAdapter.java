/*
 * Supplies ResultBean suggestions to an auto-complete field, matching the typed text against the
 * start of each title. Three lists work together. parties is what getCount, getItem and getView
 * show; parties_All is the full set fixed at construction; parties_Suggestion is scratch space for
 * one filter run. The Filter rebuilds parties from parties_All on each query and notifies the
 * view. convertResultToString puts the chosen title into the text field.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.result.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class ResultTypeSuggAdapter extends ArrayAdapter<ResultBean> {

    private final Context mContext;
    private final int mLayoutResourceId;
    private final List<ResultBean> parties;
    private final List<ResultBean> parties_All;
    private final List<ResultBean> parties_Suggestion;

    public ResultTypeSuggAdapter(Context context, int layoutResourceId, List<ResultBean> parties) {
        super(context, layoutResourceId, parties);
        this.mContext = context;
        this.mLayoutResourceId = layoutResourceId;
        // Copies are taken, so later changes to the caller's list don't reach the suggestions.
        // Clearing parties during filtering also can't empty parties_All or the caller's list.
        this.parties = new ArrayList<>(parties);
        this.parties_All = new ArrayList<>(parties);
        this.parties_Suggestion = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return parties.size();
    }

    @Override
    public ResultBean getItem(int position) {
        return parties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // The context must be an Activity. Any failure while binding is only logged, and
                // the view is returned as it stands.
                LayoutInflater mLayoutInflater = ((Activity) mContext).getLayoutInflater();
                convertView = mLayoutInflater.inflate(mLayoutResourceId, parent, false);
            }

            ResultBean party = getItem(position);
            TextView txtView = ((TextView) convertView.findViewById(R.id.tvName));
            txtView.setText(party.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                return ((ResultBean) resultValue).getTitle();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive prefix test: typing "se" keeps "Semester I" but
                // drops "First Semester".
                if (constraint != null && constraint.length() > 0) {
                    parties_Suggestion.clear();
                    for (ResultBean search : parties_All) {
                        if (search.getTitle().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            parties_Suggestion.add(search);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    // performFiltering runs off the main thread, so the results hold a copy. The
                    // next query's clear() on parties_Suggestion can't alter a list already handed
                    // to publishResults.
                    filterResults.values = new ArrayList<>(parties_Suggestion);
                    filterResults.count = parties_Suggestion.size();
                    return filterResults;
                } else {
                    FilterResults filterResults = new FilterResults();
                    // An empty or null query offers every title.
                    filterResults.values = parties_All;
                    filterResults.count = parties_All.size();
                    return filterResults;
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // parties is cleared first. When nothing matches a non-null query, it stays empty
                // and no suggestions show.
                parties.clear();
                if (results != null && results.count > 0) {
                    List<?> result = (List<?>) results.values;
                    for (Object object : result) {
                        if (object instanceof ResultBean) {
                            parties.add((ResultBean) object);
                        }
                    }
                } else if (constraint == null) {
                    parties.addAll(parties_All);
                }
                notifyDataSetChanged();
            }
        };
    }
}
