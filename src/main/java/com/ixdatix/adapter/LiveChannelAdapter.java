/*
 * Turns the nested categories into one flat row list when built, then serves that list to the
 * RecyclerView. A row's view type comes from whether it carries a channel list, while binding and
 * clicks tell a channel row by the thumbnail view its holder found. A tap on a channel row sends
 * its YouTube id and name to YoutubeLiveActivity.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubeLiveActivity;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.LiveChannelBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists live TV channels under their categories: each category's name, then its channels. A tap on
 * a channel plays it in YoutubeLiveActivity.
 */
public class LiveChannelAdapter extends RecyclerView.Adapter<LiveChannelAdapter.ViewHolder> {

    private static final int VIEW_TYPE_CATEGORY = 0;
    private static final int VIEW_TYPE_CHANNEL = 1;
    private Context context;
    /** The categories, each followed by its channels. */
    private ArrayList<LiveChannelBean> rows = new ArrayList<>();

    public LiveChannelAdapter(RecyclerView recyclerView, Activity activity, ArrayList<LiveChannelBean> categories) {
        this.context = activity;
        // Each category is followed by its channels: categories A with two channels and B with one
        // give rows A, a1, a2, B, b1, five in all. The rows are copied once here, so later changes
        // to the given lists are not seen.
        for (LiveChannelBean category : categories) {
            rows.add(category);
            rows.addAll(category.getChannels());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only a row with a non-null channel list is a category, even when that list is empty;
        // channels have null there.
        return rows.get(position).getChannels() != null ? VIEW_TYPE_CATEGORY : VIEW_TYPE_CHANNEL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_CATEGORY ? R.layout.item_live_category : R.layout.item_live_channel;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveChannelBean bean = rows.get(position);
        // The holder's kind is read from ivThumbnail, which findViewById leaves null when the
        // inflated layout has no such view; a category row shows cat_name, a channel row its name
        // and thumbnail.
        if (holder.ivThumbnail == null) {
            holder.tvName.setText(bean.getCat_name());
        } else {
            holder.tvName.setText(bean.getName());
            Picasso.with(context).load(bean.getTh_image()).placeholder(R.drawable.ic_youtube).error(R.drawable.ic_youtube).into(holder.ivThumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivThumbnail;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ivThumbnail != null) {
                        // The position is read at click time, so the tap opens the channel now
                        // bound to this holder rather than the one it held when created.
                        LiveChannelBean channel = rows.get(getAdapterPosition());
                        Intent intent = new Intent(context, YoutubeLiveActivity.class);
                        intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(channel.getUrl()));
                        intent.putExtra("VTitle", channel.getName());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
