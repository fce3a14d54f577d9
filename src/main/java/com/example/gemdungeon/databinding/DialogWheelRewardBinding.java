/*
 * Binds the wheel-reward dialog layout: a background text view, a close image and a text view,
 * each looked up once by id. Construction follows the same order as the other bindings here. It
 * finds the views, clears the root tag, registers with setRootTag, then calls invalidateAll to
 * queue the first rebind.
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

/** Binding of R.layout.dialog_wheel_reward, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class DialogWheelRewardBinding extends ViewDataBinding {
    /**
     * Typed TextView despite the Bg name; findViewById's generic return is cast on assignment, so
     * a different widget at that id throws ClassCastException during construction.
     */
    @NonNull public final TextView wheelRewardBg;
    @NonNull public final ImageView wheelRewardClose;
    @NonNull public final TextView wheelRewardTv;

    private long mDirtyFlags = -1;

    public DialogWheelRewardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.wheelRewardBg = root.findViewById(R.id.wheelReward_bg);
        this.wheelRewardClose = root.findViewById(R.id.wheelReward_close);
        this.wheelRewardTv = root.findViewById(R.id.wheelReward_tv);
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
