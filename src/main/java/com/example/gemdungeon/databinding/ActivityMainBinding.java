/*
 * Binds the main activity layout, holding the fragment host and the lottery and right-hand views
 * found under the root. Construction finds the views, replaces the root's layout tag with this
 * binding and schedules a first rebind. Because no variables exist, that rebind only clears the
 * dirty flag.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import com.example.gemdungeon.R;

/** Binding of R.layout.activity_main, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class ActivityMainBinding extends ViewDataBinding {
    @NonNull public final FragmentContainerView mainFragmentHost;
    @NonNull public final ImageView mainIvLottery;
    @NonNull public final ImageView mainIvRight;
    @NonNull public final TextView mainTvLottery;

    private long mDirtyFlags = -1;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mainFragmentHost = root.findViewById(R.id.main_fragment_host);
        this.mainIvLottery = root.findViewById(R.id.main_ivLottery);
        this.mainIvRight = root.findViewById(R.id.main_ivRight);
        this.mainTvLottery = root.findViewById(R.id.main_tvLottery);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        // Schedules executeBindings for later instead of running it now, so hasPendingBindings
        // stays true until then.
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
