/*
 * Supplies a File to the dependency graph by asking a GlobalConfigModule for it on every get()
 * call, with no caching in this class.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public final class GlobalConfigModule_ProvideCacheFile$fly_releaseFactory implements Factory<File> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideCacheFile$fly_releaseFactory(GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public File get() {
    return provideCacheFile$fly_release(module);
  }

  public static GlobalConfigModule_ProvideCacheFile$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideCacheFile$fly_releaseFactory(module);
  }

  public static File provideCacheFile$fly_release(GlobalConfigModule instance) {
    // A null from the module is rejected here with a NullPointerException rather than passed on to
    // whatever injects the File.
    return Preconditions.checkNotNullFromProvides(instance.provideCacheFile$fly_release());
  }
}
