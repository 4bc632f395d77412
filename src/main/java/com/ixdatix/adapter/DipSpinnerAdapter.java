/*
 * Shows StreamBean names in a Spinner using the custom_spinner layout, for both the closed view
 * and the drop-down rows.
 */
package com.ixdatix.adapter;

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

/**
 * Keeps its own reference to the list passed to ArrayAdapter, so rdata positions line up with the
 * adapter's count.
 */
public class DipSpinnerAdapter extends ArrayAdapter<StreamBean> {

    private LayoutInflater inflater;
    private ArrayList<StreamBean> rdata;
    private Activity activity;
    private TextView textView;


    public DipSpinnerAdapter(Activity activity, int resource, ArrayList<StreamBean> data) {
        super(activity, resource, data);
        this.activity = activity;

        this.rdata = data;
        this.inflater = ((LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * The drop-down rows and the closed spinner both go through getCustomView, so they look the
     * same.
     */
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView,
                              ViewGroup parent) {
        // A new row is inflated on each call instead of reusing convertView, so every row starts
        // from the layout's defaults.
        View rowView = inflater.inflate(R.layout.custom_spinner, parent, false);
        // position comes from the spinner and must be within rdata; a value out of range makes get
        // throw.
        StreamBean tl = this.rdata.get(position);
        textView = (TextView) rowView.findViewById(R.id.textView);
        textView.setText(tl.getName());
        return rowView;
    }


}
