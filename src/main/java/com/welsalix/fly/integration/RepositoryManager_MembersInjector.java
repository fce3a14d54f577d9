/*
 * Fills the retrofit, cacheFactory and obtainServiceDelegate fields of an already constructed
 * RepositoryManager. injectMembers resolves the stored providers and passes each value to a static
 * setter. RepositoryManager_Factory.get() calls the same static setters, so the fields are
 * assigned the same way whether an instance is built by the factory or injected later. The setters
 * write the fields directly, so those fields must stay visible to this package.
 */
package com.welsalix.fly.integration;

import com.welsalix.fly.integration.cache.Cache;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryManager_MembersInjector implements MembersInjector<RepositoryManager> {
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Cache.Factory<String, Object>> cacheFactoryProvider;
    private final Provider<IRepositoryManager.ObtainServiceDelegate> obtainServiceDelegateProvider;

    public RepositoryManager_MembersInjector(Provider<Retrofit> retrofitProvider,
                                             Provider<Cache.Factory<String, Object>> cacheFactoryProvider, Provider<IRepositoryManager.ObtainServiceDelegate> obtainServiceDelegateProvider) {
        this.retrofitProvider = retrofitProvider;
        this.cacheFactoryProvider = cacheFactoryProvider;
        this.obtainServiceDelegateProvider = obtainServiceDelegateProvider;
    }

    public static MembersInjector<RepositoryManager> create(Provider<Retrofit> retrofitProvider,
                                                            Provider<Cache.Factory<String, Object>> cacheFactoryProvider, Provider<IRepositoryManager.ObtainServiceDelegate> obtainServiceDelegateProvider) {
        return new RepositoryManager_MembersInjector(retrofitProvider, cacheFactoryProvider,
                obtainServiceDelegateProvider);
    }

    @Override
    public void injectMembers(RepositoryManager instance) {
        // Each call wraps the provider in a new memoizing Lazy, so injecting the same instance
        // twice replaces the earlier Lazy and any Retrofit it already resolved.
        injectRetrofit(instance, DoubleCheck.lazy(retrofitProvider));
        // The three assignments do not depend on each other, so their order does not matter; a
        // null from a provider is stored as is.
        injectCacheFactory(instance, cacheFactoryProvider.get());
        injectObtainServiceDelegate(instance, obtainServiceDelegateProvider.get());
    }

    /**
     * The field receives the Lazy wrapper, not a Retrofit, and resolving it is left to the code
     * that reads the field.
     */
    public static void injectRetrofit(RepositoryManager instance, Lazy<Retrofit> retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectCacheFactory(RepositoryManager instance,
                                          Cache.Factory<String, Object> cacheFactory) {
        instance.cacheFactory = cacheFactory;
    }

    public static void injectObtainServiceDelegate(RepositoryManager instance,
                                                   IRepositoryManager.ObtainServiceDelegate obtainServiceDelegate) {
        instance.obtainServiceDelegate = obtainServiceDelegate;
    }
}
