/*
 * Refreshes a level-one cache record before passing it on. It sets cacheIngNum from
 * CacheManager.countCachedVideos with flag true and hasCacheNum with flag false, both for the
 * record's goodId. It then persists the record and re-emits it as a one-item Observable.
 */
package com.dramevia.wk.cache

import io.reactivex.Observable
import io.reactivex.functions.Function
import com.dramevia.wk.model.bean.cus.VCacheLv1
import com.dramevia.wk.WkHelper

internal object CacheLv1MapFunction : Function<VCacheLv1, Observable<VCacheLv1>> {
    override fun apply(lv: VCacheLv1): Observable<VCacheLv1> {
        lv.setCacheIngNum(CacheManager.countCachedVideos(true, lv.getGoodId()))
        lv.setHasCacheNum(CacheManager.countCachedVideos(false, lv.getGoodId()))
        // Updates the row matching the logged-in phone and this goodId, or saves a new one, so
        // each phone keeps one row per goodId.
        lv.saveOrUpdate("phone = ? and goodId = ?", WkHelper.getLoginPhone(), lv.getGoodId())
        return Observable.just(lv)
    }
}
