/*
 * Maps layout resource ids to binding objects for the data-binding runtime. TAGS links each layout
 * id to the tag its inflated root must carry. getDataBinder checks that tag and then builds the
 * matching binding, while getLayoutId does the reverse lookup from tag to id. Adding a layout
 * needs both a TAGS entry and a switch case, because the switch is reached only after the TAGS
 * check passes. The multi-view overload and BR-id conversion always return null, so merged-root
 * layouts and binding variables go unsupported here.
 */
package com.example.gemdungeon;

import android.util.SparseArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.example.gemdungeon.databinding.ActivityLaunchBinding;
import com.example.gemdungeon.databinding.ActivityMainBinding;
import com.example.gemdungeon.databinding.DialogCoinBinding;
import com.example.gemdungeon.databinding.DialogConfirmBinding;
import com.example.gemdungeon.databinding.DialogLoginBinding;
import com.example.gemdungeon.databinding.DialogPrivacyBinding;
import com.example.gemdungeon.databinding.DialogRealNameBinding;
import com.example.gemdungeon.databinding.DialogTransferBinding;
import com.example.gemdungeon.databinding.DialogWheelRewardBinding;
import com.example.gemdungeon.databinding.FragmentAddressBinding;
import com.example.gemdungeon.databinding.FragmentAppinfoBinding;
import com.example.gemdungeon.databinding.FragmentChildAddressBinding;
import com.example.gemdungeon.databinding.FragmentErrorBinding;
import com.example.gemdungeon.databinding.FragmentExchangeBinding;
import com.example.gemdungeon.databinding.FragmentGameBinding;
import com.example.gemdungeon.databinding.FragmentHomeBinding;
import com.example.gemdungeon.databinding.FragmentMineBinding;
import com.example.gemdungeon.databinding.FragmentWheelBinding;
import com.example.gemdungeon.databinding.ItemAddressBinding;
import com.example.gemdungeon.databinding.ItemExchangeBinding;
import com.example.gemdungeon.databinding.ItemExchangeMyBinding;

/** Maps the app's binding layouts to their hand-written binding classes (normally generated). */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** layout id -> root tag ("layout/<name>_0") */
    private static final SparseArray<String> TAGS = new SparseArray<>();

    static {
        // Keys must be the same R.layout ids the switch uses; a layout missing here makes
        // getDataBinder return null before the switch, even if a case for it exists.
        TAGS.put(R.layout.activity_launch, "layout/activity_launch_0");
        TAGS.put(R.layout.activity_main, "layout/activity_main_0");
        TAGS.put(R.layout.dialog_coin, "layout/dialog_coin_0");
        TAGS.put(R.layout.dialog_confirm, "layout/dialog_confirm_0");
        TAGS.put(R.layout.dialog_login, "layout/dialog_login_0");
        TAGS.put(R.layout.dialog_privacy, "layout/dialog_privacy_0");
        TAGS.put(R.layout.dialog_real_name, "layout/dialog_real_name_0");
        TAGS.put(R.layout.dialog_transfer, "layout/dialog_transfer_0");
        TAGS.put(R.layout.dialog_wheel_reward, "layout/dialog_wheel_reward_0");
        TAGS.put(R.layout.fragment_address, "layout/fragment_address_0");
        TAGS.put(R.layout.fragment_appinfo, "layout/fragment_appinfo_0");
        TAGS.put(R.layout.fragment_child_address, "layout/fragment_child_address_0");
        TAGS.put(R.layout.fragment_error, "layout/fragment_error_0");
        TAGS.put(R.layout.fragment_exchange, "layout/fragment_exchange_0");
        TAGS.put(R.layout.fragment_game, "layout/fragment_game_0");
        TAGS.put(R.layout.fragment_home, "layout/fragment_home_0");
        TAGS.put(R.layout.fragment_mine, "layout/fragment_mine_0");
        TAGS.put(R.layout.fragment_wheel, "layout/fragment_wheel_0");
        TAGS.put(R.layout.item_address, "layout/item_address_0");
        TAGS.put(R.layout.item_exchange, "layout/item_exchange_0");
        TAGS.put(R.layout.item_exchange_my, "layout/item_exchange_my_0");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Null means this mapper doesn't know the layout, so the merged mapper can go on to ask
        // the common module's mapper.
        String expected = TAGS.get(layoutId);
        if (expected == null) {
            return null;
        }
        Object tag = view.getTag();
        // An untagged root throws rather than returning null, so it surfaces as an error instead
        // of falling through to another mapper.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // For example, layoutId activity_main with a root tagged "layout/activity_launch_0" throws
        // with both strings in the message; equals runs on expected, so a tag that isn't a String
        // simply fails the match.
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
        // Each binding's constructor clears the root's plain tag, so a second call with the same
        // view throws at the null-tag check; each inflated root can be bound only once.
        switch (layoutId) {
            case R.layout.activity_launch:
                return new ActivityLaunchBinding(component, view);
            case R.layout.activity_main:
                return new ActivityMainBinding(component, view);
            case R.layout.dialog_coin:
                return new DialogCoinBinding(component, view);
            case R.layout.dialog_confirm:
                return new DialogConfirmBinding(component, view);
            case R.layout.dialog_login:
                return new DialogLoginBinding(component, view);
            case R.layout.dialog_privacy:
                return new DialogPrivacyBinding(component, view);
            case R.layout.dialog_real_name:
                return new DialogRealNameBinding(component, view);
            case R.layout.dialog_transfer:
                return new DialogTransferBinding(component, view);
            case R.layout.dialog_wheel_reward:
                return new DialogWheelRewardBinding(component, view);
            case R.layout.fragment_address:
                return new FragmentAddressBinding(component, view);
            case R.layout.fragment_appinfo:
                return new FragmentAppinfoBinding(component, view);
            case R.layout.fragment_child_address:
                return new FragmentChildAddressBinding(component, view);
            case R.layout.fragment_error:
                return new FragmentErrorBinding(component, view);
            case R.layout.fragment_exchange:
                return new FragmentExchangeBinding(component, view);
            case R.layout.fragment_game:
                return new FragmentGameBinding(component, view);
            case R.layout.fragment_home:
                return new FragmentHomeBinding(component, view);
            case R.layout.fragment_mine:
                return new FragmentMineBinding(component, view);
            case R.layout.fragment_wheel:
                return new FragmentWheelBinding(component, view);
            case R.layout.item_address:
                return new ItemAddressBinding(component, view);
            case R.layout.item_exchange:
                return new ItemExchangeBinding(component, view);
            case R.layout.item_exchange_my:
                return new ItemExchangeMyBinding(component, view);
        }
        // Reached only if TAGS holds an id that the switch lacks.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null, so no layout here can be bound from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Linear scan over the 21 entries comparing full tags; for example,
        // "layout/fragment_home_0" returns R.layout.fragment_home.
        for (int i = 0; i < TAGS.size(); i++) {
            if (TAGS.valueAt(i).equals(tag)) {
                return TAGS.keyAt(i);
            }
        }
        // 0 signals no match; Android resource ids are never 0, so callers can tell it apart from
        // a real layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Null for every id, because no binding here declares variables whose BR names could be
        // reported.
        return null;
    }
}
