/*
 * Holds an optional banner list and an optional ratio string.
 */
package com.jd.heakthy.hncm.patient.api.bean

class BannerData(
        val list: List<BannerBean>? = null,
        val ratio: String? = null
)
