/*
 * Binds one major row: its name goes into title_tv. select_iv shows the xuanzhong__3x image when
 * the major is selected and otherwise gets background resource 0, which clears it. A null bean is
 * ignored.
 */
package com.dramevia.wk.cache

import com.dramevia.jkzx.R
import com.dramevia.wk.model.bean.user.UseCardListBean
import win.zwping.plib.natives.review.lis.ConvertSupBean
import win.zwping.plib.natives.review.lis.OnConvertListener

internal object MajorItemConverter : OnConvertListener<UseCardListBean.DataBean.MajorBean> {
    override fun convert(bean: ConvertSupBean<UseCardListBean.DataBean.MajorBean>?) {
        bean?.let {
            it.helper?.setText(R.id.title_tv, it.item?.name)?.setBackgroundRes(com.dramevia.wk.R.id.select_iv,
                    if (it.item.select) com.dramevia.wk.R.mipmap.xuanzhong__3x else 0)
        }
    }
}
