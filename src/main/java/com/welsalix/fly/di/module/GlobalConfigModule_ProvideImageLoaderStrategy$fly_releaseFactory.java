/*
 * Supplies the image loader strategy from a GlobalConfigModule. It is typed with a wildcard, so
 * any BaseImageLoaderStrategy the module holds can be returned whatever its type argument.
 */
package com.welsalix.fly.di.module;

import com.welsalix.fly.http.imageloader.BaseImageLoaderStrategy;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideImageLoaderStrategy$fly_releaseFactory implements Factory<BaseImageLoaderStrategy<?>> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideImageLoaderStrategy$fly_releaseFactory(
      GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public BaseImageLoaderStrategy<?> get() {
    return provideImageLoaderStrategy$fly_release(module);
  }

  public static GlobalConfigModule_ProvideImageLoaderStrategy$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideImageLoaderStrategy$fly_releaseFactory(module);
  }

  public static BaseImageLoaderStrategy<?> provideImageLoaderStrategy$fly_release(
      GlobalConfigModule instance) {
    // The module's value is returned as is; a null is not rejected here, unlike in the providers
    // wrapped in checkNotNullFromProvides.
    return instance.provideImageLoaderStrategy$fly_release();
  }
}
