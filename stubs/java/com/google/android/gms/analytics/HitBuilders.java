package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v4 hit builders, which are not served. build() gives the hit
 * as a map of parameters for Tracker.send.
 */
public class HitBuilders {
    public static class HitBuilder<T extends HitBuilder> {
        final Map<String, String> map = new HashMap<>();

        /**
         * Package-private here, unlike the library, whose HitBuilder.set is public; outside this
         * package only the named setters can add parameters.
         */
        @SuppressWarnings("unchecked")
        final T set(String key, String value) {
            map.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}
