/*
 * Shows the settings layout and prints to standard output how many milliseconds setContentView
 * took.
 */
package com.talvaro.rent_funmiao.person.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.talvaro.rent_funmiao.R;

/**
 * 设置页2
 */
public class SettingsActivity2 extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Timing starts after super.onCreate, so only the layout inflation is measured.
        long start=System.currentTimeMillis();
        setContentView(R.layout.settings);
        long end=System.currentTimeMillis();
        System.out.println("consume:"+(end-start)+"ms");
    }
}
