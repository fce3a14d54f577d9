/*
 * Binds the coin dialog layout: a native container, four text views and a bottom line view, each
 * found once by id under the root. The binding carries no data, so any text or listener must be
 * set on these fields by the caller. The flag methods only report and clear whether a rebind is
 * pending.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.dialog_coin, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class DialogCoinBinding extends ViewDataBinding {
    @NonNull public final FrameLayout coinNative;
    @NonNull public final TextView coinTvCancel;
    @NonNull public final TextView coinTvContent;
    @NonNull public final TextView coinTvEnsure;
    @NonNull public final TextView coinTvTitle;
    /**
     * Typed as plain View, so view-specific methods need a cast.
     */
    @NonNull public final View coinViewLineBot;

    private long mDirtyFlags = -1;

    public DialogCoinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells ViewDataBinding there are no observable fields to track, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.coinNative = root.findViewById(R.id.coin_native);
        this.coinTvCancel = root.findViewById(R.id.coin_tvCancel);
        this.coinTvContent = root.findViewById(R.id.coin_tvContent);
        this.coinTvEnsure = root.findViewById(R.id.coin_tvEnsure);
        this.coinTvTitle = root.findViewById(R.id.coin_tvTitle);
        this.coinViewLineBot = root.findViewById(R.id.coin_viewLineBot);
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

    /**
     * Returns false for every id, signalling that this binding declares no variable with that id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
