/*
 * Wraps a SmartRefreshLayout. The Builder's init turns off load-more, over-scroll bounce and
 * over-scroll drag, and its setters apply each setting to the layout at once. build() installs
 * refresh and load-more listeners that wait 200 ms on the app's global handler, finish the
 * layout's animation, and then run the caller's handlers. The returned RefreshUtils keeps the same
 * layout so enable states can be changed later.
 */
package com.tornebex.common.utils

import com.tornebex.common.app.CommonApp
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshUtils(private val smartRefreshLayout: SmartRefreshLayout) {

    companion object {
        /**
         * 创建Builder
         */
        fun builder(smartRefreshLayout: SmartRefreshLayout) = Builder(smartRefreshLayout)
    }

    /**
     * 改变是否能够加载更多状态
     */
    fun setEnableLoadMore(enableLoadMore: Boolean): RefreshUtils {
        smartRefreshLayout.setEnableLoadMore(enableLoadMore)
        return this
    }

    /**
     * 改变是否能够刷新状态
     */
    fun setEnableRefresh(enableRefresh: Boolean): RefreshUtils {
        smartRefreshLayout.setEnableRefresh(enableRefresh)
        return this
    }

    class Builder constructor(private val smartRefreshLayout: SmartRefreshLayout) {

        /**
         * Defaults run before any setter, so a later setEnableLoadMore(true) turns load-more back
         * on.
         */
        init {
            setEnableLoadMore(false)
                .setEnableOverScrollBounce(false)
                .setEnableOverScrollDrag(false)
        }

        /**
         * 设置是否启用越界回弹
         */
        fun setEnableOverScrollBounce(enableOverScrollBounce: Boolean): Builder {
            smartRefreshLayout.setEnableOverScrollBounce(enableOverScrollBounce)
            return this
        }

        /**
         * 设置是否启用越界拖动（仿苹果效果）
         */
        fun setEnableOverScrollDrag(enableOverScrollDrag: Boolean): Builder {
            smartRefreshLayout.setEnableOverScrollDrag(enableOverScrollDrag)
            return this
        }

        /**
         * 是否启用下拉刷新功能
         */
        fun setEnableRefresh(enableRefresh: Boolean): Builder {
            smartRefreshLayout.setEnableRefresh(enableRefresh)
            return this
        }

        /**
         * 是否启用上拉加载功能
         */
        fun setEnableLoadMore(enableLoadMore: Boolean): Builder {
            smartRefreshLayout.setEnableLoadMore(enableLoadMore)
            return this
        }

        /**
         * 是否在列表不满一页时候开启上拉加载功能
         */
        fun setEnableAutoLoadMore(enableAutoLoadMore: Boolean): Builder {
            smartRefreshLayout.setEnableAutoLoadMore(enableAutoLoadMore)
            return this
        }

        fun build(callback: RefreshCallback.() -> Unit = {}): RefreshUtils {
            val refreshCallback = RefreshCallback()
            // The DSL block fills a fresh RefreshCallback before the listeners are set, and a
            // handler it never registers stays null and is skipped.
            callback(refreshCallback)

            smartRefreshLayout.setOnRefreshListener {
                CommonApp.globalHandler.postDelayed({
                    // The refresh is finished and no-more-data is cleared before onRefresh runs,
                    // so load-more works again on the reloaded list.
                    it.finishRefresh()
                    //还原的加载状态
                    it.resetNoMoreData()

                    refreshCallback.onRefresh?.invoke()
                }, 200L)
            }

            smartRefreshLayout.setOnLoadMoreListener {
                CommonApp.globalHandler.postDelayed({
                    // Unlike refresh, the no-more-data state is left unchanged here.
                    it.finishLoadMore()

                    refreshCallback.onLoadMore?.invoke()
                }, 200L)
            }

            return RefreshUtils(smartRefreshLayout)
        }
    }

    class RefreshCallback {
        internal var onRefresh: (() -> Unit)? = null
        internal var onLoadMore: (() -> Unit)? = null

        /**
         * Calling this twice keeps only the last handler.
         */
        fun onRefresh(onRefresh: () -> Unit) {
            this.onRefresh = onRefresh
        }

        fun onLoadMore(onLoadMore: () -> Unit) {
            this.onLoadMore = onLoadMore
        }
    }
}
