/*
 * Shows notifications in a RecyclerView and routes a tap to the matching screen. Each row binds a
 * NotifiBean's title, duration and image. Tapping any of those three views calls setData with the
 * row's type code. setData builds an Intent whose action is "post", "video" or "event", adds the
 * item's ids and hands it to AllMainActivity.notificationRedirection. The adapter must therefore
 * be created with that activity as its context.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.bean.NotifiBean;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private Context context;
    /**
     * Read at bind time and again at tap time. It may be null, which getItemCount treats as an
     * empty list.
     */
    private List<NotifiBean> data;

    public NotificationAdapter(Context context, List<NotifiBean> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NotifiBean notifiBean = data.get(position);
        holder.tvComm.setText(notifiBean.getTitle());
        holder.tvEdit.setText(notifiBean.getDuration());
        // Picasso shows ic_user while loading and when the image URL fails.
        Picasso.with(context).load(notifiBean.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user)
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    /**
     * All three views share the same handler, so a tap on the row's title, duration or picture
     * opens the same target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView ivImage;
        public TextView tvComm, tvEdit;

        public ViewHolder(View view) {
            super(view);
            tvComm = (TextView) view.findViewById(R.id.tvComm);
            tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            ivImage = (CircleImageView) view.findViewById(R.id.ivImage);

            tvComm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being removed or is not laid out yet, so the
                    // tap is dropped instead of indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    setData(getAdapterPosition(), data.get(getAdapterPosition()).getType());
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    setData(getAdapterPosition(), data.get(getAdapterPosition()).getType());
                }
            });

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    setData(getAdapterPosition(), data.get(getAdapterPosition()).getType());
                }
            });


        }

    }

    /**
     * Maps the type code to an action. "p" sends id from getLast_id and type from getUp_by; "v"
     * and "e" send only the id; any other code does nothing. For example, a "v" row whose last id
     * is "42" produces action "video" with id "42".
     */
    private void setData(int adapterPosition, String type) {
        if (type.equals("p")) {
            Intent intent = new Intent();
            intent.putExtra("action", "post");
            intent.putExtra("id", data.get(adapterPosition).getLast_id());
            intent.putExtra("type",data.get(adapterPosition).getUp_by());
            ((AllMainActivity) context).notificationRedirection(intent);
        } else if (type.equals("v")) {
            Intent intent = new Intent();
            intent.putExtra("action", "video");
            intent.putExtra("id", data.get(adapterPosition).getLast_id());
            ((AllMainActivity) context).notificationRedirection(intent);
        } else if (type.equals("e")) {
            Intent intent = new Intent();
            intent.putExtra("action", "event");
            intent.putExtra("id", data.get(adapterPosition).getLast_id());
            ((AllMainActivity) context).notificationRedirection(intent);
        }
    }
}
