/*
 * Keeps a process-wide history of Activity instances, held through weak references so the list
 * alone does not keep them alive. Activities are recorded with add, dropped with remove, and
 * finishAll finishes whatever is still alive and then empties the history. All three methods
 * synchronize on the class, so they can be called from any thread without corrupting the shared
 * list.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryManager {

    // Activity 栈
    // 用以管理整个 APP 的 Activity 历史栈
    private final static List<WeakReference<Activity>> sActivityHistory = new ArrayList<>();

    // 私有化构造函数
    private ActivityHistoryManager() {
    }

    // 插入指定类对象
    public static synchronized void add(Activity activity) {
        sActivityHistory.add(new WeakReference<>(activity));
    }

    // 移除指定类对象
    public static synchronized void remove(Activity activity) {
        WeakReference<Activity> reference = null;
        // The whole list is scanned and the last live match wins, so an activity added twice loses
        // only its newest entry. If nothing matches, reference stays null, and remove(null)
        // changes nothing because every element is a WeakReference.
        for (WeakReference<Activity> ref : sActivityHistory) {
            Activity historyActivity = ref.get();
            if (historyActivity != null && historyActivity == activity) {
                reference = ref;
            }
        }

        sActivityHistory.remove(reference);
    }

    // 结束所有的 Activity
    public static synchronized void finishAll() {
        // Walking backwards finishes the most recently added activities first. Entries whose
        // activity has already been collected are skipped.
        for (int i = sActivityHistory.size() - 1; i >= 0; i--) {
            Activity activity = sActivityHistory.get(i).get();
            if (activity != null) {
                activity.finish();
            }
        }

        sActivityHistory.clear();
    }
}
