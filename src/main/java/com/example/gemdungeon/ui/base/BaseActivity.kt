/*
 * Base for this app's activities: it exposes an application-wide SharedViewModel and reports each
 * resume and pause to AppLog. The view model is looked up lazily from the application, which must
 * implement IFlyViewModel.
 */
package com.example.gemdungeon.ui.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ui.activities.CommonActivity
import com.bytedance.applog.AppLog
import com.example.gemdungeon.domain.event.SharedViewModel
import com.welsalix.navigation.delegate.IFlyViewModel

abstract class BaseActivity : CommonActivity() {
    // Application-scoped ViewModel, taken from the application's ViewModelProvider
    val sharedViewModel: SharedViewModel by lazy {
        // The lazy block runs only on the first read of sharedViewModel, and later reads return
        // the same instance.
        val owner: LifecycleOwner = this
        if (owner is Fragment) {
            val application = owner.requireActivity().application as? IFlyViewModel
            application?.appViewModelProvider?.get(SharedViewModel::class.java)
                ?: error("${owner.requireActivity().application} must impl IFlyViewModel!")
        } else if (owner is AppCompatActivity) {
            val flyViewModel = owner.application as? IFlyViewModel
            flyViewModel?.appViewModelProvider?.get(SharedViewModel::class.java)
                ?: error("${owner.application} must impl IFlyViewModel!")
        } else {
            error("${owner.javaClass.simpleName} must be Fragment or AppCompatActivity!")
        }
    }
    override fun onResume() {
        super.onResume()
        // This is called after super, paired with the onPause report below, so AppLog sees each
        // foreground period.
        AppLog.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        AppLog.onPause(this);
    }
}
