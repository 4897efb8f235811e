/*
 * Lazily creates a two-thread scheduled executor, and get recreates it after shutdownNow. All
 * three methods lock on the class, so creation and shutdown never interleave.
 */
package com.selroza.risk.identity.face.pool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** 刷脸页的后台线程池（缩略图上传等），随页面创建与销毁。 */
public class FsThreadPool {
    private static ScheduledExecutorService pool;

    public static synchronized void initThreadPool() {
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newScheduledThreadPool(2);
        }
    }

    public static synchronized ScheduledExecutorService get() {
        initThreadPool();
        return pool;
    }

    public static synchronized void shutdownNow() {
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }
}
