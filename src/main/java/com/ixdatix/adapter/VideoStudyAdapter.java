/*
 * Shows study videos as cards with a shortened title and description and a YouTube thumbnail
 * loaded by image URL. data holds the rows shown, and orgdata is the full list handed on to the
 * player screen. getYoutubeVideoIdFromUrl turns each stored URL into a video id, which is used
 * both for the thumbnail URL and for the extra that starts StudyPlayerActivity. Tapping a card
 * opens the player and finishes the current activity.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.ixdatix.Filter.CustomStudyVideoFilter;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.StudyPlayerActivity;
import com.ixdatix.bean.StudyBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoStudyAdapter extends RecyclerView.Adapter<VideoStudyAdapter.ViewHolder> {
    private Context context;
  YouTubeThumbnailLoader youTubeThumbnailLoader;
    /**
     * data is what the rows display; orgdata is sent whole to the player as "mylist" whatever is
     * shown.
     */
    public ArrayList<StudyBean> data,orgdata;
    private CustomStudyVideoFilter filter;
    public VideoStudyAdapter(Context context, ArrayList<StudyBean> data,ArrayList<StudyBean> orgdata) {
        this.context = context;
        this.data = data;
        this.orgdata = orgdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false);
        return new ViewHolder(v);
    }





    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()){
            return matcher.group();
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        StudyBean currentItem = data.get(i);

        // Titles of 35 or more characters are cut to 35 plus "..."; a 40-character title keeps its
        // first 35. Descriptions of 70 or more are cut to 70 plus a blue "Read More".
        int maxLengthtitle= 35;
        int maxLengthdesc= 70;

        int titlen= currentItem.getTitle().length();
        int descn= currentItem.getDesc().length();

        String titleformat;
        String descformat;


          if(titlen < maxLengthtitle){
              titleformat = currentItem.getTitle();
          }
          else {
              titleformat = currentItem.getTitle().substring(0,  maxLengthtitle)+"...";
          }

        if(descn < maxLengthdesc){
            descformat = currentItem.getDesc();
        }
        else {
            descformat = currentItem.getDesc().substring(0,  maxLengthdesc)+ "<font color=\"blue\">" + "  Read More"+"</font>";
        }

        viewHolder.tvTitle.setText(titleformat);
        // Html.fromHtml is needed to render the font tag added above; markup inside the
        // description text is interpreted too.
        viewHolder.tvDesc.setText(Html.fromHtml(descformat));


        Log.e("--","--"+currentItem.getUrl());
        // A URL that yields no id puts "null" into this address.
        String url = "https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(currentItem.getUrl()) + "/0.jpg";

        // Loaded with Picasso straight into the YouTubeThumbnailView, which is an ImageView;
        // ic_common shows while loading.
        Picasso.with(context).load(url).placeholder(R.drawable.ic_common).into( viewHolder.youTubeThumbnailView);



    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if( data != null &&  data.size() > 0)
            return  data.size();
        else
            return 0;

    }

    public List<StudyBean> getData() {
        return data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc;
        public LinearLayout lnrVideoPlay;
        YouTubeThumbnailView youTubeThumbnailView;
        protected ImageView playButton;

        public ViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            lnrVideoPlay = view.findViewById(R.id.lnrVideoPlay);

            youTubeThumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);


            // Passes the extracted id, the full untruncated title and description, the video id
            // and orgdata. orgdata goes through putParcelableArrayList, so StudyBean must be
            // Parcelable. The current activity is finished with no transition animation.
            lnrVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context,StudyPlayerActivity.class);
                    i.putExtra("video_id",getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()));
                    i.putExtra("Title","");
                    i.putExtra("VTitle",data.get(getAdapterPosition()).getTitle());
                    i.putExtra("Desc",data.get(getAdapterPosition()).getDesc());
                    i.putExtra("id",data.get(getAdapterPosition()).getVideo_id());
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("mylist",orgdata);
                    i.putExtras(args);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(0, 0);
                    ((Activity)context).finish();
                }
            });

        }
    }


}
