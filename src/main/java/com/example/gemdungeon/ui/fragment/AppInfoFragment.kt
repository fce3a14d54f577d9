/*
 * Shows the running app's name, package and version name in one text view, filled once when the
 * view is set up; getDataBindingConfig names the layout that the lazily bound dataBinding reads
 * from.
 */
package com.example.gemdungeon.ui.fragment

import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.FragmentAppinfoBinding
import com.example.gemdungeon.ui.base.BaseFragment
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig

class AppInfoFragment : BaseFragment() {
    private val dataBinding: FragmentAppinfoBinding by lazyDataBinding {}

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_appinfo)
    }

    override fun initView(rootView: View?) {
        val appInfo = AppUtils.getAppInfo()
        // With the ?. on appInfo, a null result prints the text null in each of the three lines
        // instead of throwing.
        dataBinding.appInfoTv.text = "应用名： ${appInfo?.name}\n" +
                "应用包： ${appInfo?.packageName}\n" +
                "版本名： ${appInfo?.versionName}"
    }

    override fun doBusiness() {

    }
}
