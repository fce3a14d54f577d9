/*
 * Holds the image view and eight text views of the exchangeMy item layout, each found once by id
 * under the given root. Ids here use the exchangeMy_ prefix, unlike the other item layouts, and
 * the field names follow them. The layout has no variables, so the rebind cycle only sets and
 * clears mDirtyFlags.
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

/** Binding of R.layout.item_exchange_my, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class ItemExchangeMyBinding extends ViewDataBinding {
    @NonNull public final ImageView exchangeMyIv;
    @NonNull public final TextView exchangeMyTvDeliveryName;
    @NonNull public final TextView exchangeMyTvDeliveryNo;
    @NonNull public final TextView exchangeMyTvName;
    @NonNull public final TextView exchangeMyTvReceiveAddress;
    @NonNull public final TextView exchangeMyTvReceiveName;
    @NonNull public final TextView exchangeMyTvReceiveTel;
    @NonNull public final TextView exchangeMyTvStatus;
    @NonNull public final TextView exchangeMyTvTime;

    private long mDirtyFlags = -1;

    /**
     * Lookups search the whole tree under root, so nesting in the layout does not matter; an id
     * that is not present yields null.
     */
    public ItemExchangeMyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.exchangeMyIv = root.findViewById(R.id.exchangeMy_iv);
        this.exchangeMyTvDeliveryName = root.findViewById(R.id.exchangeMy_tvDeliveryName);
        this.exchangeMyTvDeliveryNo = root.findViewById(R.id.exchangeMy_tvDeliveryNo);
        this.exchangeMyTvName = root.findViewById(R.id.exchangeMy_tvName);
        this.exchangeMyTvReceiveAddress = root.findViewById(R.id.exchangeMy_tvReceiveAddress);
        this.exchangeMyTvReceiveName = root.findViewById(R.id.exchangeMy_tvReceiveName);
        this.exchangeMyTvReceiveTel = root.findViewById(R.id.exchangeMy_tvReceiveTel);
        this.exchangeMyTvStatus = root.findViewById(R.id.exchangeMy_tvStatus);
        this.exchangeMyTvTime = root.findViewById(R.id.exchangeMy_tvTime);
        // Clears the root's plain tag, after which setRootTag stores this binding there.
        root.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind it schedules sees every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings pass, and again after each
     * invalidateAll.
     */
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
