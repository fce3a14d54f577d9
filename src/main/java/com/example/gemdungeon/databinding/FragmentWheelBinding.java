/*
 * Exposes the wheel screen's views, including the WheelSurfView itself, each found by id once
 * under the root. The binding constructs none of them: the views already exist in the inflated
 * root, so the WheelSurfView's XML attributes were read before this lookup.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;
import com.example.gemdungeon.ui.view.WheelSurfView;

/** Binding of R.layout.fragment_wheel, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class FragmentWheelBinding extends ViewDataBinding {
    @NonNull public final ImageView wheelBack;
    @NonNull public final FrameLayout wheelBanner;
    @NonNull public final ImageView wheelBg;
    /**
     * Typed as the custom view so callers can reach setConfig and startRotate without a cast; a
     * different view under wheel_surf fails the cast here.
     */
    @NonNull public final WheelSurfView wheelSurf;
    @NonNull public final TextView wheelTvLotteryNum;

    private long mDirtyFlags = -1;

    public FragmentWheelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.wheelBack = root.findViewById(R.id.wheel_back);
        this.wheelBanner = root.findViewById(R.id.wheel_banner);
        this.wheelBg = root.findViewById(R.id.wheel_bg);
        this.wheelSurf = root.findViewById(R.id.wheel_surf);
        this.wheelTvLotteryNum = root.findViewById(R.id.wheel_tvLotteryNum);
        root.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind that only clears it, since this layout binds
        // no variables.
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
