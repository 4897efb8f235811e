/*
 * Checks the draw-over-other-apps permission and reports the result through grantHandler; below
 * API 23 it reports false. When the permission is missing and requestIfNeeded is set, it opens
 * system settings with request code 10000 and reports nothing yet. handleActivityResult then sees
 * that code, checks again, reports the result and returns true; any other code returns false.
 */
package com.jd.dh.app.video_inquire.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

object OverlayPermissionHelper {

  @JvmStatic
  fun requestOverlayPermission(activity: Activity, grantHandler: (granted: Boolean) -> Unit, requestIfNeeded: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(activity)) {
        if (requestIfNeeded) {
          val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${activity.packageName}"))
          // The result arrives at the activity, which has to pass it on to handleActivityResult.
          activity.startActivityForResult(intent, 10000)
        } else {
          grantHandler(false)
        }
      } else {
        grantHandler(true)
      }
    } else {
      grantHandler(false)
    }
  }

  fun handleActivityResult(activity: Activity, requestCode: Int, grantHandler: (granted: Boolean) -> Unit): Boolean {
    when (requestCode) {
      10000 -> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (Settings.canDrawOverlays(activity)) {
            grantHandler(true)
          } else {
            grantHandler(false)
          }
        } else {
          grantHandler(false)
        }
        return true
      }
    }
    return false
  }

}
