/*
 * Holds the four text views of one address item, found once by id under the given root, so
 * repeated updates need no lookups. The layout has no variables; the dirty flag is set on
 * construction and cleared by executeBindings, with nothing applied in between.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.item_address, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class ItemAddressBinding extends ViewDataBinding {
    @NonNull public final TextView addressDefault;
    @NonNull public final TextView addressDes;
    @NonNull public final TextView addressName;
    @NonNull public final TextView addressPhone;

    /**
     * Every bit stays set until the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1;

    public ItemAddressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.addressDefault = root.findViewById(R.id.address_default);
        this.addressDes = root.findViewById(R.id.address_des);
        this.addressName = root.findViewById(R.id.address_name);
        this.addressPhone = root.findViewById(R.id.address_phone);
        // Removes the plain tag, then stores this binding on the root so the view can yield it
        // again.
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
     * Returns false for any id, because no variables exist.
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
