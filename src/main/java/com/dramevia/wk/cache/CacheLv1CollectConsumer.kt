/*
 * Appends each received level-one cache record to the given task's mutableList, so the task
 * accumulates the records that reach this consumer.
 */
package com.dramevia.wk.cache

import io.reactivex.functions.Consumer
import com.dramevia.wk.model.bean.cus.VCacheLv1

internal class CacheLv1CollectConsumer(private val task: VideoCacheTask) : Consumer<VCacheLv1> {
    override fun accept(lv: VCacheLv1) {
        task.mutableList.add(lv)
    }
}
