/*
 * Supplies an ExecutorService to the dependency graph. Both get() and the static helper route to
 * the module, and create() builds the factory around the one module instance it is given.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class GlobalConfigModule_ProvideExecutorService$fly_releaseFactory implements Factory<ExecutorService> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideExecutorService$fly_releaseFactory(GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    return provideExecutorService$fly_release(module);
  }

  public static GlobalConfigModule_ProvideExecutorService$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideExecutorService$fly_releaseFactory(module);
  }

  public static ExecutorService provideExecutorService$fly_release(GlobalConfigModule instance) {
    // The module must not return null: checkNotNullFromProvides throws a NullPointerException, so
    // a missing executor fails when it is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideExecutorService$fly_release());
  }
}
