package com.jd.healthy.smartmedical.base.utils;

import android.text.TextUtils;

public class StringUtils {
    /**
     * 判断为空串或者null字符串
     *
     * @param str 判断字符串
     * @return 是否null字符串或空
     */
    public static boolean isEmptyOrNull(String str) {
        // The literal "null" string counts as empty, as does null or "".
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * 空串或者null字符串转为空串
     *
     * @param str 转换字符串
     * @return 原字符串或空串
     */
    public static String nullToEmpty(String str) {
        return isEmptyOrNull(str) ? "" : str;
    }
}
