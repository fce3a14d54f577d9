/*
 * Binds the address list fragment layout: add and title text views, a back image and a
 * RecyclerView. The binding stores only view references, and its rebind cycle only toggles the
 * dirty flag.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.example.gemdungeon.R;

/** Binding of R.layout.fragment_address, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class FragmentAddressBinding extends ViewDataBinding {
    @NonNull public final TextView addressAdd;
    @NonNull public final ImageView addressBack;
    /**
     * Nothing here sets an adapter or layout manager on the list, so the caller has to set both
     * before it shows items.
     */
    @NonNull public final RecyclerView addressRv;
    @NonNull public final TextView addressTitle;

    private long mDirtyFlags = -1;

    public FragmentAddressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each lookup is independent of the others, so the order of these assignments has no
        // effect.
        this.addressAdd = root.findViewById(R.id.address_add);
        this.addressBack = root.findViewById(R.id.address_back);
        this.addressRv = root.findViewById(R.id.address_rv);
        this.addressTitle = root.findViewById(R.id.address_title);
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
        // There is nothing to apply, so this only clears the flag.
        synchronized (this) { mDirtyFlags = 0; }
    }
}
