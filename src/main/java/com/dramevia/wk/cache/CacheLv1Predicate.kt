/*
 * Filters level-one records by the task's mode. With cacheAll set, a record passes only if
 * cacheIngNum is non-empty and not "0"; otherwise hasCacheNum must be non-empty and not "0". For
 * example, cacheAll false with hasCacheNum "3" passes.
 */
package com.dramevia.wk.cache

import io.reactivex.functions.Predicate
import com.dramevia.wk.model.bean.cus.VCacheLv1
import win.zwping.plib.natives.utils.EmptyUtil

internal class CacheLv1Predicate(private val task: VideoCacheTask) : Predicate<VCacheLv1> {
    override fun test(lv: VCacheLv1): Boolean {
        return task.cacheAll && EmptyUtil.isNotEmpty(lv.getCacheIngNum()) && lv.getCacheIngNum() != "0"
                || (!task.cacheAll && EmptyUtil.isNotEmpty(lv.getHasCacheNum()) && lv.getHasCacheNum() != "0")
    }
}
