/*
 * Luban predicate that allows compression only for non-empty paths that do not end in .gif,
 * ignoring case.
 */
package com.dramevia.wk.compress

import android.text.TextUtils
import top.zibin.luban.CompressionPredicate

internal object CompressFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return !(TextUtils.isEmpty(path) || path!!.toLowerCase().endsWith(".gif"))
    }
}
