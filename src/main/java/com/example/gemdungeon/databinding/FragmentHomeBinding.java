/*
 * Holds the home screen's text, layout and image views, each found by id under the root once at
 * construction. No layout variables exist, so the rebind path only moves mDirtyFlags between 1 and
 * 0 under this instance's lock.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.fragment_home, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class FragmentHomeBinding extends ViewDataBinding {
    @NonNull public final TextView homeBtPlay;
    @NonNull public final LinearLayout homeGroupRedPack;
    @NonNull public final ImageView homeIvRealName;
    /**
     * homeIvRedPack1 to 3 are separate fields, not an array, so code that walks them must name
     * each one.
     */
    @NonNull public final ImageView homeIvRedPack1;
    @NonNull public final ImageView homeIvRedPack2;
    @NonNull public final ImageView homeIvRedPack3;
    @NonNull public final ImageView homeIvTree;
    @NonNull public final ImageView homeIvUser;
    @NonNull public final TextView homeTvCount;
    @NonNull public final TextView homeTvMoney;

    /**
     * All bits stay set until the constructor's invalidateAll stores 1.
     */
    private long mDirtyFlags = -1;

    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.homeBtPlay = root.findViewById(R.id.home_btPlay);
        this.homeGroupRedPack = root.findViewById(R.id.home_groupRedPack);
        this.homeIvRealName = root.findViewById(R.id.home_ivRealName);
        this.homeIvRedPack1 = root.findViewById(R.id.home_ivRedPack1);
        this.homeIvRedPack2 = root.findViewById(R.id.home_ivRedPack2);
        this.homeIvRedPack3 = root.findViewById(R.id.home_ivRedPack3);
        this.homeIvTree = root.findViewById(R.id.home_ivTree);
        this.homeIvUser = root.findViewById(R.id.home_ivUser);
        this.homeTvCount = root.findViewById(R.id.home_tvCount);
        this.homeTvMoney = root.findViewById(R.id.home_tvMoney);
        root.setTag(null);
        setRootTag(root);
        // This is the last step of construction, so the first rebind request comes after every
        // field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings has run once, and again after each
        // invalidateAll.
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    /**
     * Returns false because no observable is registered; the super call passed 0 for that count.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
