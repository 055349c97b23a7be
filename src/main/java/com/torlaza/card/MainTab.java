/*
 * Holds each tab's title string and system icon; Main2Activity builds its tab bar and pager pages
 * from these constants in declaration order.
 */
package com.torlaza.card;

import com.torlaza.R;

/**
 * Tabs of the main screen in display order; a tab's position is its ordinal.
 */
public enum MainTab {
    TOP(R.string.tab_top, android.R.drawable.ic_menu_myplaces),
    ROAD_SERVICE(R.string.tab_road_service, android.R.drawable.ic_menu_call),
    LOSS_THEFT(R.string.tab_loss_theft, android.R.drawable.ic_lock_lock),
    USEFUL_NAVI(R.string.tab_useful_navi, android.R.drawable.ic_menu_compass),
    SETTING(R.string.tab_setting, android.R.drawable.ic_menu_preferences);

    private final int titleRes;
    private final int iconRes;

    MainTab(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getPosition() {
        // Reordering the constants changes every position, including the ones passed in intent
        // extras.
        return ordinal();
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns every constant, so the tab count equals the length of values(), the array that
     * Main2Activity's pager indexes by position.
     */
    public static MainTab[] visibleTabs() {
        return values();
    }
}
