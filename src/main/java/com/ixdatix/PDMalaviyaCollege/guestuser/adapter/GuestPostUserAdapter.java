/*
 * Lists the users attached to a post. Each row shows a 1-based number, the user's name and a round
 * profile image loaded by Picasso.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.EventUser;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class GuestPostUserAdapter extends RecyclerView.Adapter<GuestPostUserAdapter.ViewHolder> {

    private Context context;
    /**
     * Stored by reference, and getData returns this same list.
     */
    private List<EventUser> data;

    private String type, Title;
    private boolean isDownload = false;
    private int selectedPos = -1;

    private int progress = 0;
    private int co = 0;

    public GuestPostUserAdapter(Context context, List<EventUser> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        EventUser bean = data.get(position);

        // Positions start at 0, so the first row shows "1".
        int po = position + 1;
        holder.tvNo.setText(""+po);
        holder.tvName.setText(bean.getName());

        // The user drawable shows while the image loads and replaces it when loading fails, fading
        // in over 100 ms.
        Picasso.with(context)
                .load(bean.getImage())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public List<EventUser> getData() {
        return data;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvNo;
        public CircleImageView ivImage;

        /**
         * The three views are looked up once per holder and reused on each bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ivImage = (CircleImageView) itemView.findViewById(R.id.ivImage);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvNo = (TextView) itemView.findViewById(R.id.tvNo);
        }

    }

}
