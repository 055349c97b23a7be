package com.torlaza.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.R;

/**
 * Shown when the site reports maintenance: its title and text, with the road service and
 * loss/theft screens still reachable.
 */
public class SorryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorry);

        ((TextView) findViewById(R.id.sorry_title)).setText(getIntent().getStringExtra("SORRY_TITLE"));
        ((TextView) findViewById(R.id.sorry_content)).setText(getIntent().getStringExtra("SORRY_CONTENT"));
        findViewById(R.id.sorry_road_button).setOnClickListener(new SorryRoadListener(this));
        findViewById(R.id.sorry_loss_theft_button).setOnClickListener(new SorryLossTheftListener(this));
    }
}
