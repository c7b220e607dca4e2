package com.dramevia.wk.callback

/** A screen that loads its list page by page: a refresh starts again from the first page. */
interface PagedDataView {
    /**
     * The default is true, so a call with no argument reloads from the first page.
     */
    fun getData(refresh: Boolean = true)
}
