/*
 * Keeps static, process-wide web bridge state: a name-to-JsBridge map plus a user agent and a
 * token set by callers.
 */
package com.jd.healthy.smartmedical.web;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BridgeRegistry {
    static final Map<String, JsBridge> bridges = new HashMap<>();

    public static void init(Context context) {
    }

    /**
     * The map is cleared first, so each call drops any bridge that is missing from the new map.
     */
    public static void register(Map<String, JsBridge> bridge) {
        bridges.clear();
        bridges.putAll(bridge);
    }

    static String userAgent;
    public static void setUserAgent(String userAgent) {
        BridgeRegistry.userAgent = userAgent;
    }

    static String token;
    public static void setToken(String token) {
        BridgeRegistry.token = token;
    }
}
