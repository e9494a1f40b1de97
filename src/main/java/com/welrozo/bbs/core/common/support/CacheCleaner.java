/*
 * Runs ViewCache.clear off the calling thread, on one background thread. The executor is static,
 * so every CacheCleaner instance shares it and clears run one at a time in the order they were
 * submitted. It is created lazily and created again after shutdownExecutor.
 */
package com.welrozo.bbs.core.common.support;

import com.welrozo.framework.android.ui.cache.ViewCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 清理缓存
 * <p>
 * 在子线程中处理
 */
public class CacheCleaner {

    private static ExecutorService executor;

    public static final ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            // Each worker thread gets this fixed name, which makes it easy to spot in thread
            // dumps.
            return new Thread(r, "BBSClearDataThread");
        }
    };

    /**
     * 清理缓存
     */
    public void clearCache(final ViewCache viewCache) {
        ensureExecutor();
        executor.execute(new Runnable() {

            @Override
            public void run() {
                viewCache.clear();
            }
        });
    }

    private void ensureExecutor() {
        // Creating a new executor after shutdown lets clearCache keep working after
        // shutdownExecutor has been called.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(threadFactory);
        }
    }

    // 关闭线程
    public static void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            // shutdown stops new submissions but lets clears already queued finish.
            executor.shutdown();
        }
    }

}
