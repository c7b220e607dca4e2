/*
 * Runs after loadCachedCourses finishes its VCacheLv2 pass. It loads the signed-in user's
 * VCacheLv1 rows newest first, maps and filters them, and collects the results. It passes this
 * task, with its cacheAll flag and its result list, to both the filter and the collector.
 */
package com.dramevia.wk.cache

import io.reactivex.Observable
import com.dramevia.wk.WkHelper
import com.dramevia.wk.model.bean.cus.VCacheLv1
import org.litepal.LitePal

internal class VideoCacheTask(val cacheAll: Boolean, val mutableList: MutableList<VCacheLv1>) :
        io.reactivex.functions.Action {
    override fun run() {
        Observable.fromIterable(LitePal.where("phone = ? and goodId <> ?", WkHelper.getLoginPhone(), "is not null")
                .order("time desc").find(VCacheLv1::class.java))
                .flatMap(CacheLv1MapFunction)
                .filter(CacheLv1Predicate(this))
                .subscribe(CacheLv1CollectConsumer(this), LoadErrorLogger)
    }
}
