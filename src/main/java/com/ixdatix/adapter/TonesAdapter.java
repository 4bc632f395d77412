/*
 * Shows the available notification tones as a single-choice list with a radio icon on each row,
 * previews the tapped tone and tracks the choice. lastPos holds the index of the chosen row:
 * selectedPos sets it from SettingsPreference at construction, onBindViewHolder draws the on icon
 * only at lastPos, and each click moves lastPos and the beans' selected flags together before
 * redrawing the whole list. Index 1 is special: it is chosen when tones are off and it plays no
 * preview.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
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

public class TonesAdapter extends RecyclerView.Adapter<TonesAdapter.ViewHolder> {
    private List<NotificationBean> data;
    private Context context;
    /**
     * -1 means no row is chosen, which is what remains when a stored tone matches no entry.
     */
    private int lastPos = -1;
    private SettingsPreference settingsPreference;


    public TonesAdapter(Context context, List<NotificationBean> data) {
        this.context = context;
        this.data = data;
        settingsPreference=new SettingsPreference(context);
        selectedPos();
        // Starts the ringtone as entry 0's tone so the first click has an object to call isPlaying
        // on; construction needs at least two entries, since selectedPos may select index 1.
        ringtone=RingtoneManager.getRingtone(context, data.get(0).getUri());
    }

    private void selectedPos(){
        // With tones enabled, the stored value selects entry 0 when it equals the literal
        // "abcHits" or entry 0's URI; otherwise the scan starts at index 2, skipping entry 1.
        // Example: a stored URI equal to entry 3's URI gives lastPos 3 and marks entry 3 selected.
        if (settingsPreference.isTone()&&settingsPreference.getTone()!=null){
            if (settingsPreference.getTone().equals("abcHits")) {
                lastPos = 0;
                data.get(0).setSelected(true);
                return;
            } else if (data.get(0).getUri().toString().equals(settingsPreference.getTone())) {
                lastPos = 0;
                data.get(0).setSelected(true);
                return;
            }
            for (int i = 2; i < data.size(); i++) {
                if (data.get(i).getUri().toString().equals(settingsPreference.getTone())) {
                    lastPos = i;
                    data.get(i).setSelected(true);
                    break;
                }
            }
        }else {
            // Tones disabled or no stored value: entry 1 becomes the chosen row.
            lastPos=1;
            data.get(1).setSelected(true);
        }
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
        holder.tvTone.setText(def.getTitle());
        if (lastPos==position) {
            holder.tvTone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
        }else{
            holder.tvTone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_off_focused_holo_dark, 0);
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
    Ringtone ringtone;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTone;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTone = itemView.findViewById(R.id.tvToness);
            tvTone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 1 plays no preview
                    if (getAdapterPosition()!=1){
                        // Stops any preview still playing before replacing it, so two tones never
                        // sound at once.
                        if (ringtone.isPlaying())
                            ringtone.stop();
                        ringtone = RingtoneManager.getRingtone(context, data.get(getAdapterPosition()).getUri());
                        ringtone.play();
                    }
                    // Clears the old row's flag before marking the new one; notifyDataSetChanged
                    // then rebinds every row so the on icon moves from the old row to the tapped
                    // one.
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
