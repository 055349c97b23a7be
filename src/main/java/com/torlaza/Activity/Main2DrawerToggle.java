/*
 * Drawer toggle for the main screen whose drawer callbacks each just call the base
 * ActionBarDrawerToggle behaviour, which keeps the toolbar icon in step with the drawer.
 */
package com.torlaza.Activity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

class Main2DrawerToggle extends ActionBarDrawerToggle {
    final Main2Activity activity;

    Main2DrawerToggle(Main2Activity activity, Activity activity1, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // The base class is built from activity1, while the activity field is only stored here.
        super(activity1, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
