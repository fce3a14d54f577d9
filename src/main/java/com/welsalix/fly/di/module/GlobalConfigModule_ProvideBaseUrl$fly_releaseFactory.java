/*
 * Adapts the GlobalConfigModule's base URL method to a Dagger Factory by holding the module
 * instance itself and calling it on every get().
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;

import okhttp3.HttpUrl;

public final class GlobalConfigModule_ProvideBaseUrl$fly_releaseFactory implements Factory<HttpUrl> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideBaseUrl$fly_releaseFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public HttpUrl get() {
        return provideBaseUrl$fly_release(module);
    }

    public static GlobalConfigModule_ProvideBaseUrl$fly_releaseFactory create(
            GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideBaseUrl$fly_releaseFactory(module);
    }

    /**
     * Returns the module's result as-is, without the checkNotNullFromProvides wrapper the other
     * factories use.
     */
    public static HttpUrl provideBaseUrl$fly_release(GlobalConfigModule instance) {
        return instance.provideBaseUrl$fly_release();
    }
}
