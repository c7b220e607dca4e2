/*
 * Removes one cached video in order: its download task, the file at the encoded path, the file
 * named by the raw id in the cache directory, and then its database row. A null videoId throws
 * before any file is deleted.
 */
package com.dramevia.wk.cache

import com.lzy.okserver.OkDownload
import com.dramevia.wk.AppConfig
import com.dramevia.wk.model.bean.cus.VCacheLv2
import win.zwping.plib.natives.utils.FileUtil

internal object DeleteVideoConsumer : io.reactivex.functions.Consumer<VCacheLv2> {
    override fun accept(t: VCacheLv2) {
        OkDownload.getInstance().removeTask(t.videoId)
        //删除已下载文件
        FileUtil.deleteFile(CacheManager.getVideoFilePath(t.videoId ?: throw NullPointerException()))
        //删除已下载文件
        FileUtil.deleteFile(AppConfig.INSTANCE.getVideoCacheDir() + t.videoId)
        //更新数据库
        t.delete()
    }
}
