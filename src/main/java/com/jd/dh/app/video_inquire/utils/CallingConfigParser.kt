package com.jd.dh.app.video_inquire.utils

import android.content.Intent
import com.jd.dh.app.video_inquire.core.CallingConfig
import com.jd.dh.app.video_inquire.core.VideoInquiry

/**
 * Stateless, so one shared instance serves every call screen.
 */
object CallingConfigParser {
    /** The config that VideoInquiry.start put in the intent, or null when it has none. */
    fun parse(intent: Intent): CallingConfig? =
        intent.getParcelableExtra<VideoInquiry.Config>(VideoInquiry.EXTRA_CONFIG)?.let { CallingConfig(it) }
}
