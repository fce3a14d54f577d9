/*
 * Binds the transfer dialog layout: a button text view, coin and phone EditTexts, a title and a
 * warning text view. Each view is fetched once by id under the root. The dirty-flag methods meet
 * the minimal ViewDataBinding contract and apply no values to any view.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.dialog_transfer, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class DialogTransferBinding extends ViewDataBinding {
    @NonNull public final TextView transferBt;
    @NonNull public final EditText transferEdCoin;
    @NonNull public final EditText transferEdPhone;
    @NonNull public final TextView transferTitle;
    /**
     * Named transferTvWaring after its view id transfer_tvWaring, so the id and the field name
     * must stay in step.
     */
    @NonNull public final TextView transferTvWaring;

    private long mDirtyFlags = -1;

    public DialogTransferBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // An id missing from the inflated layout yields null here without an error, so a layout
        // edit can leave a field null until its first use crashes.
        this.transferBt = root.findViewById(R.id.transfer_bt);
        this.transferEdCoin = root.findViewById(R.id.transfer_edCoin);
        this.transferEdPhone = root.findViewById(R.id.transfer_edPhone);
        this.transferTitle = root.findViewById(R.id.transfer_title);
        this.transferTvWaring = root.findViewById(R.id.transfer_tvWaring);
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
        // Clears the flag and does nothing else.
        synchronized (this) { mDirtyFlags = 0; }
    }
}
