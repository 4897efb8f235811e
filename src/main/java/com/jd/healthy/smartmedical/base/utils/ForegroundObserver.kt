/*
 * Tracks whether the app as a whole is visible by counting started activities in one lifecycle
 * callback registered on the Application, and passes transitions to a shared listener set. A count
 * rising from zero calls onForeground on every listener. A count falling to zero calls
 * onBackground on every listener, or calls onExit on the listener given to observe when the last
 * stopped activity is finishing. Each observe call registers another callback with its own count.
 */
package com.jd.healthy.smartmedical.base.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jd.healthy.smartmedical.log.Logger

object ForegroundObserver {

    /**
     * A set, so adding the same listener twice keeps one entry; a stored null is skipped by the
     * safe calls below.
     */
    private val listenerList: MutableSet<ForegroundStatusChangeListener?> = mutableSetOf()

    @JvmStatic
    fun addListener(listener: ForegroundStatusChangeListener?) {
        listenerList.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: ForegroundStatusChangeListener?) {
        listenerList.remove(listener)
    }

    @JvmStatic
    fun observe(app: Application, listener: ForegroundStatusChangeListener?) {
        listenerList.add(listener)
        val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            // Activities started minus stopped; moving from A to B runs B's start (count 2) before
            // A's stop (count 1), so no background event fires between screens.
            private var startedActivityCount = 0
            private var changingConfigurations = false

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            // The first start after the count is zero means the app came to the foreground; the
            // count is checked before incrementing so only that transition fires. A screen
            // recreated for a configuration change is no such transition.
            override fun onActivityStarted(activity: Activity) {

                if (startedActivityCount == 0 && !changingConfigurations) {
                    listenerList.forEach {
                        it?.onForeground()
                    }
                    Logger.d("app onForeground")
                }

                startedActivityCount++
                changingConfigurations = false
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                activity ?: return
                startedActivityCount--
                changingConfigurations = activity.isChangingConfigurations
                if (startedActivityCount == 0 && !changingConfigurations) {
                    // isFinishing separates the last screen being closed, for example by back,
                    // from the app merely being hidden.
                    if (activity.isFinishing) {
                        listener?.onExit()
                        Logger.d("app onExit")

                    } else {
                        listenerList.forEach {
                            it?.onBackground()
                        }
                        Logger.d("app onBackground")

                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {

            }
        }
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    interface ForegroundStatusChangeListener {
        fun onForeground() {}
        fun onBackground() {}
        fun onExit() {}
    }

    open class ForegroundStatusChangeListenerAdapter : ForegroundStatusChangeListener
}
