/*
 * Returns the image loader. For "product" it returns the shared Picasso; otherwise it builds a
 * Picasso whose OkHttp client answers Basic-auth challenges through AuthInterceptor.
 */
package com.torlaza.util;

import android.content.Context;

public class PicassoFactory {
    public static com.squareup.picasso.Picasso createPicasso(Context context) {
        switch ("product") {
            case "product": {
                // Picasso.get() returns one process-wide instance, so callers share its cache;
                // context goes unused on this path.
                com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.get();
                return picasso;
            }
            default:
                okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                builder.authenticator(new AuthInterceptor());

                final okhttp3.OkHttpClient client = builder.build();
                // Each call on this path builds a new Picasso with its own HTTP client.
                com.squareup.picasso.Picasso.Builder picassoBuilder = new com.squareup.picasso.Picasso.Builder(context);
                picassoBuilder.downloader(new com.squareup.picasso.OkHttp3Downloader(client));

                final com.squareup.picasso.Picasso picasso = picassoBuilder.build();
                return picasso;
        }
    }
}
