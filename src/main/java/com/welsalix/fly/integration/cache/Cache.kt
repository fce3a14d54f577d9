/*
 * Cache contract with a factory for bounded instances, plus an LRU implementation built on an
 * access-ordered LinkedHashMap.
 */
package com.welsalix.fly.integration.cache

interface Cache<K, V> {

    fun get(key: K): V?

    /** Returns the previous value of [key]. */
    fun put(key: K, value: V): V?

    fun interface Factory<K, V> {
        fun build(maxSize: Int): Cache<K, V>
    }
}

/**
 * Keeps at most [maxSize] entries and drops the least recently used one first.
 */
class LruCache<K, V>(private val maxSize: Int) : Cache<K, V> {
    /**
     * With accessOrder true, each get moves its entry to the end. After each put, the front entry
     * is removed once size exceeds maxSize. With maxSize 2: put a, put b, get a, put c evicts b.
     */
    private val map = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?) = size > maxSize
    }

    @Synchronized
    override fun get(key: K): V? = map[key]

    @Synchronized
    override fun put(key: K, value: V): V? = map.put(key, value)
}
