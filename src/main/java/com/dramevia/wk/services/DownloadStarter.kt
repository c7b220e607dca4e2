/*
 * Rx consumer that passes each emitted VCacheLv2 to DownService.addTask; a null item throws at the
 * !! assertion.
 */
package com.dramevia.wk.services

import com.dramevia.wk.model.bean.cus.VCacheLv2

/**
 * 启动下载
 */
internal class DownloadStarter(private val downService : DownService) : io.reactivex.functions.Consumer<VCacheLv2> {
    override fun accept(lv: VCacheLv2?) {
        DownService.addTask(downService, lv!!)
    }
}
