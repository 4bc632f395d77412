/*
 * Lists the users attached to a post as numbered rows in a RecyclerView. Each row shows a 1-based
 * rank, a name and a round picture taken from an EventUser. The list is kept by reference and
 * exposed through getData, so any change the caller makes must be followed by its own notify call.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.EventUser;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class PostUserAdapter extends RecyclerView.Adapter<PostUserAdapter.ViewHolder> {

    private Context context;
    private List<EventUser> data;
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    private int co = 0;
    private String type, Title;

    public PostUserAdapter(Context mcontext, List<EventUser> data) {
        this.context = mcontext;
        this.data = data;
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public List<EventUser> getData() {
        return data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView ivImage;
        public TextView tvName, tvNo;

        public ViewHolder(View view) {
            super(view);
            ivImage = (CircleImageView) view.findViewById(R.id.ivImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvNo = (TextView) view.findViewById(R.id.tvNo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post_like, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final EventUser poll = data.get(position);
        // Rows are numbered from 1: position 0 shows "1" and position 4 shows "5". Concatenating
        // with "" passes text to setText rather than an int, which setText would read as a
        // resource id.
        holder.tvNo.setText("" + (position + 1));
        holder.tvName.setText(poll.getName());
        // ic_user is shown while loading and when the image URL fails.
        Picasso.with(context).load(poll.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user)
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }
}
