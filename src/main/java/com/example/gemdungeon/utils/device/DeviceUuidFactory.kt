/*
 * Gives a random UUID that stays the same across runs. The first construction generates it and
 * stores its string in a private SharedPreferences file, and later constructions read it back, so
 * every instance agrees while the app data exists.
 */
package com.example.gemdungeon.utils.device

import android.content.Context
import com.blankj.utilcode.util.Utils
import java.util.UUID

/**
 * A random device UUID, created once and kept in SharedPreferences across runs.
 */
class DeviceUuidFactory(context: Context?) {

    val uuid: UUID

    init {
        val prefs = (context ?: Utils.getApp()).getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        // A stored string that is not a valid UUID makes UUID.fromString throw. apply() writes
        // asynchronously, so the new value is in memory at once but reaches disk later.
        uuid = prefs.getString(PREFS_DEVICE_ID, null)?.let { UUID.fromString(it) }
            ?: UUID.randomUUID().also { prefs.edit().putString(PREFS_DEVICE_ID, it.toString()).apply() }
    }

    private companion object {
        const val PREFS_FILE = "device_id"
        const val PREFS_DEVICE_ID = "device_id"
    }
}
