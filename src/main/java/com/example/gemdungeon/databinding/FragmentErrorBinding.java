/*
 * Gives typed access to the error screen's image view and two text views, each found once by id
 * under the root passed in. No variables are declared, so binding only tracks a dirty flag: the
 * constructor marks it through invalidateAll, requestRebind schedules executeBindings, and that
 * pass clears it again.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.fragment_error, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class FragmentErrorBinding extends ViewDataBinding {
    @NonNull public final ImageView errorIv;
    @NonNull public final TextView errorTvDes;
    @NonNull public final TextView errorTvName;

    /**
     * Starts with every bit set; invalidateAll narrows it to 1 and executeBindings to 0, always
     * under this instance's lock.
     */
    private long mDirtyFlags = -1;

    public FragmentErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.errorIv = root.findViewById(R.id.error_iv);
        this.errorTvDes = root.findViewById(R.id.error_tvDes);
        this.errorTvName = root.findViewById(R.id.error_tvName);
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
     * Accepts no variable, so false comes back for every id.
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
