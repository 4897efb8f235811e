/*
 * Closes every activity tracked by ActivityManagerUtil, then ends the process with status 0.
 */
package com.jd.dh.app.debug

import com.jd.dh.app.video_inquire.utils.ActivityManagerUtil

internal object ExitRunnable : Runnable {
    override fun run() {
        ActivityManagerUtil.finishAllActivities()
        System.exit(0)
    }
}
