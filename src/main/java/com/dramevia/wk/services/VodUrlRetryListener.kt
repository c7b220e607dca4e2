/*
 * When a new download address arrives, announces the retry and stores the returned mp4_url on
 * cache, which is null if data is missing. It then adds the task again through DownService.addTask
 * with false.
 */
package com.dramevia.wk.services

import com.dramevia.wk.model.bean.course.VodUrlBean
import com.dramevia.wk.model.bean.cus.VCacheLv2

import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener

/**
 * 重试获取下载地址成功回调
 */
internal class VodUrlRetryListener(private val downService: DownService, private val cache: VCacheLv2) : OnSuccessListener<VodUrlBean> {
    override fun onSuccess(bean: VodUrlBean) {
        DownService.showStatus(downService, "视频下载出错，正在重新下载")
        cache.url = bean.data?.mp4_url
        DownService.addTask(downService, cache, false)
    }
}
