/*
 * Small helpers around org.json. They build a one-entry object from a map, parse text and return
 * null on malformed input, and put a value while returning the same object for chaining.
 */
package com.jd.healthy.smartmedical.base.utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @code JsonUtils 解析json工具类
 *
 */
public class JsonUtils {

    /**
     * @param key 修改的value对应的key
     * @param value key对应的value
     */
    public static JSONObject singleEntryJson(String key, Object value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return new JSONObject(map);
    }

    /**
     * 将字符串解析成json
     */
    public static JSONObject parseJson(String content){
        try {
            // A parse failure is printed and the method returns null, so callers must check the
            // result.
            return new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject putJsonValue (JSONObject jsonObject,String name, Object value){
        try {
            // putOpt does nothing when name or value is null, so the object comes back unchanged
            // in that case.
            jsonObject.putOpt(name,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


}
