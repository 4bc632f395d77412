/*
 * Shows a list of attendance records in a RecyclerView, one row each, with the status as a
 * coloured card and a label, plus the subject and two more text fields. RecyclerView calls
 * onCreateViewHolder to inflate a row, and ViewHolder keeps its views. onBindViewHolder then fills
 * those views from the list entry at that position. The list is kept by reference from the
 * constructor, so changes the caller makes to it show on the next bind. A private helper beside
 * them turns a timestamp string into a day-month-year string.
 */
package com.ixdatix.PDMalaviyaCollege.Attendance.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Attendance.Bean.AttendanceBean;
import com.ixdatix.PDMalaviyaCollege.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AttendanceDetailsAdapter extends RecyclerView.Adapter<AttendanceDetailsAdapter.ViewHolder> {
    private List<AttendanceBean> data;
    private Context context;

    public AttendanceDetailsAdapter(Context context, List<AttendanceBean> data) {

        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_detail, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AttendanceBean bean = data.get(position);
        // "p" and "a" are matched case-sensitively but "l" ignores case; any other status sets
        // neither the colour nor the label, so the reused holder keeps what it showed last.
        if (bean.getAttStatus().equals("p")) {
            holder.img_type.setCardBackgroundColor(context.getResources().getColor(R.color.green));
            holder.tvType.setText("Present");
            holder.img_type.setRadius(5);
        } else if (bean.getAttStatus().equals("a")) {
            holder.img_type.setCardBackgroundColor(context.getResources().getColor(R.color.red));
            holder.tvType.setText("Absent");
            holder.img_type.setRadius(5);
        } else if (bean.getAttStatus().equalsIgnoreCase("l")) {
            holder.img_type.setCardBackgroundColor(context.getResources().getColor(R.color.tangerine));
            holder.tvType.setText("Leave");
            holder.img_type.setRadius(5);
        }
        holder.tvTime.setText(bean.getSubject());
        holder.tvDesc.setText(bean.getLb_lc());
        holder.tvNo.setText(bean.getL_no());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so onBindViewHolder is never called on a list that
        // is not there.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDesc, tvTime, tvType, tvNo;
        private CardView img_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvType = itemView.findViewById(R.id.tvType);
            tvNo = itemView.findViewById(R.id.tvNo);
            img_type = itemView.findViewById(R.id.img_type);
        }
    }

    /**
     * Turns a string in the form yyyy-MM-ddTHH:mm:ss into dd-MM-yyyy: the time part is dropped and
     * the day and year trade places.
     */
    private String convertStringToDate(String indate) {
        Date dateObj = null;
        // falls back to the input when it cannot be parsed
        String dateStr = indate;
        // Both formats use the default locale and time zone, so the calendar day from the input is
        // kept in the output.
        SimpleDateFormat sdfinput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // parse(String) reads from the start and may ignore trailing text such as fractional
            // seconds; text that does not match throws ParseException, and dateStr stays the raw
            // input.
            dateObj = sdfinput.parse(indate);

            SimpleDateFormat sdfoutput = new SimpleDateFormat("dd-MM-yyyy");
            dateStr = sdfoutput.format(dateObj);

            System.out.println(dateObj);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return dateStr;
    }
}
