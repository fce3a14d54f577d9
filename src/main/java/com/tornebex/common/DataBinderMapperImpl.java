/*
 * Lets the data-binding runtime create bindings for two layouts. getDataBinder requires both the
 * layout id and the root view's tag to match before constructing a binding, and getLayoutId maps a
 * tag back to its layout. Anything unrecognised yields null or 0.
 */
package com.tornebex.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tornebex.common.databinding.ViewStripCardBinding;
import com.tornebex.common.databinding.ViewTitleBarLayoutBinding;

/** Maps the common module's binding layouts to their binding classes (normally generated). */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * These must equal the tag on the root view of the processed layout; a mismatch makes
     * getDataBinder return null for that layout.
     */
    private static final String TAG_STRIP_CARD = "layout/view_strip_card_0";
    private static final String TAG_TITLE_BAR = "layout/view_title_bar_layout_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Checking the tag as well as the id refuses a root view that did not come from this
        // layout's processed form.
        if (layoutId == R.layout.view_strip_card && TAG_STRIP_CARD.equals(tag)) {
            return new ViewStripCardBinding(component, view);
        }
        if (layoutId == R.layout.view_title_bar_layout && TAG_TITLE_BAR.equals(tag)) {
            return new ViewTitleBarLayoutBinding(component, view);
        }
        return null;
    }

    /**
     * The multi-root form is never handled here and always yields null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (TAG_STRIP_CARD.equals(tag)) {
            return R.layout.view_strip_card;
        }
        if (TAG_TITLE_BAR.equals(tag)) {
            return R.layout.view_title_bar_layout;
        }
        return 0;
    }

    /**
     * No BR ids are given names, matching bindings that declare no variables.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
