package com.ixdatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.StudyPlayerActivityAdmin;
import com.ixdatix.PDMalaviyaCollege.activity.StudyVideoActivity;
import com.ixdatix.bean.StudyBean;

import java.util.ArrayList;

/**
 * The study video list of StudyVideoActivity, where study videos are managed: VideoStudytubeAdapter's
 * rows, each opening its video in StudyPlayerActivityAdmin, with an edit button that opens the
 * screen's form on the video and a delete button that deletes it on the service.
 */
public class VideoStudytubeAdapterAdmin extends VideoStudytubeAdapter {
    private Activity activity;

    public VideoStudytubeAdapterAdmin(RecyclerView recyclerView, Activity context, ArrayList<StudyBean> data) {
        super(recyclerView, context, data);
        activity = context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final StudyBean bean = data.get(position);
        // A null entry is the loading row, which has no buttons.
        if (bean == null) {
            return;
        }
        holder.itemView.findViewById(R.id.lnrVideoPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, StudyPlayerActivityAdmin.class);
                intent.putExtra("video_id", getYoutubeVideoIdFromUrl(bean.getUrl()));
                intent.putExtra("Title", bean.getSub_name());
                intent.putExtra("VTitle", bean.getTitle());
                intent.putExtra("Desc", bean.getDesc());
                intent.putExtra("id", bean.getVideo_id());
                intent.putExtra("cid", bean.getSub_id());
                activity.startActivity(intent);
                activity.finish();
            }
        });
        View ivEdit = holder.itemView.findViewById(R.id.ivEdit);
        ivEdit.setVisibility(View.VISIBLE);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudyVideoActivity) activity).editDate(bean.getTitle(), bean.getUrl(), bean.getDesc(), bean.getSub_id(),
                        bean.getSem(), bean.getStreem_id(), bean.getVideo_id(), "edit");
            }
        });
        View ivDelete = holder.itemView.findViewById(R.id.ivDelete);
        ivDelete.setVisibility(View.VISIBLE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row removed once the service has deleted the video.
                pos = holder.getAdapterPosition();
                new AsyncTaskDelete().execute(bean.getVideo_id());
            }
        });
    }
}
