/*
 * Shows college names from a list of ClgBean and supports text filtering through CollegeFilter.
 * getFilter creates the filter lazily on first use, with the list held at that moment and this
 * adapter, and then keeps returning the same instance. A list swapped into contactList later is
 * therefore not the one the filter was built with. Rows hide the phone field, and tapping a row
 * does nothing.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.Filter.CollegeFilter;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.ClgBean;

import java.util.List;

public class CollegeListAdater extends RecyclerView.Adapter<CollegeListAdater.ContactViewHolder> implements Filterable {

    /**
     * Public, so other code can read or replace the rows shown; getData returns this same list
     * object.
     */
    public List<ClgBean> contactList;
    private Context context;
    CollegeFilter filter;
    private String status;

    public CollegeListAdater(List<ClgBean> contactList, Context context, String status) {
        this.contactList = contactList;
        this.context = context;
        this.status = status;
    }

    public List<ClgBean> getData() {
        return contactList;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);

        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ClgBean model = contactList.get(position);
        holder.tvContactName.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        // There is no null check here, unlike the category adapters, so contactList must be
        // non-null before the RecyclerView asks for a count.
        return contactList.size();
    }

    @Override
    public CollegeFilter getFilter() {
        if (filter == null) {
            filter = new CollegeFilter(contactList, this);
        }
        return filter;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView tvContactName;
        TextView tvPhoneNumber;
        LinearLayout lvContactId;
        public ContactViewHolder(View itemView) {
            super(itemView);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
            // Hidden in every holder, so the shared item_contact layout shows only the college
            // name.
            tvPhoneNumber.setVisibility(View.GONE);
            lvContactId = (LinearLayout) itemView.findViewById(R.id.lvContactId);

            lvContactId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

}
