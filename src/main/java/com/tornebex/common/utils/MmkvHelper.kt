/*
 * Wraps one lazily created, multi-process MMKV instance as typed key-value storage, and adds JSON
 * storage of arbitrary objects through Gson. Every accessor goes through the lazy mmkv getter.
 * When the instance is null, writes do nothing, primitive getters return defaultVal and the others
 * return null.
 */
package com.tornebex.common.utils

import android.content.Context
import android.os.Parcelable
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.welsalix.fly.integration.gson.GsonFactory

object MmkvHelper {

    /**
     * The instance is created on the first read and then reused; while field stays null, each read
     * tries to create it again.
     */
    var mmkv: MMKV? = null
        get() {
            if (field == null) {
                field = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
            }
            return field
        }

    /**
     * Copies every entry from the named SharedPreferences into MMKV and then clears that file, so
     * a second call with the same name finds nothing left to import.
     */
    fun importFromSharedPreferences(spName: String, mode: Int = Context.MODE_PRIVATE) {
        val sp = Utils.getApp().getSharedPreferences(spName, mode)
        mmkv?.importFromSharedPreferences(sp)
        sp.edit().clear().apply()
    }

    fun putString(key: String, value: String?) {
        mmkv?.encode(key, value)
    }

    fun getString(key: String, defaultVal: String? = null): String? {
        return mmkv?.decodeString(key, defaultVal)
    }

    fun putInt(key: String, value: Int) {
        mmkv?.encode(key, value)
    }

    fun getInt(key: String, defaultVal: Int = 0): Int {
        // The elvis operator covers only a null instance; a missing key already yields defaultVal
        // from decodeInt.
        return mmkv?.decodeInt(key, defaultVal) ?: defaultVal
    }

    fun putBool(key: String, value: Boolean) {
        mmkv?.encode(key, value)
    }

    fun getBool(key: String, defaultVal: Boolean = false): Boolean {
        return mmkv?.decodeBool(key, defaultVal) ?: defaultVal
    }

    fun putLong(key: String, value: Long) {
        mmkv?.encode(key, value)
    }

    fun getLong(key: String, defaultVal: Long = 0): Long {
        return mmkv?.decodeLong(key, defaultVal) ?: defaultVal
    }

    fun putDouble(key: String, value: Double) {
        mmkv?.encode(key, value)
    }

    fun getDouble(key: String, defaultVal: Double = 0.toDouble()): Double {
        return mmkv?.decodeDouble(key, defaultVal) ?: defaultVal
    }

    fun putByteArray(key: String, value: ByteArray?) {
        mmkv?.encode(key, value)
    }

    fun getByteArray(key: String, defaultVal: ByteArray): ByteArray? {
        return mmkv?.decodeBytes(key, defaultVal)
    }

    fun putParcelable(key: String, value: Parcelable) {
        mmkv?.encode(key, value)
    }

    fun <T : Parcelable> getParcelable(key: String, cls: Class<T>): T? {
        return mmkv?.decodeParcelable(key, cls)
    }

    fun putStringSet(key: String, value: Set<String>) {
        mmkv?.encode(key, value)
    }

    fun getStringSet(key: String): Set<String>? {
        return mmkv?.decodeStringSet(key)
    }

    /**
     * A null value is ignored and leaves any stored value unchanged; other values are stored as a
     * JSON string, which getString or getAny can read back.
     */
    fun putAny(key: String, any: Any?) {
        if (any == null) {
            return
        }

        mmkv?.encode(key, GsonFactory.toJson(any))
    }

    /**
     * Because T is reified, the TypeToken keeps full generic types such as List<String>. A missing
     * key yields null, and JSON that does not parse is logged and also yields null.
     */
    inline fun <reified T> getAny(key: String): T? {
        val json = getString(key) ?: return null
        return try {
            GsonFactory.getGson().fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
