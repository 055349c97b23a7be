/*
 * Shows a bitmap with rounded corners in an ImageView.
 */
package com.torlaza.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class ImageUtil {
    /**
     * Transforms bitmap to rounded image and sets it to ImageView
     */
    public static void setRoundedBitmap(ImageView imageView,
                                        Bitmap bitmap,
                                        float radius) {
        // The view's resources set the drawable's target density. The radius is in pixels, and a
        // new drawable is built on each call.
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        rounded.setCornerRadius(radius);
        imageView.setImageDrawable(rounded);
    }
}
