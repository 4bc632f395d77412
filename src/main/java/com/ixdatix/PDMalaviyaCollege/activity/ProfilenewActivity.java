/*
 * Shows the signed-in user's profile summary (photo, name, mobile) read from LoginPreference, and
 * acts as a menu that opens the other account screens. onCreate binds views in init before
 * initComponent fills them and SetListener attaches handlers, since both later steps use the
 * fields init sets. onResume refills the summary so changes made on another screen show on return.
 * Logout goes through a confirmation dialog that clears the stored login and restarts at the login
 * screen in a fresh task.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

public class ProfilenewActivity extends AppCompatActivity {

    private LinearLayout lnr_post,lnr_video,lnr_setting,lnr_logout,lnr_company_details,lnr_privacy_policy;
    private LinearLayout lnr_term_condition,lnr_change_password;
    private ImageView ivProfile,ivBack;
    private CardView card_viewprofile;

    /**
     * Kept as a field so the anonymous listeners and the dialog can use the activity as their
     * Context without writing ProfilenewActivity.this.
     */
    private Activity activity=this;
    /**
     * Set in initComponent, which onCreate runs before any listener exists, so it is already set
     * when the logout dialog uses it.
     */
    private LoginPreference preference;
    private TextView tvName,tvMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilenew);
        // Plays enter/exit when the screen opens; onBackPressed uses enter1/exit1 for the closing
        // animation.
        overridePendingTransition(R.anim.enter, R.anim.exit);
        init();
        initComponent();
        SetListener();
    }

    private void init() {
        lnr_post=findViewById(R.id.lnr_post);
        lnr_video=findViewById(R.id.lnr_video);
        lnr_setting=findViewById(R.id.lnr_setting);
        lnr_privacy_policy=findViewById(R.id.lnr_privacy_policy);
        lnr_term_condition=findViewById(R.id.lnr_term_condition);
        lnr_change_password=findViewById(R.id.lnr_change_password);

        lnr_company_details=findViewById(R.id.lnr_company_details);
        lnr_logout=findViewById(R.id.lnr_logout);

        ivProfile=findViewById(R.id.ivProfile);
        ivBack=findViewById(R.id.ivBack);
        tvName=findViewById(R.id.tvName);
        tvMobile=findViewById(R.id.tvMobile);
        card_viewprofile=findViewById(R.id.card_viewprofile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so initComponent runs twice on first launch.
        // The second run is what picks up profile data changed while another screen was on top.
        initComponent();
    }

    private void initComponent() {
        // A new LoginPreference is made on each call, so the values read below are the ones stored
        // at that moment.
        preference = new LoginPreference(activity);
        // An empty stored image path is turned into null instead of being passed on as a path.
        // default_user is set as both placeholder and error image for the load.
        Picasso.with(activity).load("".equals(preference.getImage()) ? null : preference.getImage()).fade(100).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(ivProfile);
        tvName.setText(preference.getFull_name());
        tvMobile.setText(preference.getMobile());
    }

    private void SetListener() {
        lnr_company_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, CompanyDetailActivity.class));

            }
        });
        lnr_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity,PrivacyPolicyActivity.class));
            }
        });
        lnr_term_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity,TermConditionActivity.class));
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        card_viewprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,ProfileActivity.class);
                startActivity(intent);
            }
        });
        lnr_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,FavoritePostActivity.class);
                startActivity(intent);
            }
        });
        lnr_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,FavoriteVideoTActivity.class);
                startActivity(intent);
            }
        });
        lnr_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        lnr_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,NotiSettingsActivity.class);
                startActivity(intent);
            }
        });
        lnr_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialogLogout();
            }
        });
    }

    private void confirmDialogLogout() {
        // The dialog is built on each logout tap and is local, so no dialog state is kept between
        // taps.
        final Dialog dialogBuilder = new Dialog(activity);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View exitdialog = LayoutInflater.from(activity).inflate(R.layout.custom_exit, null);
        TextView tvCancel = (TextView) exitdialog.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) exitdialog.findViewById(R.id.tvOk);
        TextView tvTitle = (TextView) exitdialog.findViewById(R.id.tvtitle);
        TextView tvNever = (TextView) exitdialog.findViewById(R.id.tvNever);
        tvTitle.setText("Logout");
        tvNever.setText("Are you sure you want to logout from this app?");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogBuilder.cancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is closed before the activity finishes, so it does not outlive the
                // window it belongs to.
                dialogBuilder.cancel();
                // Stored login data is cleared before the login screen starts. The intent clears
                // the task, so no earlier screen stays on the back stack.
                preference.clear();
                Intent intent=new Intent(activity,LoginSDPActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Ends this screen too. Together with CLEAR_TASK, pressing back on the login
                // screen cannot return to the profile.
                activity.finish();
            }
        });
        dialogBuilder.setContentView(exitdialog);
        // With cancelling turned off, the back key and outside touches do not close it. Only
        // Cancel or OK can dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialogBuilder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        dialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must run after super.onBackPressed so the closing transition uses enter1/exit1 and not
        // the default animation.
        overridePendingTransition(R.anim.enter1, R.anim.exit1);

    }
}
