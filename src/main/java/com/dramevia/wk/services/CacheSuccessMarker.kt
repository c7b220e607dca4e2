/*
 * Sets each VCacheLv2 row's cache_success to "1" or "0", depending on whether CacheManager reports
 * its videoId as downloaded. It then saves the row, matched by login phone, cache "1" and videoId.
 */
package com.dramevia.wk.services

import com.dramevia.wk.WkHelper
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.VCacheLv2

/**
 * 标记缓存成功状态
 */
internal object CacheSuccessMarker : io.reactivex.functions.Consumer<VCacheLv2> {
    override fun accept(lv: VCacheLv2) {
        lv.cache_success =
            if (CacheManager.isVideoDownloaded(lv.videoId)) "1" else "0"
        lv.saveOrUpdate(
            "phone = ? and cache = ? and videoId = ?",
            WkHelper.getLoginPhone(),
            "1",
            lv.videoId
        )
    }
}
