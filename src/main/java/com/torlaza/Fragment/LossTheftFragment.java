/*
 * Shows the loss and theft screen with a call action. Tapping the action opens a confirm dialog,
 * and its positive button places a phone call to the number in loss_theft_call. If CALL_PHONE is
 * not yet granted, the call waits on a permission request, and a grant shows the confirm dialog
 * again. On resume the fragment logs an analytics screen whose name depends on the host activity.
 */
package com.torlaza.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.LossTheftActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.Logger;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

public class LossTheftFragment extends Fragment implements CommonDialogFragment.OnButtonClickListener {

    /**
     * Gates analytics in onResume. It is set there and cleared by dialCall, so the first resume
     * after a dial attempt logs again.
     */
    private boolean mCallRequested = false;

    private void dialCall() {
        mCallRequested = false;

        // Hyphens are stripped before the tel: URI is built; for example, 12-34-56 becomes 123456.
        String strhone = getString(R.string.loss_theft_call).replaceAll("-", "");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strhone));

        // ACTION_CALL needs CALL_PHONE, so the intent is started only once that permission is
        // granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back to onRequestPermissionsResult under request code 0.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
            return;
        }
        startActivity(intent);
    }

    final void showCallConfirmDialog() {
        CommonDialogFragment dialog = CommonDialogFragment.newInstance(0, R.string.loss_theft_call, R.string.call, android.R.string.cancel);
        dialog.setOnButtonClickListener(this);
        dialog.show(getFragmentManager(), "call");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loss_theft, container, false);

        view.findViewById(R.id.toolbar_back_image_button).setOnClickListener(new LossTheftBackListener(this));

        return view;
    }

    @Override
    public void onNegativeButtonClick(String tag) {

    }

    @Override
    public void onPositiveButtonClick(String tag) {
        dialCall();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty result array counts as denied. A grant returns to the confirm dialog
                // rather than dialing directly.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCallConfirmDialog();
                } else {
                    Logger.logMessage("LossTheftFragment:Call Permission Not Granted");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that finds the flag cleared goes on to analytics.
        if (!mCallRequested) {
            mCallRequested = true;
        } else {
            return;
        }

        FragmentActivity activity = getActivity();

        // Analytics
        if (activity instanceof Main2Activity) {
            return;
        }

        int screenName = R.string.screen_name_loss_theft;

        // ログイン前から来たのか、ログイン後から来たか判定
        if (activity instanceof LossTheftActivity) {
            LossTheftActivity lossTheft = (LossTheftActivity) activity;
            boolean isLogin = lossTheft.getSourceLoginActivity();
            if (isLogin) {
                screenName = R.string.screen_name_loss_theft_from_login;
            }
        } else if (activity instanceof FirstActivity) {
            screenName = R.string.screen_name_loss_theft_from_login;
        }

        AnalyticsTracker.trackFragmentScreenWithMessage(this, screenName);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Taps on the call row go to LossTheftActionListener.
        RelativeLayout call = view.findViewById(R.id.loss_theft_call);
        call.setOnClickListener(new LossTheftActionListener(this));
    }
}
