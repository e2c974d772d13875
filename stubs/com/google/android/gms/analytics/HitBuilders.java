package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders: a hit is a map of its fields.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {
        protected final Map<String, String> hit = new HashMap<>();

        public Map<String, String> build() {
            // Plain keys and no hit type, unlike the library's parameter-keyed hits.
            return hit;
        }
    }

    public static class EventBuilder extends ScreenViewBuilder {

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }
    }
}
