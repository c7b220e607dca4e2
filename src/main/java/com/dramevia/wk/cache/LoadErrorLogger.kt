/*
 * Logs the message of errors from the course-loading stream in VideoCacheTask.
 */
package com.dramevia.wk.cache

import win.zwping.plib.natives.utils.Log

internal object LoadErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.i("获取课程表2：${t.message}")
    }
}
