/*
 * Supplies a Retrofit by resolving six providers and passing their values to the @JvmStatic
 * ClientModule.provideRetrofit, with a null check around the result. Instances come from create or
 * the constructor and hold no state beyond the providers. The static provideRetrofit makes the
 * same call without an instance.
 */
package com.welsalix.fly.di.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies Retrofit through the static ClientModule method. All six providers are resolved on every
 * get(), so without an outer DoubleCheck each call builds a new Retrofit.
 */
public final class ClientModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    /**
     * One provider per parameter of ClientModule.provideRetrofit, in the same order; the
     * configuration and URL providers may yield null because those Kotlin parameters are nullable.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<ClientModule.RetrofitConfiguration> configurationProvider;
    private final Provider<Retrofit.Builder> builderProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<HttpUrl> httpUrlProvider;
    private final Provider<Gson> gsonProvider;

    public ClientModule_ProvideRetrofitFactory(
            Provider<Application> applicationProvider,
            Provider<ClientModule.RetrofitConfiguration> configurationProvider,
            Provider<Retrofit.Builder> builderProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<HttpUrl> httpUrlProvider,
            Provider<Gson> gsonProvider) {
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
        this.builderProvider = builderProvider;
        this.clientProvider = clientProvider;
        this.httpUrlProvider = httpUrlProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit get() {
        // Providers are resolved in parameter order; a null from the builder, client or Gson
        // provider is rejected by the Kotlin method, whose parameters for them are non-null.
        return provideRetrofit(applicationProvider.get(),
                configurationProvider.get(),
                builderProvider.get(),
                clientProvider.get(),
                httpUrlProvider.get(),
                gsonProvider.get());
    }

    /**
     * Same as calling the constructor.
     */
    public static ClientModule_ProvideRetrofitFactory create(
            Provider<Application> applicationProvider,
            Provider<ClientModule.RetrofitConfiguration> configurationProvider,
            Provider<Retrofit.Builder> builderProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<HttpUrl> httpUrlProvider,
            Provider<Gson> gsonProvider) {
        return new ClientModule_ProvideRetrofitFactory(applicationProvider,
                configurationProvider,
                builderProvider,
                clientProvider,
                httpUrlProvider,
                gsonProvider);
    }

    /**
     * A null Retrofit from the module throws NullPointerException instead of being injected.
     */
    public static Retrofit provideRetrofit(
            Application application,
            ClientModule.RetrofitConfiguration configuration,
            Retrofit.Builder builder,
            OkHttpClient client,
            HttpUrl httpUrl,
            Gson gson) {
        // The Kotlin function is declared in the companion object, and @JvmStatic is what makes
        // this static call compile, so removing that annotation breaks this class.
        return Preconditions.checkNotNullFromProvides(ClientModule.provideRetrofit(application,
                configuration,
                builder,
                client,
                httpUrl,
                gson));
    }
}
