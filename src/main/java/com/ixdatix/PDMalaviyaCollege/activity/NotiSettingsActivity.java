/*
 * Shows a notification settings screen that loads saved choices from two preference stores,
 * reflects them in switches and labels, and writes changes back as the user toggles switches or
 * picks options. onCreate must create the preference objects and empty lists first, because
 * initComponents reads preferences and the list methods append to the lists and set label text.
 * Tone, vibrate and light each have an in-memory list of NotificationBean rows that a dialog shows
 * through an adapter, and the dialog's OK handler saves the first row whose selected flag is set.
 * The "None" option sits at index 1 in all three lists, and every OK handler relies on that
 * position.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.adapter.LightsColorAdapter;
import com.ixdatix.adapter.TonesAdapter;
import com.ixdatix.adapter.VibrateAdapter;
import com.ixdatix.bean.NotificationBean;
import com.ixdatix.preference.NotificationPreference;
import com.ixdatix.preference.SettingsPreference;

import java.util.ArrayList;
import java.util.List;

public class NotiSettingsActivity extends AppCompatActivity {

    private Activity activity;
    private String TAG = "NotiSettingsActivity";
    private AdView adView;

    private Toolbar toolbar;
    private TextView tvToolbarTitle;
    private ImageView ivEdit, ivSearch;
    private LinearLayout lnrBack,lnrVibrate,lnrLight,lnrTone;
    private Switch swCNoti,swTNoti,swTone,swVibrate,swLight;
    private TextView tvTone,tvVibrate,tvLight;

    /**
     * Notification and task-notification flags are held as the strings "true" or "false". Both are
     * passed together to Npreference.setNotification, so each switch's listener also rewrites the
     * other flag with its current value.
     */
    private String Nstatus,Tstatus;
    private SettingsPreference preference;
    /**
     * Tone options in this order: Default at index 0, None at index 1, then one row per system
     * notification sound. The list is filled once in onCreate and reused by every opening of the
     * tone dialog.
     */
    private List<NotificationBean> ringtoneList;
    /**
     * Vibrate options: Default, None, Short, Long, each paired with a type code that is saved when
     * chosen.
     */
    private List<NotificationBean> vibrateList;
    /**
     * Light options: White, None, Red, Green, Blue, each paired with a colour code that is saved
     * when chosen.
     */
    private List<NotificationBean> lightList;
    private NotificationPreference Npreference;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_settings);

        activity = this;

        // Switches get their stored state in initComponents before setListeners attaches
        // listeners, so restoring them does not trigger a write back to the preferences.
        initVariables();
        initComponents();
        setListeners();

        listRingtones();
        listVibrate();
        listLights();


    }
    /**
     * Sets the tone label to the saved title, or "Default" when none is saved. It then builds
     * ringtoneList from two fixed rows plus one row per entry in the RingtoneManager cursor.
     * Calling it a second time would append duplicate rows.
     */
    public void listRingtones() {
        if (preference.getTonTitle()!= null){
            tvTone.setText(preference.getTonTitle());
        }else{
            tvTone.setText("Default");
        }

        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);

        Cursor cursor = manager.getCursor();
        ringtoneList.add(new NotificationBean("Default", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),false));
        // The None row carries a null URI. selectTones treats index 1 as silence and never reads
        // this URI.
        ringtoneList.add(new NotificationBean("None", null,false));

        // Each cursor position is passed to getRingtoneUri to get the URI of that row. For
        // example, the first sound on the device lands at index 2, after Default and None.
        while (cursor.moveToNext()) {
            String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            Uri notificationUri = manager.getRingtoneUri(cursor.getPosition());
            ringtoneList.add(new NotificationBean(notificationTitle,notificationUri,false));
        }
    }

    /**
     * None has an empty code. The label mirrors the stored code: null or empty shows "None", "d",
     * "s" and "l" show their names, and any other non-empty code leaves the label as laid out.
     */
    public void listVibrate(){
        vibrateList.add(new NotificationBean("Default","d"));
        vibrateList.add(new NotificationBean("None",""));
        vibrateList.add(new NotificationBean("Short","s"));
        vibrateList.add(new NotificationBean("Long","l"));

        if (preference.getVibrate() != null && preference.getVibrate().length()>0){
            if (preference.getVibrate().equals("d")){
                tvVibrate.setText("Default");
            }else if (preference.getVibrate().equals("s")){
                tvVibrate.setText("Short");
            }else if (preference.getVibrate().equals("l")){
                tvVibrate.setText("Long");
            }
        }else{
            tvVibrate.setText("None");
        }

    }

    /**
     * Same pattern as listVibrate, with White at index 0 so that None stays at index 1. An unknown
     * non-empty colour code leaves tvLight unchanged.
     */
    public void listLights(){
        lightList.add(new NotificationBean("White","white"));
        lightList.add(new NotificationBean("None",""));
        lightList.add(new NotificationBean("Red","red"));
        lightList.add(new NotificationBean("Green","green"));
        lightList.add(new NotificationBean("Blue","blue"));

        if (preference.getLightColor() != null && preference.getLightColor().length()>0){
            if (preference.getLightColor().equals("white")){
                tvLight.setText("White");
            }else if (preference.getLightColor().equals("red")){
                tvLight.setText("Red");
            }else if (preference.getLightColor().equals("green")){
                tvLight.setText("Green");
            }else if (preference.getLightColor().equals("blue")){
                tvLight.setText("Blue");
            }
        }else{
            tvLight.setText("None");
        }

    }

    private void initVariables() {

        preference = new SettingsPreference(activity);
        Npreference = new NotificationPreference(activity);

        ringtoneList = new ArrayList<>();
        vibrateList = new ArrayList<>();
        lightList = new ArrayList<>();
    }

    private void initComponents() {
        initToolbar();

        // The stored value is compared with equals, so getNotification must not return null. Any
        // value other than "true", including "false", shows the switch off.
        Nstatus = Npreference.getNotification();
        swCNoti = findViewById(R.id.swCNoti);
        if (Nstatus.equals("true")) {
            swCNoti.setChecked(true);
        } else {
            swCNoti.setChecked(false);
        }

        Tstatus = Npreference.getTaksNotification();
        swTNoti = findViewById(R.id.swTNoti);
        if (Tstatus.equals("true")) {
            swTNoti.setChecked(true);
        } else {
            swTNoti.setChecked(false);
        }

        swTone = findViewById(R.id.swTone);
        swVibrate = findViewById(R.id.swVibrate);
        swLight = findViewById(R.id.swLight);

        lnrTone = findViewById(R.id.lnrTone);
        lnrVibrate = findViewById(R.id.lnrVibrate);
        lnrLight = findViewById(R.id.lnrLight);

        tvTone = findViewById(R.id.tvTone);
        tvVibrate = findViewById(R.id.tvVibrate);
        tvLight = findViewById(R.id.tvLight);

        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        // The shared toolbar's edit and search icons are hidden because this screen has no use for
        // them.
        ivEdit.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);

        //  settings
        swLight.setChecked(preference.isLight());
        // These on/off switches map to plain booleans in SettingsPreference. They are set through
        // separate setters from the pattern and colour choices made in the dialogs.
        swVibrate.setChecked(preference.isVibrate());
        swTone.setChecked(preference.isTone());

    }

    private void initToolbar() {
        tvToolbarTitle = findViewById(R.id.tvTitle);
        lnrBack = findViewById(R.id.lnrBack);
        tvToolbarTitle.setText("Notification Settings");
    }


    private void setListeners() {

        swCNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // flip the stored status so repeated toggles stay in sync
                if (Nstatus.equals("true")) {
                    Nstatus = "false";
                } else {
                    Nstatus = "true";
                }
                // The new value comes from flipping Nstatus rather than from isChecked, so each
                // check change toggles it exactly once. It is saved together with the current
                // Tstatus.
                Npreference.setNotification(Nstatus,Tstatus);
            }
        });

        swTNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flip as the notification switch. Tstatus is toggled on each change and
                // saved alongside the current Nstatus.
                if (Tstatus.equals("true")) {
                    Tstatus = "false";
                } else {
                    Tstatus = "true";
                }
                Npreference.setNotification(Nstatus,Tstatus);
            }
        });

        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The light, tone and vibrate switches write their checked state straight through
                // to SettingsPreference.
                preference.setLight(isChecked);
            }
        });

        swTone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preference.setTone(isChecked);
            }
        });

        swVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preference.setVibrate(isChecked);
            }
        });

        // Tapping a row opens its picker dialog over the shared list for that setting.
        lnrTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTones();
            }
        });

        lnrVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVibrates();
            }
        });
        lnrLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLights();
            }
        });

    }

    /**
     * Shows ringtoneList in a dialog that can be left only through Close or OK. Close clears every
     * selected flag. OK saves the first selected row in list order, or saves nothing if no row is
     * selected.
     */
    private void selectTones() {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_ringtone_popup,null);
        b.setView(dialogView);

        TextView tvtitle = dialogView.findViewById(R.id.tvTitlen);
        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        RecyclerView rvTones = dialogView.findViewById(R.id.rvTones);

        rvTones.setLayoutManager(new GridLayoutManager(activity, 1));
        rvTones.setItemAnimator(new DefaultItemAnimator());

        final AlertDialog dialog;
        dialog = b.create();
        TonesAdapter adapter = new TonesAdapter(activity, ringtoneList);
        rvTones.setAdapter(adapter);

        // With cancelable off, the back key and touches outside the dialog do not dismiss it, so
        // one of the two handlers below always runs.
        dialog.setCancelable(false);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<ringtoneList.size();i++){
                    ringtoneList.get(i).setSelected(false);
                }
                dialog.cancel();
            }
        });

        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK leaves the selected flags as they are, so the next opening of the dialog
                // starts from the same list state.
                for (int i=0;i<ringtoneList.size();i++){
                    if (ringtoneList.get(i).isSelected()){
                        // Index 1 (None) saves a null URI with the flag false. Any other index,
                        // including Default at 0, saves the row's URI string and title with the
                        // flag true. For example, picking the row at index 4 stores that sound's
                        // URI and shows its title.
                        if (i==1){
                            preference.setToneUri(null,"None",false);
                            tvTone.setText("None");
                            break;
                        }else {
                            preference.setToneUri(ringtoneList.get(i).getUri().toString(), ringtoneList.get(i).getTitle(),true);
                            tvTone.setText(ringtoneList.get(i).getTitle());
                            break;
                        }
                    }
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Same flow as selectTones over vibrateList, with the dialog title set to the vibrate heading.
     */
    private void selectVibrates() {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_ringtone_popup,null);
        b.setView(dialogView);

        final TextView tvtitle = dialogView.findViewById(R.id.tvTitlen);
        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        RecyclerView rvTones = dialogView.findViewById(R.id.rvTones);

        rvTones.setLayoutManager(new GridLayoutManager(activity, 1));
        rvTones.setItemAnimator(new DefaultItemAnimator());

        final AlertDialog dialog;
        dialog = b.create();
        VibrateAdapter adapter = new VibrateAdapter(activity, vibrateList);
        rvTones.setAdapter(adapter);
        tvtitle.setText("NOTIFICATION VIBRATE");

        dialog.setCancelable(false);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<vibrateList.size();i++){
                    vibrateList.get(i).setSelected(false);
                }
                dialog.cancel();
            }
        });

        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<vibrateList.size();i++){
                    if (vibrateList.get(i).isSelected()){
                        // None saves false with a null pattern. Other rows save true with their
                        // type code. For example, Short saves "s", which is the code listVibrate
                        // shows as "Short".
                        if (i == 1){
                            preference.setVibrate_pattern(false, null);
                            tvVibrate.setText("None");
                            break;
                        }else {
                            preference.setVibrate_pattern(true, vibrateList.get(i).getType());
                            tvVibrate.setText(vibrateList.get(i).getTitle());
                            break;
                        }

                    }
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Same flow as selectTones over lightList, with the dialog title set to the lights heading.
     */
    private void selectLights() {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_ringtone_popup,null);
        b.setView(dialogView);

        final TextView tvtitle = dialogView.findViewById(R.id.tvTitlen);
        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        RecyclerView rvTones = dialogView.findViewById(R.id.rvTones);

        rvTones.setLayoutManager(new GridLayoutManager(activity, 1));
        rvTones.setItemAnimator(new DefaultItemAnimator());

        final AlertDialog dialog;
        dialog = b.create();
        LightsColorAdapter adapter = new LightsColorAdapter(activity, lightList);
        rvTones.setAdapter(adapter);
        tvtitle.setText("NOTIFICATION LIGHTS");

        dialog.setCancelable(false);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<lightList.size();i++){
                    lightList.get(i).setSelected(false);
                }
                dialog.cancel();
            }
        });

        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<lightList.size();i++){
                    if (lightList.get(i).isSelected()){
                        // None saves false with no colour. Other rows save true with their colour
                        // code. For example, Green saves "green", which is the code listLights
                        // shows as "Green".
                        if (i==1){
                            preference.setLight_color(false, null);
                            tvLight.setText("None");
                            break;
                        }else {
                            preference.setLight_color(true, lightList.get(i).getType());
                            tvLight.setText(lightList.get(i).getTitle());
                            break;
                        }

                    }
                }
                dialog.cancel();
            }
        });
    }

}
