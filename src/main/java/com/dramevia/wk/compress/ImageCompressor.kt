/*
 * Compresses one image with Luban, leaving files under 100 KB and GIFs uncompressed, and reports
 * progress and results through the listener.
 */
package com.dramevia.wk.compress

import android.content.Context
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object ImageCompressor {

    fun compress(context: Context, path: String, listener: OnCompressListener) {
        Luban.with(context).load(path)
                .ignoreBy(100)
                .filter(CompressFilter) // 过滤GIF
                .setCompressListener(listener).launch()
    }


}
