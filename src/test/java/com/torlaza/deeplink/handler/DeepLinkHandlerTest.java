/*
 * A login deep link whose "login" parameter has nine characters is rejected with a
 * DeepLinkException carrying INVALID_LOGIN_APP_PARAMETER and its message string.
 */
package com.torlaza.deeplink.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import com.torlaza.R;
import com.torlaza.deeplink.exception.DeepLinkException;
import com.torlaza.deeplink.type.DeepLinkErrorType;
import com.torlaza.deeplink.type.DeepLinkScheme;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkHandlerTest {

    @Test
    public void loginLinkWithNineCharacterLoginIsRejected() {
        Map<String, String> params = new HashMap<>();
        params.put("scheme", DeepLinkScheme.LOGIN.getValue());
        params.put("login", "123456789");
        params.put("key", "k1");

        // The callback fails the test if called, so the rejection has to come before any dispatch
        // to a handler for the scheme.
        DeepLinkException e = assertThrows(DeepLinkException.class,
                () -> new DeepLinkHandler().handle(null, params, (scheme, p) -> fail()));

        assertEquals(DeepLinkErrorType.INVALID_LOGIN_APP_PARAMETER, e.getErrorInfo().getErrorType());
        assertEquals(R.string.deep_link_error_message_invalid_login_app_parameter, e.getErrorInfo().getMessageResId());
    }
}
