/*
 * Inflates the job swiper layout, then initViews links the page indicator to the ViewPager so the
 * indicator follows page changes. initViews must run after setContentView, because it looks both
 * views up in that layout.
 */
package com.gallevan.lawcrossing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.gallevan.R;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

public class JobSwiperActivity extends AppCompatActivity {
    IndefinitePagerIndicator pagerIndicator;
    ViewPager viewPager;

    private void initViews() {
        pagerIndicator = findViewById(R.id.viewpager_pager_indicator);
        viewPager = findViewById(R.id.viewpager);
        pagerIndicator.attachToViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_job_swiper);
        this.initViews();
    }
}
