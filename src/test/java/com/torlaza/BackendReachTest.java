package com.torlaza;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.Backend;

/**
 * Reaches the stand-in back end by the code's own URLs (hosts file + trust store from the pom's argLine).
 * To switch to the app's clients once they compile: com.torlaza.JsonLoader (maintenance) and
 * com.torlaza.api.JsonRequestLoader (v2 error).
 */
public class BackendReachTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static String fetch(String method, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void maintenanceNoticeSetOnTheServerIsReported() throws Exception {
        Backend.set("maintenance", "{\"title\":\"メンテナンス\",\"message\":\"停止中です\"}");
        String reply = fetch("POST", "https://app.maintenance.example:65521/maintenance/android/message.json");
        Backend.set("maintenance", "{}");
        assertEquals("{\"title\":\"メンテナンス\",\"message\":\"停止中です\",\"enable_status\":\"true\"}", reply);
    }

    @Test
    public void unknownSpecialInformationGetsNotFoundCode() throws Exception {
        String reply = fetch("GET", "https://app.api.example/api/v2/users/1-C100-1234/special_informations/99");
        assertEquals("{\"code\":404,\"result\":{\"error_message\":\"special_information is not found.\"}}", reply);
    }
}
