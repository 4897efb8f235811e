package com.jd.heakthy.hncm.patient.callback

/**
 * position and length are taken together as a span; callback runs for that span.
 */
open class ActionItem(
        val position: Int,
        val length: Int,
        val callback: () -> Unit
) {
}
