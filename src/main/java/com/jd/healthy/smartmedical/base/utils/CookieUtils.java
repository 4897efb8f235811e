/*
 * Writes one cookie into the WebView cookie store for each host in DOMAINS, adding a path and a
 * domain entry for that host.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.webkit.CookieManager;

/**
 * 同步cookie到各个域名
 */
public class CookieUtils {

    public static final String[] DOMAINS = new String[]{
            "site1.example", "site2.example", "site3.example"};

    public static void setCookies(String key, String cookie) {
        for (int i = 0; i < DOMAINS.length; i++) {
            setCookie(DOMAINS[i], key, cookie);
        }
    }

    private static void setCookie(String domain, String key, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Each setCookie call stores a single name=value pair, so the PATH and DOMAIN entries are
        // written by separate calls for the same host.
        cookieManager.setCookie(domain, key + "=" + cookie);
        cookieManager.setCookie(domain, "PATH" + "=" + "/");
        cookieManager.setCookie(domain, "DOMAIN" + "=" + domain);
    }
}
