/*
 * Bundles a titled item list with a ViewProvider; enabled defaults to true and the more-click
 * handler to null.
 */
package com.jd.heakthy.hncm.patient.api.bean

import android.view.View

class SectionData(
        val titleResId: Int,
        val data: List<*>,
        val viewProvider: ViewProvider,
        val enabled: Boolean = true,
        val onMoreClick: ((View) -> Unit)? = null,
        val moreTxt: String = "查看更多"
)
