/*
 * Single release hook, which BasePresenter.detach calls on its view.
 */
package com.jd.healthy.smartmedical.base.mvp

interface Releasable {
    fun release()
}
