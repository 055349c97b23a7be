/*
 * Connects the image loader to AdDialogFragment. When the bitmap arrives, it passes it, together
 * with the image view and close button captured at construction, to showAdImage. The data argument
 * is ignored.
 */
package com.torlaza.dialog;

import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.torlaza.LoaderImageView;

class ImageLoadListener implements LoaderImageView.LoadCompleteListener {

    final AdDialogFragment fragment;
    final LoaderImageView imageView;
    final ImageButton button;

    ImageLoadListener(AdDialogFragment fragment, LoaderImageView imageView, ImageButton button) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.button = button;
    }

    @Override
    public void onImageLoaded(Object data, Bitmap image) {
        fragment.showAdImage(image, imageView, button);
    }
}
