/*
 * Holds the image view and five text views of one exchange item, found once by id under the given
 * root. Nothing is bound automatically because the layout declares no variables: invalidateAll
 * marks the binding dirty and requests a rebind, and executeBindings just clears the mark.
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

/** Binding of R.layout.item_exchange, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class ItemExchangeBinding extends ViewDataBinding {
    /**
     * Field types fix the cast that findViewById applies; the layout's exchange_iv must be an
     * ImageView or this constructor throws ClassCastException.
     */
    @NonNull public final ImageView exchangeIv;
    @NonNull public final TextView exchangeTvCount;
    @NonNull public final TextView exchangeTvName;
    @NonNull public final TextView exchangeTvTerm;
    @NonNull public final TextView exchangeTvTermTitle;
    @NonNull public final TextView exchangeTvTotal;

    /**
     * -1 has every bit set; the constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1;

    public ItemExchangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.exchangeIv = root.findViewById(R.id.exchange_iv);
        this.exchangeTvCount = root.findViewById(R.id.exchange_tvCount);
        this.exchangeTvName = root.findViewById(R.id.exchange_tvName);
        this.exchangeTvTerm = root.findViewById(R.id.exchange_tvTerm);
        this.exchangeTvTermTitle = root.findViewById(R.id.exchange_tvTermTitle);
        this.exchangeTvTotal = root.findViewById(R.id.exchange_tvTotal);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        // Asks the base class to schedule executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    /**
     * No observables are registered, so no field change can need a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
