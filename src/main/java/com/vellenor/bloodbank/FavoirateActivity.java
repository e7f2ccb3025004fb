/*
 * Hosts the favourites screen as a TabActivity with a single "Hospital" tab, whose content is
 * FavourateHospitalActivity started from an intent. The toolbar's back row starts
 * DashBoardActivity, while the floating button and the back key finish this screen.
 */
package com.vellenor.bloodbank;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.models.HospitalData;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoirateActivity extends TabActivity {
    private FloatingActionButton fab;
    ArrayList<HospitalData> hospitalDataArrayList;
    ImageView backButton;
    LinearLayout llBack;
    HashMap<String, String> loginHashMap;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoirate);

        // setting backNavigation
        Toolbar tbFavourite = (Toolbar) findViewById(R.id.tbFavourite);
        // The back row starts DashBoardActivity as a new screen and does not finish this one,
        // unlike the floating button.
        llBack = (LinearLayout) tbFavourite.findViewById(R.id.llBack);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FavoirateActivity.this, DashBoardActivity.class);
                startActivity(intent);
            }
        });
        // getting Login Values
        sessionManager = new SessionManager(getApplicationContext());
        // Login values as stored by SessionManager, read once at creation.
        loginHashMap = sessionManager.getUserDetails();
        // Create The tab widget
        TabHost tabHost = getTabHost();
        // Dividers are drawn only between tabs, using tab_divider.
        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
        // View details for first tab
        Intent hospitalTabIntent = new Intent().setClass(this, FavourateHospitalActivity.class);
        // The tab's tag and its label are both "Hospital"; its content is the hospital favourites
        // activity, which runs inside this tab host.
        TabHost.TabSpec hospitalTabSpec = tabHost
                .newTabSpec("Hospital")
                .setIndicator("Hospital")
                .setContent(hospitalTabIntent);
        tabHost.addTab(hospitalTabSpec);

        // Add floating buttin to Close activity
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Tapping the floating button closes this screen and returns to whatever started it.
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF5A01")));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The Up button behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Finishes the screen after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
