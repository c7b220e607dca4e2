package com.dramevia.wk.view.cus

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The app's video player; covUrl turns a downloaded video's file path into the file URL the player is given, and
 * leaves a stream's URL as it is.
 */
class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : StandardGSYVideoPlayer(context, attrs) {

    fun covUrl(url: String?): String = if (url != null && url.startsWith("/")) "file://$url" else url ?: ""
}
