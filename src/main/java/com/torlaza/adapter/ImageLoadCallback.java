/*
 * Picasso callback for one card row that hides that row's progress bar once the image load
 * finishes, whether it succeeded or failed.
 */
package com.torlaza.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
    final CardListAdapter adapter;
    final CardListAdapter.ViewHolder holder;

    ImageLoadCallback(CardListAdapter adapter, CardListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
