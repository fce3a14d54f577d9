/*
 * Binds the login dialog layout: code and login buttons, phone and code inputs, a select image, a
 * title and privacy text. All seven views are found by id once in the constructor and held as
 * final fields. The binding has no variables, so reading input and handling taps go through these
 * fields rather than binding expressions.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.dialog_login, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class DialogLoginBinding extends ViewDataBinding {
    @NonNull public final TextView loginBtCode;
    @NonNull public final TextView loginBtLogin;
    /**
     * Their current text must be read directly from the views, because no two-way binding copies
     * it into a variable.
     */
    @NonNull public final EditText loginEdCode;
    @NonNull public final EditText loginEdPhone;
    @NonNull public final ImageView loginIvSelect;
    @NonNull public final TextView loginTitle;
    @NonNull public final TextView loginTvPrivacy;

    private long mDirtyFlags = -1;

    /**
     * bindingComponent may be null; it is only passed on to the superclass, and this class calls
     * no adapters that would need it.
     */
    public DialogLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.loginBtCode = root.findViewById(R.id.login_btCode);
        this.loginBtLogin = root.findViewById(R.id.login_btLogin);
        this.loginEdCode = root.findViewById(R.id.login_edCode);
        this.loginEdPhone = root.findViewById(R.id.login_edPhone);
        this.loginIvSelect = root.findViewById(R.id.login_ivSelect);
        this.loginTitle = root.findViewById(R.id.login_title);
        this.loginTvPrivacy = root.findViewById(R.id.login_tvPrivacy);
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
        // Locks on this so that a thread other than the one calling invalidateAll or
        // executeBindings still sees the last flag value.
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
