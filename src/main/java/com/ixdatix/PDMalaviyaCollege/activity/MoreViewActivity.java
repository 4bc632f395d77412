/*
 * Shows a list of strings handed over by the launching intent in a vertical RecyclerView through
 * DisplayMoreAdapter, under a toolbar whose title also comes from the intent. onCreate initialises
 * the Mobile Ads SDK, reads the extras, and then builds the views. The extras must be read first
 * because the adapter is created from fileList and type, and the toolbar title comes from Title.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.adapter.DisplayMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreViewActivity extends AppCompatActivity {
    private Activity activity=this;
    private String TAG="MoreViewActivity";
    private Toolbar toolbar;
    private ImageView ivBack;
    private TextView tvToolbarTitle;
    private RecyclerView Rcmore;
    private List<String> fileList;
    private String type,Title;
    private LinearLayoutManager linearLayoutManager;
    private int currentPos=0;
    private AdView adView;
    private ConnectionDetector detector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_view);


        // The ad SDK is initialised with the app id string resource before any views are set up.
        MobileAds.initialize(activity, getString(R.string.app_advertise_id));
        initVariables();
        initComponents();
    }

    private void initVariables() {
        detector=new ConnectionDetector(activity);
        fileList=new ArrayList<>();
        // This replaces the empty list created just above with the intent's "list" extra. The
        // result is null if the launcher did not supply that extra.
        fileList=getIntent().getStringArrayListExtra("list");
        // The position arrives as a string extra. Integer.parseInt throws NumberFormatException if
        // it is missing or not numeric, which stops the activity during creation.
        currentPos=Integer.parseInt(getIntent().getStringExtra("pos"));
        type=getIntent().getStringExtra("type");
        Title=getIntent().getStringExtra("Title");

    }

    private void initComponents() {
        initToolbar();
        Rcmore = (RecyclerView) findViewById(R.id.Rcmore);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayout.VERTICAL, false);
        Rcmore.setLayoutManager(linearLayoutManager);
        // The adapter receives the intent's list and type directly.
        DisplayMoreAdapter adapter = new DisplayMoreAdapter(activity, fileList, type);
        Rcmore.setAdapter(adapter);



    }

    private void initToolbar() {
        tvToolbarTitle = (TextView)findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(Title);
        ivBack = (ImageView)findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity returns to the screen that launched it.
                finish();
            }
        });

    }


}
