/*
 * Adapts ClientModule.Companion.provideClientBuilder to a Dagger Factory; it needs no inputs, so
 * create() returns one shared, stateless instance.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ClientModule_Companion_ProvideClientBuilderFactory implements Factory<OkHttpClient.Builder> {
    @Override
    public OkHttpClient.Builder get() {
        return provideClientBuilder();
    }

    public static ClientModule_Companion_ProvideClientBuilderFactory create() {
        return ClientModule_Companion_ProvideClientBuilderFactory.InstanceHolder.INSTANCE;
    }

    /**
     * Calls the module on each use and throws NullPointerException on a null builder.
     */
    public static OkHttpClient.Builder provideClientBuilder() {
        return Preconditions.checkNotNullFromProvides(ClientModule.Companion.provideClientBuilder());
    }

    /**
     * Holder class: INSTANCE is built lazily, and thread-safely, on the first create().
     */
    private static final class InstanceHolder {
        private static final ClientModule_Companion_ProvideClientBuilderFactory INSTANCE =
                new ClientModule_Companion_ProvideClientBuilderFactory();
    }
}
