/*
 * Immutable holder of an optional HeadlinesBean, null when not supplied.
 */
package com.jd.heakthy.hncm.patient.api.bean

class NoticeData (
        val headlinesBean: HeadlinesBean? = null
)
