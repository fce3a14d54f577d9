/*
 * Supplies the ResponseErrorListener from the rxerrorhandler library by delegating to a
 * GlobalConfigModule, and never hands a null listener to an injection site.
 */
package com.welsalix.fly.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public final class GlobalConfigModule_ProvideResponseErrorListener$fly_releaseFactory implements Factory<ResponseErrorListener> {
  private final GlobalConfigModule module;

  public GlobalConfigModule_ProvideResponseErrorListener$fly_releaseFactory(
      GlobalConfigModule module) {
    this.module = module;
  }

  @Override
  public ResponseErrorListener get() {
    return provideResponseErrorListener$fly_release(module);
  }

  public static GlobalConfigModule_ProvideResponseErrorListener$fly_releaseFactory create(
      GlobalConfigModule module) {
    return new GlobalConfigModule_ProvideResponseErrorListener$fly_releaseFactory(module);
  }

  public static ResponseErrorListener provideResponseErrorListener$fly_release(
      GlobalConfigModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so the
    // module must yield a listener by the time the graph first requests one.
    return Preconditions.checkNotNullFromProvides(instance.provideResponseErrorListener$fly_release());
  }
}
