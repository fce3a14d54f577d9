/*
 * Adapts ClientModule.Companion.proRxErrorHandler to a Dagger Factory: get() reads the Application
 * and the ResponseErrorListener from their providers and hands both to the static method, which
 * delegates to the module and rejects a null result.
 */
package com.welsalix.fly.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public final class ClientModule_Companion_ProRxErrorHandlerFactory implements Factory<RxErrorHandler> {
    private final Provider<Application> applicationProvider;
    private final Provider<ResponseErrorListener> listenerProvider;

    public ClientModule_Companion_ProRxErrorHandlerFactory(
            Provider<Application> applicationProvider,
            Provider<ResponseErrorListener> listenerProvider) {
        this.applicationProvider = applicationProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public RxErrorHandler get() {
        // Both providers are read on every call, left to right, so the component's DoubleCheck
        // wrapper is what keeps a single RxErrorHandler.
        return proRxErrorHandler(applicationProvider.get(), listenerProvider.get());
    }

    public static ClientModule_Companion_ProRxErrorHandlerFactory create(
            Provider<Application> applicationProvider,
            Provider<ResponseErrorListener> listenerProvider) {
        return new ClientModule_Companion_ProRxErrorHandlerFactory(applicationProvider, listenerProvider);
    }

    /**
     * Throws NullPointerException if the module returns null, rather than passing a null handler
     * on.
     */
    public static RxErrorHandler proRxErrorHandler(Application application, ResponseErrorListener listener) {
        return Preconditions.checkNotNullFromProvides(ClientModule.Companion.proRxErrorHandler(application, listener));
    }
}
