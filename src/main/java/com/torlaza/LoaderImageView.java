package com.torlaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.torlaza.util.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that is its own loader callback: initLoader(id, createLoaderArgs(url), view)
 * followed by forceLoad() on the returned loader downloads the image, shows it and tells the
 * listener.
 */
public class LoaderImageView extends AppCompatImageView implements LoaderManager.LoaderCallbacks<Bitmap> {

    public interface LoadCompleteListener {
        void onImageLoaded(Object key, Bitmap image);
    }

    private String url;
    private LoadCompleteListener listener;

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Bundle createLoaderArgs(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        return args;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnLoaderListener(LoadCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
        return new BitmapLoader(getContext(), args.getString("url"));
    }

    /**
     * A failed download gives a null bitmap: the view is left as it is, but the listener is still
     * told.
     */
    @Override
    public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
        if (data != null) {
            setImageBitmap(data);
        }
        if (listener != null) {
            listener.onImageLoaded(url, data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Bitmap> loader) {
    }

    static class BitmapLoader extends AsyncTaskLoader<Bitmap> {
        private final String url;

        BitmapLoader(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        public Bitmap loadInBackground() {
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Logger.logException(e);
                return null;
            }
        }
    }
}
