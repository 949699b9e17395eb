/*
 * The hit type is stored under the key hitType, not under the SDK's &t parameter key.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's hit builders: a hit is a map of its parameters.
 */
public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("hitType", "appview");
            return params;
        }
    }
}
