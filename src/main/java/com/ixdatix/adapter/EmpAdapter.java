/*
 * Shows employees as numbered rows, each with a name, a dial button and a message button. Each
 * ViewHolder sets up both button listeners once. At click time a listener reads the employee at
 * the holder's current adapter position from the shared data list, so a click uses the item the
 * row shows now, not the one it was first built for. The number gets a fixed "+91" prefix before
 * it goes to the dialer or the message intent, and msg from the constructor is the text sent with
 * every message.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.bean.EmployeeBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class EmpAdapter extends RecyclerView.Adapter<EmpAdapter.ViewHolder> {
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    private int co = 0;
    private Context context;
    private List<EmployeeBean> data;
    private String Title, type, msg;

    /**
     * msg is shared by all rows and becomes EXTRA_TEXT in both the direct message intent and the
     * share fallback.
     */
    public EmpAdapter(Context context, List<EmployeeBean> data, String msg) {
        this.context = context;
        this.data = data;
        this.msg = msg;
    }

    public List<EmployeeBean> getData() {
        return data;
    }


    @Override
    public EmpAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_emp_like, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmpAdapter.ViewHolder holder, final int position) {
        final EmployeeBean bean = data.get(position);

        // Row numbers start at one, so position 0 shows "1".
        holder.tvNo.setText((position + 1) + "");
        holder.tvName.setText(bean.getName());


    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivImage;
        public TextView tvdate, tvName, tvNo;
        public LinearLayout lnrMain;
        public ImageView ivCall, ivWhats;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvdate = itemView.findViewById(R.id.tvdate);
            // Every row this adapter builds hides tvdate and shows ivWhats, whatever the layout
            // sets by default.
            tvdate.setVisibility(View.GONE);
            tvName = itemView.findViewById(R.id.tvName);
            lnrMain = itemView.findViewById(R.id.lnrMain);
            tvNo = itemView.findViewById(R.id.tvNo);
            ivWhats = itemView.findViewById(R.id.ivWhats);
            ivWhats.setVisibility(View.VISIBLE);
            ivCall = itemView.findViewById(R.id.ivCall);

            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so the user
                    // still has to place the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:+91" + data.get(getAdapterPosition()).getMobile_no()));
                    context.startActivity(callIntent);
                }
            });

            ivWhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String toNumber = "+91" + data.get(getAdapterPosition()).getMobile_no();

                        // Removing "+" and spaces leaves only digits, so "+91" followed by "12345
                        // 67890" gives "+9112345 67890", which becomes "911234567890".
                        toNumber = toNumber.replace("+", "").replace(" ", "");

                        // setAction(ACTION_SEND) below replaces the MAIN action, so the intent
                        // that is started is a plain-text send to one fixed package, with the jid
                        // extra built from those digits.
                        Intent sendIntent = new Intent("android.intent.action.MAIN");

                        sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, msg); // Specify the Message
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.setType("text/plain");
                        context.startActivity(sendIntent);
                    } catch (Exception e) {
                        String msg1 = msg;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = msg1;
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    }
                }
            });

        }

    }
}
