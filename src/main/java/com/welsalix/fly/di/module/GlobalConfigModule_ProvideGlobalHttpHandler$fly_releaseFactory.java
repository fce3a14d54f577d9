/*
 * Supplies a GlobalHttpHandler from a GlobalConfigModule. Unlike the cache, file and executor
 * factories, it does not null-check the result, so consumers receive whatever the module returns.
 */
package com.welsalix.fly.di.module;

import com.welsalix.fly.http.GlobalHttpHandler;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideGlobalHttpHandler$fly_releaseFactory implements Factory<GlobalHttpHandler> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideGlobalHttpHandler$fly_releaseFactory(GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public GlobalHttpHandler get() {
    return provideGlobalHttpHandler$fly_release(module);
  }

  public static GlobalConfigModule_ProvideGlobalHttpHandler$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideGlobalHttpHandler$fly_releaseFactory(module);
  }

  /**
   * May return null when no {@link GlobalHttpHandler} is configured.
   */
  public static GlobalHttpHandler provideGlobalHttpHandler$fly_release(
      GlobalConfigModule instance) {
    // The value is returned unchecked, so a caller injecting this handler must tolerate null
    // rather than rely on a failure at injection time.
    return instance.provideGlobalHttpHandler$fly_release();
  }
}
