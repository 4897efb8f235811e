/*
 * Today's date as text in the default time zone, using a new SimpleDateFormat on each call so none
 * is shared.
 */
package com.jd.healthy.smartmedical.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String currentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
