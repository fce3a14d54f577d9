/*
 * Binds the real-name dialog layout: a submit text view, two EditTexts and a title. Each field
 * name follows its view id; for example, realNameBtLogin reads id realName_btLogin and
 * realNameEdPhone reads realName_edPhone. Renaming an id in the layout means editing the matching
 * findViewById here by hand.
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

/** Binding of R.layout.dialog_real_name, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class DialogRealNameBinding extends ViewDataBinding {
    @NonNull public final TextView realNameBtLogin;
    @NonNull public final EditText realNameEdCode;
    @NonNull public final EditText realNameEdPhone;
    @NonNull public final TextView realNameTitle;

    /**
     * After construction only 1 or 0 is written; any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1;

    public DialogRealNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.realNameBtLogin = root.findViewById(R.id.realName_btLogin);
        this.realNameEdCode = root.findViewById(R.id.realName_edCode);
        this.realNameEdPhone = root.findViewById(R.id.realName_edPhone);
        this.realNameTitle = root.findViewById(R.id.realName_title);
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
     * No variable ids are known, so each call is ignored and reported as unhandled.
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
