/*
 * Holds its view only through a WeakReference, so the presenter does not keep the view alive.
 * detach takes the view, clears the reference, then calls release on the view and the onDetach
 * hook. A second call finds the presenter detached and returns early.
 */
package com.jd.healthy.smartmedical.base.mvp

import com.jd.healthy.smartmedical.base.utils.EventBusUtils
import java.lang.ref.WeakReference

open class BasePresenter<V : Releasable?> constructor(view: V) {

    private var weakView: WeakReference<V>

    init {
        weakView = WeakReference(view)
    }

    fun isAttached(): Boolean {
        return view() != null
    }

    fun isDetached(): Boolean {
        return view() == null
    }

    fun detach() {
        if (isDetached()) {
            return
        }
        val detached = view()
        weakView.clear()
        detached?.release()
        onDetach()
    }

    open fun onDetach() {

    }

    fun sendEvent(ev: Any) {
        EventBusUtils.post(ev)
    }

    fun view(): V? {
        return weakView.get()
    }

}
