package com.dramevia.wk.view.cus

import android.content.Context
import android.util.AttributeSet
import win.zwping.custombar_lib.CustomMenuBar

/**
 * 设置项（标题、内容、箭头）
 */
class MenuBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CustomMenuBar(context, attrs)
