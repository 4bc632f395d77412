/*
 * Binds a list of ManagementBean entries to item_management rows, showing name, designation,
 * email, mobile number and a profile photo loaded with Picasso. Each row's Holder wires three
 * icons to outside apps: the dialer, a WhatsApp chat and an email composer. The handlers look up
 * their bean through getAdapterPosition when clicked, not at bind time, so a recycled holder
 * always acts on the row it currently shows. The list given to the constructor is kept as is and
 * read directly for counts, binding and clicks.
 */
package com.ixdatix.PDMalaviyaCollege.Management.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.Management.bean.ManagementBean;
import com.ixdatix.PDMalaviyaCollege.R;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ManagementAdapter extends RecyclerView.Adapter<ManagementAdapter.Holder> {
    /**
     * Held by reference, so getItemCount, onBindViewHolder and the click handlers all see the
     * caller's current contents.
     */
    private ArrayList<ManagementBean> data;
    /**
     * Kept from an Activity, so the click handlers can call startActivity on it without adding a
     * new-task flag.
     */
    private Context context;

    public ManagementAdapter(Activity activity, ArrayList<ManagementBean> list){
        this.context=activity;
        this.data=list;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_management,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ManagementBean orderBean=data.get(position);
        holder.tvName.setText(orderBean.getName());
        holder.tvDesignation.setText(orderBean.getDesi());
        holder.tvEmail.setText(orderBean.getEmail());
        holder.tvMobile.setText(orderBean.getMobile_no());
        // Both the placeholder and the error image are default_user, so a photo that is still
        // loading looks the same as one that failed. Each image is scaled to 200x200 before it
        // goes into the circular view.
        Picasso.with(context).load(orderBean.getImage_live()).resize(200,200).error(R.drawable.default_user).placeholder(R.drawable.default_user).into(holder.ivProfile);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This is an inner, non-static class so its listeners can reach the adapter's data and
     * context.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvDesignation,tvMobile,tvEmail;
        ImageView ivCall,ivWhatsapp,ivEmail;
        CircleImageView ivProfile;
        public Holder(@NonNull View itemView) {
            super(itemView);
            tvName=(TextView)itemView.findViewById(R.id.tvName);
            tvDesignation=(TextView)itemView.findViewById(R.id.tvDesignation);
            tvMobile=(TextView)itemView.findViewById(R.id.tvMobile);
            tvEmail=(TextView)itemView.findViewById(R.id.tvEmail);
            ivCall=(ImageView)itemView.findViewById(R.id.ivCall);
            ivWhatsapp=(ImageView)itemView.findViewById(R.id.ivWhatsapp);
            ivEmail=(ImageView)itemView.findViewById(R.id.ivEmail);
            ivProfile=(CircleImageView)itemView.findViewById(R.id.ivProfile);
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The tel: URI opens the dialer with the number filled in; the user still has
                    // to place the call.
                    intent.setData(Uri.parse("tel:" + data.get(getAdapterPosition()).getMobile_no()));
                    context.startActivity(intent);
                }
            });
            ivWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mobileNo = data.get(getAdapterPosition()).getMobile_no();
                    // Numbers with 9 characters or fewer, spaces included, get a toast instead of
                    // a chat. Example: "98765 43210" becomes "+9198765 43210" and then
                    // "919876543210". "+91 98765 43210" first loses its "+91", then gets it back,
                    // and ends as the same "919876543210".
                    if (mobileNo.length()>9) {
                        // Normalise to digits only with a single 91 country prefix
                        mobileNo = ("+91" + (mobileNo.startsWith("+91") ? mobileNo.replace("+91", "") : mobileNo))
                                .replace("+", "").replace(" ", "");
                        PackageManager packageManager = context.getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            // Encoding the empty string gives an empty text parameter, so the chat
                            // opens with no message typed. URLEncoder.encode declares
                            // UnsupportedEncodingException, which the surrounding catch handles.
                            String url = "https://api.whatsapp.com/send?phone=" + mobileNo + "&text=" + URLEncoder.encode("", "UTF-8");
                            // Setting the package sends the link straight to the WhatsApp app
                            // instead of a browser.
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            // If WhatsApp is not installed, resolveActivity returns null and the
                            // click does nothing.
                            if (i.resolveActivity(packageManager) != null) {
                                context.startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        Toast.makeText(context, context.getResources().getString(R.string.mobile_no_not_found), Toast.LENGTH_SHORT).show();
                }
            });
            ivEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
                    // recipient goes in EXTRA_EMAIL as a one-element array.
                    emailIntent.setData(Uri.parse("mailto:"));
                    String[] TO = new String[]{data.get(getAdapterPosition()).getEmail()};
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                }
            });
        }
    }
}
