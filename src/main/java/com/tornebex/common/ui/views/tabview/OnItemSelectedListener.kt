/*
 * Holds four optional selection callbacks, each set by a same-named method that stores the lambda
 * in an internal field for code in the same module to read; nothing here invokes them.
 */
package com.tornebex.common.ui.views.tabview

class OnItemSelectedListener {
    /**
     * Each field stays null until its setter runs, and a second call replaces the earlier lambda
     * rather than adding to it.
     */
    internal var onItemSelectBefore: ((Int) -> Boolean)? = null
    internal var onItemSelected: ((Int, Int) -> Unit)? = null
    internal var onItemUnselected: ((Int) -> Unit)? = null
    internal var onItemReselected: ((Int) -> Unit)? = null

    /**
     * 选中之前回调
     */
    fun onItemSelectBefore(onItemSelectBefore: (Int) -> Boolean) {
        this.onItemSelectBefore = onItemSelectBefore
    }

    /**
     * 选中回调
     */
    fun onItemSelected(onItemSelected: (Int, Int) -> Unit) {
        this.onItemSelected = onItemSelected
    }

    /**
     * 取消选中回调
     */
    fun onItemUnselected(onItemUnselected: (Int) -> Unit) {
        this.onItemUnselected = onItemUnselected
    }

    /**
     * 重复选中回调
     */
    fun onItemReselected(onItemReselected: (Int) -> Unit) {
        this.onItemReselected = onItemReselected
    }
}
