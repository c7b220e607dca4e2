/*
 * Sets each level-two record's cache_success to "1" if CacheManager.isVideoDownloaded reports its
 * videoId, else "0". It then saves or updates the row matching the logged-in phone, cache "1" and
 * that videoId.
 */
package com.dramevia.wk.cache

import io.reactivex.functions.Consumer
import com.dramevia.wk.model.bean.cus.VCacheLv2
import com.dramevia.wk.WkHelper

internal object CacheLv2SaveConsumer : Consumer<VCacheLv2> {

    override fun accept(lv: VCacheLv2) {
        lv.setCache_success(if (CacheManager.isVideoDownloaded(lv.videoId)) "1" else "0")
        lv.saveOrUpdate("phone = ? and cache = ? and videoId = ?", WkHelper.getLoginPhone(), "1", lv.videoId)
    }

}
