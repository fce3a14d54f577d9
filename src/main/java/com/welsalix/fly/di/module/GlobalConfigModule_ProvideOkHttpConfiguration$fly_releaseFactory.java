/*
 * Supplies the ClientModule.OkHttpConfiguration stored in a GlobalConfigModule, reading it from
 * the module each time get() is called.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideOkHttpConfiguration$fly_releaseFactory implements Factory<ClientModule.OkHttpConfiguration> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideOkHttpConfiguration$fly_releaseFactory(
      GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public ClientModule.OkHttpConfiguration get() {
    return provideOkHttpConfiguration$fly_release(module);
  }

  public static GlobalConfigModule_ProvideOkHttpConfiguration$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideOkHttpConfiguration$fly_releaseFactory(module);
  }

  public static ClientModule.OkHttpConfiguration provideOkHttpConfiguration$fly_release(
      GlobalConfigModule instance) {
    // The value is passed back without a null check, so an unset configuration reaches consumers
    // as null rather than failing when the graph resolves it.
    return instance.provideOkHttpConfiguration$fly_release();
  }
}
