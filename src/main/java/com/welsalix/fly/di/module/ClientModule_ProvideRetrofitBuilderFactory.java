/*
 * Adapts ClientModule.provideRetrofitBuilder to a stateless Dagger Factory; the component uses it,
 * wrapped in DoubleCheck, as Retrofit's builder source.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ClientModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
    @Override
    public Retrofit.Builder get() {
        return provideRetrofitBuilder();
    }

    /**
     * Returns the single holder instance, created when this method first loads the holder class.
     */
    public static ClientModule_ProvideRetrofitBuilderFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Retrofit.Builder provideRetrofitBuilder() {
        return Preconditions.checkNotNullFromProvides(ClientModule.provideRetrofitBuilder());
    }

    private static final class InstanceHolder {
        private static final ClientModule_ProvideRetrofitBuilderFactory INSTANCE =
                new ClientModule_ProvideRetrofitBuilderFactory();
    }
}
