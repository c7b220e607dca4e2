/*
 * Logs the message of each stream error at info level and does nothing else with it.
 */
package com.dramevia.wk.cache

import io.reactivex.functions.Consumer
import win.zwping.plib.natives.utils.Log

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.i("获取课程表1：${t.message}")
    }
}
