/*
 * Wraps the Album picker library: openCamera captures one image and openGallery opens a
 * multi-select image grid styled by buildWidget, and both return results through the caller's
 * Action. The object keeps no state, so its methods can be called in any order.
 */
package com.dramevia.wk.album

import android.content.Context
import android.graphics.Color
import com.dramevia.wk.R
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import win.zwping.plib.Util
import win.zwping.plib.natives.utils.ResourceUtil
import java.util.ArrayList

object AlbumUtil {

    fun openCamera(context: Context, cameraListener: Action<String>) {
        Album.camera(context).image()
                .onResult(cameraListener)
                .start()
    }

    fun openGallery(
            context: Context,
            title: String,
            selectCount: Int,
            checkedList: ArrayList<AlbumFile>?,
            listener: Action<ArrayList<AlbumFile>>
    ) {
        // selectCount caps how many images can be picked, checkedList pre-marks earlier picks, and
        // camera(true) adds a capture tile to the grid.
        Album.image(context).multipleChoice()
                .columnCount(3).selectCount(selectCount).camera(true)
                .checkedList(checkedList)
                .widget(buildWidget(title))
                .onResult(listener)
                .start()
    }

    /**
     * Builds from the application context rather than the caller's, with white status, tool and
     * navigation bars, and the app's m_c color for checked items.
     */
    fun buildWidget(navigationTitle: String): Widget {
        return Widget.newLightBuilder(Util.getApp())
                .title(navigationTitle)
                .statusBarColor(Color.WHITE)
                .toolBarColor(Color.WHITE)
                .navigationBarColor(Color.WHITE)
                .mediaItemCheckSelector(Color.WHITE, ResourceUtil.getColor(R.color.m_c))
                .build()
    }
}
