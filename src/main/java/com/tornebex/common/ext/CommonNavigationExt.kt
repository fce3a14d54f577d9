/*
 * Extension functions that navigate from a CommonFragment or CommonActivity, or run an activity
 * jump, only once the host can safely take a fragment transaction. Each public jumpFragment
 * decides when to act, then passes its arguments to a private jumpFragmentStart overload. That
 * overload either just pops the back stack or builds NavOptions with the shared slide animations
 * and calls navigate. The fragment variant acts at once unless its state is saved, while the
 * activity variants always wait for RESUMED.
 */
package com.tornebex.common.ext

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.tornebex.common.R
import com.tornebex.common.ui.activities.CommonActivity
import com.tornebex.common.ui.fragments.CommonFragment
import com.welsalix.navigation.ext.navigate
import com.welsalix.navigation.ext.popBackStack

/**
 * fragment操作的扩展函数
 */
@MainThread
fun CommonFragment.jumpFragment(
    @IdRes resId: Int = -1,
    @IdRes popUpToId: Int = -1,
    popUpToInclusive: Boolean = false,
    singleTop: Boolean = false,
    navigatorExtras: Navigator.Extras? = null,
    interval: Long = 500,
    args: Bundle? = null,
    block: NavOptions.Builder.() -> Unit = {}
) {
    // Navigating after onSaveInstanceState would change saved fragment state, so the jump runs at
    // once only while the state is live. Otherwise it is queued on the host context's lifecycle,
    // and the cast throws if that context is not a LifecycleOwner.
    if (!isStateSaved) {
        jumpFragmentStart(
            resId,
            popUpToId,
            this,
            popUpToInclusive,
            singleTop,
            block,
            args,
            navigatorExtras,
            interval
        )
    } else {
        (context as LifecycleOwner).lifecycleScope.launchWhenResumed {
            jumpFragmentStart(
                resId,
                popUpToId,
                this@jumpFragment,
                popUpToInclusive,
                singleTop,
                block,
                args,
                navigatorExtras,
                interval
            )
        }
    }
}

@MainThread
private fun jumpFragmentStart(
    @IdRes resId: Int,
    @IdRes popUpToId: Int,
    fragment: CommonFragment,
    popUpToInclusive: Boolean,
    singleTop: Boolean,
    block: NavOptions.Builder.() -> Unit,
    args: Bundle?,
    navigatorExtras: Navigator.Extras?,
    interval: Long
) {
    // A resId of -1, the default, means there is no destination: the call only pops back to
    // popUpToId, and does nothing when that is also -1.
    if (resId == -1) {
        if (popUpToId != -1) fragment.popBackStack(popUpToId, popUpToInclusive)
        return
    }
    // Default transitions: the new screen enters from the right and the old one leaves to the
    // left, reversed on pop.
    val navOptionsBuilder = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_right)
        .setExitAnim(R.anim.slide_out_left)
        .setPopEnterAnim(R.anim.slide_in_left)
        .setPopExitAnim(R.anim.slide_out_right)
    if (popUpToId != -1) navOptionsBuilder.setPopUpTo(popUpToId, popUpToInclusive)
    navOptionsBuilder.setLaunchSingleTop(singleTop)
    // The caller's block runs last, so it can override the animations, popUpTo and singleTop set
    // above.
    navOptionsBuilder.block()
    fragment.navigate(
        resId,
        args,
        navOptionsBuilder.build(),
        navigatorExtras,
        interval = interval
    )
}

/**
 * activity操作的扩展函数
 */
@MainThread
fun CommonActivity.jumpFragment(
    @IdRes viewId: Int,
    @IdRes resId: Int = -1,
    @IdRes popUpToId: Int = -1,
    popUpToInclusive: Boolean = false,
    singleTop: Boolean = false,
    navigatorExtras: Navigator.Extras? = null,
    interval: Long = 500,
    args: Bundle? = null,
    block: NavOptions.Builder.() -> Unit = {}
) {
    // Unlike the fragment variant, this always goes through launchWhenResumed, which runs at once
    // if the activity is already resumed.
    lifecycleScope.launchWhenResumed {
        jumpFragmentStart(
            resId,
            popUpToId,
            this@jumpFragment,
            viewId,
            popUpToInclusive,
            singleTop,
            block,
            args,
            navigatorExtras,
            interval
        )
    }
}

@MainThread
private fun jumpFragmentStart(
    @IdRes resId: Int,
    @IdRes popUpToId: Int,
    activity: CommonActivity,
    @IdRes viewId: Int,
    popUpToInclusive: Boolean,
    singleTop: Boolean,
    block: NavOptions.Builder.() -> Unit,
    args: Bundle?,
    navigatorExtras: Navigator.Extras?,
    interval: Long
) {
    // Same -1 rule as the fragment overload, but the pop and navigate calls also take viewId.
    if (resId == -1) {
        if (popUpToId != -1) activity.popBackStack(viewId, popUpToId, popUpToInclusive)
        return
    }
    val navOptionsBuilder = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_right)
        .setExitAnim(R.anim.slide_out_left)
        .setPopEnterAnim(R.anim.slide_in_left)
        .setPopExitAnim(R.anim.slide_out_right)
    if (popUpToId != -1) navOptionsBuilder.setPopUpTo(popUpToId, popUpToInclusive)
    navOptionsBuilder.setLaunchSingleTop(singleTop)
    navOptionsBuilder.block()
    activity.navigate(
        viewId,
        resId,
        args,
        navOptionsBuilder.build(),
        navigatorExtras,
        interval
    )
}

/**
 * activity操作的扩展函数
 */
@MainThread
fun CommonActivity.jumpActivity(
    block: () -> Unit
) {
    // The block runs only while the activity is at least resumed, and is dropped if the activity
    // is destroyed first.
    lifecycleScope.launchWhenResumed { block() }
}
