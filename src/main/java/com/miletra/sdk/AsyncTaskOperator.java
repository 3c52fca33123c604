/*
 * Runs background work, such as the asset copies started by CmdCopyAsset, on one cached thread
 * pool held by the singleton I.
 */
package com.miletra.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskOperator {

    public static AsyncTaskOperator I = new AsyncTaskOperator();


    private ExecutorService cachedThreadPool;

    /**
     * The pool is created by the first run call and then reused; a cached pool reuses idle threads
     * and adds new ones on demand.
     */
    private ExecutorService getCachedThreadPool() {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }

        return cachedThreadPool;
    }

    public void run(Runnable runnable) {
        getCachedThreadPool().execute(runnable);
    }
}
