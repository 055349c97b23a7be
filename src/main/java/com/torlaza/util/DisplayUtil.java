/*
 * Answers screen-density and screen-size questions about an activity's default display.
 */
package com.torlaza.util;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayUtil {

    /**
     * Exact equality on densityDpi, so a 400 dpi device is neither xhdpi nor xxhdpi here.
     */
    public static boolean isXhdpi(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH;
    }

    public static boolean isXxhdpi(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH;
    }

    /**
     * Uses the real pixel size, including system bars. Either side at or below the limit counts,
     * so 480x800 gives true and 720x1280 gives false, in either orientation.
     */
    public static boolean isSmallerThan640(Activity activity) {
        Point screenSize = getRealScreenSize(activity);

        int width = screenSize.x;
        int height = screenSize.y;
        return (width <= 640 || height <= 640);
    }

    public static boolean isSmallerThan480(Activity activity) {
        Point screenSize = getRealScreenSize(activity);

        int width = screenSize.x;
        int height = screenSize.y;
        return (width <= 480 || height <= 480);
    }

    private static Point getRealScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point(0, 0);
        display.getRealSize(screenSize);
        return screenSize;
    }
}
