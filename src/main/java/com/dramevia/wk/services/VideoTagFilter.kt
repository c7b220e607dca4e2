/*
 * Rx predicate that passes a Progress only when OkDownload still has a task under its tag and that
 * tag equals the videoId of cache.
 */
package com.dramevia.wk.services

import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.dramevia.wk.model.bean.cus.VCacheLv2

import win.zwping.plib.natives.utils.EmptyUtil

/**
 * 按VideoID过滤下载状态
 */
internal class VideoTagFilter(private val cache : VCacheLv2?) : io.reactivex.functions.Predicate<Progress> {
    override fun test(it: Progress): Boolean {
        if(EmptyUtil.isNotEmpty(OkDownload.getInstance().getTask(it.tag)) && it.tag == cache?.videoId) return true
        return false
    }
}
