package com.dramevia.wk.cache

import b.a.c.d_2
import win.zwping.plib.natives.utils.Log

internal object ErrorLogConsumer : d_2<Throwable> {
    override fun accept(t: Throwable) {
        // Only the message is logged; the stack trace is dropped.
        Log.i("获取课程表1：${t.message}")
    }
}
