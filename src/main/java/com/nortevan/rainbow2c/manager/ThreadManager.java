package com.nortevan.rainbow2c.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：短任务（编码、读写文件等）
 */
public class ThreadManager {
    private static final ExecutorService SHORT_POOL = Executors.newFixedThreadPool(3);

    public static ExecutorService getShortPool() {
        return SHORT_POOL;
    }
}
