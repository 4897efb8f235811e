/*
 * A shared static string map; setParams clears it, then copies in the given entries, so keys
 * missing from the new map are dropped.
 */
package com.jd.healthy.smartmedical.jddoctor.network.config;

import java.util.HashMap;
import java.util.Map;

public class GlobalParams {
    public static final Map<String, String> params = new HashMap<>();

    public static void setParams(Map<String, String> params) {
        GlobalParams.params.clear();
        GlobalParams.params.putAll(params);
    }
}
