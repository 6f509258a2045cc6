/*
 * Creates one shared thread pool on first request and keeps it until shutdownExecutor, after which
 * the next getExecutor call builds a fresh pool.
 */
package com.huawei.screenrecorder.screenshot;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * executor holder to handler global thread Resource
 *
 */
public class ExecutorHolder {
    private static ThreadPoolExecutor executor;

    /**
     * get executor
     * @return  executor
     */
    public static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // Five threads with a bounded queue of ten, so with five tasks running and ten waiting
            // a further task is rejected.
            executor = new ThreadPoolExecutor(5, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10));
        }
        return executor;
    }

    /**
     * stop executor execute
     */
    public static void shutdownExecutor() {
        getExecutor().shutdown();
        // Clearing the field keeps getExecutor from returning the pool that was just shut down.
        executor = null;
    }
}
