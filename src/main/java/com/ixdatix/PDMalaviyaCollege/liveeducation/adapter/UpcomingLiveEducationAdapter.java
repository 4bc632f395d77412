/*
 * Lists upcoming live sessions as item_upcoming_liveeducation rows with the title, the scheduled
 * live date and a Picasso thumbnail. A tap on a thumbnail never opens a player. It only shows a
 * dialog with that session's date, built afresh for each tap. The constructor's activity supplies
 * the context for image loading and the dialog. A YouTube ID extractor is also included here,
 * handling short youtu.be links and three long-link path forms.
 */
package com.ixdatix.PDMalaviyaCollege.liveeducation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.liveeducation.bean.LiveEducationBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpcomingLiveEducationAdapter extends RecyclerView.Adapter<UpcomingLiveEducationAdapter.Holder> {

    private Context context;
    /**
     * Indexed both when binding and, at tap time, through getAdapterPosition().
     */
    private ArrayList<LiveEducationBean> data;

    public UpcomingLiveEducationAdapter(Activity activity, ArrayList<LiveEducationBean> data) {

        context = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upcoming_liveeducation, parent, false);
        return new Holder(layoutview);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {

        final LiveEducationBean bean = data.get(position);

        holder.tvTitle.setText(bean.getTitle());
        // The date string is shown as given by the bean, without parsing or formatting.
        holder.tvDateTime.setText(bean.getLive_date());

        // ic_youtube shows while loading and remains on failure, so a recycled row never shows the
        // previous item's photo.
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
     * Unlike the live adapters, the message is only the meeting time, because every upcoming
     * session is by definition not yet playable.
     */
    private void showPopup(String datetime) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater newlayoutInflater = LayoutInflater.from(context);
        View dialogView = newlayoutInflater.inflate(R.layout.dialog_no_live_video, null);
        final TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
        final TextView tvDialogMessage = (TextView) dialogView.findViewById(R.id.tvDialogMessage);
        final ImageView ivDialogClose = (ImageView) dialogView.findViewById(R.id.ivDialogClose);

        tvDialogMessage.setText("We will meet at "+datetime);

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
        // With cancel disabled, the back button and outside taps leave the dialog open; only the
        // OK text or close icon dismiss it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_round));
        dialog.show();

    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvDateTime;
        ImageView ivThumbnail;
        public YouTubeThumbnailView youtube_thumbnail;

        public Holder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
            ivThumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
            youtube_thumbnail = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);

            // The listener is set once per holder, so the current position is read on each tap
            // rather than captured at bind time.
            ivThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showPopup(data.get(getAdapterPosition()).getLive_date());

                }
            });

        }
    }

    /**
     * youtu.be links keep the part after the last slash up to the first ?, & or #, so /abc123?t=5
     * gives abc123; any other link relies on the regex and yields null without a match.
     */
    public String getYoutubeVideoIdFromUrl(String link) {

        if (link.toLowerCase().contains("youtu.be")) {

            return link.substring(link.lastIndexOf("/") + 1).split("[?&#]")[0];

        } else {

            // Only watch?v=, /videos/ and embed/ are recognised as markers here, so a link whose
            // ID follows /live/ returns null; the ID ends at the next #, & or ?.
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

            Pattern pattern1 = Pattern.compile(pattern);

            Matcher matcher = pattern1.matcher(link);

            if (matcher.find()) {

                return matcher.group();
            }

        }

        return null;
    }


}
