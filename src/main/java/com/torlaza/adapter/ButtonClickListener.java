/*
 * Forwards a tap on the card-select button row by casting the adapter's fragment to
 * CardSelectFragment and calling returnSelection.
 */
package com.torlaza.adapter;

import android.view.View;

import com.torlaza.Fragment.CardSelectFragment;

class ButtonClickListener implements View.OnClickListener {
    final CardListAdapter adapter;

    ButtonClickListener(CardListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((CardSelectFragment) adapter.fragment).returnSelection();
    }
}
