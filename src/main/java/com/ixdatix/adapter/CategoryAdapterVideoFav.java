/*
 * Lists video category names for the favourites screen and forwards a tap to
 * FavoriteVideoTActivity.filterData with the category's id and name. The click listener is set
 * once per holder in its constructor and looks up the row with getAdapterPosition at tap time, so
 * recycled holders act on whatever row they currently show. The context passed in must be that
 * activity, or the cast throws.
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
import com.ixdatix.PDMalaviyaCollege.activity.FavoriteVideoTActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.bean.VideoBean;
import com.ixdatix.bean.VideoCatBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapterVideoFav extends RecyclerView.Adapter<CategoryAdapterVideoFav.ViewHolder> {

    private List<VideoCatBean> data;
    private Context context;
    private String id;
    private ArrayList<VideoBean> vdList;
    private AlertDialog bb;
    private ConnectionDetector connectionDetector;

    public CategoryAdapterVideoFav(Context context, List<VideoCatBean> data) {
        this.context = context;
        this.data = data;
        vdList = new ArrayList<>();
    }

    @Override
    public CategoryAdapterVideoFav.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item_category, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryAdapterVideoFav.ViewHolder holder, int position) {
        // Binding only sets the text; the click behaviour lives in the holder, so nothing needs to
        // be reattached here.
        VideoCatBean videoCatBean = data.get(position);
        holder.tvCat.setText(videoCatBean.getCat_name());

    }

    @Override
    public int getItemCount() {
        // Null and empty data both report zero rows.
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

            // Each holder created overwrites the adapter-wide connectionDetector.
            connectionDetector = new ConnectionDetector(context);

            tvCat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FavoriteVideoTActivity) context).filterData(data.get(getAdapterPosition()).cat_id, data.get(getAdapterPosition()).cat_name);
                }
            });
        }
    }

}
