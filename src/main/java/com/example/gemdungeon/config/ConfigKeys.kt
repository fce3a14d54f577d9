/*
 * Defines the keys of Configurator's map; CONFIG_READY holds the readiness flag rather than a
 * setting value.
 */
package com.example.gemdungeon.config

object ConfigKeys {

    const val CHANNEL = "CHANNEL"
    const val UM_APP_KEY = "UM_APP_KEY"
    const val UM_PUSH_SECRET = "UM_PUSH_SECRET"
    const val PUSH_MI_ID = "PUSH_MI_ID"
    const val PUSH_MI_KEY = "PUSH_MI_KEY"
    const val ALI_APP_KEY = "ALI_APP_KEY"
    const val RANGERS_APP_ID = "RANGERS_APP_ID"
    const val CONFIG_READY = "CONFIG_READY"
}
