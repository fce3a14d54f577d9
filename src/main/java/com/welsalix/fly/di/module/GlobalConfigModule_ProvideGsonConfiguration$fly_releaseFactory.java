/*
 * Supplies the AppModule.GsonConfiguration held by a GlobalConfigModule, fetching it from the
 * module again on each get() call.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideGsonConfiguration$fly_releaseFactory implements Factory<AppModule.GsonConfiguration> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideGsonConfiguration$fly_releaseFactory(GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public AppModule.GsonConfiguration get() {
    return provideGsonConfiguration$fly_release(module);
  }

  public static GlobalConfigModule_ProvideGsonConfiguration$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideGsonConfiguration$fly_releaseFactory(module);
  }

  public static AppModule.GsonConfiguration provideGsonConfiguration$fly_release(GlobalConfigModule instance) {
    // No null check is applied, so a null configuration flows through to whatever consumes it, and
    // code using it must handle that case.
    return instance.provideGsonConfiguration$fly_release();
  }
}
