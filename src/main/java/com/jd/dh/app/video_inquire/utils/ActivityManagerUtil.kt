package com.jd.dh.app.video_inquire.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tracks app-level foreground, background and exit from activity lifecycle callbacks; counters are
 * only touched from those callbacks.
 */
object ActivityManagerUtil {
  private var createdCount = 0
  private var startedCount = 0
  private var activeCount = 0
  private val listeners = CopyOnWriteArraySet<WeakReference<AppLifecycleListener>>()
  private var currentActivity: WeakReference<Activity>? = null
  private var wentToBackground = false

  @JvmField
  var activityMap = hashMapOf<String, WeakReference<Activity>>()

  fun getInstance() = this

  @JvmStatic
  fun setCurrentActivity(activity: Activity) {
    currentActivity = WeakReference(activity)
  }

  interface AppLifecycleListener {
    fun onForeground() {}
    fun onBackground() {}
    fun onExit() {}
  }

  @JvmStatic
  fun register(application: Application) {
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityPaused(activity: Activity) {

      }

      override fun onActivityStarted(activity: Activity) {
        Log.d("ActivityManagerUtil", ">>>>> onActivityStarted")
        // Fires onForeground only when no activity is started and the last stop was not a
        // configuration change, so neither the very first launch nor a rotation counts as
        // returning to the foreground.
        if (!(startedCount != 0 || !wentToBackground)) {
          Log.d("ActivityManagerUtil", ">>>>> onForeground")
          for (listener in listeners) {
            listener.get()?.onForeground()
          }
        }
        startedCount++
      }

      override fun onActivityStopped(activity: Activity) {
        // Marks that the app may have left the foreground, which the foreground check in
        // onActivityStarted needs; a stop for a configuration change such as rotation does not.
        wentToBackground = !activity.isChangingConfigurations
        activeCount--
        startedCount--
        if (startedCount == 0 && !activity.isFinishing && !activity.isChangingConfigurations) {
          Log.d("ActivityManagerUtil", ">>>>> onActivityStopped and onBackground")
          for (listener in listeners) {
            listener.get()?.onBackground()
          }
        }
      }

      override fun onActivitySaveInstanceState(activity: Activity, data: Bundle?) {

      }

      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Keyed by simple class name, so a second instance of the same activity class replaces the
        // first entry.
        activityMap[activity.javaClass.simpleName] = (WeakReference(activity))
        createdCount++
      }

      override fun onActivityResumed(activity: Activity) {
        setCurrentActivity(activity)
      }

      override fun onActivityDestroyed(activity: Activity) {
        createdCount--
        Log.d("ActivityManagerUtil", ">>>>>onActivityDestroyed, ${activity.javaClass.simpleName}")
        // Removes by class name, so destroying one instance also drops the entry of a newer
        // instance of the same class.
        activityMap.remove(activity.javaClass.simpleName)
        // onExit fires when createdCount reaches zero after a decrement.
        if (createdCount == 0) {
          Log.d("ActivityManagerUtil", ">>>>> onActivityStopped and onExit")
          for (listener in listeners) {
            listener.get()?.onExit()
          }
        }
      }
    })
  }

  /** Adds a listener notified when the app goes to the foreground, to the background or exits. */
  fun addListener(listener: AppLifecycleListener) {
    listeners.add(WeakReference(listener))
  }

  fun removeListener(listener: AppLifecycleListener) {
    // Clears matching references instead of removing them; cleared entries stay in the set and are
    // skipped by get() returning null.
    listeners
        .filter { it.get() == listener }
        .forEach { it.clear() }
  }

  /** Drops the references that removeListener cleared or whose listener is gone. */
  fun release() {
    listeners.removeAll(listeners.filter { it.get() == null })
  }

  @JvmStatic
  fun finishAllActivities() {
    // finish() only asks each live activity to close; entries are removed later in
    // onActivityDestroyed.
    activityMap.forEach {
       it.value.get()?.finish()
    }
  }
}
