/*
 * Forwards a view click to a Callback along with the index fixed at construction, so one callback
 * can serve several views and tell them apart.
 */
package com.torlaza.click;

import android.view.View;

public final class IndexedClickListener
        implements View.OnClickListener {
    public interface Callback {
        void onItemClick(int index, View view);
    }

    final Callback callback;
    final int position;

    public IndexedClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }
}
