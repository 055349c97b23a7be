package com.torlaza.util;

import android.content.Context;

public class PicassoFactory {
    public static com.squareup.picasso.D createPicasso(Context context) {
        // The string literal decides which case runs. The default branch builds a client that
        // carries AuthInterceptor for image requests.
        switch ("product") {
            case "product": {
                com.squareup.picasso.D picasso = com.squareup.picasso.D.a();
                return picasso;
            }
            default:
                e.G.a_2 builder = new e.G.a_2();
                builder.a(new AuthInterceptor());

                final e.G client = builder.a();
                com.squareup.picasso.D.a_2 picassoBuilder = new com.squareup.picasso.D.a_2(context);
                picassoBuilder.a(new com.squareup.picasso.B(client));

                final com.squareup.picasso.D picasso = picassoBuilder.a();
                return picasso;
        }
    }
}
