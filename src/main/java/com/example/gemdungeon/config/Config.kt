/*
 * Exposes a few configuration strings as lazy properties, each read from Configurator on first
 * access.
 */
package com.example.gemdungeon.config

object Config {


    val channel: String by lazyConfiguration(ConfigKeys.CHANNEL)

    val umAppKey: String by lazyConfiguration(ConfigKeys.UM_APP_KEY)

    val aliKey: String by lazyConfiguration(ConfigKeys.ALI_APP_KEY)

    val rangersAppId: String by lazyConfiguration(ConfigKeys.RANGERS_APP_ID)


    /**
     * A failed read (not configured, or key missing) throws and is retried on next access; a
     * successful value stays cached.
     */
    private fun <T> lazyConfiguration(key: String): Lazy<T> {
        return lazy<T> { Configurator.getConfiguration(key) }
    }
}
