/*
 * Contract for getting Retrofit service implementations, with a delegate that an implementation
 * consults before Retrofit creates a service itself.
 */
package com.welsalix.fly.integration

import retrofit2.Retrofit

interface IRepositoryManager {

    /** Returns the (cached) Retrofit implementation of [service]. */
    fun <T> obtainRetrofitService(service: Class<T>): T

    /** Lets the app create Retrofit services itself; a null result falls back to `retrofit.create`. */
    interface ObtainServiceDelegate {
        fun <T> createRetrofitService(retrofit: Retrofit, serviceClass: Class<T>): T?
    }
}
