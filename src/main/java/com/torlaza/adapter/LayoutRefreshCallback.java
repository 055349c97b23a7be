/*
 * Picasso callback that reapplies a layout's own parameters after an image loads into a row, so
 * the layout is laid out again around the loaded image. Failed loads are ignored.
 */
package com.torlaza.adapter;

import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;

class LayoutRefreshCallback implements Callback {
    final SpecialInfoAdapter holder;
    final RelativeLayout layout;

    LayoutRefreshCallback(SpecialInfoAdapter holder, RelativeLayout layout) {
        this.holder = holder;
        this.layout = layout;
    }

    @Override
    public void onSuccess() { // 画像読み込み成功時に呼び出される

        // レイアウトを再設定する
        layout.setLayoutParams(layout.getLayoutParams());
    }

    @Override
    public void onError(Exception e) {
        // 失敗時は何もしない
    }
}
