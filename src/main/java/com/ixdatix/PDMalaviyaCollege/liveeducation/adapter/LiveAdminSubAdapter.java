/*
 * Binds a list of live sessions into item_live_education_sub rows, filling each row with the
 * title, a fixed "Live Now" label and a thumbnail loaded by Picasso. A tap on a row's video
 * container reads that row's bean. If its link is empty, a dialog shows the session's live date.
 * Otherwise the adapter pulls a video ID out of the link and starts LiveVideoPlayerActivity with
 * that ID, the title, the l_id and the separate allVideos list. The activity given to the
 * constructor is the context for image loading, dialogs and navigation.
 */
package com.ixdatix.PDMalaviyaCollege.liveeducation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.liveeducation.activities.LiveVideoPlayerActivity;
import com.ixdatix.PDMalaviyaCollege.liveeducation.bean.LiveEducationBean;
import com.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveAdminSubAdapter extends RecyclerView.Adapter<LiveAdminSubAdapter.Holder> {

    private Context context;
    /**
     * data supplies the rows and is indexed by adapter position on click; allVideos is never
     * displayed here and is only forwarded whole to the player.
     */
    private ArrayList<LiveEducationBean> data, allVideos;

    public LiveAdminSubAdapter(Activity activity, ArrayList<LiveEducationBean> data, ArrayList<LiveEducationBean> allVideos) {

        context = activity;
        this.data = data;
        this.allVideos = allVideos;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_education_sub, parent, false);
        return new Holder(layoutview);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {

        final LiveEducationBean bean = data.get(position);

        // Called on every bind, so it runs again for each row that scrolls into view or is
        // rebound.
        Webservice.setRecyclerAnimation(context);

        holder.tvTitle.setText(bean.getTitle());
        holder.tvLiveNow.setText("Live Now");

        // The ic_youtube drawable shows while the photo loads and stays if loading fails, so a
        // recycled row does not keep the previous row's picture.
        Picasso.with(context).load(bean.getLive_photo())
                .error(R.drawable.ic_youtube)
                .placeholder(R.drawable.ic_youtube)
                .into(holder.ivThumbnail);
    }


    @Override
    public int getItemCount() {

        return data.size();

    }

    /**
     * Builds a new title-less dialog on each call; with setCancelable(false) it closes only
     * through the OK text or the close icon.
     */
    private void showPopup(String liveDate) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater newlayoutInflater = LayoutInflater.from(context);
        View dialogView = newlayoutInflater.inflate(R.layout.dialog_no_live_video, null);
        final TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
        final TextView tvDialogMessage = (TextView) dialogView.findViewById(R.id.tvDialogMessage);
        final ImageView ivDialogClose = (ImageView) dialogView.findViewById(R.id.ivDialogClose);

        tvDialogMessage.setText("Now this video is not available, \nWe will meet at " + liveDate);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        // Window attributes are set after setContentView and before show, so the animation and
        // rounded background apply when the dialog first appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_round));
        dialog.show();

    }


    public class Holder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvLiveNow;
        ImageView ivThumbnail;
        public YouTubeThumbnailView youtube_thumbnail;
        private LinearLayout lnrVideo;

        public Holder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ivThumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
            tvLiveNow = (TextView) itemView.findViewById(R.id.tvLiveNow);
            youtube_thumbnail = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);
            lnrVideo = (LinearLayout) itemView.findViewById(R.id.lnrVideo);

            // The listener is attached once per holder and reads getAdapterPosition() at tap time,
            // so it acts on whichever item the recycled holder currently shows.
            lnrVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // An empty link means there is nothing to play yet, so the dialog tells the
                    // user the session's live date instead of opening the player.
                    if (data.get(getAdapterPosition()).getLink().equalsIgnoreCase("")) {

                        showPopup(data.get(getAdapterPosition()).getLive_date());

                    } else {

                        ((LiveVideoPlayerActivity) context).finishPArentActivity();

                        Intent live_ = new Intent(context, LiveVideoPlayerActivity.class);
                        live_.putExtra("video_id", getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getLink()));
                        live_.putExtra("Title", data.get(getAdapterPosition()).getTitle());
                        live_.putExtra("l_id", data.get(getAdapterPosition()).getL_id());
                        // allVideos, not data, goes as a Serializable extra, so the player
                        // receives the full video list rather than only this adapter's rows.
                        live_.putExtra("arrayList", allVideos);
                        context.startActivity(live_);
                    }

                }
            });

        }
    }

    /**
     * Links containing youtu.be, checked case-insensitively, take the text after the last slash
     * and cut it at the first ?, # or &, so a link ending /abc123?t=5 gives abc123; other links go
     * through the regex, and null comes back when nothing matches.
     */
    public String getYoutubeVideoIdFromUrl(String link) {

        if (link.toLowerCase().contains("youtu.be")) {

            return link.substring(link.lastIndexOf("/") + 1).split("[?#&]")[0];

        } else {

            // The lookbehind needs watch?v=, /videos/, embed/ or /live/ just before the ID, and
            // the ID runs up to the next #, & or ?; for watch?v=XYZ&list=L the match is XYZ.
            // Unlike the host check, this pattern is case-sensitive.
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/|/live/)[^#\\&\\?]*";

            Pattern pattern1 = Pattern.compile(pattern);

            Matcher matcher = pattern1.matcher(link);

            if (matcher.find()) {

                return matcher.group();
            }

        }

        return null;
    }


}
