package com.dramevia.wk.view.cus

import android.content.Context
import android.util.AttributeSet
import win.zwping.custombar_lib.CustomBar

/**
 * 标题栏
 */
class Bar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CustomBar(context, attrs)
