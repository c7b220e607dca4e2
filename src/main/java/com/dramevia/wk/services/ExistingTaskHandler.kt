package com.dramevia.wk.services

import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 处理已在下载列表中的任务
 */
internal class ExistingTaskHandler(
    private val downService: DownService,
    private val stopFlag: AtomicBoolean
) : io.reactivex.functions.Consumer<Progress> {
    /**
     * Sets the shared flag first so the caller can stop enqueueing. The existing task is then
     * fetched by tag and start() is called on it.
     */
    override fun accept(exist: Progress) {
        stopFlag.set(true)
        DownService.showStatus(downService, "当前任务已在下载列表中")
        OkDownload.getInstance().getTask(exist.tag).start()
    }
}
