/*
 * Gson adapter for maps that tolerates wrongly typed JSON. read() accepts null, an object, or an
 * array of key/value pairs. Any other value goes to an optional fallback adapter, or else is
 * skipped with a log. write() emits an object whose names are the keys' JSON form. When complex
 * key serialization is on and some key serializes to an array or object, it emits an array of
 * pairs instead. Keys and values always pass through the injected adapters, and constructor
 * supplies each new map instance.
 */
package com.welsalix.fly.integration.gson.data

import android.util.Log
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.JsonReaderInternalAccess
import com.google.gson.internal.ObjectConstructor
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type

/**
 * Map adapter that reads JSON objects and `[[key, value], ...]` arrays (a repeated key keeps the last value); any other value (a string,
 * number or boolean where a map is expected) is skipped and read as null instead of failing.
 */
class MapTypeAdapter<K, V>(
    private val context: Gson,
    private val keyType: Type,
    private val keyAdapter: TypeAdapter<K>,
    private val valueType: Type,
    private val valueAdapter: TypeAdapter<V>,
    private val constructor: ObjectConstructor<out MutableMap<K, V>>,
    private val complexMapKeySerialization: Boolean
) : TypeAdapter<MutableMap<K, V>>() {

    /**
     * Both stay null until setReflectiveType runs; with no fallback, an unexpected token is logged
     * and skipped.
     */
    private var reflectiveType: TypeToken<*>? = null
    private var fallbackAdapter: TypeAdapter<out MutableMap<K, V>>? = null

    /** [type] is the map type (for the log); [fallback], if set, reads values that are neither object nor array. */
    fun setReflectiveType(type: TypeToken<*>?, fallback: TypeAdapter<out MutableMap<K, V>>?) {
        reflectiveType = type
        fallbackAdapter = fallback
    }

    override fun read(reader: JsonReader): MutableMap<K, V>? {
        when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                return null
            }
            JsonToken.BEGIN_ARRAY -> {
                val map = constructor.construct()
                reader.beginArray()
                while (reader.hasNext()) {
                    reader.beginArray()
                    // Each inner array must hold exactly a key then a value. A third element makes
                    // endArray throw, and a repeated key overwrites the earlier entry.
                    map[keyAdapter.read(reader)] = valueAdapter.read(reader)
                    reader.endArray()
                }
                reader.endArray()
                return map
            }
            JsonToken.BEGIN_OBJECT -> {
                val map = constructor.construct()
                reader.beginObject()
                while (reader.hasNext()) {
                    // Lets the key adapter read the property name as a value, so the name "5"
                    // becomes the number 5 for an Int key type.
                    JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader)
                    map[keyAdapter.read(reader)] = valueAdapter.read(reader)
                }
                reader.endObject()
                return map
            }
            else -> {
                fallbackAdapter?.let { return it.read(reader) }
                // Example: the string "abc" met where a Map field is expected, with no fallback,
                // logs STRING and the reader's path, and the field ends up null.
                Log.w(TAG, "Skipped ${reader.peek()} where ${reflectiveType ?: "Map<$keyType, $valueType>"} was expected at ${reader.path}")
                // skipValue consumes the whole value, so the reader stays aligned for the next
                // field.
                reader.skipValue()
                return null
            }
        }
    }

    override fun write(out: JsonWriter, map: MutableMap<K, V>?) {
        if (map == null) {
            out.nullValue()
            return
        }
        // Each key is converted once up front. The list's order matches values and entries because
        // all three iterate the same map.
        val keys = map.keys.map { keyAdapter.toJsonTree(it) }
        // One complex key switches the whole map to array form, since an object name has to be a
        // string.
        if (complexMapKeySerialization && keys.any { it.isJsonArray || it.isJsonObject }) {
            out.beginArray()
            map.values.forEachIndexed { i, value ->
                out.beginArray()
                context.toJson(keys[i], out)
                valueAdapter.write(out, value)
                out.endArray()
            }
            out.endArray()
            return
        }
        out.beginObject()
        map.entries.forEachIndexed { i, (key, value) ->
            val name = keys[i]
            // Primitive keys use their string form and a null key becomes "null". A complex key
            // met while complex serialization is off falls back to the key's toString().
            out.name(if (name.isJsonPrimitive) name.asString else if (name.isJsonNull) "null" else key.toString())
            valueAdapter.write(out, value)
        }
        out.endObject()
    }

    private companion object {
        const val TAG = "MapTypeAdapter"
    }
}
