package com.torlaza.adapter;

import android.view.View;

import com.squareup.picasso.l;

/**
 * Hides the row's progress bar once loading ends, whether it succeeded or failed.
 */
class ImageLoadCallback implements l {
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
    public void a(Exception e) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
