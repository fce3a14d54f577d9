/*
 * Supplies a cache factory keyed by strings to the dependency graph by delegating to a
 * GlobalConfigModule. The Application is taken from its provider only when get() runs, not at
 * construction. The module's result is null-checked, so a null fails at once instead of reaching
 * consumers.
 */
package com.welsalix.fly.di.module;

import android.app.Application;

import com.welsalix.fly.integration.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GlobalConfigModule_ProvideCacheFactory$fly_releaseFactory implements Factory<Cache.Factory<String, Object>> {
  private final GlobalConfigModule module;

  private final Provider<Application> applicationProvider;

  public GlobalConfigModule_ProvideCacheFactory$fly_releaseFactory(GlobalConfigModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache.Factory<String, Object> get() {
    // Each call asks the provider and the module again; this class keeps no copy of the result.
    return provideCacheFactory$fly_release(module, applicationProvider.get());
  }

  public static GlobalConfigModule_ProvideCacheFactory$fly_releaseFactory create(
      GlobalConfigModule module, Provider<Application> applicationProvider) {
    return new GlobalConfigModule_ProvideCacheFactory$fly_releaseFactory(module, applicationProvider);
  }

  public static Cache.Factory<String, Object> provideCacheFactory$fly_release(
      GlobalConfigModule instance, Application application) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCacheFactory$fly_release(application));
  }
}
