/*
 * Binds the app-info fragment layout, whose only view is a single text view found by id. The class
 * still meets the full ViewDataBinding contract. hasPendingBindings reports true from construction
 * until the queued executeBindings clears the flag.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.fragment_appinfo, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class FragmentAppinfoBinding extends ViewDataBinding {
    /**
     * The sole view; its text must be set on it directly, because no variable feeds it.
     */
    @NonNull public final TextView appInfoTv;

    private long mDirtyFlags = -1;

    public FragmentAppinfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A layout without appInfo_tv leaves this field null rather than throwing.
        this.appInfoTv = root.findViewById(R.id.appInfo_tv);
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
