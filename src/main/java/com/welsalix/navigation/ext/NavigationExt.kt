/*
 * Navigation shortcuts for fragments and activities. Each finds the NavController and calls
 * through to it, and navigate is guarded by one debounce whose time lives at file level. A tap on
 * one page therefore blocks navigation from every other page for the interval. navigateUp and
 * popBackStack are never debounced.
 */
package com.welsalix.navigation.ext

import android.os.Bundle
import android.os.SystemClock
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment

/**
 * Zero means no navigation yet, so the very first navigate always passes; the value lives for the
 * whole process.
 */
private var lastNavigateTime = 0L

/**
 * False when the previous navigation (from any page) was less than [interval] ms ago.
 */
private fun canNavigate(interval: Long): Boolean {
    val now = SystemClock.elapsedRealtime()
    // With interval 500, a navigate at 1000 ms passes, one at 1300 ms is dropped, and one at 1600
    // ms passes and becomes the new reference. Dropped calls leave the time unchanged.
    if (lastNavigateTime != 0L && now - lastNavigateTime < interval) return false
    lastNavigateTime = now
    return true
}

fun Fragment.navigate(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
    interval: Long = 500
) {
    // A debounced call returns silently; the caller is not told that nothing happened.
    if (canNavigate(interval)) {
        NavHostFragment.findNavController(this).navigate(resId, args, navOptions, navigatorExtras)
    }
}

/**
 * @param viewId the navigation host's view in this activity
 */
fun FragmentActivity.navigate(
    @IdRes viewId: Int,
    @IdRes resId: Int,
    args: Bundle?,
    navOptions: NavOptions?,
    navigatorExtras: Navigator.Extras?,
    interval: Long
) {
    // Same shared debounce as the fragment version, so a navigate from an activity also blocks
    // fragments for the interval.
    if (canNavigate(interval)) {
        Navigation.findNavController(this, viewId).navigate(resId, args, navOptions, navigatorExtras)
    }
}

fun Fragment.navigateUp(): Boolean = NavHostFragment.findNavController(this).navigateUp()

fun Fragment.popBackStack(@IdRes destinationId: Int, inclusive: Boolean): Boolean =
    NavHostFragment.findNavController(this).popBackStack(destinationId, inclusive)

fun FragmentActivity.popBackStack(@IdRes viewId: Int, @IdRes destinationId: Int, inclusive: Boolean): Boolean =
    Navigation.findNavController(this, viewId).popBackStack(destinationId, inclusive)
