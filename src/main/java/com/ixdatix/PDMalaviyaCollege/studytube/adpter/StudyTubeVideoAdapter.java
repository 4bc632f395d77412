/*
 * Lists YouTube videos with a title and a thumbnail, plays the tapped one in
 * YoutubePlayerActivity, and narrows the list by title. The bound list is the caller's own list
 * object. Each filter call rebuilds it from a copy of its entries taken in the constructor.
 */
package com.ixdatix.PDMalaviyaCollege.studytube.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.YoutubePlayerActivity;
import com.ixdatix.PDMalaviyaCollege.studytube.Bean.StudyVideoBean;
import com.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.List;

public class StudyTubeVideoAdapter extends RecyclerView.Adapter<StudyTubeVideoAdapter.Myviewholder> {
    private Context context;
    private List<StudyVideoBean.Result> bean = new ArrayList<>();
    /**
     * Holds the full set of entries as they were at construction. filter never changes it, so
     * clearing the search restores them all.
     */
    private List<StudyVideoBean.Result> filter = new ArrayList<>();

    public StudyTubeVideoAdapter(Activity context, List<StudyVideoBean.Result> bean){
        this.context=context;
        this.bean=bean;
        filter.addAll(bean);
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_item,viewGroup,false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int position) {
        final int pos=myviewholder.getAdapterPosition();

        myviewholder.tvTitle.setText(bean.get(pos).getTitle());

        // The thumbnail is YouTube's default image for the id that Webservice takes from the
        // item's link.
        Glide.with(context)
                .load("https://img.youtube.com/vi/"+ Webservice.getYoutubeVideoIdFromUrl(bean.get(myviewholder.getAdapterPosition()).getUrl())+"/default.jpg")
                .into(myviewholder.youtube_thumbnail);

        // The click uses pos captured at bind time, so it opens the video the row showed when it
        // was bound.
        myviewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YoutubePlayerActivity.class);
                intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(bean.get(pos).getUrl()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    //Filter
    public void filter(String charText)
    {
        // Clears the caller's list in place, since bean is that same object, then refills it.
        // Empty text restores every entry; otherwise each entry is kept whose title contains the
        // text, ignoring case. For example, "alg" keeps "Linear Algebra".
        bean.clear();
        if(charText.isEmpty())
        {
            bean.addAll(filter);
        }
        else
        {
            for (int i=0;i<filter.size();i++)
            {
                if(filter.get(i).getTitle().toLowerCase().contains(charText.toLowerCase()))
                {
                    bean.add(filter.get(i));
                }
            }
        }
        // One full refresh is used because rows can drop out anywhere in the list.
        notifyDataSetChanged();
    }

    class Myviewholder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        YouTubeThumbnailView youtube_thumbnail;

        Myviewholder(View view){
            super(view);
            tvTitle=view.findViewById(R.id.tvTitle);
            youtube_thumbnail=view.findViewById(R.id.youtube_thumbnail);
        }
    }
}
