/*
 * Shows an ad image in a transparent dialog with a close button over the image's top right corner.
 * newInstance stores the image URL, link URL and title as arguments. onCreateDialog builds the
 * view, and setUpViews attaches DismissClickListener to the button and BannerClickListener to the
 * image, then starts a loader for the image. When the bitmap arrives, ImageLoadListener calls
 * showAdImage, which scales the image and places the button. onStart records a screen view.
 */
package com.torlaza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.torlaza.LoaderImageView;
import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.Logger;

public class AdDialogFragment extends DialogFragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_IMAGE_URL = "image_url";
    /**
     * Package-private so that BannerClickListener can read the link and title through
     * getArgumentString.
     */
    static final String ARG_URL = "url";
    static final String ARG_TITLE = "title";

    /**
     * Fixes one side to size and keeps the aspect ratio. With "x", a 600x400 image and a size of
     * 1020 give a ratio of 1.7 and a 1020x680 result; "y" fixes the height instead. Any other axis
     * returns the image unchanged, and a null image is logged and returned as null.
     */
    private Bitmap scaleBitmap(Bitmap image, int size, String xAxis) {
        try {
            if (xAxis.toLowerCase().equals("x")) {
                float ratio = (float) size / image.getWidth();
                image = Bitmap.createScaledBitmap(image, size,
                        (int) (image.getHeight() * ratio), true);
            } else if (xAxis.toLowerCase().equals("y")) {
                float ratio = (float) size / image.getHeight();
                image = Bitmap.createScaledBitmap(image,
                        (int) (image.getWidth() * ratio), size, true);
            }
        } catch (ArithmeticException | NullPointerException e) {
            Logger.logMessage(e.toString());
        }
        return image;
    }

    public static AdDialogFragment newInstance(String imageUrl, String url, String title) {
        AdDialogFragment frag = new AdDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * At density 3 on a 1080 px wide screen, the 60 dp margin is 180 px, so the image becomes 900
     * px wide. buttonX is (1080 - 900) / 2 + 900 = 990, the right edge of a horizontally centred
     * image. The 25 dp button width (75 px) then moves the button to x = 915. buttonY is the top
     * edge of a vertically centred image, and the button is lifted above it. A failure is logged
     * and leaves the button's visibility unchanged.
     */
    void showAdImage(Bitmap image, LoaderImageView loaderImageView, ImageButton closeButton) {
        float MARGIN_DP = 60;
        float marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_DP, getResources().getDisplayMetrics());
        float CLOSE_BUTTON_WIDTH_DP = 25;
        float closeWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CLOSE_BUTTON_WIDTH_DP, getResources().getDisplayMetrics());
        Display screen = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screen.getSize(size);
        int displayWidth = size.x;
        int displayHeight = size.y;

        int maxWidth = displayWidth - Math.round(marginPx);
        image = scaleBitmap(image, maxWidth, "x");
        loaderImageView.setImageBitmap(image);
        try {
            int buttonX = Math.round((displayWidth - image.getWidth()) / 2) + image.getWidth();
            int buttonY = Math.round((displayHeight - image.getHeight()) / 2);
            closeButton.setX(buttonX - closeWidthPx);
            closeButton.setY(buttonY - closeWidthPx - 45);
            closeButton.setVisibility(View.VISIBLE);
        } catch (ArithmeticException | NullPointerException e) {
            Logger.logMessage(e.toString());
        }
    }

    /**
     * With an image URL, loader 0 is started with the image view as its callbacks, and forceLoad
     * starts the load; the tap and load listeners are only attached on this path. Without a URL,
     * the ARG_IMAGE bitmap is shown as is, and showAdImage never runs.
     */
    private void setUpViews(View dialogView) {
        LoaderImageView imageView = (LoaderImageView) dialogView.findViewById(R.id.ads_image_view);
        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.ads_close_image_button);
        closeButton.setOnClickListener(new DismissClickListener(this));
        String imageUrl = getArgumentString(ARG_IMAGE_URL);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setOnClickListener(new BannerClickListener(this));
            imageView.setOnLoaderListener(new ImageLoadListener(this, imageView, closeButton));
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, LoaderImageView.createLoaderArgs(imageUrl), imageView).forceLoad();
        } else {
            imageView.setImageBitmap((Bitmap) getArguments().getParcelable(ARG_IMAGE));
        }
    }

    final String getArgumentString(String key) {
        return getArguments().getString(key);
    }

    /**
     * The transparent window background leaves only the image and button visible. Touches outside
     * the dialog don't dismiss it, so the close button or a banner tap is what closes it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.dialog_ads, null);
        setUpViews(dialog);

        Dialog someDialog = new Dialog(getActivity(), R.style.TransparentAdDialogTheme);
        someDialog.setContentView(dialog);
        someDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        someDialog.setCanceledOnTouchOutside(false);
        return someDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackFragmentScreenWithMessage(this, R.string.screen_name_floating_banner);
    }
}
