/*
 * Supplies the layout, theme and view setup BaseFlyDialogFragment uses for its dialog.
 */
package com.welsalix.fly.base.dialog

import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

interface IFlyDialogCallback {
    @LayoutRes
    fun bindLayout(): Int

    @StyleRes
    fun bindTheme(): Int

    fun initView(dialog: BaseFlyDialogFragment, contentView: View)
}
