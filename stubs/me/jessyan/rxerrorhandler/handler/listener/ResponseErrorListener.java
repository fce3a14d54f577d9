/* Stand-in for RxErrorHandler's listener (me.jessyan.rxerrorhandler), which no registry serves. */
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

public interface ResponseErrorListener {
    /** Does nothing. */
    ResponseErrorListener EMPTY = (context, t) -> { };

    void handleResponseError(Context context, Throwable t);
}
