/*
 * Builds the application-wide object graph: a Builder collects the Application and a
 * GlobalConfigModule, and build() creates AppComponentImpl, whose initialize wires one provider
 * per binding. Every binding except the Application itself is wrapped in DoubleCheck, so each is
 * created lazily on first request and the same instance is returned afterward. Providers feed one
 * another: configuration providers read from the GlobalConfigModule feed the OkHttpClient
 * provider, which with the base URL and Gson feeds Retrofit, which with the cache factory and
 * service delegate feeds the RepositoryManager. The accessors return get() of the matching
 * provider.
 */
package com.welsalix.fly.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.welsalix.fly.base.delegate.FlyAppDelegate;
import com.welsalix.fly.di.module.AppModule;
import com.welsalix.fly.di.module.AppModule_ProvideExtrasFactory;
import com.welsalix.fly.di.module.AppModule_Companion_ProvideGsonFactory;
import com.welsalix.fly.di.module.ClientModule;
import com.welsalix.fly.di.module.ClientModule_Companion_ProRxErrorHandlerFactory;
import com.welsalix.fly.di.module.ClientModule_ProvideClientBuilderFactory;
import com.welsalix.fly.di.module.ClientModule_Companion_ProvideClientFactory;
import com.welsalix.fly.di.module.ClientModule_ProvideRetrofitBuilderFactory;
import com.welsalix.fly.di.module.ClientModule_ProvideRetrofitFactory;
import com.welsalix.fly.di.module.GlobalConfigModule;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideBaseUrl$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideCacheFactory$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideCacheFile$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideExecutorService$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideGlobalHttpHandler$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideGsonConfiguration$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideImageLoaderStrategy$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideInterceptors$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideObtainServiceDelegate$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideOkHttpConfiguration$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideResponseErrorListener$fly_releaseFactory;
import com.welsalix.fly.di.module.GlobalConfigModule_ProvideRetrofitConfiguration$fly_releaseFactory;
import com.welsalix.fly.http.GlobalHttpHandler;
import com.welsalix.fly.http.imageloader.BaseImageLoaderStrategy;
import com.welsalix.fly.http.imageloader.ImageLoader;
import com.welsalix.fly.http.imageloader.ImageLoader_Factory;
import com.welsalix.fly.integration.IRepositoryManager;
import com.welsalix.fly.integration.RepositoryManager;
import com.welsalix.fly.integration.RepositoryManager_Factory;
import com.welsalix.fly.integration.cache.Cache;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent {

    /**
     * Private so the class is only reached through the static builder() entry point.
     */
    private DaggerAppComponent() {
    }

    /**
     * Returns a fresh Builder on each call, so two calls lead to two independent components, each
     * with its own set of singletons.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Collects the two required inputs before build(); the setters may be called in any order, and
     * calling one twice keeps the last value.
     */
    private static final class Builder implements AppComponent.Builder {
        private Application application;

        private GlobalConfigModule globalConfigModule;

        @Override
        public Builder application(Application application) {
            // Rejects null at once with a NullPointerException, so a missing value surfaces here
            // rather than deep inside a provider.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public Builder globalConfigModule(GlobalConfigModule globalConfigModule) {
            this.globalConfigModule = Preconditions.checkNotNull(globalConfigModule);
            return this;
        }

        @Override
        public AppComponent build() {
            // Both inputs are mandatory: if either setter was never called, build() throws an
            // IllegalStateException naming the missing class instead of constructing a component.
            Preconditions.checkBuilderRequirement(application, Application.class);
            Preconditions.checkBuilderRequirement(globalConfigModule, GlobalConfigModule.class);
            return new AppComponentImpl(globalConfigModule, application);
        }
    }

    /**
     * Holds one provider per binding; the fields are filled once by initialize during construction
     * and then only read by the accessor methods.
     */
    private static final class AppComponentImpl implements AppComponent {
        private final AppComponentImpl appComponentImpl = this;

        private Provider<Application> applicationProvider;
        private Provider<ClientModule.RetrofitConfiguration> provideRetrofitConfiguration$fly_releaseProvider;
        private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;
        private Provider<ClientModule.OkHttpConfiguration> provideOkHttpConfiguration$fly_releaseProvider;
        private Provider<OkHttpClient.Builder> provideClientBuilderProvider;
        private Provider<List<Interceptor>> provideInterceptors$fly_releaseProvider;
        private Provider<GlobalHttpHandler> provideGlobalHttpHandler$fly_releaseProvider;
        private Provider<ExecutorService> provideExecutorService$fly_releaseProvider;
        private Provider<OkHttpClient> provideClientProvider;
        private Provider<HttpUrl> provideBaseUrl$fly_releaseProvider;
        private Provider<AppModule.GsonConfiguration> provideGsonConfiguration$fly_releaseProvider;
        private Provider<Gson> provideGsonProvider;
        private Provider<Retrofit> provideRetrofitProvider;
        private Provider<Cache.Factory<String, Object>> provideCacheFactory$fly_releaseProvider;
        private Provider<IRepositoryManager.ObtainServiceDelegate> provideObtainServiceDelegate$fly_releaseProvider;
        private Provider<RepositoryManager> repositoryManagerProvider;
        private Provider<ResponseErrorListener> provideResponseErrorListener$fly_releaseProvider;
        private Provider<RxErrorHandler> proRxErrorHandlerProvider;
        private Provider<BaseImageLoaderStrategy<?>> provideImageLoaderStrategy$fly_releaseProvider;
        private Provider<ImageLoader> imageLoaderProvider;
        private Provider<File> provideCacheFile$fly_releaseProvider;
        private Provider<Cache<String, Object>> provideExtrasProvider;

        /**
         * All wiring happens here, so a constructed component is fully wired, yet no bound object
         * other than the Application exists yet, since DoubleCheck defers each factory call until
         * the first get().
         */
        private AppComponentImpl(GlobalConfigModule globalConfigModuleParam, Application applicationParam) {
            initialize(globalConfigModuleParam, applicationParam);
        }

        /**
         * Assignment order matters: each factory captures the provider objects passed to create,
         * so every dependency field must be assigned above its first use; moving the client
         * provider below the Retrofit provider, for example, would hand Retrofit a null provider
         * that fails on first get().
         */
        @SuppressWarnings("unchecked")
        private void initialize(final GlobalConfigModule globalConfigModuleParam, final Application applicationParam) {
            // The Application already exists, so it is wrapped as-is rather than through
            // DoubleCheck; InstanceFactory.create rejects a null instance.
            this.applicationProvider = InstanceFactory.create(applicationParam);
            // DoubleCheck turns this into a lazy, thread-safe singleton: the first get() calls the
            // module factory and every later call returns that cached result.
            this.provideRetrofitConfiguration$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideRetrofitConfiguration$fly_releaseFactory.create(globalConfigModuleParam));
            this.provideRetrofitBuilderProvider = DoubleCheck.provider(ClientModule_ProvideRetrofitBuilderFactory.create());
            this.provideOkHttpConfiguration$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideOkHttpConfiguration$fly_releaseFactory.create(globalConfigModuleParam));
            this.provideClientBuilderProvider = DoubleCheck.provider(ClientModule_ProvideClientBuilderFactory.create());
            this.provideInterceptors$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideInterceptors$fly_releaseFactory.create(globalConfigModuleParam));
            this.provideGlobalHttpHandler$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideGlobalHttpHandler$fly_releaseFactory.create(globalConfigModuleParam));
            this.provideExecutorService$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideExecutorService$fly_releaseFactory.create(globalConfigModuleParam));
            // The OkHttpClient factory receives six providers, all assigned above; it calls get()
            // on each of them when the client is first requested, so building the client also
            // builds its configuration, builder, interceptor list, handler and executor.
            this.provideClientProvider = DoubleCheck.provider(ClientModule_Companion_ProvideClientFactory.create(applicationProvider, provideOkHttpConfiguration$fly_releaseProvider, provideClientBuilderProvider, provideInterceptors$fly_releaseProvider, provideGlobalHttpHandler$fly_releaseProvider, provideExecutorService$fly_releaseProvider));
            this.provideBaseUrl$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideBaseUrl$fly_releaseFactory.create(globalConfigModuleParam));
            this.provideGsonConfiguration$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideGsonConfiguration$fly_releaseFactory.create(globalConfigModuleParam));
            this.provideGsonProvider = DoubleCheck.provider(AppModule_Companion_ProvideGsonFactory.create(applicationProvider, provideGsonConfiguration$fly_releaseProvider));
            // Retrofit is wired to the client provider above, the base URL and Gson, plus its own
            // builder and configuration; because the client comes from one DoubleCheck provider,
            // any client Retrofit obtains is the same instance okHttpClient() returns.
            this.provideRetrofitProvider = DoubleCheck.provider(ClientModule_ProvideRetrofitFactory.create(applicationProvider, provideRetrofitConfiguration$fly_releaseProvider, provideRetrofitBuilderProvider, provideClientProvider, provideBaseUrl$fly_releaseProvider, provideGsonProvider));
            // This one cache factory provider is shared by the repository manager, the extras
            // cache and cacheFactory(), so all three see the same Cache.Factory instance.
            this.provideCacheFactory$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideCacheFactory$fly_releaseFactory.create(globalConfigModuleParam, applicationProvider));
            this.provideObtainServiceDelegate$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideObtainServiceDelegate$fly_releaseFactory.create(globalConfigModuleParam));
            // The repository manager sits at the top of the network chain, taking Retrofit, the
            // cache factory and the service delegate from the providers above.
            this.repositoryManagerProvider = DoubleCheck.provider(RepositoryManager_Factory.create(provideRetrofitProvider, provideCacheFactory$fly_releaseProvider, provideObtainServiceDelegate$fly_releaseProvider));
            this.provideResponseErrorListener$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideResponseErrorListener$fly_releaseFactory.create(globalConfigModuleParam));
            // The RxErrorHandler depends only on the Application and the configured response error
            // listener, not on the network chain.
            this.proRxErrorHandlerProvider = DoubleCheck.provider(ClientModule_Companion_ProRxErrorHandlerFactory.create(applicationProvider, provideResponseErrorListener$fly_releaseProvider));
            this.provideImageLoaderStrategy$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideImageLoaderStrategy$fly_releaseFactory.create(globalConfigModuleParam));
            // The image loader is built around the strategy supplied by the GlobalConfigModule.
            this.imageLoaderProvider = DoubleCheck.provider(ImageLoader_Factory.create(provideImageLoaderStrategy$fly_releaseProvider));
            this.provideCacheFile$fly_releaseProvider = DoubleCheck.provider(GlobalConfigModule_ProvideCacheFile$fly_releaseFactory.create(globalConfigModuleParam));
            // Extras are a Cache built from the shared cache factory, created on the first
            // extras() call and returned unchanged afterward.
            this.provideExtrasProvider = DoubleCheck.provider(AppModule_ProvideExtrasFactory.create(provideCacheFactory$fly_releaseProvider));
        }

        @Override
        public void inject(FlyAppDelegate flyAppDelegate) {

        }

        /**
         * Each accessor below returns the cached singleton of its binding, building it from the
         * providers wired in initialize on the first call; later calls, from any thread, get the
         * same instance.
         */
        @Override
        public IRepositoryManager repositoryManager() {
            return repositoryManagerProvider.get();
        }

        @Override
        public RxErrorHandler rxErrorHandler() {
            return proRxErrorHandlerProvider.get();
        }

        @Override
        public ImageLoader imageLoader() {
            return imageLoaderProvider.get();
        }

        @Override
        public OkHttpClient okHttpClient() {
            return provideClientProvider.get();
        }

        @Override
        public Retrofit retrofit() {
            return provideRetrofitProvider.get();
        }

        /**
         * Gson comes from the same provider that feeds the Retrofit factory, so both see one
         * instance.
         */
        @Override
        public Gson gson() {
            return provideGsonProvider.get();
        }

        @Override
        public File cacheFile() {
            return provideCacheFile$fly_releaseProvider.get();
        }

        @Override
        public Cache<String, Object> extras() {
            return provideExtrasProvider.get();
        }

        @Override
        public Cache.Factory<String, Object> cacheFactory() {
            return provideCacheFactory$fly_releaseProvider.get();
        }

        /**
         * The executor returned here is the same one passed to the OkHttpClient factory.
         */
        @Override
        public ExecutorService executorService() {
            return provideExecutorService$fly_releaseProvider.get();
        }
    }
}
