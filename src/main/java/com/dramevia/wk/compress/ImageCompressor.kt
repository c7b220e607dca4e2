package com.dramevia.wk.compress

import android.content.Context
import top.zibin.luban.Luban
import top.zibin.luban.h

object ImageCompressor {

    /**
     * Paths rejected by CompressFilter skip compression; results arrive through listener.
     */
    fun compress(context: Context, path: String, listener: h) {
        Luban.with(context).a(path)
                .a(100)
                .filter(CompressFilter) // 过滤GIF
                .a(listener).a()
    }


}
