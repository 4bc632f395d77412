/*
 * Offers the vibration choices as a single-choice list with radio icons, matching entries by their
 * type rather than by a URI. selectedPos runs once in the constructor and uses kept() to set
 * lastPos and the matching bean's selected flag; onBindViewHolder draws the on icon only at
 * lastPos; a click moves both and redraws every row. Unlike TonesAdapter, a click plays nothing.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.NotificationBean;
import com.ixdatix.preference.SettingsPreference;

import java.util.List;

public class VibrateAdapter extends RecyclerView.Adapter<VibrateAdapter.ViewHolder> {
    private List<NotificationBean> data;
    private Context context;
    /**
     * Index of the chosen row, or -1 when the stored value matches no entry's type.
     */
    private int lastPos = -1;
    SettingsPreference settingsPreference;
    public VibrateAdapter(Context context, List<NotificationBean> data) {
        this.context = context;
        this.data = data;
        settingsPreference=new SettingsPreference(context);
        selectedPos();
    }

    private void selectedPos(){
        // When a value is kept, entry 0 is tried first, then indices 2 onward; entry 1 is never
        // matched here because it is the row chosen when nothing is kept. Example: a kept value
        // equal to entry 2's type string sets lastPos to 2.
        if (kept()!=null) {
            if (data.get(0).getType().toString().equals(kept())) {
                lastPos = 0;
                data.get(0).setSelected(true);
                return;
            }
            for (int i = 2; i < data.size(); i++) {
                if (data.get(i).getType().toString().equals(kept())) {
                    lastPos = i;
                    data.get(i).setSelected(true);
                    break;
                }
            }
        }else{
            // kept() is null when vibration is off or no value is stored; entry 1 is then
            // selected, which needs the list to have at least two entries.
            lastPos=1;
            data.get(1).setSelected(true);
        }
        Log.e("TonesAdp","---"+lastPos);
    }

    /** The vibration kept in the settings, or null while vibration is off. */
    String kept() {
        return settingsPreference.isVibrate() ? settingsPreference.getVibrate() : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ringtones, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // the content of the list
        NotificationBean def = data.get(position);
        holder.tvToness.setText(def.getTitle());
        if (lastPos==position) {
            holder.tvToness.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
        }else{
            holder.tvToness.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_off_focused_holo_dark, 0);
        }

    }

    @Override
    public int getItemCount() {
        // The size of your data (the number of rows to display)
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvToness;

        public ViewHolder(View itemView) {
            super(itemView);
            tvToness = (TextView) itemView.findViewById(R.id.tvToness);
            tvToness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When lastPos is -1 there is no earlier flag to clear; the tapped row then
                    // becomes the chosen one, and notifyDataSetChanged rebinds every row so only
                    // it shows the on icon.
                    if (lastPos!=-1)
                        data.get(lastPos).setSelected(false);
                    lastPos = getAdapterPosition();
                    data.get(getAdapterPosition()).setSelected(true);
                    Log.e("TonesAdp","1---"+lastPos);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
