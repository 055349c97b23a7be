/*
 * Opens the road screen from the login fragment, passing a true boolean extra that marks the
 * launch as coming from the login screen.
 */
package com.torlaza.Fragment;

import android.content.Intent;
import android.view.View;

import com.torlaza.Activity.RoadActivity;

class RoadActivityClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    RoadActivityClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RoadActivity.class);
        intent.putExtra("IsSourceLoginActivityFlg", true);
        fragment.startActivity(intent);
    }
}
