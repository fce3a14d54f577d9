/*
 * Builds a dialog fragment whose content comes from a callback set through init before showing.
 * onCreate takes the theme from it, onCreateView inflates its layout, and onViewCreated hands the
 * view back for setup. The host activity that init stores is the one FlyDialogHelper shows the
 * dialog on.
 */
package com.welsalix.fly.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A dialog whose layout, theme and view setup come from an [IFlyDialogCallback]. The callback is
 * not saved with the state, so a dialog restored by the system stays empty.
 */
open class BaseFlyDialogFragment : DialogFragment() {
    internal var hostActivity: FragmentActivity? = null
    private var callback: IFlyDialogCallback? = null

    /**
     * @param context the activity to show on (see [FlyDialogHelper.safeShowDialog])
     */
    fun init(context: Context, callback: IFlyDialogCallback): BaseFlyDialogFragment {
        // Any other context leaves hostActivity null, and FlyDialogHelper.safeShowDialog then
        // shows nothing.
        hostActivity = context as? FragmentActivity
        this.callback = callback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it belongs in onCreate.
        callback?.let { setStyle(STYLE_NO_TITLE, it.bindTheme()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        callback?.let { inflater.inflate(it.bindLayout(), container, false) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.initView(this, view)
    }
}
