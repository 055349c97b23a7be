package com.torlaza;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * Reaches the stand-in back end by the code's own URLs (hosts file + trust store: the pom's argLine).
 * The error case reads plainly until com.torlaza.api.JsonRequestLoader is in the build: switch it then.
 */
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
        Backend.set("maintenance", "{}");
        assertEquals("停止中です", notice.getString("message"));
        assertEquals("true", notice.getString("enable_status"));
    }

    @Test
    public void unknownSpecialInformationGetsNotFoundCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "https://app.api.example/api/v2/users/1-C100-1234/special_informations/99").openConnection();
        assertEquals(404, c.getResponseCode());
        try (InputStream in = c.getErrorStream()) {
            assertEquals("404", new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code"));
        }
    }
}
