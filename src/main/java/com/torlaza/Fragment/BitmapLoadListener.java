/*
 * Records a finished banner image load on the top fragment; text sizes are restored only once the
 * banner link has also arrived, mirroring the link listener.
 */
package com.torlaza.Fragment;

import android.graphics.Bitmap;

import com.torlaza.LoaderImageView;

class BitmapLoadListener implements LoaderImageView.LoadCompleteListener {
    final TopFragment fragment;

    BitmapLoadListener(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageLoaded(Object key, Bitmap bm) {
        fragment.bannerReady = true;
        fragment.bannerBitmap = bm;
        if (fragment.bannerVisible) {
            fragment.restoreTextSizes();
        }
    }
}
