/*
 * Adapts ClientModule.Companion.provideClient to a Dagger Factory that turns six providers into an
 * OkHttpClient. The constructor and create() only store the providers; nothing is fetched until
 * get(), which reads each provider in turn and passes the values to the static provideClient. That
 * static method delegates to the module and converts a null result into a NullPointerException, so
 * get() either returns a client or throws.
 */
package com.welsalix.fly.di.module;

import android.app.Application;

import com.welsalix.fly.http.GlobalHttpHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class ClientModule_Companion_ProvideClientFactory implements Factory<OkHttpClient> {
    private final Provider<Application> applicationProvider;
    private final Provider<ClientModule.OkHttpConfiguration> configurationProvider;
    private final Provider<OkHttpClient.Builder> builderProvider;
    private final Provider<List<Interceptor>> interceptorsProvider;
    private final Provider<GlobalHttpHandler> handlerProvider;
    private final Provider<ExecutorService> executorServiceProvider;

    public ClientModule_Companion_ProvideClientFactory(
            Provider<Application> applicationProvider,
            Provider<ClientModule.OkHttpConfiguration> configurationProvider,
            Provider<OkHttpClient.Builder> builderProvider,
            Provider<List<Interceptor>> interceptorsProvider,
            Provider<GlobalHttpHandler> handlerProvider,
            Provider<ExecutorService> executorServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
        this.builderProvider = builderProvider;
        this.interceptorsProvider = interceptorsProvider;
        this.handlerProvider = handlerProvider;
        this.executorServiceProvider = executorServiceProvider;
    }

    @Override
    public OkHttpClient get() {
        // Providers are read left to right on every call, so an unwrapped factory would ask each
        // of them again each time; the component wraps this factory and every input except the
        // Application in DoubleCheck so each is obtained once.
        return provideClient(applicationProvider.get(),
                configurationProvider.get(),
                builderProvider.get(),
                interceptorsProvider.get(),
                handlerProvider.get(),
                executorServiceProvider.get());
    }

    /**
     * Returns a new factory per call, unlike the stateless builder factories that share one
     * instance, because this one holds its own providers.
     */
    public static ClientModule_Companion_ProvideClientFactory create(
            Provider<Application> applicationProvider,
            Provider<ClientModule.OkHttpConfiguration> configurationProvider,
            Provider<OkHttpClient.Builder> builderProvider,
            Provider<List<Interceptor>> interceptorsProvider,
            Provider<GlobalHttpHandler> handlerProvider,
            Provider<ExecutorService> executorServiceProvider) {
        return new ClientModule_Companion_ProvideClientFactory(applicationProvider,
                configurationProvider,
                builderProvider,
                interceptorsProvider,
                handlerProvider,
                executorServiceProvider);
    }

    /**
     * Usable without Dagger by passing plain values directly; a null result from the module throws
     * NullPointerException.
     */
    public static OkHttpClient provideClient(
            Application application,
            ClientModule.OkHttpConfiguration configuration,
            OkHttpClient.Builder builder,
            List<Interceptor> interceptors,
            GlobalHttpHandler handler,
            ExecutorService executorService) {
        return Preconditions.checkNotNullFromProvides(ClientModule.Companion.provideClient(application,
                configuration,
                builder,
                interceptors,
                handler,
                executorService));
    }
}
