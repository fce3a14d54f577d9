/*
 * Contract for a provider whose ViewModels outlive single screens.
 */
package com.welsalix.navigation.delegate

import androidx.lifecycle.ViewModelProvider

/**
 * Implemented by the application to share application-scoped ViewModels.
 */
interface IFlyViewModel {
    val appViewModelProvider: ViewModelProvider
}
