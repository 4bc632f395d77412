/*
 * Shows the company detail screen by inflating activity_company_detail, with no behaviour beyond
 * displaying that layout.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdatix.PDMalaviyaCollege.R;

public class CompanyDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
    }
}
