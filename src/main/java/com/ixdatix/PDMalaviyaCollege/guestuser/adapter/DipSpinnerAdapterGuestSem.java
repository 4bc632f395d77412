/*
 * Feeds a list of StreamBean items into a spinner and shows each item's name in a
 * custom_spinner_guest_sem row. The closed spinner and its drop-down list both go through
 * getCustomView, so they look the same.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.StreamBean;

import java.util.ArrayList;

public class DipSpinnerAdapterGuestSem extends ArrayAdapter<StreamBean> {

    private ArrayList<StreamBean> rdata;
    private Activity activity;
    private LayoutInflater inflater;
    private TextView textView;


    public DipSpinnerAdapterGuestSem(Activity activity, int textViewResourceId, ArrayList<StreamBean> rdata) {
        super(activity, textViewResourceId, rdata);
        this.activity = activity;
        this.rdata = rdata;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a fresh row on every call, leaving convertView unused, and sets its textView to the
     * name at position, so position must lie within rdata. The textView field ends up holding only
     * the last row built.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_spinner_guest_sem, parent, false);
        StreamBean data = rdata.get(position);
        textView = row.findViewById(R.id.textView);

        textView.setText(data.getName());
        return row;
    }
}
