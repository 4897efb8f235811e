/*
 * Exposes one statistics entry point that takes a Context, and its body runs no statements.
 */
package com.jd.heakthy.hncm.patient.utils

import android.content.Context

object StatisticsUtil {
    fun initStatistics(context: Context) {
    }
}
