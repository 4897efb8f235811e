/*
 * Small null-tolerant string helpers that treat the literal text "null" the same as an empty
 * string.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.text.TextUtils;

public class AppTextUtils {

    /**
     * 截取字符串
     */
    public static String truncate(String sourceText, int maxLength) {
        try {
            // For example, truncate("abcdef", 3) gives "abc". A negative maxLength makes substring
            // throw; the exception is swallowed and the text comes back unchanged.
            if (sourceText != null && sourceText.length() > maxLength) {
                sourceText = sourceText.substring(0, maxLength);
            }
        } catch (Exception e) {

        }

        return sourceText;
    }

    /**
     * 判断字符串是否为空（包括 "null"）
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /**
     * 处理空消息
     */
    public static String handleEmptyMsg(String text) {
        if (isEmpty(text)) {
            return "";
        }

        return text;
    }

}
