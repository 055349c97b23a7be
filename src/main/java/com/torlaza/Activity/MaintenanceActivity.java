/*
 * Shows a maintenance notice whose title and message come from an ErrorInfo, either passed as
 * intent extras when the screen starts or set later on the running screen, and can send the user
 * back to FirstActivity.
 */
package com.torlaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.R;
import com.torlaza.card.ErrorInfo;

/**
 * Shows the maintenance notice (title and message) while the maintenance check blocks the app.
 */
public class MaintenanceActivity extends AppCompatActivity {

    public static void start(Activity activity, ErrorInfo errorInfo) {
        Intent intent = new Intent(activity, MaintenanceActivity.class);
        // The ErrorInfo's detail becomes the title; onCreate reads both extras back by these same
        // keys.
        intent.putExtra("title", errorInfo.getDetail());
        intent.putExtra("message", errorInfo.getMessage());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        showNotice(getIntent().getStringExtra("title"), getIntent().getStringExtra("message"));
    }

    /**
     * Updates the notice on a screen that is already showing, without a new intent.
     */
    public void setMaintenanceInfo(ErrorInfo errorInfo) {
        showNotice(errorInfo.getDetail(), errorInfo.getMessage());
    }

    /**
     * メンテナンス終了時に初期画面へ戻る
     */
    public void returnToFirstActivity() {
        Intent intent = new Intent(this, FirstActivity.class);
        // CLEAR_TOP removes the screens stacked above an existing FirstActivity, and finish then
        // drops this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showNotice(String title, String message) {
        ((TextView) findViewById(R.id.maintenance_title)).setText(title);
        ((TextView) findViewById(R.id.maintenance_message)).setText(message);
    }
}
