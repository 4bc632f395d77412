/*
 * Shows the users linked to an event as numbered rows, each with a name and a round avatar. Each
 * row loads its avatar with Picasso from the user's image address. When that address is empty, the
 * row falls back to the bundled ic_user drawable.
 */
package com.ixdatix.adapter;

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

public class EventUserAdapter extends RecyclerView.Adapter<EventUserAdapter.ViewHolder> {
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    private int co = 0;
    private Context context;
    private List<EventUser> data;
    private String Title, type;

    public EventUserAdapter(Context context, List<EventUser> data) {
        this.context = context;
        this.data = data;
    }

    public List<EventUser> getData() {
        return data;
    }


    @Override
    public EventUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event_going, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventUserAdapter.ViewHolder holder, final int position) {
        final EventUser bean = data.get(position);

        // Row numbers start at one, so position 0 shows "1".
        holder.tvNo.setText((position + 1) + "");
        holder.tvName.setText(bean.getUser_name());
        // An empty image string, in any letter case, skips the network load. A failed load also
        // ends on ic_user through error().
        if (!bean.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(bean.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(holder.ivImage);
        } else {

            // Loading the drawable through Picasso keeps the same 100 ms fade as a network image,
            // and Picasso replaces any request left on this recycled view.
            Picasso.with(context).load(R.drawable.ic_user)
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(holder.ivImage);
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivImage;
        public TextView tvName, tvNo;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvNo = itemView.findViewById(R.id.tvNo);

        }


    }
}
