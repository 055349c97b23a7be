/*
 * Asks for the camera permission from a headless fragment and reports the outcome once, when the
 * fragment is destroyed. show adds it with a transaction, and onActivityCreated either requests
 * the permission or marks it granted. onResume removes a fragment that made no request, while
 * onRequestPermissionsResult records the answer and then removes it. Removal leads to onDestroy,
 * which hands the granted flag to the listener.
 */
package com.torlaza.b.webentry;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

public class CameraPermissionFragment extends Fragment {

    public interface PermissionListener {
        void onResult(boolean permission);
    }

    private PermissionListener listener;

    /**
     * True while a request is outstanding, which keeps onResume from removing the fragment before
     * the answer arrives.
     */
    private boolean requested = false;

    /**
     * Starts false, so a fragment destroyed before any answer reports denial.
     */
    private boolean granted;

    public static CameraPermissionFragment newInstance(PermissionListener listener) {
        CameraPermissionFragment fragment = new CameraPermissionFragment();
        fragment.setListener(listener);
        return fragment;
    }

    public static boolean hasCameraPermission(Activity activity) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void show(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, "CreateAccountPermissionFragment");
        fragmentTransaction.commit();
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        this.requested = false;
        FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Before API 23 permissions are granted at install, so only newer devices with the
        // permission missing send a request, with code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermission(this.getActivity())) {
            this.requested = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            this.granted = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns a blank view, so nothing visible is added.
        return new View(getActivity());
    }

    @Override
    public void onDestroy() {
        PermissionListener l = this.listener;
        if (l != null) {
            l.onResult(this.granted);
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (1 == requestCode) {
            // 要求がキャンセルされた場合は結果が空になる
            this.granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        // Removal runs for any request code, and it in turn triggers the onDestroy report.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (! this.requested) {
            dismiss();
        }
    }
}
