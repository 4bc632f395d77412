/*
 * Shows the terms-and-conditions screen: onCreate inflates the layout, then initView looks up the
 * toolbar views and setListners wires the back icon and sets the toolbar title. The order matters
 * because setListners uses ivBack and tvToolbarTitle, which stay null until initView has run.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdatix.PDMalaviyaCollege.R;

public class TermConditionActivity extends AppCompatActivity {

    protected LinearLayout lnrBack;
    protected Toolbar mToolbar;
    protected ImageView ivLogo, ivEvent, ivChart,ivBack;
    protected TextView tvToolbarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_term_condition);
        initView();
        setListners();
    }

    /**
     * ivLogo, ivChart, ivEvent and lnrBack are looked up here and get no listeners in this class.
     */
    private void initView() {
        ivBack = (ImageView)findViewById(R.id.ivBack);
        ivLogo = (ImageView)findViewById(R.id.ivLogo);
        tvToolbarTitle = (TextView)findViewById(R.id.tvToolbarTitle);
        ivChart = (ImageView)findViewById(R.id.ivChart);
        ivEvent = (ImageView)findViewById(R.id.ivEvent);
        lnrBack = (LinearLayout)findViewById( R.id.lnrBack );

    }


    /**
     * The back icon calls onBackPressed, so it behaves like the system back key, and the title is
     * set in code with its trailing space as written.
     */
    public void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                onBackPressed();

            }
        });
        tvToolbarTitle.setText("Terms & Condition ");
    }
}
