/*
 * Shows an error name and description passed in through its arguments bundle, and closes the whole
 * activity when back is pressed. initParameters copies the two strings out of the bundle under the
 * companion keys, and doBusiness writes whatever was stored into the two bound text views. A
 * missing bundle or key leaves a field null, and that null is what reaches the view.
 */
package com.example.gemdungeon.ui.fragment

import android.os.Bundle
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.FragmentErrorBinding
import com.example.gemdungeon.ui.base.BaseFragment
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig

class ErrorFragment : BaseFragment() {
    private var name: String? = null
    private var des: String? = null
    private val dataBinding: FragmentErrorBinding by lazyDataBinding {}

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_error)
    }

    override fun initParameters(bundle: Bundle?) {
        name = bundle?.getString(ERROR_NAME)
        des = bundle?.getString(ERROR_DES)
    }

    override fun doBusiness() {
        dataBinding.errorTvName.text = name
        dataBinding.errorTvDes.text = des
    }

    /**
     * Finishing the host activity, rather than popping this fragment, and returning true reports
     * the back press as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        requireActivity().finish()
        return true
    }

    /**
     * Callers must put the strings under exactly these keys for initParameters to find them.
     */
    companion object {
        const val ERROR_NAME: String = "ERROR_NAME"
        const val ERROR_DES: String = "ERROR_DES"
    }
}
