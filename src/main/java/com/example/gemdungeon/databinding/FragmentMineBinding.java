/*
 * Holds the twenty-two views of the mine screen (two FrameLayouts, two RecyclerViews, a
 * LinearLayout, four image views and thirteen text views), each found once by id under the root at
 * construction. Callers reach them directly; the binding itself applies no data, as the layout
 * declares no variables. Construction ends by registering the binding on the root and marking it
 * dirty, and the first executeBindings only clears the flag.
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
import androidx.recyclerview.widget.RecyclerView;
import com.example.gemdungeon.R;

/** Binding of R.layout.fragment_mine, hand-written in the data-binding compiler's shape (no binding compiler runs). */
public class FragmentMineBinding extends ViewDataBinding {
    @NonNull public final FrameLayout mineAdBanner;
    @NonNull public final FrameLayout mineAdNative;
    @NonNull public final LinearLayout mineExchangeTitle;
    @NonNull public final ImageView mineIvAddress;
    @NonNull public final ImageView mineIvBack;
    /**
     * This field is a TextView, unlike the ImageView fields around it; findViewById casts to the
     * field's type, so the layout view must be a TextView or construction fails with
     * ClassCastException.
     */
    @NonNull public final TextView mineIvLoginExit;
    @NonNull public final ImageView mineIvRefresh;
    @NonNull public final ImageView mineIvUserIcon;
    /**
     * The binding sets no adapter or layout manager on these lists.
     */
    @NonNull public final RecyclerView mineRvExChange;
    @NonNull public final RecyclerView mineRvExMyExchange;
    @NonNull public final TextView mineTvBack;
    @NonNull public final TextView mineTvCoin;
    @NonNull public final TextView mineTvCoinNo;
    @NonNull public final TextView mineTvCoinNoNum;
    @NonNull public final TextView mineTvCoinNum;
    @NonNull public final TextView mineTvCoined;
    @NonNull public final TextView mineTvCoinedNum;
    @NonNull public final TextView mineTvExchange;
    @NonNull public final TextView mineTvMyExchange;
    @NonNull public final TextView mineTvTransfer;
    @NonNull public final TextView mineTvUser;
    @NonNull public final TextView mineTvWelcome;

    /**
     * Starts with all bits set; after construction it is 1 until executeBindings sets 0.
     */
    private long mDirtyFlags = -1;

    public FragmentMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that this binding observes no fields.
        super(bindingComponent, root, 0);
        this.mineAdBanner = root.findViewById(R.id.mine_adBanner);
        this.mineAdNative = root.findViewById(R.id.mine_adNative);
        this.mineExchangeTitle = root.findViewById(R.id.mine_exchangeTitle);
        this.mineIvAddress = root.findViewById(R.id.mine_ivAddress);
        this.mineIvBack = root.findViewById(R.id.mine_ivBack);
        this.mineIvLoginExit = root.findViewById(R.id.mine_ivLoginExit);
        this.mineIvRefresh = root.findViewById(R.id.mine_ivRefresh);
        this.mineIvUserIcon = root.findViewById(R.id.mine_ivUserIcon);
        this.mineRvExChange = root.findViewById(R.id.mine_rvExChange);
        this.mineRvExMyExchange = root.findViewById(R.id.mine_rvExMyExchange);
        this.mineTvBack = root.findViewById(R.id.mine_tvBack);
        this.mineTvCoin = root.findViewById(R.id.mine_tvCoin);
        this.mineTvCoinNo = root.findViewById(R.id.mine_tvCoinNo);
        this.mineTvCoinNoNum = root.findViewById(R.id.mine_tvCoinNoNum);
        this.mineTvCoinNum = root.findViewById(R.id.mine_tvCoinNum);
        this.mineTvCoined = root.findViewById(R.id.mine_tvCoined);
        this.mineTvCoinedNum = root.findViewById(R.id.mine_tvCoinedNum);
        this.mineTvExchange = root.findViewById(R.id.mine_tvExchange);
        this.mineTvMyExchange = root.findViewById(R.id.mine_tvMyExchange);
        this.mineTvTransfer = root.findViewById(R.id.mine_tvTransfer);
        this.mineTvUser = root.findViewById(R.id.mine_tvUser);
        this.mineTvWelcome = root.findViewById(R.id.mine_tvWelcome);
        // The plain tag is cleared, then setRootTag stores this binding on the root for later
        // lookup from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 1L; }
        // Schedules executeBindings rather than running it, so the flag stays 1 until that pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }

    /**
     * Returns false for any id, telling callers the variable is unknown to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * Runs when the scheduled rebind arrives; with nothing bound, it only ends the pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
