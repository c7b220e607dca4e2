package com.dramevia.wk.services

/**
 * 处理缓存错误
 */
internal class CacheErrorNotifier(val downService: DownService) : b.a.c.d_2<Throwable> {
    /**
     * The error message is wrapped in parentheses in the shown status.
     */
    override fun accept(t: Throwable) {
        DownService.showStatus(downService, "缓存出错(" + t.message + ")")
    }
}
