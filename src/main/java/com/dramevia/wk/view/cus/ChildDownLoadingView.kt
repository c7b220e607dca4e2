/*
 * Shows one downloading video in a row. setData fills the cover and name, looks up the OkDownload
 * task whose tag is the video id, registers the listener on it and shows its current progress.
 * Every listener callback except removal goes through update, which ignores other tags. show turns
 * a Progress into the bar value and a status line.
 */
package com.dramevia.wk.view.cus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dramevia.wk.R
import com.dramevia.wk.model.bean.cus.VCacheLv2
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.utils.ConversionUtil
import java.io.File

/**
 * 正在缓存的一个视频：封面、名称、进度和状态。在该视频的下载任务上登记监听，随下载进度刷新
 */
class ChildDownLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * The tag this row currently shows; it is set before the listener is registered, so callbacks
     * are filtered against the new id.
     */
    private var videoId: String? = null

    // One listener per task under this tag: a row bound again replaces its earlier one
    private val listener = object : DownloadListener(ChildDownLoadingView::class.java.name) {
        override fun onStart(progress: Progress) = update(progress)
        override fun onProgress(progress: Progress) = update(progress)
        override fun onError(progress: Progress) = update(progress)
        override fun onFinish(file: File?, progress: Progress) = update(progress)
        // Removal leaves the row as it was.
        override fun onRemove(progress: Progress) {}
    }

    init {
        View.inflate(context, R.layout.view_child_down_loading, this)
    }

    fun setData(lv: VCacheLv2) {
        videoId = lv.videoId
        findViewById<PImageView>(R.id.piv).display(lv.cover)
        findViewById<TextView>(R.id.title_tv).text = lv.name
        // Null when no task has this tag; the row then shows 0 and the waiting-for-cache text.
        val task = OkDownload.getInstance().getTask(lv.videoId)
        task?.register(listener)
        show(task?.progress)
    }

    // A recycled row may still hear the task it showed before
    private fun update(p: Progress) {
        if (p.tag == videoId) show(p)
    }

    private fun show(p: Progress?) {
        // The 0..1 fraction becomes a 0..100 bar value, so 0.375 gives 37 and a null progress
        // gives 0.
        findViewById<ProgressBar>(R.id.progress_bar).progress = ((p?.fraction ?: 0f) * 100).toInt()
        // While loading, the line shows the downloaded size, then the total or -- when totalSize
        // is not positive, then speed per second. Any other status, or no progress at all, falls
        // to the waiting-for-cache text.
        findViewById<TextView>(R.id.remark_tv).text = when (p?.status) {
            Progress.LOADING -> ConversionUtil.byte2FitMemorySize(p.currentSize) + "/" +
                    (if (p.totalSize > 0) ConversionUtil.byte2FitMemorySize(p.totalSize) else "--") +
                    "  " + ConversionUtil.byte2FitMemorySize(p.speed) + "/s"
            Progress.WAITING -> "等待中"
            Progress.PAUSE -> "已暂停"
            Progress.ERROR -> "缓存出错"
            Progress.FINISH -> "缓存完成"
            else -> "等待缓存"
        }
    }
}
