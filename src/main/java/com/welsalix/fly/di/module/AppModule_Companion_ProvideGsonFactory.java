/*
 * Adapts AppModule.Companion.provideGson to a Dagger Factory: each get() reads the Application and
 * the Gson configuration from their providers and passes both to the static provideGson, which
 * forwards them to the module.
 */
package com.welsalix.fly.di.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_Companion_ProvideGsonFactory implements Factory<Gson> {
    private final Provider<Application> applicationProvider;
    private final Provider<AppModule.GsonConfiguration> configurationProvider;

    public AppModule_Companion_ProvideGsonFactory(
            Provider<Application> applicationProvider,
            Provider<AppModule.GsonConfiguration> configurationProvider) {
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public Gson get() {
        // Calls the module on every invocation, reading both providers each time; the component
        // wraps this factory in DoubleCheck to keep one Gson.
        return provideGson(applicationProvider.get(), configurationProvider.get());
    }

    public static AppModule_Companion_ProvideGsonFactory create(
            Provider<Application> applicationProvider,
            Provider<AppModule.GsonConfiguration> configurationProvider) {
        return new AppModule_Companion_ProvideGsonFactory(applicationProvider, configurationProvider);
    }

    /**
     * A null from the module is turned into a NullPointerException here.
     */
    public static Gson provideGson(Application application, AppModule.GsonConfiguration configuration) {
        return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideGson(application, configuration));
    }
}
