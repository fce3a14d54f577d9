/*
 * Adapts ClientModule.Companion.provideRetrofitBuilder to a Dagger Factory with no inputs, so
 * create() returns one shared instance from a lazily loaded holder class.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ClientModule_Companion_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
    @Override
    public Retrofit.Builder get() {
        return provideRetrofitBuilder();
    }

    public static ClientModule_Companion_ProvideRetrofitBuilderFactory create() {
        return ClientModule_Companion_ProvideRetrofitBuilderFactory.InstanceHolder.INSTANCE;
    }

    /**
     * Asks the module for a builder on each call and throws NullPointerException if it returns
     * null.
     */
    public static Retrofit.Builder provideRetrofitBuilder() {
        return Preconditions.checkNotNullFromProvides(ClientModule.Companion.provideRetrofitBuilder());
    }

    private static final class InstanceHolder {
        private static final ClientModule_Companion_ProvideRetrofitBuilderFactory INSTANCE =
                new ClientModule_Companion_ProvideRetrofitBuilderFactory();
    }
}
