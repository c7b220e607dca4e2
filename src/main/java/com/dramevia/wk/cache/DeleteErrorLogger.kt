/*
 * Logs the message of an error raised while deleting cached videos.
 */
package com.dramevia.wk.cache

import win.zwping.plib.natives.utils.Log

internal object DeleteErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.i("移除视频出错：${t.message}")
    }
}
