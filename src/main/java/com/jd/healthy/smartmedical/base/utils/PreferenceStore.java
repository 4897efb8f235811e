/*
 * Wraps a named, private SharedPreferences file. Instances come only from open or from its two
 * shortcuts, which use the application context. Writers apply asynchronously and return the store
 * so calls can be chained. Readers return the given default when a key is missing, and getString
 * returns null in that case.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.healthy.smartmedical.base.BaseApplication;

/**
 * 基本的sharepreferences操作类
 *
 */
public class PreferenceStore {

    //域名缓存
    public static String domainKey = "yz_domain_key";
    //游戏页缓存
    public static String gameKey = "yz_game_key";
    //灰度环境游戏页
    public static String grayKey = "yz_gray_key";
    //api缓存
    public static String apiKey = "yz_api";
    //微信小程序缓存
    public static String wxMinKey = "yz_wx_min_key";

    /**
     * Set once in open and never replaced, so every call on an instance uses the same file.
     */
    private SharedPreferences prefs;

    /**
     * The private constructor forces callers to go through open, so prefs is never left null.
     */
    private PreferenceStore() {

    }

    /**
     * setting域
     */
    public static PreferenceStore forSetting() {
        // Each call returns a new wrapper, but wrappers opened with the same name read and write
        // the same file.
        return open(BaseApplication.getContext(), "setting");
    }

    public static PreferenceStore forHnPatient() {
        return open(BaseApplication.getContext(), "hnPatient");
    }

    /**
     * 打开preferenceStore
     *
     * @param context 上下文
     * @param name    SP文件名称
     * @return 存储实例
     */
    public static PreferenceStore open(Context context, String name) {
        PreferenceStore store = new PreferenceStore();

        // MODE_PRIVATE limits the file to this app.
        store.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return store;
    }

    /**
     * 保存内容
     *
     * @param key   存储标识
     */
    public PreferenceStore putString(String key, String value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a read in this
        // process right away sees the new value.
        editor.apply();
        return this;
    }

    public PreferenceStore remove(String key) {
        // Removing a key that is not present does nothing.
        prefs.edit().remove(key).apply();
        return this;
    }

    /**
     * 根据标识获得内容
     *
     * @param key 内容的存储标识
     * @return 存储的内容
     */
    public String getString(String key) {
        // A missing key gives null here, not an empty string.
        return getStringWithDefault(key, null);
    }

    public String getStringWithDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }


    /**
     * 保存内容
     *
     * @param key   存储标识
     */
    public PreferenceStore putInt(String key, int value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
        return this;
    }

    /**
     * 获得指定内容
     */
    public int getInt(String key, int defaultValue) {
        // Reading a key that holds a value of another type throws ClassCastException rather than
        // returning the default.
        return prefs.getInt(key, defaultValue);
    }

    public PreferenceStore putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
