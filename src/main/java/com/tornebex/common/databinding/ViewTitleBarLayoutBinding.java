/*
 * Gives typed access to the seven views of the title-bar layout: status-bar spacer, bar frame,
 * left icon, title, right text, right icon and bottom line. Each is looked up once by id when
 * built. Its binding cycle only toggles a dirty flag under this object's lock, because the layout
 * binds no data. Callers get it from inflate, bind or DataBindingUtil.getBinding, and all of them
 * depend on DataBinderMapperImpl matching the root tag.
 */
package com.tornebex.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tornebex.common.R;

/** Binding of view_title_bar_layout, written in the shape the data-binding compiler gives (no variables). */
public class ViewTitleBarLayoutBinding extends ViewDataBinding {
    /**
     * Like the other fields, this is declared non-null on the assumption that its id exists in the
     * layout; a missing id leaves it null.
     */
    @NonNull
    public final View titleBarViewStatusBar;
    @NonNull
    public final FrameLayout titleBarFlTitleBar;
    @NonNull
    public final AppCompatImageView titleBarIvLeft;
    @NonNull
    public final AppCompatTextView titleBarTvTitle;
    @NonNull
    public final AppCompatTextView titleBarTvRight;
    @NonNull
    public final AppCompatImageView titleBarIvRight;
    @NonNull
    public final View titleBarViewLineBot;

    /**
     * Guarded by synchronizing on this, for both writes and reads.
     */
    private boolean dirty;

    public ViewTitleBarLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Passing 0 to the super constructor means no observable objects are registered.
        super(component, root, 0);
        titleBarViewStatusBar = root.findViewById(R.id.titleBar_viewStatusBar);
        titleBarFlTitleBar = root.findViewById(R.id.titleBar_flTitleBar);
        titleBarIvLeft = root.findViewById(R.id.titleBar_ivLeft);
        titleBarTvTitle = root.findViewById(R.id.titleBar_tvTitle);
        titleBarTvRight = root.findViewById(R.id.titleBar_tvRight);
        titleBarIvRight = root.findViewById(R.id.titleBar_ivRight);
        titleBarViewLineBot = root.findViewById(R.id.titleBar_viewLineBot);
        // Drops the layout's root tag so that setRootTag can record this binding on the root view
        // for later lookup by getBinding.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding pending once at construction.
        invalidateAll();
    }

    @NonNull
    public static ViewTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Goes through the mapper; an unknown layout or tag would make this return null despite
        // the annotation.
        return DataBindingUtil.inflate(inflater, R.layout.view_title_bar_layout, root, attachToRoot);
    }

    @NonNull
    public static ViewTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Nullable
    public static ViewTitleBarLayoutBinding bind(@NonNull View view) {
        // Returns null for a view that is not a mapped layout root.
        return DataBindingUtil.bind(view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        // Lock first, then schedule, so hasPendingBindings sees true as soon as a rebind is
        // requested.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is accepted, so false is returned for any id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag is the whole rebind, because no expressions exist.
        synchronized (this) {
            dirty = false;
        }
    }
}
