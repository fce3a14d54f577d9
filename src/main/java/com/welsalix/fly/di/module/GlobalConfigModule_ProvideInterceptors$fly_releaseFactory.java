/*
 * Supplies the list of OkHttp interceptors held by a GlobalConfigModule to the dependency graph.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;

import java.util.List;

import okhttp3.Interceptor;

public final class GlobalConfigModule_ProvideInterceptors$fly_releaseFactory implements Factory<List<Interceptor>> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideInterceptors$fly_releaseFactory(GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public List<Interceptor> get() {
    return provideInterceptors$fly_release(module);
  }

  public static GlobalConfigModule_ProvideInterceptors$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideInterceptors$fly_releaseFactory(module);
  }

  public static List<Interceptor> provideInterceptors$fly_release(GlobalConfigModule instance) {
    // The list comes straight from the module without a null check, so a null or an empty list
    // both reach the consumer; this factory neither copies nor alters the list.
    return instance.provideInterceptors$fly_release();
  }
}
