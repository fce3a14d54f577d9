/*
 * Adapts ClientModule.provideClientBuilder, called directly on ClientModule, to a stateless Dagger
 * Factory; this is the builder factory the component wires into the OkHttpClient provider.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ClientModule_ProvideClientBuilderFactory implements Factory<OkHttpClient.Builder> {
    @Override
    public OkHttpClient.Builder get() {
        return provideClientBuilder();
    }

    public static ClientModule_ProvideClientBuilderFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Throws NullPointerException if the module returns a null builder.
     */
    public static OkHttpClient.Builder provideClientBuilder() {
        return Preconditions.checkNotNullFromProvides(ClientModule.provideClientBuilder());
    }

    private static final class InstanceHolder {
        private static final ClientModule_ProvideClientBuilderFactory INSTANCE =
                new ClientModule_ProvideClientBuilderFactory();
    }
}
