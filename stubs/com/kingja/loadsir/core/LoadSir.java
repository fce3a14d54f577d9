/*
 * Stand-in for LoadSir (com.kingja.loadsir), which no registry serves. register() wraps the target (an
 * Activity's content view, or any View) in a load layout and returns the LoadService that switches it
 * between the content and the callbacks' views. Callbacks need no prior registration.
 */
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /** target: an Activity after setContentView, or a View (with or without a parent). */
    public <T> LoadService<T> register(Object target, Callback.OnReloadListener onReloadListener) {
        View view;
        if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            view = content.getChildAt(0);
            if (view == null) {
                throw new IllegalStateException("register the Activity after setContentView");
            }
        } else {
            view = (View) target;
        }
        return new LoadService<>(view, onReloadListener);
    }
}
