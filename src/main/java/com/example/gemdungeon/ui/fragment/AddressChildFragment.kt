/*
 * Lets the user fill in a new delivery address or edit an existing one, then submits it through
 * DataRepository.addressInfo. initParameters stores any AddressBean passed under
 * ADDRESS_CHILD_EDIT_INFO, and initView prefills the form only when that bean is already set. The
 * save click checks name, phone and address in that order, builds a fresh AddressBean, copies the
 * id only in edit mode and hands it to requestAddressAdd.
 */
package com.example.gemdungeon.ui.fragment

import android.os.Bundle
import android.view.View
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.databinding.FragmentChildAddressBinding
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.utils.repository.DataRepository
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.ext.clickNoRepeat
import com.welsalix.navigation.ext.navigateUp

class AddressChildFragment : BaseFragment() {
    private val dataBinding: FragmentChildAddressBinding by lazyDataBinding()

    companion object {
        // Argument key for the AddressBean to edit; AddressFragment fills it when a list item is
        // tapped outside the exchange flow.
        const val ADDRESS_CHILD_EDIT_INFO = "ADDRESS_CHILD_EDIT_INFO"
    }

    /**
     * Null means the form adds a new address; non-null means editing, and its id goes out with the
     * save.
     */
    private var addressBeanEdit: AddressBean? = null
    override fun getDataBindingConfig() = DataBindingConfig(R.layout.fragment_child_address)

    override fun initParameters(bundle: Bundle?) {
        // A missing bundle, a missing key or a null value all leave this null, so the screen opens
        // in add mode.
        addressBeanEdit = bundle?.getParcelable(ADDRESS_CHILD_EDIT_INFO)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        if (addressBeanEdit != null) {
            dataBinding.addressChildTitle.text = "编辑收货地址"
            dataBinding.addressChildEdName.setText(addressBeanEdit?.receiveName)
            dataBinding.addressChildEdPhone.setText(addressBeanEdit?.receiveTel)
            dataBinding.addressChildEdDes.setText(addressBeanEdit?.receiveAddress)
            // Only defaultStatus 1 turns the switch on; any other value leaves it off.
            dataBinding.addressWitch.isChecked = addressBeanEdit?.defaultStatus == 1
        }
    }

    override fun initEvent() {
        super.initEvent()
        dataBinding.addressChildBack.clickNoRepeat { navigateUp() }
        dataBinding.addressChildSave.clickNoRepeat {
            val name = dataBinding.addressChildEdName.text?.toString()
            val phone = dataBinding.addressChildEdPhone.text?.toString()
            val des = dataBinding.addressChildEdDes.text?.toString()
            // Uses the same 1/0 encoding that defaultStatus is read with above.
            val isDefault = if (dataBinding.addressWitch.isChecked) 1 else 0
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showShort("请填写收货人姓名")
                return@clickNoRepeat
            }
            // Length is the whole rule: exactly 11 characters, so a 10- or 12-character entry is
            // refused.
            if (StringUtils.isEmpty(phone) || phone?.length != 11) {
                ToastUtils.showShort("请正确填写收货人手机号")
                return@clickNoRepeat
            }
            if (StringUtils.isEmpty(des)) {
                ToastUtils.showShort("请填写省市区+街道、楼门牌号等")
                return@clickNoRepeat
            }

            // Null name and des were already rejected, because StringUtils.isEmpty treats null as
            // empty. The length check also proves phone is non-null.
            val addressBean = AddressBean(name!!, phone, des!!, isDefault)

            // An edit bean whose id is null or empty is saved like a new address, with no id.
            if (addressBeanEdit?.id != null && !StringUtils.isEmpty(addressBeanEdit?.id)) {
                //编辑
                addressBean.id = addressBeanEdit?.id!!
            }

            //新增接口
            requestAddressAdd(addressBean)
        }
    }

    private fun requestAddressAdd(address: AddressBean) {
        // Used for both adding and editing, which differ only by whether the bean has an id.
        // Returns once the save succeeds, so the list that AddressFragment reloads when it becomes
        // visible again holds it. A refused save stays here and shows why.
        DataRepository.instance.addressInfo(address, stringCallback {
            onResult { if (it.isSuccess) navigateUp() else ToastUtils.showShort(it.msg) }
        })
    }

    override fun doBusiness() {
    }
}
