/*
 * Holds direct references to the nine views of the strip-card layout, each found once by id in the
 * constructor. It follows ViewDataBinding's dirty-flag protocol with nothing to bind:
 * invalidateAll marks it dirty and schedules a rebind, executeBindings clears the flag, and
 * hasPendingBindings reports it. Instances come from inflate or bind through DataBindingUtil,
 * which reach the constructor through DataBinderMapperImpl when the root tag matches.
 */
package com.tornebex.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tornebex.common.R;

/** Binding of view_strip_card, written in the shape the data-binding compiler gives (no variables). */
public class ViewStripCardBinding extends ViewDataBinding {
    @NonNull
    public final View stripCardViewTopLine;
    @NonNull
    public final AppCompatImageView stripCardIvLeft;
    @NonNull
    public final AppCompatTextView stripCardTvTitle;
    @NonNull
    public final View stripCardViewDesc;
    @NonNull
    public final AppCompatTextView stripCardTvDesc;
    @NonNull
    public final AppCompatImageView stripCardIvDesc;
    @NonNull
    public final AppCompatImageView stripCardIvDot;
    @NonNull
    public final AppCompatImageView stripCardIvRight;
    @NonNull
    public final View stripCardViewBotLine;

    /**
     * Read and written only while synchronized on this binding.
     */
    private boolean dirty;

    public ViewStripCardBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 means no observable fields are tracked, so onFieldChange never has anything to
        // handle.
        super(component, root, 0);
        stripCardViewTopLine = root.findViewById(R.id.stripCard_viewTopLine);
        stripCardIvLeft = root.findViewById(R.id.stripCard_ivLeft);
        stripCardTvTitle = root.findViewById(R.id.stripCard_tvTitle);
        stripCardViewDesc = root.findViewById(R.id.stripCard_viewDesc);
        stripCardTvDesc = root.findViewById(R.id.stripCard_tvDesc);
        stripCardIvDesc = root.findViewById(R.id.stripCard_ivDesc);
        stripCardIvDot = root.findViewById(R.id.stripCard_ivDot);
        stripCardIvRight = root.findViewById(R.id.stripCard_ivRight);
        stripCardViewBotLine = root.findViewById(R.id.stripCard_viewBotLine);
        // Clears the layout tag that the mapper matched on; setRootTag then stores this binding on
        // the root, so DataBindingUtil.getBinding(root) returns it later.
        root.setTag(null);
        setRootTag(root);
        // Starts dirty, so the first scheduled rebind runs executeBindings once.
        invalidateAll();
    }

    @NonNull
    public static ViewStripCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The @NonNull result assumes DataBinderMapperImpl recognises this layout and its root
        // tag.
        return DataBindingUtil.inflate(inflater, R.layout.view_strip_card, root, attachToRoot);
    }

    @NonNull
    public static ViewStripCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Nullable
    public static ViewStripCardBinding bind(@NonNull View view) {
        // Null when the view is not the processed root of a mapped layout.
        return DataBindingUtil.bind(view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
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
        // Every variable id is refused because the binding has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; no view property is set.
        synchronized (this) {
            dirty = false;
        }
    }
}
