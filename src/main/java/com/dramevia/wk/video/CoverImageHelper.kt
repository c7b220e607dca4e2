/*
 * Builds PImageView covers for video players, choosing the default cover drawable from
 * WkHelper.isJkzxApp().
 */
package com.dramevia.wk.video

import android.content.Context
import android.widget.ImageView
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import win.zwping.plib.frame.review.PImageView
import win.zwping.plib.natives.utils.EmptyUtil

object CoverImageHelper {

    fun createDefaultCover(context: Context): PImageView {
        return createCover(context, if(WkHelper.isJkzxApp()) R.mipmap.proxy_cover else R.mipmap.use_cover)
    }

    fun createCover(context: Context, cover: Any?): PImageView {
        val piv = PImageView(context).setLoadingImg(R.mipmap.loading0_3x)
                .setErrorImg(R.mipmap.loadingfile_3x)
        piv.scaleType = ImageView.ScaleType.FIT_XY
        // The default cover is set first, so the view has an image whatever cover is; a non-empty
        // String then goes to display, an Int is shown as a resource id, and any other value keeps
        // the default.
        piv.displayResourceImage(if (WkHelper.isJkzxApp()) R.mipmap.proxy_cover else R.mipmap.use_cover)
        if (EmptyUtil.isNotEmpty(cover) && cover is String) {
            piv.display(cover)
        }
        if (EmptyUtil.isNotEmpty(cover) && cover is Int) {
            piv.displayResourceImage(cover)
        }
        return piv
    }
}
