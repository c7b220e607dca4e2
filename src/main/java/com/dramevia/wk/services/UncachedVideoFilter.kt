/*
 * Rx predicate that keeps only videos CacheManager does not report as downloaded; a null videoId
 * throws.
 */
package com.dramevia.wk.services

import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.VCacheLv2

/**
 * 过滤已缓存视频
 */
internal object UncachedVideoFilter : io.reactivex.functions.Predicate<VCacheLv2> {
    override fun test(it: VCacheLv2): Boolean {
        return !CacheManager.isVideoDownloaded(it.videoId!!)
    }
}
