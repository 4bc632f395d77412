/*
 * Lists news sources, each with a name and a drawable logo, in a RecyclerView. A tap checks
 * connectivity first, then opens the item's news URL in WebVeiwActivity, or shows a toast when
 * offline.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.WebVeiwActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.bean.NewsBean;

import java.util.List;

public class DisplayNewsAdapter extends RecyclerView.Adapter<DisplayNewsAdapter.ViewHolder> {

    private List<NewsBean> data;
    private Context context;

    /**
     * Keeps the caller's list by reference; a change to it must be followed by an adapter notify.
     */
    public DisplayNewsAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        this.data = list;
    }


    public List<NewsBean> getData() {
        return data;
    }


    @Override
    public DisplayNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DisplayNewsAdapter.ViewHolder holder, final int position) {
        final NewsBean newsBean = data.get(position);
        holder.tvName.setText(newsBean.getNews_name());
        // getNews_logo is used as a drawable resource ID, not as a URL.
        holder.ivImage.setImageResource(newsBean.getNews_logo());
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // Returns 0 when the list is null or empty.
        if (data != null && data.size() > 0) {
            size = data.size();
        }
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked on each tap before the web page is opened.
                    ConnectionDetector cd = new ConnectionDetector(context);
                    boolean isInternet = cd.isConnectingToInternet();
                    if (isInternet) {
                        Intent intent = new Intent(context,WebVeiwActivity.class);
                        // getAdapterPosition at tap time picks the bean, so the URL matches the
                        // row currently shown.
                        intent.putExtra("url",data.get(getAdapterPosition()).getNews_url());
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }

}
