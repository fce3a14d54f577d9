/*
 * Access point for the component's Gson, plus the GsonBuilder hook that installs the map adapter
 * factory for wrongly shaped maps.
 */
package com.welsalix.fly.integration.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.ConstructorConstructor
import com.welsalix.fly.integration.gson.element.MapTypeAdapterFactory
import com.welsalix.fly.utils.FlyUtils

/**
 * The app's one Gson: the component's instance, built from the builder that [setGsonFactory] configured.
 */
object GsonFactory {

    fun getGson(): Gson = FlyUtils.getAppComponent().gson()

    /** Null for a null [any]. */
    fun toJson(any: Any?): String? = if (any == null) null else getGson().toJson(any)

    /** Registers the lenient adapters; call from a GsonConfiguration. */
    fun setGsonFactory(builder: GsonBuilder) {
        // The ConstructorConstructor gets no instance creators, may use Unsafe for classes without
        // a no-arg constructor, and has no reflection filters.
        builder.registerTypeAdapterFactory(
            MapTypeAdapterFactory(ConstructorConstructor(emptyMap(), true, emptyList()), false)
        )
    }
}
