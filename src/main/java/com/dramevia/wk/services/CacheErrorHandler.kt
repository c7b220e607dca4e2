/*
 * Rx error consumer that shows the throwable's message as a cache-error status.
 */
package com.dramevia.wk.services

/**
 * 缓存出错处理
 */
internal class CacheErrorHandler(private val downService : DownService) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        DownService.showStatus(downService, "缓存出错(" + t.message + ")")
    }
}
