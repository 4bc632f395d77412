package com.ixdatix.PDMalaviyaCollege.guestuser.filters;

import com.ixdatix.Filter.CustomVideoFilter;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestVideoAdapterNew;
import com.ixdatix.bean.VideoBean;

import java.util.ArrayList;

/**
 * Filters the guest's videos a GuestVideoAdapterNew was made with by title, as CustomVideoFilter
 * does, and shows the matching rows in that adapter.
 */
public class GuestCustomVideoFilterNew extends CustomVideoFilter {
    private GuestVideoAdapterNew adapter;

    public GuestCustomVideoFilterNew(ArrayList<VideoBean> list, GuestVideoAdapterNew adapter) {
        super(list, null);
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (ArrayList<VideoBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
