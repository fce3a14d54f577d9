package com.example.gemdungeon.config

import kotlin.Lazy

object Config {


    /**
     * Each value is read from Configurator once, on first access, and then cached. A read before
     * configure() throws and is retried on the next access.
     */
    private val channelDelegate: Lazy<String> = lazyConfiguration(ConfigKeys.CHANNEL)
    val channel by channelDelegate

    private val umAppKeyDelegate: Lazy<String> = lazyConfiguration(ConfigKeys.UM_APP_KEY)
    val umAppKey by umAppKeyDelegate

    private val aliKeyDelegate: Lazy<String> = lazyConfiguration(ConfigKeys.ALI_APP_KEY)
    val aliKey by aliKeyDelegate

    private val rangersAppIdDelegate: Lazy<String> = lazyConfiguration(ConfigKeys.RANGERS_APP_ID)
    val rangersAppId by rangersAppIdDelegate


    private fun <T> lazyConfiguration(key: String): Lazy<T> {
        return lazy<T> { Configurator.getConfiguration(key) }
    }
}
