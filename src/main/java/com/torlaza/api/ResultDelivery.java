/*
 * Runnable posted by BannerLoaderCallbacks that hands a parsed BannerInfo to the owner's
 * BannerCallback once the Handler runs it.
 */
package com.torlaza.api;

class ResultDelivery implements Runnable {
    final BannerInfo result;
    final BannerLoaderCallbacks owner;
    ResultDelivery(BannerLoaderCallbacks owner, BannerInfo result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        ApiClient.BannerCallback callback = this.owner.callback;
        // Runs on the thread whose looper the posting Handler was bound to.
        callback.onBannerLoaded(this.result);
    }
}
