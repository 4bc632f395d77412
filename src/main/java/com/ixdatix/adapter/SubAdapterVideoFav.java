/*
 * Lists favourite-video subjects by name in a RecyclerView, and when a name is tapped it hands
 * that subject's sub_id and sub_name back to the hosting FavoriteVideoSActivity through
 * filterData. Rows are inflated from video_item_category and bound from the caller's list, which
 * is held by reference rather than copied. The click listener is attached once per holder, and the
 * item it reports is looked up at click time.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.FavoriteVideoSActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.bean.StudySubBean;

import java.util.ArrayList;
import java.util.List;

public class SubAdapterVideoFav extends RecyclerView.Adapter<SubAdapterVideoFav.ViewHolder> {
    private List<StudySubBean> data;
    private Context context;
    private String id;
    private AlertDialog bb;
    private ArrayList<StudySubBean> vdList;
    private ConnectionDetector connectionDetector;

    public SubAdapterVideoFav(Context context, List<StudySubBean> data) {
        this.context = context;
        this.data = data;
        this.vdList = new ArrayList<>();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // the content of the list
        StudySubBean def = data.get(position);
        holder.tvCat.setText(def.getSub_name());
    }

    @Override
    public int getItemCount() {
        // The size of your data (the number of rows to display)
        if (data != null && data.size() > 0) {
            // Null and empty data are both treated as zero rows, so binding never runs for them.
            return data.size();
        }
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCat;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCat = (TextView) itemView.findViewById(R.id.tvCategory);
            // Overwrites the adapter's shared connectionDetector field with a fresh instance for
            // each holder created.
            connectionDetector = new ConnectionDetector(context);
            tvCat.setOnClickListener(new View.OnClickListener() {

                // The context must be a FavoriteVideoSActivity or the cast fails on click;
                // getAdapterPosition is read at click time, so the item sent is the one currently
                // bound to this holder even after it was recycled to another position.
                @Override
                public void onClick(View v) {
                    ((FavoriteVideoSActivity) context).filterData(data.get(getAdapterPosition()).sub_id, data.get(getAdapterPosition()).sub_name);
                }
            });

        }


    }

    /**
     * Returns the list created in the constructor, the same instance on every call.
     */
    public List<StudySubBean> vidList() {
        return vdList;
    }
}
