/*
 * Robolectric tests that JsonLoader and ActivateIdRequest reach the Backend server. One test loads
 * a maintenance notice set on the server. The other activates an id the server never issued and
 * checks the error code that comes back.
 */
package com.torlaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import jp.quavalor.popinfo.sdk.api.ActivateIdRequest;
import jp.quavalor.popinfo.sdk.exception.ApiErrorException;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/** Reaches the stand-in back end through the app's clients and URLs (hosts file + trust store: the pom's argLine). */
@RunWith(RobolectricTestRunner.class)
public class BackendReachTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void maintenanceNoticeSetOnTheServerIsLoaded() throws Exception {
        Backend.set("maintenance", "{\"title\":\"メンテナンス\",\"message\":\"停止中です\"}");
        JSONObject notice = new JsonLoader(RuntimeEnvironment.getApplication(),
                "https://app.maintenance.example:65521/maintenance/android/message.json").loadInBackground();
        // The notice is cleared right after loading and before the assertions, so a failed
        // assertion does not leave it set for other tests.
        Backend.set("maintenance", "{}");
        assertEquals("停止中です", notice.getString("message"));
        // The notice set on the server has no enable_status, yet the loaded object holds it as the
        // string true.
        assertEquals("true", notice.getString("enable_status"));
    }

    @Test
    public void activatingAnIdTheServerNeverIssuedGetsItsErrorCode() throws Exception {
        try {
            new ActivateIdRequest(RuntimeEnvironment.getApplication(), "never-issued").send();
            fail();
        } catch (ApiErrorException e) {
            // The server's error code is exposed in the exception's ecode field.
            assertEquals("E404", e.ecode);
        }
    }
}
