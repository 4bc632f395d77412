/*
 * Lists stream entries by name and hands the tapped entry's name and stream id, together with the
 * type given to the constructor, back to AddLeaveActivity. The adapter is Filterable: one
 * ListFilter is created on first use with the adapter's own data list and the adapter itself.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.Filter.ListFilter;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.leave.activity.AddLeaveActivity;
import com.ixdatix.bean.StreamBean;

import java.util.ArrayList;

public class InstituteAdapter extends RecyclerView.Adapter<InstituteAdapter.Holder> implements Filterable {
    public ArrayList<StreamBean> data;
    Context context;
    private ListFilter filter;
    private String type;


    /**
     * data is public and is read at bind and click time, so any change to it shows after the next
     * notify.
     */
    public InstituteAdapter(Activity context, ArrayList<StreamBean> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @NonNull
    @Override
    public InstituteAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ins, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so later calls get the ListFilter built over the
        // list that data pointed to at that moment.
        if (filter == null) {
            filter = new ListFilter(data, InstituteAdapter.this);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(@NonNull InstituteAdapter.Holder holder, final int position) {
        StreamBean bean = data.get(position);
        holder.textView.setText(bean.getName());

    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, this count has no null check, so data must be non-null before
        // the list is first shown.
        return data.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView textView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps do nothing unless the context is an AddLeaveActivity. The entry is read
                    // at the holder's current adapter position.
                    if (context instanceof AddLeaveActivity)
                        ((AddLeaveActivity) context).setInstitute(data.get(getAdapterPosition()).getName(), data.get(getAdapterPosition()).getStreem_id(), type);

                }
            });
        }
    }
}
