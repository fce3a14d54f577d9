/*
 * Builds RepositoryManager instances for the Dagger graph. get() creates a bare instance through
 * newInstance() and then fills its three fields with the static setters of
 * RepositoryManager_MembersInjector, so both classes set the fields the same way. The retrofit and
 * cache-factory providers are not called until get() runs.
 */
package com.welsalix.fly.integration;

import com.welsalix.fly.integration.cache.Cache;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryManager_Factory implements Factory<RepositoryManager> {
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Cache.Factory<String, Object>> cacheFactoryProvider;
    private final Provider<IRepositoryManager.ObtainServiceDelegate> obtainServiceDelegateProvider;

    public RepositoryManager_Factory(Provider<Retrofit> retrofitProvider,
                                     Provider<Cache.Factory<String, Object>> cacheFactoryProvider, Provider<IRepositoryManager.ObtainServiceDelegate> obtainServiceDelegateProvider) {
        this.retrofitProvider = retrofitProvider;
        this.cacheFactoryProvider = cacheFactoryProvider;
        this.obtainServiceDelegateProvider = obtainServiceDelegateProvider;
    }

    @Override
    public RepositoryManager get() {
        RepositoryManager instance = newInstance();
        // A new DoubleCheck lazy wraps the provider for each instance, so Retrofit is asked for
        // only on the first read of the Lazy and reused afterwards.
        RepositoryManager_MembersInjector.injectRetrofit(instance, DoubleCheck.lazy(retrofitProvider));
        // Unlike Retrofit, these two providers are called eagerly, once per get() call, so each
        // new RepositoryManager receives whatever those providers hand out.
        RepositoryManager_MembersInjector.injectCacheFactory(instance, cacheFactoryProvider.get());
        RepositoryManager_MembersInjector.injectObtainServiceDelegate(instance, obtainServiceDelegateProvider.get());
        return instance;
    }

    public static RepositoryManager_Factory create(Provider<Retrofit> retrofitProvider,
                                                   Provider<Cache.Factory<String, Object>> cacheFactoryProvider, Provider<IRepositoryManager.ObtainServiceDelegate> obtainServiceDelegateProvider) {
        return new RepositoryManager_Factory(retrofitProvider, cacheFactoryProvider, obtainServiceDelegateProvider);
    }

    /**
     * Only the no-argument constructor runs here, so the three injected fields stay unset until
     * the inject methods are applied.
     */
    public static RepositoryManager newInstance() {
        return new RepositoryManager();
    }
}
