/*
 * Stand-in for LoadSir's LoadService (com.kingja.loadsir.core), which no registry serves. The target view
 * is moved into a FrameLayout (the load layout) that takes its place and layout params in its parent;
 * showCallback puts the callback's view in the load layout instead of the target, showSuccess puts the
 * target back. Callbacks are created on first use through their no-argument constructor.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {
    private final Context context;
    private final View successView;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();

    LoadService(View target, Callback.OnReloadListener onReloadListener) {
        context = target.getContext();
        successView = target;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        loadLayout.setLayoutParams(params);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(loadLayout, index, params);
        }
        show(target);
    }

    /** The layout that now holds the target; add this one when the target had no parent at register time. */
    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /** Hands the callback's view to the transport, e.g. to change its text before it is shown. */
    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(context, callback(callback).getRootView(context, onReloadListener));
        return this;
    }

    public void showCallback(Class<? extends Callback> callback) {
        show(callback(callback).getRootView(context, onReloadListener));
    }

    public void showSuccess() {
        show(successView);
    }

    private void show(View view) {
        if (view.getParent() == loadLayout) {
            return;
        }
        loadLayout.removeAllViews();
        loadLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private Callback callback(Class<? extends Callback> type) {
        Callback callback = callbacks.get(type);
        if (callback == null) {
            try {
                callback = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type + " needs a public no-argument constructor", e);
            }
            callbacks.put(type, callback);
        }
        return callback;
    }
}
