/*
 * Static store for three configuration strings set by init. Each getter throws
 * IllegalArgumentException while its value is still empty, so a missing init fails at first use.
 * The class also builds per-request parameter maps seeded from a shared common-parameter map.
 */
package com.jd.healthy.smartmedical.jddoctor.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JDDoctorNetworkHelper {

    /**
     * Copied into each map that getBaseMap returns, so changes to a returned map never reach this
     * one.
     */
    private static final Map<String, String> COMMON_PARAMS = new HashMap<>(20);

    private static String VENDER_ID = "";
    private static String HEALTH_JD_API = "";
    private static String DH_URL_API = "";

    /**
     * Passing an empty string leaves that getter throwing just as it did before init.
     */
    public static void init(String venderId,String healthJdApi,String dhUrlApi){
        VENDER_ID = venderId;
        HEALTH_JD_API = healthJdApi;
        DH_URL_API = dhUrlApi;
    }

    public static String getVenderId(){
        if(TextUtils.isEmpty(VENDER_ID)){
            throw new IllegalArgumentException("初始化异常,VenderId未赋值");
        }
        return VENDER_ID;
    }

    public static String getHealthJdApi(){
        if(TextUtils.isEmpty(HEALTH_JD_API)){
            throw new IllegalArgumentException("初始化异常,HealthJdApi未赋值");
        }
        return HEALTH_JD_API;
    }

    public static String getDhUrlApi(){
        if(TextUtils.isEmpty(DH_URL_API)){
            throw new IllegalArgumentException("初始化异常,DhUrlApi未赋值");
        }
        return DH_URL_API;
    }

    /**
     * Returns a new, empty map on every call.
     */
    public static HashMap<String, String> getBaseBodyDataMap() {
        return new HashMap<>();
    }

    public static Map<String, String> getBaseMap() {
        Map<String, String> baseParam = new HashMap<>();

        Set<String> keys = COMMON_PARAMS.keySet();
        for (String key : keys) {
            baseParam.put(key, COMMON_PARAMS.get(key));
        }
        // The clock is read separately for timestamp and requestId, so their millisecond values
        // can differ.
        baseParam.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The uuid entry is joined with the current milliseconds: uuid abc at millis 42 gives
        // abc42. Without a uuid entry, the prefix is the text null.
        baseParam.put("requestId", baseParam.get("uuid") + String.valueOf(System.currentTimeMillis()));
        return baseParam;
    }


}
