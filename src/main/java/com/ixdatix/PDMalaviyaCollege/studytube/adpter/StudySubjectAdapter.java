/*
 * Shows one row per subject from the list given to the constructor, marks optional subjects, and
 * opens StudyTubeOptionActivity for the tapped subject. onCreateViewHolder inflates each row, and
 * onBindViewHolder fills it from the StudyTubeBean at that position and sets its click handler.
 * getData hands back the same list the adapter reads. The class also stores a load-more listener
 * and a loading flag, and getYoutubeVideoIdFromUrl extracts a video id from a link.
 */
package com.ixdatix.PDMalaviyaCollege.studytube.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.studytube.Bean.StudyTubeBean;
import com.ixdatix.PDMalaviyaCollege.studytube.activity.StudyTubeOptionActivity;
import com.ixdatix.adapter.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudySubjectAdapter extends RecyclerView.Adapter<StudySubjectAdapter.UserViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * The constructor replaces this with the caller's list, and getData returns that same object,
     * so edits made through either one change what is bound.
     */
    public ArrayList<StudyTubeBean> data = new ArrayList<>();
    private int pos;
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private Context context;

    public StudySubjectAdapter(RecyclerView recyclerView, Activity context, ArrayList<StudyTubeBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_studytube, parent, false);

        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {

        final StudyTubeBean bean = data.get(position);

        // The marker shows only when getOptional is "true" in any letter case. Both states are set
        // because a recycled row keeps the visibility left by its last bean.
        if (bean.getOptional().equalsIgnoreCase("true")) {
            holder.lnr_optional.setVisibility(View.VISIBLE);
        } else {
            holder.lnr_optional.setVisibility(View.GONE);
        }

        holder.tvSubname.setText(bean.getSub_name());

        // A new listener is set on each bind and captures this row's bean, so a recycled view
        // opens the subject it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StudyTubeOptionActivity.class);
                intent.putExtra("CourseId", bean.getCourse_id());
                intent.putExtra("SubjectId", bean.getSub_id());
                intent.putExtra("book_url", bean.getBook_url());
                intent.putExtra("book_name", bean.getBook());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Returns the id from a youtu.be short link, or from a link holding watch?v=, /videos/ or
     * embed/, and returns null otherwise.
     */
    public String getYoutubeVideoIdFromUrl(String url) {

        if (url.toLowerCase().contains("youtu.be")) {
            // Short links keep what follows the last slash, up to any '?', '&' or '#', e.g.
            // "youtu.be/abc123?t=5" gives "abc123".
            return url.substring(url.lastIndexOf("/") + 1).split("[?&#]")[0];
        } else {

            // The lookbehind starts the match just after one of those markers, and the character
            // class stops it at '#', '&' or '?'. For example, "youtube.com/watch?v=abc123&t=5"
            // gives "abc123".
            final String regex = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            final String str = url;

            final Pattern regexPattern = Pattern.compile(regex);
            final Matcher matcher = regexPattern.matcher(str);
            // return the first match
            while (matcher.find()) {
                return matcher.group();
            }
        }
        // Reached when none of the markers match, for example on a plain channel link.
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    public void setLoaded() {
        isLoading = false;
    }

    public ArrayList<StudyTubeBean> getData()
    {
        return data;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public ProgressBar progressBar;
        private LinearLayout lnr_optional;
        private TextView tvSubname;

        public UserViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar1);
            lnr_optional = itemView.findViewById(R.id.lnr_optional);

            tvSubname = itemView.findViewById(R.id.tvSubname);
        }
    }
}
