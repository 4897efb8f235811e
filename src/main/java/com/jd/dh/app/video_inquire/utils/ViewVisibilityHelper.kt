/*
 * Gives the base library's VisibilityUtils a second name in this package. Both names refer to the
 * same type.
 */
package com.jd.dh.app.video_inquire.utils

import com.jd.healthy.smartmedical.base.utils.VisibilityUtils

typealias ViewVisibilityHelper = VisibilityUtils
