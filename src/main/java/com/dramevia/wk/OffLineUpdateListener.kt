/*
 * When the report request succeeds, deletes from LitePal the one OffLineBean this listener was
 * built for. Nothing here runs on failure, so that record stays.
 */
package com.dramevia.wk

import com.dramevia.wk.base.BaseBean
import com.dramevia.wk.model.litepal.OffLineBean
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener

/**
 * desc : 离线观看记录上报成功后删除该条记录
 */
internal class OffLineUpdateListener(private val item: OffLineBean) : OnSuccessListener<BaseBean> {
    override fun onSuccess(bean: BaseBean?) {
        item.delete()
    }
}
