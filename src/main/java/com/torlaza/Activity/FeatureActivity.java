package com.torlaza.Activity;

import android.app.FragmentManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torlaza.R;

import java.util.ArrayList;

/**
 * Screen that shows the feature layout.
 */
public class FeatureActivity extends AppCompatActivity {

    /* 画面生成時 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);

        // This is the framework FragmentManager, not the support one, even though this is an
        // AppCompatActivity.
        FragmentManager fragmentManager = getFragmentManager();
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        new ArrayList<>();
    }
}
