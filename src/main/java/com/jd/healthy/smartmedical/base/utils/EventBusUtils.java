/*
 * Wraps the default greenrobot EventBus instance so subscribers can register, unregister and post
 * with guards. Registration and unregistration check isRegistered first, so repeated calls do
 * nothing. post drops null events.
 */
package com.jd.healthy.smartmedical.base.utils;

/**
 * Bus通知
 *
 */
public class EventBusUtils {
    /**
     * 注册事件总线
     *
     * @param subscriber 消息的订阅者
     */
    public static void register(Object subscriber) {
        registerIf(subscriber, true);
    }

    /**
     * 注册顶级消息总线
     *
     * @param subscriber 消息的订阅者
     * @param condition  是否注册
     */
    public static void registerIf(Object subscriber, boolean condition) {
        // EventBus throws if a subscriber registers twice, so this check makes repeat calls, for
        // example from lifecycle callbacks, harmless. Passing false skips registration entirely.
        if (condition && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 解绑事件总线
     *
     * @param subscriber 消息的订阅者
     */
    public static void unregister(Object subscriber) {
        // Unregistering an object that was never registered only logs a warning in EventBus, and
        // this check avoids even that.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 发送数据
     *
     * @param event 发送的数据内容，可以是任意类型
     */
    public static void post(Object event) {
        // A null event is ignored here and never reaches post.
        if (event == null) {
            return;
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}
