/*
 * Shows the static take-tour screen by inflating its layout, with no other behaviour in this
 * class.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdatix.PDMalaviyaCollege.R;

public class TakeTourActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_tour2);
    }
}
