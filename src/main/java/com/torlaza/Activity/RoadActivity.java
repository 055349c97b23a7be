/*
 * Shows the road screen layout and records whether it was opened from the login screen. The flag
 * is read from the IsSourceLoginActivityFlg extra and exposed through isFromLoginActivity.
 */
package com.torlaza.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.R;

public class RoadActivity extends AppCompatActivity {

    private boolean fromLoginActivity = false;

    public boolean isFromLoginActivity() {
        return fromLoginActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road);

        Intent intent = getIntent();
        if (null != intent) {
            // If the intent or the extra is missing, the flag stays false.
            if (intent.hasExtra("IsSourceLoginActivityFlg")) {
                fromLoginActivity = intent.getBooleanExtra("IsSourceLoginActivityFlg", false);
            }
        }
    }

}
