/*
 * Binds the confirm dialog layout: title, content, cancel and ensure text views plus a bottom line
 * view. The constructor resolves every view before replacing the root's layout tag with this
 * binding. After construction the root no longer carries "layout/dialog_confirm_0".
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.dialog_confirm, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class DialogConfirmBinding extends ViewDataBinding {
    @NonNull public final TextView confirmTvCancel;
    @NonNull public final TextView confirmTvContent;
    @NonNull public final TextView confirmTvEnsure;
    @NonNull public final TextView confirmTvTitle;
    @NonNull public final View confirmViewLineBot;

    private long mDirtyFlags = -1;

    public DialogConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.confirmTvCancel = root.findViewById(R.id.confirm_tvCancel);
        this.confirmTvContent = root.findViewById(R.id.confirm_tvContent);
        this.confirmTvEnsure = root.findViewById(R.id.confirm_tvEnsure);
        this.confirmTvTitle = root.findViewById(R.id.confirm_tvTitle);
        this.confirmViewLineBot = root.findViewById(R.id.confirm_viewLineBot);
        // After this, passing the same root to the mapper again throws "view must have a tag", so
        // each inflated root is bound once.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets exactly one bit, because with no variables there is nothing else to mark dirty.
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
        // Only resets the flag and writes to no view, so each view keeps whatever the caller last
        // set on it.
        synchronized (this) { mDirtyFlags = 0; }
    }
}
