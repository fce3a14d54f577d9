/*
 * Keeps configuration values in one static map shared by all instances, filled through chainable
 * with* setters and read through getConfiguration. Reads succeed only after configure() has set
 * the ready flag.
 */
package com.example.gemdungeon.config

class Configurator {

    companion object {
        private val CONFIGS = hashMapOf<Any, Any>()

        val instance: Configurator by lazy { Configurator() }

        @Suppress("UNCHECKED_CAST")
        fun <T> getConfiguration(key: Any): T {
            instance.checkConfiguration()
            // A missing key throws naming it; the cast to T is unchecked, so a wrong type fails at
            // the caller.
            val value: Any = CONFIGS[key] ?: throw NullPointerException("$key IS NULL")
            return value as T
        }
    }

    init {
        // Creating an instance resets the flag, so configure() must be called on instance; a fresh
        // Configurator() would undo it.
        CONFIGS[ConfigKeys.CONFIG_READY] = false
    }

    fun configure() {
        CONFIGS[ConfigKeys.CONFIG_READY] = true
    }

    private fun checkConfiguration() {
        val isReady = CONFIGS[ConfigKeys.CONFIG_READY] as? Boolean
        // Only an explicit false throws; a missing flag passes.
        if (isReady == false) throw RuntimeException("Configuration is not ready，call configure")
    }

    fun withChannel(channel: String): Configurator {
        CONFIGS[ConfigKeys.CHANNEL] = channel
        return this
    }

    fun withUmAppKey(key: String): Configurator {
        CONFIGS[ConfigKeys.UM_APP_KEY] = key
        return this
    }

    fun withAliKey(key: String): Configurator {
        CONFIGS[ConfigKeys.ALI_APP_KEY] = key
        return this
    }

    fun withRangeKey(key: String): Configurator {
        CONFIGS[ConfigKeys.RANGERS_APP_ID] = key
        return this
    }
}
