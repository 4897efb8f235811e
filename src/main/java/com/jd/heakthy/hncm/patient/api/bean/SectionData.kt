package com.jd.heakthy.hncm.patient.api.bean

import android.view.View

/**
 * data is untyped, so each item is handed to viewProvider as Any.
 */
class SectionData(
        val titleResId: Int,
        val data: List<*>,
        val viewProvider: ViewProvider,
        val showMore: Boolean = true,
        val moreAction: ((View) -> Unit)? = null,
        val moreText: String = "查看更多"
)
