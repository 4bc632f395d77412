/*
 * Shows video categories as a list of names and hands a tapped category to the hosting screen.
 * Each bind attaches a click listener that calls filterData on the context, so the context must be
 * an AllMainActivity or the tap throws ClassCastException. vdList starts empty and is returned
 * as-is by vidList.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.bean.VideoBean;
import com.ixdatix.bean.VideoCatBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapterVideo extends RecyclerView.Adapter<CategoryAdapterVideo.ViewHolder> {

    private List<VideoCatBean> data;
    private Context context;
    private Fragment fragment;
    private String id;
    private ArrayList<VideoBean> vdList;
    private AlertDialog bb;
    private ConnectionDetector connectionDetector;

    public CategoryAdapterVideo(Context context, List<VideoCatBean> data,Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.data = data;
        vdList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item_category, parent, false);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(CategoryAdapterVideo.ViewHolder holder, int position) {
        final VideoCatBean bean = data.get(position);
        holder.tvCat.setText(bean.getCat_name());

        // The listener captures this bind's bean, and rebinding a recycled holder installs a new
        // listener, so a tap uses the row currently shown.
        holder.tvCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches yield the category name, so "Home" and every other name pass
                // through unchanged.
                String categoryTitle = bean.getCat_name().equals("Home") ? "Home" : bean.getCat_name();
                ((AllMainActivity)context).filterData(bean.getCat_id(),categoryTitle);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows, so the adapter can be built before data
        // arrives.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public List<VideoBean> vidList() {
        return vdList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCat;


        public ViewHolder(View view) {
            super(view);

            tvCat = (TextView) view.findViewById(R.id.tvCategory);

            // Each new holder replaces the adapter-wide connectionDetector, so the field ends up
            // holding the last one created.
            connectionDetector = new ConnectionDetector(context);
        }
    }


}
