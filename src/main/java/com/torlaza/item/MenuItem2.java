/*
 * Menu list item that adds a title to the base name and exposes an optional long-click listener
 * for the row's view.
 */
package com.torlaza.item;

import android.view.View;

public class MenuItem2 extends BaseItem {
    private String title;

    private View.OnLongClickListener longClickListener = null;

    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
