/*
 * Singleton that builds each Retrofit service on its first request and returns the cached instance
 * afterwards, keyed by the service's class name. An injected delegate gets the first chance to
 * create a service; its null result falls through to Retrofit.
 */
package com.welsalix.fly.integration

import com.welsalix.fly.integration.cache.Cache
import dagger.Lazy
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Fields are assigned by RepositoryManager_MembersInjector.
 */
@Singleton
class RepositoryManager @Inject constructor() : IRepositoryManager {

    @Inject
    lateinit var retrofit: Lazy<Retrofit>

    @Inject
    lateinit var cacheFactory: Cache.Factory<String, Any>

    @Inject
    @JvmField
    var obtainServiceDelegate: IRepositoryManager.ObtainServiceDelegate? = null

    /**
     * Built on first use, after injection has set cacheFactory; the factory caps it at
     * SERVICE_CACHE_SIZE entries.
     */
    private val serviceCache by lazy { cacheFactory.build(SERVICE_CACHE_SIZE) }

    /**
     * Synchronized so that concurrent first requests for one service create it once.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T> obtainRetrofitService(service: Class<T>): T {
        serviceCache.get(service.name)?.let { return it as T }
        // Retrofit itself is built lazily, the first time a service is missing from the cache.
        val created = obtainServiceDelegate?.createRetrofitService(retrofit.get(), service)
            ?: retrofit.get().create(service)
        serviceCache.put(service.name, created as Any)
        return created
    }

    private companion object {
        const val SERVICE_CACHE_SIZE = 150
    }
}
