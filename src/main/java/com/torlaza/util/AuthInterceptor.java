/*
 * Supplies HTTP Basic credentials when a server answers with an authentication challenge, acting
 * as an OkHttp Authenticator. The host of the challenged request selects the credential pair. The
 * original request is rebuilt with an Authorization header so OkHttp can retry it.
 */
package com.torlaza.util;

import android.text.TextUtils;

final class AuthInterceptor implements okhttp3.Authenticator {
    @Override
    public okhttp3.Request authenticate(okhttp3.Route route, okhttp3.Response response) {
        // Only the host name is matched, so any path or port on these hosts gets the same
        // credentials.
        final String host = response.request().url().host();
        String credential = null;

        // basic auth credentials depend on the requested host
        switch (host) {
            case "my.portal.example":
                if (TextUtils.equals("product", "kakunin")) {
                    credential = okhttp3.Credentials.basic("TEST_USER_PLACEHOLDER", "TEST_PASSWORD_PLACEHOLDER");
                } else {
                    credential = okhttp3.Credentials.basic("USER_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
                }
                break;
            case "tfc.t.staging.example":
                credential = okhttp3.Credentials.basic("STAGING_USER_PLACEHOLDER", "STAGING_PASSWORD_PLACEHOLDER");
                break;
        }

        final okhttp3.Request request;
        // A null return tells OkHttp to stop retrying and hand the challenge response back to the
        // caller, which is what happens for every unlisted host.
        if (credential != null) {
            final okhttp3.Request.Builder builder = response.request().newBuilder();
            builder.header("Authorization", credential);

            request = builder.build();
        } else {
            request = null;
        }

        return request;
    }
}
