/*
 * A shown/not-shown flag whose shared instance comes from the application object; reset and
 * setShown(false) have the same effect.
 */
package com.torlaza.notification;

import com.torlaza.PopinfoApplicationEx;

public class PopinfoFlag {

    private boolean shown = false;

    public static PopinfoFlag getInstance() {
        return PopinfoApplicationEx.getInstance().getTrackerManager();
    }

    public void reset() {
        if (shown) {
            shown = false;
        }
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
