/*
 * Adds chainable Animator extensions that attach one end or start callback per call.
 */
package com.jd.healthy.smartmedical.base.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * <pre>
 *     desc  : 动画扩展
 * </pre>
 */

inline fun Animator.onEnd(crossinline action: () -> Unit): Animator {
    // Each call adds a new listener, so calling onEnd twice runs both actions.
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            action()
        }
    })
    // Returns the same animator, so the call can be chained.
    return this
}

inline fun Animator.onStart(crossinline action: () -> Unit): Animator {
    addListener(object :  AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            action()
        }
    })
    return this
}
