/*
 * Opens the navigation drawer of the hosting activity when the top screen's menu control is
 * tapped.
 */
package com.torlaza.Fragment;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.torlaza.R;
import com.torlaza.util.Logger;

class OpenDrawerClickListener implements View.OnClickListener {
    final TopFragment fragment;

    OpenDrawerClickListener(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A missing activity or drawer layout surfaces as a NullPointerException; it is logged and
        // the click is ignored.
        try {
            DrawerLayout drawer
                    = (DrawerLayout) fragment.getActivity().findViewById(R.id.drawer_layout);
            // 3 is Gravity.LEFT, so this opens the drawer attached to the left edge.
            drawer.openDrawer(3);
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
    }
}
