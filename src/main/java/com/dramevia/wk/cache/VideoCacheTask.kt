package com.dramevia.wk.cache

import b.a.b_2
import com.dramevia.wk.WkHelper
import com.dramevia.wk.model.bean.cus.VCacheLv1
import org.litepal.LitePal

/**
 * Holds the cacheAll flag and the list to fill, so the steps it passes itself to can read both.
 */
internal class VideoCacheTask(val cacheAll: Boolean, val mutableList: MutableList<VCacheLv1>) :
        b.a.c.a_2 {
    /**
     * Reads this phone's course records, newest first, then maps, filters and collects them into
     * mutableList.
     */
    override fun run() {
        b_2.a(LitePal.where("phone = ? and goodId <> ?", WkHelper.getLoginPhone(), "is not null")
                .order("time desc").find(VCacheLv1::class.java))
                .a(CacheLv1MapFunction.instance)
                .a<VCacheLv1>(CacheLv1Predicate(this))
                .a(CacheLv1CollectConsumer(this), LoadErrorLogger)
    }
}
