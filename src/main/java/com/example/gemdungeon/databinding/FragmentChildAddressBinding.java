/*
 * Binds the address edit fragment layout. It holds a back image, name, phone and description
 * EditTexts with their label text views, a save button, title views and a SwitchCompat. All eleven
 * views are resolved once in the constructor and exposed as final fields. There are no binding
 * variables, so filling the inputs and reading them back goes through these fields.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.fragment_child_address, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class FragmentChildAddressBinding extends ViewDataBinding {
    @NonNull public final ImageView addressChildBack;
    /**
     * The three input fields; their text is read directly from the views, and nothing in this
     * class copies their values anywhere.
     */
    @NonNull public final EditText addressChildEdDes;
    @NonNull public final EditText addressChildEdName;
    @NonNull public final EditText addressChildEdPhone;
    @NonNull public final TextView addressChildSave;
    @NonNull public final TextView addressChildTitle;
    @NonNull public final TextView addressChildTvDefaultTitle;
    @NonNull public final TextView addressChildTvDes;
    @NonNull public final TextView addressChildTvName;
    @NonNull public final TextView addressChildTvPhone;
    /**
     * addressWitch comes from id address_witch, the only view here without the addressChild_
     * prefix, so its lookup differs from the rest.
     */
    @NonNull public final SwitchCompat addressWitch;

    private long mDirtyFlags = -1;

    /**
     * Every lookup searches only the tree under the passed root, so a view outside that tree, even
     * on the same screen, comes back null.
     */
    public FragmentChildAddressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.addressChildBack = root.findViewById(R.id.addressChild_back);
        this.addressChildEdDes = root.findViewById(R.id.addressChild_edDes);
        this.addressChildEdName = root.findViewById(R.id.addressChild_edName);
        this.addressChildEdPhone = root.findViewById(R.id.addressChild_edPhone);
        this.addressChildSave = root.findViewById(R.id.addressChild_save);
        this.addressChildTitle = root.findViewById(R.id.addressChild_title);
        this.addressChildTvDefaultTitle = root.findViewById(R.id.addressChild_tvDefaultTitle);
        this.addressChildTvDes = root.findViewById(R.id.addressChild_tvDes);
        this.addressChildTvName = root.findViewById(R.id.addressChild_tvName);
        this.addressChildTvPhone = root.findViewById(R.id.addressChild_tvPhone);
        this.addressWitch = root.findViewById(R.id.address_witch);
        // After the plain tag is cleared, the binding is reachable through setRootTag's
        // data-binding key and no longer through getTag().
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single dirty bit and queues executeBindings, which clears it.
        synchronized (this) { mDirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    /**
     * Always false, because localFieldCount is 0 and no observable is registered for it to report
     * on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
