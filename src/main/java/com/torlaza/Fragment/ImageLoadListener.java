/*
 * When a LoaderImageView finishes loading, switches it to FIT_XY so the image stretches to the
 * view's bounds. The identifier and bitmap arguments are not used.
 */
package com.torlaza.Fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torlaza.LoaderImageView;

class ImageLoadListener implements LoaderImageView.LoadCompleteListener {
	final SpecialInfoDetailFragment owner;
	final LoaderImageView imageView;

	ImageLoadListener(SpecialInfoDetailFragment owner, LoaderImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Object identifier, Bitmap bmp) {
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

}
