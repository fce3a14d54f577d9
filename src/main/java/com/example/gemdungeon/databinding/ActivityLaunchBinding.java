/*
 * Binds the launch screen's layout by looking up its three views once in the constructor and
 * keeping them in final fields. It has no variables or observed fields. The invalidateAll,
 * requestRebind and executeBindings cycle therefore only sets and clears a flag and changes no
 * view.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.activity_launch, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class ActivityLaunchBinding extends ViewDataBinding {
    @NonNull public final FrameLayout launchAdContainer;
    @NonNull public final ImageView launchBg;
    @NonNull public final ImageView launchYear;

    /**
     * Starts at -1, with all bits set, so hasPendingBindings is true even before the constructor's
     * invalidateAll resets the flag to 1.
     */
    private long mDirtyFlags = -1;

    public ActivityLaunchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.launchAdContainer = root.findViewById(R.id.launch_adContainer);
        this.launchBg = root.findViewById(R.id.launch_bg);
        this.launchYear = root.findViewById(R.id.launch_year);
        // Clears the "layout/activity_launch_0" tag that the mapper checked before construction;
        // setRootTag then links this binding to the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
