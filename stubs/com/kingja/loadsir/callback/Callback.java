/*
 * Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: one state view (loading, empty,
 * error...) that LoadService swaps in for the registered content. A subclass names its layout in
 * onCreateView(); the view is inflated on first use, and a click on it calls the reload listener unless
 * onReloadEvent returns true.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;

    protected abstract int onCreateView();

    /** Returns true to consume a click on this view, so the reload listener is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    protected void onViewCreate(Context context, View view) {
    }

    /** This callback's view, inflated and wired on the first call. */
    public View getRootView(Context context, OnReloadListener listener) {
        if (rootView == null) {
            rootView = View.inflate(context, onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (!onReloadEvent(context, v) && listener != null) {
                    listener.onReload(v);
                }
            });
            onViewCreate(context, rootView);
        }
        return rootView;
    }
}
