/*
 * Application entry point: sets up the helper libraries in a fixed order, then runs the login
 * migration.
 */
package com.dramevia.wk

import android.app.Application
import cn.jpush.android.api.JPushInterface
import com.dramevia.wk.album.GlideImageLoader
import com.lzy.okgo.OkGo
import com.orhanobut.hawk.Hawk
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import org.litepal.LitePal
import win.zwping.plib.Util

/**
 * desc : 应用入口，初始化各库后执行登录数据迁移
 */
class WkApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Runs first; the URL constants in AppConfig call Util.getApp() when they are initialised.
        Util.init(this)
        Hawk.init(this).build()
        LitePal.initialize(this)
        OkGo.getInstance().init(this)
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(GlideImageLoader()).build())
        JPushInterface.init(this)
        // Runs only after every library setup above has returned.
        LoginMigration.migrateOnUpgrade()
    }
}
