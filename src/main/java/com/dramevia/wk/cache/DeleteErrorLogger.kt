package com.dramevia.wk.cache

import win.zwping.plib.natives.utils.Log

/**
 * Error handler for video deletion; it only logs the message.
 */
internal object DeleteErrorLogger : b.a.c.d_2<Throwable> {
    override fun accept(t: Throwable) {
        Log.i("移除视频出错：${t.message}")
    }
}
