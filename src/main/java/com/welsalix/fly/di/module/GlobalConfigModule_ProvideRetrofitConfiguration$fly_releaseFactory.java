/*
 * Supplies the ClientModule.RetrofitConfiguration held by a GlobalConfigModule. The public static
 * helper resolves it without constructing the factory.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideRetrofitConfiguration$fly_releaseFactory implements Factory<ClientModule.RetrofitConfiguration> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideRetrofitConfiguration$fly_releaseFactory(
      GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public ClientModule.RetrofitConfiguration get() {
    return provideRetrofitConfiguration$fly_release(module);
  }

  public static GlobalConfigModule_ProvideRetrofitConfiguration$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideRetrofitConfiguration$fly_releaseFactory(module);
  }

  public static ClientModule.RetrofitConfiguration provideRetrofitConfiguration$fly_release(
      GlobalConfigModule instance) {
    // The value is returned unchecked, so a null configuration is passed on to whoever injects it
    // rather than failing here.
    return instance.provideRetrofitConfiguration$fly_release();
  }
}
