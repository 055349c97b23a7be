/*
 * Loss and theft screen. It records from the launching Intent whether it was opened from the login
 * activity and exposes that through getSourceLoginActivity.
 */
package com.torlaza.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaza.R;
import com.torlaza.util.FirebaseTracker;

public class LossTheftActivity extends AppCompatActivity {
    private boolean sourceLoginActivity = false;

    public boolean getSourceLoginActivity() {
        return sourceLoginActivity;
    }


    /**
     * 画面生成時の処理
     *
     * @param savedInstanceState インスタンス状態
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loss_theft);

        // Extras を検出する
        Intent intent = getIntent();


        // A null Intent or a missing "IsSourceLoginActivityFlg" extra leaves the flag false.
        if (intent != null && intent.hasExtra("IsSourceLoginActivityFlg")) {
            sourceLoginActivity = intent.getBooleanExtra("IsSourceLoginActivityFlg", false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged in onResume, so each return to this screen logs another view.
        FirebaseTracker.logScreenView(this, getString(R.string.screen_name_loss_theft));
    }
}
