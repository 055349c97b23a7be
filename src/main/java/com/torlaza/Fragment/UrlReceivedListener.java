/*
 * Stores a banner link extracted by the loader and marks the banner visible; text sizes are
 * restored only once the banner image has also loaded.
 */
package com.torlaza.Fragment;

import com.torlaza.BannerLoaderCallbacks;

class UrlReceivedListener implements BannerLoaderCallbacks.BannerLinkListener {
    final TopFragment fragment;

    UrlReceivedListener(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkExtracted(String href) {
        fragment.bannerVisible = true;
        fragment.bannerUrl = href;
        // バナー画像
        if (fragment.bannerReady) {
            fragment.restoreTextSizes();
        }
    }
}
