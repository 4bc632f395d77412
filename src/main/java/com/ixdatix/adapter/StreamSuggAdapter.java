/*
 * Feeds an autocomplete-style drop-down with StreamBean rows whose names start with the typed
 * text. The constructor copies the given list twice: parties is the list on show, read by
 * getCount, getItem and getView, while parties_All stays the full set that the filter searches.
 * The Filter built in getFilter finds matches in performFiltering, then publishResults rewrites
 * parties in place and calls notifyDataSetChanged, so the drop-down always reflects the last
 * published result.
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
import com.ixdatix.bean.StreamBean;

import java.util.ArrayList;
import java.util.List;

public class StreamSuggAdapter extends ArrayAdapter<StreamBean> {

    private final Context mContext;
    private final int mLayoutResourceId;
    /**
     * parties and parties_All are new ArrayList copies, so later changes to the caller's list do
     * not reach the rows this adapter shows.
     */
    private final List<StreamBean> parties,parties_All,parties_Suggestion;

    public StreamSuggAdapter(Context context, int resource, List<StreamBean> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        this.parties = new ArrayList<>(objects);
        this.parties_All = new ArrayList<>(objects);
        this.parties_Suggestion = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return parties.size();
    }

    @Override
    public StreamBean getItem(int position) {
        return parties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            // Reuses a recycled row when one is passed in; otherwise inflates the layout given to
            // the constructor, which needs mContext to be an Activity.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                convertView = inflater.inflate(mLayoutResourceId, parent ,false);
            }

            StreamBean people = getItem(position);

            TextView tvName = convertView.findViewById(R.id.tvName);
            tvName.setText(people.getName());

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
                return ((StreamBean)resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Prefix match on the name, ignoring case
                if(constraint != null && constraint.length()>0){
                    List<StreamBean> parties_Suggestion = new ArrayList<>();
                    for (StreamBean people:parties_All) {
                        // Both sides are lower-cased before the prefix test, so typing "ph"
                        // matches "Physics" and "PHILOSOPHY" but not "Biophysics".
                        if(people.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                            parties_Suggestion.add(people);
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = parties_Suggestion;
                    filterResults.count = parties_Suggestion.size();
                    return filterResults;
                }else {
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = parties_All;
                    filterResults.count = parties_All.size();
                    return filterResults;
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                parties.clear();

                // A non-empty result replaces parties completely, copying only StreamBean entries;
                // when a constraint was given but nothing matched, parties stays empty and the
                // drop-down shows no rows.
                if (results != null && results.count > 0) {
                    List<?> users = (List<?>) results.values;
                    for (Object user : users) {
                        if (user instanceof StreamBean) {
                            parties.add((StreamBean)user);
                        }
                    }
                }else if(constraint == null) {
                    parties.addAll(parties_All);
                }

                notifyDataSetChanged();
            }
        };
    }
}
