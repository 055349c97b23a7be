/*
 * Async callback that makes the info badge visible for a count above zero and otherwise sets it to
 * INVISIBLE, which keeps its layout space; for example, 3 shows the badge and 0 hides it.
 */
package com.torlaza.Fragment;

import android.view.View;
import android.widget.TextView;

import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

class PopinfoVisibilityCallback extends PopinfoAsyncCallback<Integer> {

    final TopFragment fragment;

    PopinfoVisibilityCallback(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Integer count) {
        fragment.infoBadgeView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
