/*
 * Inflates a layout into a typed root view and then runs three initialization hooks in order while
 * the object is being built.
 */
package com.jd.healthy.smartmedical.base.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

abstract class BaseView<T : View>(val context: Context) {
    private val inflater = LayoutInflater.from(context)
    abstract val layoutId: Int
    val rootView: T = inflater.inflate(layoutId, null, false) as T

    abstract fun initViews()

    open fun beforeInitViews() {

    }

    open fun afterInitViews() {

    }

    /**
     * The hooks run from the base constructor, before any subclass property initializers.
     */
    init {
        beforeInitViews()
        initViews()
        afterInitViews()
    }
}
