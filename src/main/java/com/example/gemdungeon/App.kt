/*
 * Sets the app's SDK keys and holds an app-scoped ViewModel provider; initSDK runs the base setup
 * first, then starts AppLog with Config.rangersAppId.
 */
package com.example.gemdungeon

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.bytedance.applog.AppLog
import com.example.gemdungeon.config.Config
import com.example.gemdungeon.config.Configurator
import com.tornebex.common.app.CommonApp
import com.welsalix.navigation.delegate.IFlyViewModel

/**
 * The application: configures the app keys and holds the app-scoped ViewModels (SharedViewModel).
 */
class App : CommonApp(), IFlyViewModel {

    /**
     * Lazy, so the store is created on first use and then lives as long as the App, which makes
     * its ViewModels app-scoped; NewInstanceFactory needs each ViewModel to have a no-argument
     * constructor.
     */
    override val appViewModelProvider: ViewModelProvider by lazy {
        ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
    }

    override fun initConfigurator() {
        // Placeholder keys; the channel is the game key the backend serves (GET /user/game).
        Configurator.instance
            .withChannel("placeholder-game-key")
            .withUmAppKey("placeholder-um-app-key")
            .withAliKey("placeholder-ali-key")
            .withRangeKey("placeholder-rangers-app-id")
            .configure()
    }

    override fun initSDK(isMainProcess: Boolean) {
        super.initSDK(isMainProcess)
        AppLog.init(this, Config.rangersAppId)
    }
}
