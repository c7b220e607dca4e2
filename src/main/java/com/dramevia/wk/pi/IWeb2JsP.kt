/*
 * Declares the app methods that a page calls through the JavaScript bridge. Only isApp returns a
 * value to the page, as a String; the other six return nothing.
 */
package com.dramevia.wk.pi

/**
 * 网页通过 "wangke" 调用的 App 方法（JobFm、WebViewAc）
 */
interface IWeb2JsP {
    fun isApp(): String
    fun logout()
    fun jsFinish()
    fun openwx(wxId: String?)
    fun upHeadPhoto(type: String)
    fun clickBack(txt: String?)
    fun jsLockBackKey()
}
