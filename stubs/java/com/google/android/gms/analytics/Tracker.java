package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Google Analytics v4 Tracker, which is not served. send() keeps each hit in
 * memory (hits) so a run can see what was sent; nothing leaves the device.
 */
public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
        fields.put("&cid", UUID.randomUUID().toString());
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
    }
}
