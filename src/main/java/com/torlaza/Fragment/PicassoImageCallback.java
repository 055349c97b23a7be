/*
 * Picasso callback for a banner image: when loading fails it calls the TopFragment's loadBanner,
 * and on success it passes the ImageView to setupBannerView.
 */
package com.torlaza.Fragment;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

class PicassoImageCallback implements Callback {
    final TopFragment loader;
    final ImageView view;

    PicassoImageCallback(TopFragment topFragment, ImageView imageView) {
        loader = topFragment;
        view = imageView;
    }

    @Override
    public void onError(Exception exc) {
        loader.loadBanner();
    }

    @Override
    public void onSuccess() {
        loader.setupBannerView(view);
    }
}
