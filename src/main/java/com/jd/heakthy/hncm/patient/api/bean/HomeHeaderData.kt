/*
 * Immutable holder of an optional top banner, defaulting to null.
 */
package com.jd.heakthy.hncm.patient.api.bean

class HomeHeaderData(
        val topBanner: BannerData? = null
)
