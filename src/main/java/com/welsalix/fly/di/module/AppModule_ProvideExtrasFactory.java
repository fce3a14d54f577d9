/*
 * Adapts AppModule.provideExtras, called directly on AppModule rather than through its Companion,
 * to a Dagger Factory; this is the extras factory the component wires to the shared cache factory
 * provider.
 */
package com.welsalix.fly.di.module;

import com.welsalix.fly.integration.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideExtrasFactory implements Factory<Cache<String, Object>> {
    private final Provider<Cache.Factory<String, Object>> cacheFactoryProvider;

    public AppModule_ProvideExtrasFactory(Provider<Cache.Factory<String, Object>> cacheFactoryProvider) {
        this.cacheFactoryProvider = cacheFactoryProvider;
    }

    @Override
    public Cache<String, Object> get() {
        return provideExtras(cacheFactoryProvider.get());
    }

    public static AppModule_ProvideExtrasFactory create(Provider<Cache.Factory<String, Object>> cacheFactoryProvider) {
        return new AppModule_ProvideExtrasFactory(cacheFactoryProvider);
    }

    /**
     * Passes the cache factory to the module and throws NullPointerException if the module returns
     * null.
     */
    public static Cache<String, Object> provideExtras(Cache.Factory<String, Object> cacheFactory) {
        return Preconditions.checkNotNullFromProvides(AppModule.provideExtras(cacheFactory));
    }
}
