/*
 * Shows video categories as a list of tappable names, with each row bound to one VideoCatBean. A
 * tap hands that category's id and name to GuestUserMainActivity.filterData, which does the
 * filtering, and this adapter keeps no selection of its own. The context given to the constructor
 * must be a GuestUserMainActivity, or the cast in the click handler throws ClassCastException.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.bean.VideoBean;
import com.ixdatix.bean.VideoCatBean;

import java.util.ArrayList;
import java.util.List;

public class GuestCategoryAdapterVideo extends RecyclerView.Adapter<GuestCategoryAdapterVideo.ViewHolder> {

    private Context context;
    private List<VideoCatBean> data;
    private ConnectionDetector connectionDetector;
    private ArrayList<VideoBean> vdList;
    private Fragment fragment;
    private AlertDialog bb;
    private String id;

    public GuestCategoryAdapterVideo(Context context, List<VideoCatBean> data, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.data = data;
        vdList = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCat;

        public ViewHolder(View view) {
            super(view);

            tvCat = view.findViewById(R.id.tvCategory);
            connectionDetector = new ConnectionDetector(context);
        }
    }

    @Override
    public GuestCategoryAdapterVideo.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item_category, parent, false);

        return new GuestCategoryAdapterVideo.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GuestCategoryAdapterVideo.ViewHolder holder,
                                 final int position) {

        final VideoCatBean bean = data.get(position);
        holder.tvCat.setText(bean.getCat_name());

        holder.tvCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches give the category's own name, so the name passed on always equals
                // getCat_name().
                String name;
                if (bean.getCat_name().equals("Home")) {
                    name = "Home";
                } else {
                    name = bean.getCat_name();
                }

                ((GuestUserMainActivity) context).filterData(bean.getCat_id(), name);
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list and an empty list both count as zero rows, so onBindViewHolder is never
        // reached before data exists.
        int size;
        if (data != null && data.size() > 0) {
            size = data.size();
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * Returns the list that the constructor made empty; nothing in this adapter adds to it.
     */
    public List<VideoBean> vidList() {
        return vdList;
    }


}
