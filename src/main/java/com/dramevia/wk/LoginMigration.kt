/*
 * Runs a one-time logout on upgrade: if the v112LoginOut marker is empty and the installed version
 * is at or below 1.1.2, the stored login data is cleared.
 */
package com.dramevia.wk

import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.utils.AppUtil
import win.zwping.plib.natives.utils.EmptyUtil

/**
 * desc : 登录数据迁移工具类
 *
 * 功能：
 * - 检查是否需要执行v1.1.2版本的升级清理
 * - 执行一次性的登录数据清理操作
 */
object LoginMigration {

    /**
     * 升级迁移检查
     * 当前版本号<=112且尚未执行过时，清理一次登录数据
     */
    fun migrateOnUpgrade() {
        // 检查是否已经执行过1.1.2版本的迁移
        if (EmptyUtil.isEmpty(HawkUtil.getString("v112LoginOut"))) {
            // 仅当前版本<=112（包括112及以下）时执行清理操作
            if (WkHelper.compareVersions(AppUtil.getAppVersionName(), "1.1.2") <= 0) {
                // 清空登录信息
                WkHelper.clearLoginData()
                // Set only after clearing; above 1.1.2 it stays empty, but nothing runs.
                HawkUtil.put("v112LoginOut", "v112LoginOut")
            }
        }
    }
}
