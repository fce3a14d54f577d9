/*
 * Adapts AppModule.Companion.provideExtras to a Dagger Factory: get() fetches the cache factory
 * from its provider and passes it to the static provideExtras, which rejects a null result.
 */
package com.welsalix.fly.di.module;

import com.welsalix.fly.integration.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_Companion_ProvideExtrasFactory implements Factory<Cache<String, Object>> {
    private final Provider<Cache.Factory<String, Object>> cacheFactoryProvider;

    public AppModule_Companion_ProvideExtrasFactory(Provider<Cache.Factory<String, Object>> cacheFactoryProvider) {
        this.cacheFactoryProvider = cacheFactoryProvider;
    }

    @Override
    public Cache<String, Object> get() {
        // Reads the provider on every call; any single-instance behaviour comes from a wrapper
        // such as DoubleCheck, not from this class.
        return provideExtras(cacheFactoryProvider.get());
    }

    public static AppModule_Companion_ProvideExtrasFactory create(Provider<Cache.Factory<String, Object>> cacheFactoryProvider) {
        return new AppModule_Companion_ProvideExtrasFactory(cacheFactoryProvider);
    }

    /**
     * Throws NullPointerException if the module returns null, so get() never yields a null cache.
     */
    public static Cache<String, Object> provideExtras(Cache.Factory<String, Object> cacheFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideExtras(cacheFactory));
    }
}
