/*
 * Click handler that calls openWebView on the web view fragment's parent. For the settings
 * fragment, that closes the web view and reloads the favorites.
 */
package com.torlaza.Fragment;

import android.view.View;

class SearchResultBackClickListener implements View.OnClickListener {

    final SpecialInfoWebViewFragment searchFragment;

    SearchResultBackClickListener(SpecialInfoWebViewFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        searchFragment.mParentFragment.openWebView();

    }

}
