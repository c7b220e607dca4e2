package com.dramevia.wk.view.cus.exam_vp

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/** The pager of an exam's questions, one page per question. */
class SuperViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
