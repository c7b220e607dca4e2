/*
 * Shows the message of any received Throwable as a cache-error status on DownService.
 */
package com.dramevia.wk.services

/**
 * 处理缓存错误
 */
internal class CacheErrorNotifier(val downService: DownService) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        DownService.showStatus(downService, "缓存出错(" + t.message + ")")
    }
}
