/*
 * Logs the message of any error raised while updating video cache rows.
 */
package com.dramevia.wk.services

import win.zwping.plib.natives.utils.Log

/**
 * 视频更新错误处理
 */
internal object VideoUpdateErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.i("视频数据更新：" + t.message)
    }
}
