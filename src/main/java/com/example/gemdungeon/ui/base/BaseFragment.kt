/*
 * Base for this app's fragments: it holds a shared key constant and lazily fetches the
 * application-wide SharedViewModel. Because the lookup goes through requireActivity(), the view
 * model can be read only while the fragment is attached.
 */
package com.example.gemdungeon.ui.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ui.fragments.CommonFragment
import com.example.gemdungeon.domain.event.SharedViewModel
import com.welsalix.navigation.delegate.IFlyViewModel

abstract class BaseFragment : CommonFragment() {
    companion object {
        /**
         * Public constant key, reachable as BaseFragment.GAME_INFO by subclasses and other code.
         */
        const val GAME_INFO = "GAME_INFO"
    }
    // Application-scoped ViewModel, taken from the application's ViewModelProvider
    val sharedViewModel: SharedViewModel by lazy {
        val owner: LifecycleOwner = this
        if (owner is Fragment) {
            // requireActivity() throws IllegalStateException if the fragment is not attached, so
            // the first read must come after attach.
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
}
