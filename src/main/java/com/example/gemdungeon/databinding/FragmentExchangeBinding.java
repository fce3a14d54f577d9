/*
 * Gives typed access to the nineteen views of the exchange screen, found once by id when the
 * binding is built, so callers skip their own lookups. The fields are final and assigned before
 * the binding is registered on the root, so any lookup of the binding from that view finds them
 * set. With no layout variables, the bind cycle only raises and clears mDirtyFlags.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.R;

/** Binding of R.layout.fragment_exchange, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class FragmentExchangeBinding extends ViewDataBinding {
    /**
     * Every lookup searches the whole tree under root, so a view may sit at any depth; an id
     * missing from the layout leaves its field null.
     */
    @NonNull public final TextView exchangeFragmentAddress;
    @NonNull public final ImageView exchangeFragmentBtnBack;
    @NonNull public final TextView exchangeFragmentBtnSave;
    @NonNull public final LinearLayout exchangeFragmentContainer;
    @NonNull public final TextView exchangeFragmentExchangeValue;
    @NonNull public final TextView exchangeFragmentGoodsContent;
    @NonNull public final TextView exchangeFragmentGoodsName;
    @NonNull public final ImageView exchangeFragmentImage;
    @NonNull public final TextView exchangeFragmentIsDefault;
    @NonNull public final TextView exchangeFragmentName;
    @NonNull public final TextView exchangeFragmentPhone;
    @NonNull public final TextView exchangeFragmentPrice;
    @NonNull public final TextView exchangeFragmentPriceTitle;
    /**
     * exchangeFragmentRlAddress is a FrameLayout while the other Rl fields are LinearLayouts;
     * findViewById casts to the field's type, so changing a container in the layout without
     * changing its field fails here with ClassCastException.
     */
    @NonNull public final FrameLayout exchangeFragmentRlAddress;
    @NonNull public final LinearLayout exchangeFragmentRlAddressEmpty;
    @NonNull public final LinearLayout exchangeFragmentRlAddressSelect;
    @NonNull public final LinearLayout exchangeFragmentRlGoodsInfoSelect;
    @NonNull public final LinearLayout exchangeFragmentRlGoodsPriceSelect;
    @NonNull public final LinearLayout exchangeFragmentTopLayout;

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets 1.
     */
    private long mDirtyFlags = -1;

    public FragmentExchangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observable fields watched; this layout watches none, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.exchangeFragmentAddress = root.findViewById(R.id.exchange_fragment_address);
        this.exchangeFragmentBtnBack = root.findViewById(R.id.exchange_fragment_btnBack);
        this.exchangeFragmentBtnSave = root.findViewById(R.id.exchange_fragment_btnSave);
        this.exchangeFragmentContainer = root.findViewById(R.id.exchange_fragment_container);
        this.exchangeFragmentExchangeValue = root.findViewById(R.id.exchange_fragment_exchangeValue);
        this.exchangeFragmentGoodsContent = root.findViewById(R.id.exchange_fragment_goodsContent);
        this.exchangeFragmentGoodsName = root.findViewById(R.id.exchange_fragment_goodsName);
        this.exchangeFragmentImage = root.findViewById(R.id.exchange_fragment_image);
        this.exchangeFragmentIsDefault = root.findViewById(R.id.exchange_fragment_isDefault);
        this.exchangeFragmentName = root.findViewById(R.id.exchange_fragment_name);
        this.exchangeFragmentPhone = root.findViewById(R.id.exchange_fragment_phone);
        this.exchangeFragmentPrice = root.findViewById(R.id.exchange_fragment_price);
        this.exchangeFragmentPriceTitle = root.findViewById(R.id.exchange_fragment_priceTitle);
        this.exchangeFragmentRlAddress = root.findViewById(R.id.exchange_fragment_rlAddress);
        this.exchangeFragmentRlAddressEmpty = root.findViewById(R.id.exchange_fragment_rlAddressEmpty);
        this.exchangeFragmentRlAddressSelect = root.findViewById(R.id.exchange_fragment_rlAddressSelect);
        this.exchangeFragmentRlGoodsInfoSelect = root.findViewById(R.id.exchange_fragment_rlGoodsInfoSelect);
        this.exchangeFragmentRlGoodsPriceSelect = root.findViewById(R.id.exchange_fragment_rlGoodsPriceSelect);
        this.exchangeFragmentTopLayout = root.findViewById(R.id.exchange_fragment_topLayout);
        // Clears the plain tag on the root before setRootTag stores this binding on it, so the
        // binding can be fetched back from the view.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings, so hasPendingBindings is true
        // from here until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings write under.
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // There is nothing to apply to the views; clearing the flag ends the pending state.
        synchronized (this) { mDirtyFlags = 0; }
    }
}
