/*
 * Click listener that removes the given WebInfoFragment from its fragment manager whenever its
 * view is clicked.
 */
package com.torlaza.b.webentry;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebInfoFragment fragment;

    BackClickListener(WebInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
    }
}
