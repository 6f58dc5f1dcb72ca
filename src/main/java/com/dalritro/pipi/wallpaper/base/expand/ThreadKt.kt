/*
 * Runs a block on a cached thread pool, on a separate download pool, or posted to the main thread.
 * Each executor and the Handler is created lazily on first use and shared by every later call.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

fun runOnCached(callback: () -> Unit) {
    getCachedExecutor().execute {
        callback()
    }
}

fun runOnDownload(callback: () -> Unit) {
    getDownloadExecutor().execute {
        callback()
    }
}

fun runOnMain(callback: () -> Unit) {
    // post always queues the block, so it runs later even when the caller is already on the main
    // thread.
    getMainHandler().post {
        callback()
    }
}

private fun getCachedExecutor(): ExecutorService {
    return executorLazy.value
}

private fun getMainHandler(): Handler {
    return mainLazy.value
}

private fun getDownloadExecutor(): ThreadPoolExecutor {
    return downloadLazy.value
}

private val executorLazy = lazy {
    Executors.newCachedThreadPool()
}

private val mainLazy = lazy {
    Handler(Looper.getMainLooper())
}

private val downloadLazy = lazy {
    val maxCount = Runtime.getRuntime().availableProcessors()
    // With 8 processors, the pool has 9 core threads and a maximum of 16. Because the queue is
    // unbounded, extra tasks wait in line rather than starting threads past the core 9, and the
    // one-minute idle timeout applies only to threads above that core count.
    ThreadPoolExecutor(
        maxCount + 1,
        maxCount shl 1,
        1,
        TimeUnit.MINUTES,
        LinkedBlockingQueue<Runnable>()
    )
}
