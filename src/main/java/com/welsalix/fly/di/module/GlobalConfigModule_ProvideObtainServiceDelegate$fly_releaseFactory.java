/*
 * Supplies an IRepositoryManager.ObtainServiceDelegate from a GlobalConfigModule. create() and the
 * constructor only capture the module, and each get() asks it again.
 */
package com.welsalix.fly.di.module;

import com.welsalix.fly.integration.IRepositoryManager;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideObtainServiceDelegate$fly_releaseFactory implements Factory<IRepositoryManager.ObtainServiceDelegate> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideObtainServiceDelegate$fly_releaseFactory(
      GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public IRepositoryManager.ObtainServiceDelegate get() {
    return provideObtainServiceDelegate$fly_release(module);
  }

  public static GlobalConfigModule_ProvideObtainServiceDelegate$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideObtainServiceDelegate$fly_releaseFactory(module);
  }

  public static IRepositoryManager.ObtainServiceDelegate provideObtainServiceDelegate$fly_release(
      GlobalConfigModule instance) {
    // This call is not wrapped in checkNotNullFromProvides, so when the module holds no delegate,
    // null is injected and users of the delegate must allow for it.
    return instance.provideObtainServiceDelegate$fly_release();
  }
}
