/*
 * Adapts the seven-day list into the tappable day strip, colouring one card orange and the rest
 * white. The highlighted position is dayOfWeek - 1, where dayOfWeek uses Calendar numbering
 * (Sunday = 1); the activity supplies the initial value and a tap replaces it. On a tap the
 * adapter rebinds all cards and calls setTimeTable on the hosting DisplayTimetableActivity with
 * the new day number, which loads that day's lectures.
 */
package com.ixdatix.PDMalaviyaCollege.Timetable.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.Timetable.activity.DisplayTimetableActivity;
import com.ixdatix.PDMalaviyaCollege.Timetable.bean.DateBean;

import java.util.ArrayList;

public class DateTimetableAdapter extends RecyclerView.Adapter<DateTimetableAdapter.Holder> {

    private Context context;
    private ArrayList<DateBean> dayList;
    /**
     * Selected day, 1 to 7; for example 3 (Tuesday) highlights position 2.
     */
    private int dayOfWeek;
    private RecyclerView rvDate;
    /**
     * Keeps the end-of-week scroll from repeating on later binds, which would pull the strip back
     * each time the user scrolls it.
     */
    private boolean initialScrollDone;

    public DateTimetableAdapter(Activity activity, ArrayList<DateBean> dayList, int dayOfWeek, RecyclerView rvDate) {
        context = activity;
        this.dayList = dayList;
        this.dayOfWeek = dayOfWeek;
        this.rvDate = rvDate;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_timetable, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        DateBean dateBean = dayList.get(position);
        holder.tvDay.setText(dateBean.getDay());
        holder.tvDate.setText(dateBean.getDate());

        if ((dayOfWeek - 1) == position)
            holder.lnr.setCardBackgroundColor(context.getResources().getColor(R.color.orangeDark));
        else
            holder.lnr.setCardBackgroundColor(Color.WHITE);

        // Runs on the first bind only. Once past 4 (e.g. Thursday = 5), the strip scrolls to the end so
        // later days stay visible.
        if (dayOfWeek > 4 && !initialScrollDone) {
            initialScrollDone = true;
            rvDate.scrollToPosition(dayList.size() - 1);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tap as a Calendar-style number, so position 0 becomes 1 (Sunday),
                // matching the highlight test above and what setTimeTable expects.
                dayOfWeek = position + 1;
                if (dayOfWeek == (position + 1)) {
                    holder.lnr.setCardBackgroundColor(context.getResources().getColor(R.color.orangeDark));
                } else {
                    holder.lnr.setCardBackgroundColor(Color.WHITE);
                }
                // Rebinding every card clears the old highlight and colours only the new one; the
                // cast below requires the adapter to be hosted by DisplayTimetableActivity.
                notifyDataSetChanged();
                ((DisplayTimetableActivity) context).setTimeTable(dayOfWeek);
            }
        });

    }


    @Override
    public int getItemCount() {
        return dayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private CardView lnr;
        private TextView tvDay, tvDate;
        private LinearLayout lnrMain;

        public Holder(@NonNull View itemView) {
            super(itemView);

            lnr = itemView.findViewById(R.id.lnr);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvDate = itemView.findViewById(R.id.tvDate);
            lnrMain = itemView.findViewById(R.id.lnrMain);
        }
    }
}
