/*
 * Binds the privacy dialog layout: agree, deny and title text views plus a WebView, each found
 * once by id. Construction clears the layout tag, registers the binding on the root and schedules
 * a rebind that only resets the dirty flag.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.dialog_privacy, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class DialogPrivacyBinding extends ViewDataBinding {
    @NonNull public final TextView privacyTvAgree;
    @NonNull public final TextView privacyTvDeny;
    @NonNull public final TextView privacyTvTitle;
    /**
     * Nothing here loads content into this WebView, so whoever uses the binding must load it.
     */
    @NonNull public final WebView privacyWebview;

    private long mDirtyFlags = -1;

    public DialogPrivacyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.privacyTvAgree = root.findViewById(R.id.privacy_tvAgree);
        this.privacyTvDeny = root.findViewById(R.id.privacy_tvDeny);
        this.privacyTvTitle = root.findViewById(R.id.privacy_tvTitle);
        this.privacyWebview = root.findViewById(R.id.privacy_webview);
        root.setTag(null);
        setRootTag(root);
        // Runs last, so every field is assigned before a rebind can be requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the scheduled executeBindings runs and sets the flag to 0.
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
