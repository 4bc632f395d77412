/*
 * Shows a list of calendar event results as rows of item_calendar_detail, filling each row's
 * title, description and a 1-based serial number. The adapter keeps the list reference passed to
 * its constructor, so the row count follows that list's current size. A private helper converts a
 * timestamp of the form yyyy-MM-dd'T'HH:mm:ss into dd-MM-yyyy.
 */
package com.ixdatix.PDMalaviyaCollege.college_calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.college_calendar.bean.EventListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarDetailsAdapter extends RecyclerView.Adapter<CalendarDetailsAdapter.ViewHolder> {
    private Context context;
    private List<EventListBean.Result> data;

    public CalendarDetailsAdapter(Context context, List<EventListBean.Result> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_detail, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each row reads its data directly by position, so the list must not shrink between the
        // count RecyclerView last saw and this bind.
        final EventListBean.Result dto = data.get(position);

        holder.tvTitle.setText(dto.getTitle());
        holder.tvDesc.setText(dto.getDesc());
        // The serial number is the position plus one, so the first row shows "1" and the third
        // shows "3".
        holder.tvNo.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows, so a null list passed to the
        // constructor never reaches onBindViewHolder.
        if (data != null && data.size() >0) {
            return data.size();
        }
        return 0;
    }

    // Converts an ISO-like timestamp to dd-MM-yyyy; returns the input unchanged if it cannot be parsed
    private String convertStringToDate(String indate) {

        // Starting from the input string means a failed parse falls through to the catch and the
        // original text is returned.
        String dateString = indate;
        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // parse(String) reads from the start and ignores any trailing characters, so text
            // after the seconds field is dropped rather than rejected; a null input throws
            // NullPointerException, which this catch does not handle.
            Date date = sdfr.parse(indate);
            dateString = new SimpleDateFormat("dd-MM-yyyy").format(date);
            System.out.println(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return dateString;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDesc,tvTitle,tvNo,tvType;

        /**
         * The views are looked up once when a row is inflated, so later binds of a recycled row
         * reuse these references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNo = (TextView) itemView.findViewById(R.id.tvNo);
        }
    }

}
