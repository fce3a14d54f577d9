/*
 * Shows one exchangeable item together with a delivery address, and sends the exchange request.
 * The item id arrives as an Int bundle argument and is kept as a string. initView then loads the
 * item details and, unless an address was already picked, the first entry from the default-address
 * query. Picks made on the address page come back through the shared view model observer, which,
 * like the default lookup, writes userAddressId and fills the same address views. The save button
 * needs both ids and asks for confirmation before calling requestExChange.
 */
package com.example.gemdungeon.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.tornebex.common.ext.jumpFragment
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.AddressItemBean
import com.example.gemdungeon.bean.ExChangeItemBean
import com.example.gemdungeon.bean.ExchangeBean
import com.example.gemdungeon.databinding.FragmentExchangeBinding
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.ext.addObserve
import com.welsalix.fly.ext.clickNoRepeat
import com.welsalix.fly.integration.gson.GsonFactory
import com.welsalix.navigation.ext.navigateUp

class ExchangeFragment : BaseFragment() {

    companion object {
        /**
         * Passed as AddressFragment.ADDRESS_FROM so the address page knows it was opened from
         * here. EXCHANGE_ID is the bundle key whose Int value initParameters reads.
         */
        const val EXCHANGE_FRAGMENT = "EXCHANGE_FRAGMENT"
        const val EXCHANGE_ID = "EXCHANGE_ID"
    }

    private val dataBinding by lazyDataBinding<FragmentExchangeBinding> { }

    private var exchangeId: String? = null
    /**
     * Written by both the default-address response and the selection observer, so whichever runs
     * last decides the address sent with the exchange. A null value blocks saving.
     */
    private var userAddressId: String? = null

    private var userInfo: UserInfo? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_exchange)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new Exchange page starts from the default address, not from an earlier page's pick.
        sharedViewModel.addressSelect.value = null
    }

    override fun initParameters(bundle: Bundle?) {
        // Bundle.getInt gives 0 for a missing key, so 0 is treated as no item. An argument of 42
        // becomes "42", while a missing one leaves exchangeId null, and requestGoodsInfo then
        // shows a toast instead of loading.
        exchangeId = bundle?.getInt(EXCHANGE_ID)?.takeIf { it != 0 }?.toString()
    }

    override fun initView(root: View?) {
        userInfo = UserManager.userInfo

        // The two requests are independent, and their results may arrive in either order.
        // The view is made again on return from the address list: an address chosen on this page
        // (shown by the observer) is not replaced by the default one.
        if (sharedViewModel.addressSelect.value == null) requestAddressList()
        requestGoodsInfo()
    }

    override fun initEvent() {
        dataBinding.exchangeFragmentBtnBack.clickNoRepeat {
            navigateUp()
        }
        // The empty and filled address rows open the same address page with the current address
        // id, so that page can start from what is shown here.
        dataBinding.exchangeFragmentRlAddressEmpty.clickNoRepeat {
            jumpFragment(
                resId  = R.id.addressFragment,
                args = bundleOf(
                    AddressFragment.ADDRESS_FROM to EXCHANGE_FRAGMENT,
                    AddressFragment.USER_ADDRESS_ID to userAddressId
                )
            )
        }
        dataBinding.exchangeFragmentRlAddressSelect.clickNoRepeat {
            jumpFragment(
                resId = R.id.addressFragment,
                args = bundleOf(
                    AddressFragment.ADDRESS_FROM to EXCHANGE_FRAGMENT,
                    AddressFragment.USER_ADDRESS_ID to userAddressId
                )
            )
        }

        dataBinding.exchangeFragmentBtnSave.clickNoRepeat {
            // StringUtils.isEmpty treats null and an empty string alike. The item id is checked
            // before the address, so a missing item is reported even when the address is also
            // missing.
            if (!StringUtils.isEmpty(exchangeId)){
                if (!StringUtils.isEmpty(userAddressId)){
                    // The exchange request is sent only from the confirm callback of this dialog,
                    // never directly from the click.
                    DialogHelper.showConfirmDialog(
                        this,"提示","确认要进行兑换吗?兑换成功后金币将无法退回",
                        "那算了","确定兑换",
                        ensureCallback = {
                            requestExChange()
                            return@showConfirmDialog true
                        })

                }else{
                    ToastUtils.showShort("请选择收货地址")
                }
            }else{
                ToastUtils.showShort("商品不存在")
            }
        }

    }

    override fun createObserver() {
        // Runs for each value of the shared selection. A null value still shows the filled row,
        // but clears name, phone and address and hides the default badge. A defaultStatus of 1 is
        // the only value that shows the badge.
        addObserve(sharedViewModel.addressSelect){ data ->
            userAddressId= data?.id
            dataBinding.exchangeFragmentRlAddressSelect.visibility= View.VISIBLE
            dataBinding.exchangeFragmentRlAddressEmpty.visibility= View.GONE
            dataBinding.exchangeFragmentName.text=data?.receiveName
            dataBinding.exchangeFragmentPhone.text=data?.receiveTel
            dataBinding.exchangeFragmentAddress.text=data?.receiveAddress
            dataBinding.exchangeFragmentIsDefault.visibility=
                if (data==null){
                    View.GONE
                }else{
                    if (data.defaultStatus==1){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                }

        }


    }

    override fun doBusiness() {


    }

    private fun requestExChange(){
        // exchangeId and userAddressId are mutable properties, so the compiler cannot smart-cast
        // them. This check is what the non-null assertions below depend on. Only a success result
        // gives feedback, and a failed result shows nothing.
        if (exchangeId!=null&&userAddressId!=null){
            DataRepository.instance.exchange(
                ExchangeBean(exchangeId!!,userAddressId!!)
                ,callback = stringCallback {
               onResult {
                   if (it.isSuccess){
                       ToastUtils.showLong("申请兑换成功\n平台审核后会进行发货，请耐心等待")
                   }
               }
           })
        }

    }

    private fun requestAddressList(){
        // Asks for the default address with these fixed query values and takes the first entry. An
        // empty result leaves the filled row visible with blank fields and userAddressId null, so
        // pressing save then asks for an address.
        DataRepository .instance.getAddressInfo(isDefault = "true" ,
            page= "0",
            size = "0",
            status="1",
            callback= stringCallback { onResult {
                if (it.isSuccess){

                    val addressList = Gson().fromJson<List<AddressItemBean>>(
                        it.data,
                        object : TypeToken<List<AddressItemBean>>() {}.type)

                    val data= if (!addressList.isNullOrEmpty()){
                        addressList[0]
                    }else{
                        null
                    }
                    this@ExchangeFragment.userAddressId= data?.id

                   dataBinding.exchangeFragmentRlAddressSelect.visibility= View.VISIBLE
                   dataBinding.exchangeFragmentRlAddressEmpty.visibility= View.GONE
                   dataBinding.exchangeFragmentName.text=data?.receiveName
                   dataBinding.exchangeFragmentPhone.text=data?.receiveTel
                   dataBinding.exchangeFragmentAddress.text=data?.receiveAddress
                    dataBinding.exchangeFragmentIsDefault.visibility=
                        if (data==null){
                            View.GONE
                        }else{
                            if (data.defaultStatus==1){
                                View.VISIBLE
                            }else{
                                View.GONE
                            }
                        }
                }else{
                    // A failed request shows the empty row instead, and a click on that row opens
                    // the address page.
                    dataBinding.exchangeFragmentRlAddressSelect.visibility= View.GONE
                    dataBinding.exchangeFragmentRlAddressEmpty.visibility= View.VISIBLE
                }
            }})
    }

    private fun requestGoodsInfo(){
        // Without an item id no request is made, so the item views keep their layout contents.
        if (StringUtils.isEmpty(exchangeId)){
            ToastUtils.showShort("暂无商品id")
        }else{
            DataRepository .instance.getGoods(id = exchangeId!!,callback= stringCallback {
                onResult {
                    if (it.isSuccess){

                        val json = it.data
                        val data: ExChangeItemBean? =
                            if (json != null) {
                                // A parse failure is only printed. data becomes null, and the
                                // fields below are then set from null.
                                try {
                                    GsonFactory.getGson().fromJson<ExChangeItemBean>(json,object : TypeToken<ExChangeItemBean>() {}.type)
                                }catch (e:Exception){
                                    e.printStackTrace()
                                    null
                                }
                            } else {
                                null
                            }
                        dataBinding.exchangeFragmentGoodsName.text=data?.name
                        dataBinding.exchangeFragmentGoodsContent.text=data?.content
                        // The value and the price views both show exchangeValue after the currency
                        // sign, so an exchangeValue of 300 is shown as ¥300 in each.
                        dataBinding.exchangeFragmentExchangeValue.text="¥"+data?.exchangeValue
                        dataBinding.exchangeFragmentPrice.text="¥"+data?.exchangeValue
                        dataBinding.exchangeFragmentImage.loadImage(data?.imageUrl1)
                    }
                }})
        }
    }

}
