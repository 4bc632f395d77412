/*
 * Lists event results in event_list_item rows showing title, from date, to date and description.
 * It also replays a combined fade and slide entrance animation every time a row is bound. The row
 * count comes from the list given to the constructor and is zero when that list is null.
 */
package com.ixdatix.PDMalaviyaCollege.college_calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.college_calendar.bean.EventListBean;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.EventViewHolder> {

    private static final String TAG = "CalendarEventAdapter";
    Context context;
    /**
     * The empty list from this initializer is always replaced by the constructor argument, so a
     * null argument leaves this field null, which getItemCount allows for.
     */
    List<EventListBean.Result> bean = new ArrayList<>();

    public CalendarEventAdapter(Context context, List<EventListBean.Result> bean) {
        this.context = context;
        this.bean = bean;
    }

    @NonNull
    @Override
    public CalendarEventAdapter.EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the stored context rather than the parent's context means the row's theme
        // follows the context passed to the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.event_list_item, parent, false);

        return new CalendarEventAdapter.EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarEventAdapter.EventViewHolder holder, int position) {
        // The fade runs from transparent to opaque over 1500 ms together with the slide_in
        // resource. The set is created with true, so its parts share the set's interpolator.
        // Because this runs on every bind, recycled rows animate again while scrolling.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
        holder.itemView.startAnimation(animationSet);

        // All four fields are read by the holder's current adapter position rather than the
        // position argument, each with a separate list lookup.
        holder.title.setText(bean.get(holder.getAdapterPosition()).getTitle());

        holder.date_from.setText(bean.get(holder.getAdapterPosition()).getFromDate());
        holder.date_to.setText(bean.get(holder.getAdapterPosition()).getToDate());

        holder.desc.setText(bean.get(holder.getAdapterPosition()).getDesc());
    }


    @Override
    public int getItemCount() {
       // A null list yields zero rows instead of throwing.
       if(bean == null)
       {
           return 0;
       }else {
           return bean.size();
       }
    }

    class EventViewHolder extends RecyclerView.ViewHolder {

        TextView title, date_from, date_to, desc;

        EventViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date_from = itemView.findViewById(R.id.date_from);
            date_to = itemView.findViewById(R.id.date_to);
            desc = itemView.findViewById(R.id.desc);
        }
    }
}
