/*
 * Builds a user-agent string by inserting the device model into fixed text.
 */
package com.jd.heakthy.hncm.patient.utils;

import android.os.Build;

public class Utils {

    public static String getUA(){
        return "patient+android+" + Build.MODEL + ";nk_patient/1.0.0 (Android;8.0.0;com.jd.healthy.nankai.patient)";
    }
}
