/*
 * Fills a RecyclerView report with one numbered row per attendance record, showing its date,
 * subject, a combined label and number, and a one-letter status. RecyclerView inflates each row in
 * onCreateViewHolder, ViewHolder keeps its five text views, and onBindViewHolder fills them. It
 * reads the record through holder.getAdapterPosition() rather than the position argument.
 */
package com.ixdatix.PDMalaviyaCollege.Attendance.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Attendance.Bean.AttendanceBean;
import com.ixdatix.PDMalaviyaCollege.R;

import java.util.ArrayList;

public class StudentAttendanceReportAdapter extends RecyclerView.Adapter<StudentAttendanceReportAdapter.ViewHolder> {

    private Context context;
    /**
     * Public, so callers can reach the same list the adapter draws from; the constructor keeps the
     * caller's list and does not copy it.
     */
    public ArrayList<AttendanceBean> data;


    public StudentAttendanceReportAdapter(Activity context, ArrayList<AttendanceBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_student_attendance, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Row numbers start at 1: adapter position 0 shows "1", position 4 shows "5".
        holder.tv_no.setText("" + (holder.getAdapterPosition() + 1));
        holder.tv_date.setText(data.get(holder.getAdapterPosition()).getAttDate());
        holder.tvSubject.setText(data.get(holder.getAdapterPosition()).getSubject());
        // Joins the two fields as label, space, number in brackets, then a trailing space, so "X"
        // and "3" give "X (3) "; a null field shows up as the text "null".
        holder.tvlb_lc.setText(data.get(holder.getAdapterPosition()).getLb_lc() + " ("
                + data.get(holder.getAdapterPosition()).getL_no() + ") ");

        // Status is matched ignoring case and shown as one upper-case letter; any other value
        // leaves the text the reused holder last showed.
        if (data.get(holder.getAdapterPosition()).getAttStatus().equalsIgnoreCase("p")) {
            holder.tv_status.setText("P");
        } else if (data.get(holder.getAdapterPosition()).getAttStatus().equalsIgnoreCase("a")) {
            holder.tv_status.setText("A");
        } else if (data.get(holder.getAdapterPosition()).getAttStatus().equalsIgnoreCase("l")) {
            holder.tv_status.setText("L");
        }
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_no, tv_status, tv_date, tvlb_lc, tvSubject;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_no = itemView.findViewById(R.id.tv_no);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_date = itemView.findViewById(R.id.date_tv);
            tvlb_lc = itemView.findViewById(R.id.tvlb_lc);
            tvSubject = itemView.findViewById(R.id.tvSubject);
        }
    }
}
