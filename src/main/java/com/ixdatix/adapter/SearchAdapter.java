/*
 * Shows search results in a RecyclerView and returns the picked one to the calling activity. Stype
 * selects which SearchBean fields fill the two text lines and which image is shown. Every
 * occurrence of the search text in those lines is highlighted red. A tap on any part of a row
 * calls setData, which puts the result's action and id into an Intent, sets it as RESULT_OK and
 * finishes the activity. The context must therefore be an Activity started for a result.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.SearchBean;
import com.ixdatix.preference.EventPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Fragment fragmentP;
    private Context context;
    private List<SearchBean> data;
    private EventPreference eventPreference;
    /**
     * search is the text to highlight. Stype is the result kind: setData handles "p", "v", "c" and
     * "e", while onBindViewHolder treats every kind other than p, v and c alike.
     */
    private String search, Stype;

    public SearchAdapter(Context context, List<SearchBean> data, String search, String Stype) {
        this.context = context;
        this.data = data;
        this.search = search;
        this.Stype = Stype;
        eventPreference = new EventPreference(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SearchBean searchBean = data.get(position);
        // the search text is matched literally, not as a regular expression
        if (Stype.equals("p") || Stype.equals("v")) {
            // Each field is lowercased, then every literal occurrence of search is wrapped in a
            // font tag that Html.fromHtml renders red. For example, title "Sports Day" with search
            // "day" becomes "sports <font color='red'>day</font>". quoteReplacement stops a $ or \
            // in search from being read as a group reference.
            String s = searchBean.getTitle().toLowerCase().replaceAll(Pattern.quote(search), Matcher.quoteReplacement("<font color='red'>" + search + "</font>"));
            holder.tvComm.setText(Html.fromHtml(s));
            String s1 = searchBean.getDesc().toLowerCase().replaceAll(Pattern.quote(search), Matcher.quoteReplacement("<font color='red'>" + search + "</font>"));
            holder.tvEdit.setText(Html.fromHtml(s1));
        } else if (Stype.equals("c")) {
            String s = searchBean.getName().toLowerCase().replaceAll(Pattern.quote(search), Matcher.quoteReplacement("<font color='red'>" + search + "</font>"));
            holder.tvComm.setText(Html.fromHtml(s));
            String s1 = searchBean.getCat_name().toLowerCase().replaceAll(Pattern.quote(search), Matcher.quoteReplacement("<font color='red'>" + search + "</font>"));
            holder.tvEdit.setText(Html.fromHtml(s1));
        } else {
            // Every other kind shows getName1 above the description.
            String s = searchBean.getName1().toLowerCase().replaceAll(Pattern.quote(search), Matcher.quoteReplacement("<font color='red'>" + search + "</font>"));
            holder.tvComm.setText(Html.fromHtml(s));
            String s1 = searchBean.getDesc().toLowerCase().replaceAll(Pattern.quote(search), Matcher.quoteReplacement("<font color='red'>" + search + "</font>"));
            holder.tvEdit.setText(Html.fromHtml(s1));

        }
        // Channel rows use the live thumbnail and other kinds use the regular image, with
        // default_user shown while loading or on failure.
        if (Stype.equals("c")) {
            Picasso.with(context).load(searchBean.getLive_th_image()).fade(100).placeholder(R.drawable.default_user).error(R.drawable.default_user)
                    .into(holder.ivImage);
        } else {
            Picasso.with(context).load(searchBean.getImage()).fade(100).placeholder(R.drawable.default_user).error(R.drawable.default_user)
                    .into(holder.ivImage);
        }


    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    /**
     * Four views, including the whole row layout lnrView, forward taps to setData with the
     * holder's current position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lnrView;
        public TextView tvComm, tvEdit;
        public ImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            tvComm = (TextView) view.findViewById(R.id.tvComm);
            tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            lnrView = (LinearLayout) view.findViewById(R.id.lnrView);

            tvComm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setData(getAdapterPosition());
                }
            });

            lnrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setData(getAdapterPosition());
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setData(getAdapterPosition());
                }
            });

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setData(getAdapterPosition());
                }
            });
        }

    }

    private void setData(int adapterPosition) {
        // NO_POSITION means the row is leaving or not laid out yet, so the tap is dropped.
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        // Each kind sends a different id: "p" the last id plus its type, "v" the last id, "c" the
        // url under the "id" key with the name as title, "e" the event id. Any other Stype leaves
        // the activity open with no result set.
        if (Stype.equals("p")) {
            Intent intent = new Intent();
            intent.putExtra("action", "post");
            intent.putExtra("id", data.get(adapterPosition).getLast_id());
            intent.putExtra("type", data.get(adapterPosition).getType());
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        } else if (Stype.equals("v")) {
            Intent intent = new Intent();
            intent.putExtra("action", "video");
            intent.putExtra("id", data.get(adapterPosition).getLast_id());
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        } else if (Stype.equals("c")) {
            Intent intent = new Intent();
            intent.putExtra("action", "channel");
            intent.putExtra("id", data.get(adapterPosition).getUrl());
            intent.putExtra("title", data.get(adapterPosition).getName());
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        } else if (Stype.equals("e")) {
            Intent intent = new Intent();
            intent.putExtra("action", "event");
            intent.putExtra("id", data.get(adapterPosition).getEvent_id());
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }

    }
}
