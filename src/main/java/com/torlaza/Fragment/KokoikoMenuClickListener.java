/*
 * Opens the Kokoiko top menu activity from the top screen, started for a result through the
 * fragment with the screen type's code as request code, so the returned result can be matched to
 * this screen type.
 */
package com.torlaza.Fragment;

import android.content.Intent;
import android.view.View;

import com.torlaza.ScreenType;
import com.torlaza.kokoiko.KokoikoTopMenuActivity;

class KokoikoMenuClickListener implements View.OnClickListener {
    final TopFragment fragment;

    KokoikoMenuClickListener(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(fragment.getActivity().getApplicationContext(), KokoikoTopMenuActivity.class);
        fragment.startActivityForResult(intent, ScreenType.KOKOIKO_TOP_MENU.getCode());
    }
}
