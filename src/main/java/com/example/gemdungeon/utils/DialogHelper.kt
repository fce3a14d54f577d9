/*
 * Builds and shows the app's modal dialogs: confirmation, a coin notice with an optional native
 * ad, privacy text, phone login, real-name entry, wheel reward and coin transfer. Each public
 * method creates a BaseFlyDialogFragment and initialises it with an IFlyDialogCallback. That
 * callback supplies the layout, the shared CommonDialogStyle theme and an initView that binds the
 * layout's data-binding class and wires clickNoRepeat handlers; the fragment is then handed to
 * FlyDialogHelper.safeShowDialog. Results leave through caller lambdas, DataRepository requests
 * and writes to UserManager. The only state kept across calls is the flag that stops a second
 * login dialog from opening.
 */
package com.example.gemdungeon.utils

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebSettings
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.context
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.ext.toColor
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.bean.LoginBean
import com.example.gemdungeon.bean.RealNameBean
import com.example.gemdungeon.databinding.DialogCoinBinding
import com.example.gemdungeon.databinding.DialogConfirmBinding
import com.example.gemdungeon.databinding.DialogLoginBinding
import com.example.gemdungeon.databinding.DialogPrivacyBinding
import com.example.gemdungeon.databinding.DialogRealNameBinding
import com.example.gemdungeon.databinding.DialogTransferBinding
import com.example.gemdungeon.databinding.DialogWheelRewardBinding
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.feed.AdNativeUtils
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.device.DeviceUuidFactory
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.welsalix.fly.base.dialog.BaseFlyDialogFragment
import com.welsalix.fly.base.dialog.FlyDialogHelper
import com.welsalix.fly.base.dialog.IFlyDialogCallback
import com.welsalix.fly.ext.clickNoRepeat
import com.welsalix.fly.integration.gson.GsonFactory

/**
 * Apart from isShowLoginDialog, nothing is kept between calls, and each method builds a fresh
 * fragment and callback object every time it runs.
 */
object DialogHelper {

    /**
     * Cancel closes the dialog first and then runs cancelCallback. Ensure runs ensureCallback
     * first and closes only when it returns true, so a caller can validate and return false to
     * keep the dialog open. An empty cancel or ensure string leaves the button text from the
     * layout in place.
     */
    fun showConfirmDialog(
        owner: LifecycleOwner,
        title: String = "温馨提示",
        content: String,
        cancel: String = "",
        ensure: String = "",
        cancelCallback: () -> Unit = {},
        ensureCallback: () -> Boolean = { true },
    ) {
        val fragment = BaseFlyDialogFragment()
        // owner.context!! throws a NullPointerException if the owner has no context at call time,
        // so call this while the owner is attached.
        FlyDialogHelper.safeShowDialog(fragment.init(context = owner.context!!, callback = object :
            IFlyDialogCallback {
            override fun bindLayout(): Int = R.layout.dialog_confirm

            override fun bindTheme(): Int = com.tornebex.common.R.style.CommonDialogStyle

            override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
                // The dialog cannot be cancelled, so it closes only through the button handlers
                // below.
                dialog.isCancelable = false
                // DataBindingUtil.bind returns null when the view is not a data-binding layout,
                // and the ?.apply then skips all of the setup.
                DataBindingUtil.bind<DialogConfirmBinding>(contentView)?.apply {
                    confirmTvTitle.text = title
                    confirmTvContent.text = content
                    if (cancel.isNotEmpty()) {
                        confirmTvCancel.text = cancel
                    }
                    confirmTvCancel.clickNoRepeat {
                        FlyDialogHelper.safeCloseDialog(dialog)
                        cancelCallback()
                    }
                    if (ensure.isNotEmpty()) {
                        confirmTvEnsure.text = ensure
                    }
                    confirmTvEnsure.clickNoRepeat {
                        if (ensureCallback()) {
                            FlyDialogHelper.safeCloseDialog(dialog)
                        }
                    }
                }
            }
        }))
    }

    /**
     * Follows the same button contract as showConfirmDialog. It takes an Activity because the
     * native ad loader is given one, and it owns an AdNativeUtils whose onDestroy runs whenever a
     * button closes the dialog.
     */
    fun showCoinDialog(
        owner: Activity,
        title: String = "温馨提示",
        content: String,
        cancel: String = "",
        ensure: String = "",
        cancelCallback: () -> Unit = {},
        ensureCallback: () -> Boolean = { true },
    ) {
        val fragment = BaseFlyDialogFragment()
        FlyDialogHelper.safeShowDialog(
            fragment.init(
                context = owner,
                callback = object :
                    IFlyDialogCallback {
                    override fun bindLayout(): Int = R.layout.dialog_coin

                    override fun bindTheme(): Int = com.tornebex.common.R.style.CommonDialogStyle

                    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
                        dialog.isCancelable = false
                        DataBindingUtil.bind<DialogCoinBinding>(contentView)?.apply {
                            coinTvTitle.text = title
                            coinTvContent.text = content

                            // There is one loader per dialog, captured by both button handlers, so
                            // the instance that was loaded is the one that gets destroyed. It is
                            // created even when no ad is shown.
                            val utils = AdNativeUtils()
                            // The native ad view is shown and loaded only when
                            // GMInfoHelper.nativeStatus is true; otherwise coinNative keeps
                            // its layout visibility.
                            if (GMInfoHelper.nativeStatus) {
                                coinNative.visibility = View.VISIBLE
                                // utils.show runs inside the lambda passed to initLoader, not
                                // directly after the call, so the ad is attached to coinNative
                                // only when the loader invokes it.
                                utils.initLoader(activity = owner) {
                                    utils.show(coinNative)
                                }
                            }

                            if (cancel.isNotEmpty()) {
                                coinTvCancel.text = cancel
                            }
                            coinTvCancel.clickNoRepeat {
                                FlyDialogHelper.safeCloseDialog(dialog)
                                utils.onDestroy()
                                cancelCallback()
                            }
                            if (ensure.isNotEmpty()) {
                                coinTvEnsure.text = ensure
                            }
                            coinTvEnsure.clickNoRepeat {
                                // If ensureCallback returns false, the dialog stays open and the
                                // loader is kept. It is destroyed only together with the close.
                                if (ensureCallback()) {
                                    FlyDialogHelper.safeCloseDialog(dialog)
                                    utils.onDestroy()
                                }
                            }
                        }
                    }
                }
            ))
    }
    //显示用户协议以及隐私政策
    fun showPrivacy(
        owner: LifecycleOwner,
        denyCallback: () -> Unit = {},
        agreeCallback: () -> Unit = {},
        denyVisible: Boolean = true,
        agreeVisible: Boolean = true,
        isCancelable: Boolean = false
    ) {
        // denyCallback runs without closing the dialog, so the caller decides what follows a
        // refusal. Agree runs agreeCallback and then closes. With both buttons hidden, as the
        // login dialog requests, isCancelable must be true or nothing here can close the dialog.
        val fragment = BaseFlyDialogFragment()
        FlyDialogHelper.safeShowDialog(fragment.init(context = owner.context!!, callback = object :
            IFlyDialogCallback {
            override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
                dialog.isCancelable = isCancelable
                DataBindingUtil.bind<DialogPrivacyBinding>(contentView)?.apply {
                    // 设置WebView支持的属性
                    val webSettings: WebSettings = privacyWebview.settings
                    webSettings.allowFileAccess = true
                    webSettings.javaScriptEnabled = true
                    webSettings.javaScriptCanOpenWindowsAutomatically = true
                    webSettings.databaseEnabled = true
                    webSettings.domStorageEnabled = true
                    // Loads privacy.html from the app's assets. The settings above are applied
                    // before the load, so the page runs with them.
                    privacyWebview.loadUrl("file:///android_asset/privacy.html")
                    privacyTvDeny.visibility = if (denyVisible) View.VISIBLE else View.GONE
                    privacyTvDeny.clickNoRepeat {
                        denyCallback()
                    }
                    privacyTvAgree.visibility = if (agreeVisible) View.VISIBLE else View.GONE
                    privacyTvAgree.clickNoRepeat {
                        agreeCallback()
                        FlyDialogHelper.safeCloseDialog(dialog)
                    }
                }
            }

            override fun bindLayout(): Int = R.layout.dialog_privacy

            override fun bindTheme(): Int = com.tornebex.common.R.style.CommonDialogStyle
        }))
    }

    /**
     * Lives in the singleton object, so it is shared by every screen that calls loginDialog, not
     * kept per activity.
     */
    private var isShowLoginDialog = false

    /**
     *登录弹窗
     */
    fun loginDialog(owner: LifecycleOwner, loginSuccessCallback : () -> Unit = {}) {
        // The flag blocks a second login dialog while one is pending. A successful login (info
        // parsed and stored) clears it, and so does the dialog's end in any other way, such as its
        // activity being destroyed or recreated.
        if (isShowLoginDialog) return
        isShowLoginDialog = true
        val fragment = BaseFlyDialogFragment()
        // The observer is registered before the fragment is shown, so the reset runs whenever this
        // fragment reaches onDestroy.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                isShowLoginDialog = false
            }
        })
        FlyDialogHelper.safeShowDialog(fragment.init(context = owner.context!!, callback = object :
            IFlyDialogCallback {
            override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
                dialog.isCancelable = false
                DataBindingUtil.bind<DialogLoginBinding>(contentView)?.apply {
                    // SpanUtils applies the colour and click span to the segment appended last, so
                    // only the bracketed agreement titles are coloured and tappable. A tap opens
                    // the privacy dialog read-only, with both buttons hidden and cancelling
                    // allowed.
                    SpanUtils.with(loginTvPrivacy)
                        .append("我已阅读并同意")
                        .append("《用户协议》《隐私政策》")
                        .setForegroundColor(R.color.color_009eff.toColor())
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                showPrivacy(owner, denyVisible = false, agreeVisible = false, isCancelable = true)
                            }
                        })
                        .create()
                    // Local to this initView and captured by the checkbox and login handlers. It
                    // starts unchecked each time the dialog is built, and each tap flips it and
                    // swaps the image to match.
                    var isSelect = false
                    loginIvSelect.clickNoRepeat {
                        if (isSelect) {
                            loginIvSelect.loadImage(R.drawable.ic_cb_yellow_normal)
                        } else {
                            loginIvSelect.loadImage(R.drawable.ic_cb_yellow_checked)
                        }
                        isSelect = !isSelect
                    }
                    loginBtCode.clickNoRepeat {
                        val phone = loginEdPhone.text?.toString()
                        // phone is nullable here. For null, phone?.length is null, which is not
                        // 11, so it is rejected with the same toast as a wrong length. For
                        // example, a 10-digit "1234567890" is rejected and an 11-digit
                        // "12345678901" passes.
                        if (StringUtils.isEmpty(phone) || phone?.length != 11) {
                            ToastUtils.showShort("请输入正确的手机号")
                        } else {
                            val bean = CodeBean(phone)
                            // The response is only logged; nothing on screen changes when the code
                            // request returns.
                            DataRepository.instance.getCode(bean, stringCallback {
                                onResult {
                                    LogUtils.dTag("dev", bean, it)
                                }
                            })
                        }
                    }
                    loginBtLogin.clickNoRepeat {
                        val phone = loginEdPhone.text.toString()
                        val code = loginEdCode.text.toString()
                        // Checks run in the order phone, code, agreement, and only the first
                        // failing rule shows a toast. For example, an 11-digit phone with a
                        // 5-digit code gets the code toast even if the box is unchecked.
                        if (StringUtils.isEmpty(phone) || phone.length != 11) {
                            ToastUtils.showShort("请输入正确的手机号")
                        } else if (StringUtils.isEmpty(code) ||  code.length != 6) {
                            ToastUtils.showShort("请输入正确的验证码")
                        } else if (!isSelect) {
                            ToastUtils.showShort("请先勾选用户协议和隐私政策")
                        } else {
                            // The request carries the phone, the code and a device identifier from
                            // a DeviceUuidFactory built on the owner's context.
                            DataRepository.instance.login(
                                LoginBean(phone, code, DeviceUuidFactory(owner.context).uuid.toString()),
                                stringCallback {
                                    onResult {
                                        // A response that is not successful changes nothing here;
                                        // only a successful one is parsed.
                                        if (it.isSuccess) {
                                            // 解析登录返回的用户信息，解析失败时为 null
                                            val info: UserInfo? = it.data?.let { data ->
                                                try {
                                                    GsonFactory.getGson().fromJson<UserInfo>(
                                                        data,
                                                        object : TypeToken<UserInfo>() {}.type
                                                    )
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    null
                                                }
                                            }
                                            // A null info covers both an absent data field and
                                            // JSON that Gson could not parse. Both end in the
                                            // failure toast with the dialog left open.
                                            if (info != null) {
                                                // Token and user info are saved first, then
                                                // RangersHelper.register runs. The flag is cleared
                                                // before loginSuccessCallback, so a callback that
                                                // calls loginDialog again is not blocked by it.
                                                UserManager.userToken = info.token
                                                UserManager.userInfo = info
                                                ToastUtils.showShort("登录成功")
                                                RangersHelper.register()
                                                isShowLoginDialog = false
                                                loginSuccessCallback()
                                                FlyDialogHelper.safeCloseDialog(dialog)
                                            } else {
                                                ToastUtils.showShort("登录失败，请稍后重试")
                                            }
                                        }
                                    }
                                })
                        }
                    }
                }
            }

            override fun bindLayout(): Int =
                R.layout.dialog_login

            override fun bindTheme(): Int =
                com.tornebex.common.R.style.CommonDialogStyle
        }))
    }

    //实名认证
    fun realNameDialog(owner: LifecycleOwner){
        val fragment = BaseFlyDialogFragment()
        FlyDialogHelper.safeShowDialog(fragment.init(context = owner.context!!, callback = object :
            IFlyDialogCallback {
            override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
                // Unlike the other dialogs, this one does not set isCancelable, so it keeps the
                // fragment's default.
                DataBindingUtil.bind<DialogRealNameBinding>(contentView)?.apply {
                    realNameBtLogin.clickNoRepeat {
                        // realNameEdPhone is read as the real name and realNameEdCode as the ID
                        // card number.
                        val realName = realNameEdPhone.text.toString()
                        val cardNo = realNameEdCode.text.toString()
                        // Only emptiness is checked.
                        if (StringUtils.isEmpty(realName) ) {
                            ToastUtils.showShort("请输入正确的真实姓名")
                        }else if (StringUtils.isEmpty(cardNo) ) {
                            ToastUtils.showShort("请输入正确的身份证号码")
                        } else {
                            val bean = RealNameBean(realName, cardNo)
                            // The entered name and card number are written into the cached user
                            // before the request is sent, whatever the response turns out to be.
                            // Nothing is written when UserManager.userInfo is null.
                            UserManager.userInfo?.let { user ->
                                user.realName = realName
                                user.cardNo = cardNo
                                UserManager.userInfo = user
                            }

                            DataRepository.instance.realName(bean, stringCallback {
                                LogUtils.dTag("dev", bean, it)
                                onResult {
                                    // The dialog closes on any result. Only a successful one sets
                                    // realnameEnable to 1 and shows the toast. After each change
                                    // the user object is assigned back to UserManager.userInfo
                                    // rather than only mutated.
                                    if (it.isSuccess) {
                                        UserManager.userInfo?.let { user ->
                                            user.realnameEnable = 1
                                            UserManager.userInfo = user
                                        }
                                        ToastUtils.showShort("已实名认证")
                                    }
                                    FlyDialogHelper.safeCloseDialog(dialog)
                                }
                            })
                        }
                    }
                }
            }

            override fun bindLayout(): Int =
                R.layout.dialog_real_name

            override fun bindTheme(): Int =
                com.tornebex.common.R.style.CommonDialogStyle
        }))
    }

    /**
     * rewardCallback takes no argument; reward is only the displayed text.
     */
    fun wheelRewardDialog(owner: LifecycleOwner, reward: String, rewardCallback : () -> Unit) {
        val fragment = BaseFlyDialogFragment()
        FlyDialogHelper.safeShowDialog(fragment.init(context = owner.context!!, callback = object :
            IFlyDialogCallback {
            override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
                DataBindingUtil.bind<DialogWheelRewardBinding>(contentView)?.apply {
                    wheelRewardTv.text = reward
                    // Tapping the background grants the reward and then closes; the close button
                    // closes without calling rewardCallback.
                    wheelRewardBg.clickNoRepeat {
                        rewardCallback()
                        FlyDialogHelper.safeCloseDialog(dialog)
                    }
                    wheelRewardClose.clickNoRepeat {
                        FlyDialogHelper.safeCloseDialog(dialog)
                    }
                }
            }

            override fun bindLayout(): Int =
                R.layout.dialog_wheel_reward

            override fun bindTheme(): Int =
                com.tornebex.common.R.style.CommonDialogStyle
        }))
    }

    //转增
    fun transferDialog(owner: LifecycleOwner, callback: (String, String) -> Unit) {
        val fragment = BaseFlyDialogFragment()
        FlyDialogHelper.safeShowDialog(fragment.init(context = owner.context!!, callback = object :
            IFlyDialogCallback {
            override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
                DataBindingUtil.bind<DialogTransferBinding>(contentView)?.apply {
                    transferBt.clickNoRepeat {
                        val phone = transferEdPhone.text.toString()
                        val coin = transferEdCoin.text.toString()
                        // Rules are checked top to bottom and the first match wins. The own-number
                        // check compares with the logged-in username, so with no user it does not
                        // match and the amount check runs next.
                        when {
                            StringUtils.isEmpty(phone) || phone.length != 11 -> {
                                ToastUtils.showShort("请输入正确手机号")
                            }
                            phone == UserManager.userInfo?.username -> {
                                ToastUtils.showShort("无法转移给自己")
                            }
                            // The amount must parse as a number greater than zero; "0", "." or "-5"
                            // is rejected.
                            StringUtils.isEmpty(coin) || (coin.toDoubleOrNull() ?: 0.0) <= 0 -> {
                                ToastUtils.showShort("请输入正确金币数")
                            }
                            else -> {
                                // Arguments go to the callback as coin first and phone second, the
                                // reverse of the order they are read. The dialog closes right
                                // after the callback returns.
                                callback(coin, phone)
                                FlyDialogHelper.safeCloseDialog(dialog)
                            }
                        }
                    }
                }
            }

            override fun bindLayout(): Int =
                R.layout.dialog_transfer

            override fun bindTheme(): Int =
                com.tornebex.common.R.style.CommonDialogStyle
        }))
    }
}
