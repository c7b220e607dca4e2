/*
 * Banner image loader that hands each path to Glide and center-crops it into the view, with a
 * placeholder while loading and an error image on failure.
 */
package com.dramevia.wk.imageloader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dramevia.wk.R
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        val requestBuilder = Glide.with(context!!).load(path)
        // apply changes the builder in place, so the options still take effect even though its
        // return value is discarded.
        requestBuilder.apply(
                RequestOptions().error(R.mipmap.loadingfile_3x).placeholder(R.mipmap.loading0_3x)
                        .centerCrop()
        )
        requestBuilder.into(imageView!!)
    }
}
