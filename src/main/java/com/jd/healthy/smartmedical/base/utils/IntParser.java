package com.jd.healthy.smartmedical.base.utils;

public class IntParser {

    /**
     * The int value of the decimal text, or defaultValue when the text is null or not a number.
     */
    public static int parseOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are ignored: " 42 " gives 42; "4.2" or text beyond int range
            // gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
