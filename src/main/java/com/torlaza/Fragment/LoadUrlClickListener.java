/*
 * On click, builds an init script around the stored banner link and runs it in the top web view
 * through the fragment's guarded loader.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.ScriptUtil;

class LoadUrlClickListener implements View.OnClickListener {
    final TopFragment fragment;

    LoadUrlClickListener(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final String script = ScriptUtil.buildInitScript(fragment.bannerUrl);
        fragment.loadUrlWithGuard(fragment.getTopWebView(), script, false, fragment.getActivity().getApplicationContext());
    }
}
