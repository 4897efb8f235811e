package com.jd.heakthy.hncm.patient.callback

/**
 * A row of the mine list: title string, icon drawable, and what a tap does.
 */
open class ActionItem(
        val titleRes: Int,
        val iconRes: Int,
        val callback: () -> Unit
) {
}
