package com.torlaza.util;

import android.text.TextUtils;

final class AuthInterceptor implements e.b_2 {
    @Override
    public e.I a(e.P route, e.M response) {
        // Host of the request that drew this response. Hosts not listed below get no credential.
        final String host = response.D().h().h();
        String credential = null;

        // basic auth credentials depend on the requested host
        switch (host) {
            case "my.cardservice.example":
                if (TextUtils.equals("product", "kakunin")) {
                    credential = e.r.a("TEST_USER_PLACEHOLDER", "TEST_PASSWORD_PLACEHOLDER");
                } else {
                    credential = e.r.a("USER_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
                }
                break;
            case "tfc.t.staging.example":
                credential = e.r.a("STAGING_USER_PLACEHOLDER", "STAGING_PASSWORD_PLACEHOLDER");
                break;
        }

        final e.I request;
        // Only listed hosts receive the Authorization header.
        if (credential != null) {
            final e.I.a_2 builder = response.D().g();
            builder.b("Authorization", credential);

            request = builder.a();
        } else {
            request = response.D().g().a();
        }

        return request;
    }
}
