/*
 * Renders the selected day's lectures as rows, each showing a 1-based serial number, start and end
 * time, subject name and lecturer name from one TimeTableBean. It reads the list the activity
 * passes in without copying it, and the activity rebuilds this adapter after each change rather
 * than notifying it.
 */
package com.ixdatix.PDMalaviyaCollege.Timetable.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.Timetable.bean.TimeTableBean;
import com.ixdatix.action.Webservice;

import java.util.ArrayList;

public class DisplayTimetableAdapter extends RecyclerView.Adapter<DisplayTimetableAdapter.Holder> {

    private Context context;
    private ArrayList<TimeTableBean> data;

    public DisplayTimetableAdapter(Activity activity, ArrayList<TimeTableBean> data) {
        context = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TimeTableBean timeTableBean = data.get(position);
        // Every bind, including rebinds of recycled rows while scrolling, restarts the entrance
        // animation supplied by Webservice.
        holder.itemView.startAnimation(Webservice.setRecyclerAnimation(context));
        // Position 0 shows "1"; the empty-string prefix turns the int into text, so setText is not
        // handed a resource id.
        holder.tvNo.setText("" + (position + 1));
        holder.tvIn.setText(timeTableBean.getStart_time());
        holder.tvOut.setText(timeTableBean.getEnd_time());
        holder.tvTitle.setText(timeTableBean.getSub_name());
        holder.tvLecturerName.setText(timeTableBean.getEmp_name());

    }

    @Override
    public int getItemCount() {
        if (data.size() > 0 && data != null)
            return data.size();
        else
            return 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * Filled once per inflated row in the constructor, so binding only sets text and never
         * looks up views again.
         */
        TextView tvNo, tvIn, tvOut, tvTitle, tvLecturerName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvIn = itemView.findViewById(R.id.tvIn);
            tvOut = itemView.findViewById(R.id.tvOut);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvLecturerName = itemView.findViewById(R.id.tvLecturerName);
        }
    }
}
