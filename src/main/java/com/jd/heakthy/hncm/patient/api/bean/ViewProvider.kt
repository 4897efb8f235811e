/*
 * Single-method contract turning any item into an Android View.
 */
package com.jd.heakthy.hncm.patient.api.bean

import android.view.View

interface ViewProvider {
    fun getView(item: Any): View
}
