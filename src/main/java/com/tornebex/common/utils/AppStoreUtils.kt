package com.tornebex.common.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri

import com.tornebex.common.R
import com.tornebex.common.app.CommonConfig
import com.tornebex.common.ext.toString2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils

private const val TAG = "AppStoreUtils"

/**
 * google play 应用商店包名
 */
private const val GOOGLE_PLAY_APP_STORE_PACKAGE_NAME = "com.android.vending"
private const val MARKET_PKG_NAME_HW = "com.huawei.appmarket" //华为市场
private const val MARKET_PKG_NAME_VIVO = "com.bbk.appstore" //VIVO应用商店
private const val MARKET_PKG_NAME_OPPO = "com.oppo.market" //OPPO应用商店
private const val MARKET_PKG_NAME_MI = "com.xiaomi.market" //小米应用商店
private const val MARKET_PKG_NAME_YYB = "com.tencent.android.qqdownloader" //应用宝
private const val MARKET_PKG_NAME_360 = "com.qihoo.appstore" //360手机助手
private const val MARKET_PKG_NAME_BD = "com.baidu.appsearch" //百度手机助手
private const val MARKET_PKG_NAME_ALI = "com.wandoujia.phoenix2" //阿里手机助手

/**
 * 应用市场包名Map
 */
private val marketPkgNameMap by lazy {
    // Keys are the channel strings accepted by getMarketPkgNameByChannel and
    // isExistMarketByChannel; values are the store package names also used to recognise known
    // markets among system apps.
    mapOf(
        "huawei" to MARKET_PKG_NAME_HW,
        "vivo" to MARKET_PKG_NAME_VIVO,
        "oppo" to MARKET_PKG_NAME_OPPO,
        "xiaomi" to MARKET_PKG_NAME_MI,
        "yingyongbao" to MARKET_PKG_NAME_YYB,
        "360zhushou" to MARKET_PKG_NAME_360,
        "baiduzhushou" to MARKET_PKG_NAME_BD,
        "ali" to MARKET_PKG_NAME_ALI
    )
}

/**
 * @param pkgName          需要跳转应用市场的app包名（默认是CommonConfig.packageName）
 * @param marketPkgName    应用市场的包名
 * @param isIncludeGoogle  当匹配不到目标应用市场时，是否允许使用Google Play
 * @return 获取跳转应用市场的Intent
 *
 * 当前可指向的应用市场包括：华为、VIVO、OPPO、小米、应用宝、360手机助手、百度手机助手、阿里手机助手、Google Play
 * 优先取已安装的系统应用中的已知市场，其次取其他系统市场；均不存在时不指定市场包名
 * 不存在任何应用市场则返回NULL
 */
fun getAppStoreIntent(
    pkgName: String = CommonConfig.packageName,
    marketPkgName: String = "",
    isIncludeGoogle: Boolean = false
): Intent? {
    //因兼容性重定义了市场跳转机制，同时支持三星和乐视
    if (RomUtils.isSamsung()) {
        getSamsungAppStoreIntent(pkgName)?.let {
            return it
        }
    }
    if (RomUtils.isLeeco()) {
        getLeecoAppStoreIntent(pkgName)?.let {
            return it
        }
    }

    // A blank pkgName falls back to CommonConfig.packageName, so jumpToAppStore's default "" still
    // targets this app's own page.
    val uri = Uri.parse("market://details?id=" + if (pkgName.isBlank()) CommonConfig.packageName else pkgName)

    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //防止进程之间启动

    // MATCH_DEFAULT_ONLY limits results to activities that can handle an implicit startActivity,
    // which is how this intent is later launched.
    val infoList = Utils.getApp().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    if (infoList.size == 0) {
        LogUtils.eTag(TAG, "No app store!")
        return null
    }

    val pkgList = mutableListOf<String>()

    //已经安装的系统市场
    var systemPkgName: String? = null

    //已经安装的指定市场
    var availablePkgName: String? = null

    // Every resolving store goes into pkgList, but only system apps can become automatic
    // candidates; a later match overwrites an earlier one, so the last known or last other system
    // store in the list wins.
    for (info in infoList) {
        val pkgN = info.activityInfo.packageName
        pkgList.add(pkgN)
        if (isAppSystem(pkgN)) {
            // Google Play is not in marketPkgNameMap, so when isIncludeGoogle is true it can only
            // become systemPkgName here.
            if (!isIncludeGoogle && pkgN == GOOGLE_PLAY_APP_STORE_PACKAGE_NAME) continue
            if (marketPkgNameMap.containsValue(pkgN)) {
                availablePkgName = pkgN
            } else {
                systemPkgName = pkgN
            }
        }
    }

    // A known market is preferred; any other system store is the fallback.
    if (availablePkgName == null) {
        availablePkgName = systemPkgName
    }

    when {
        //指定市场
        marketPkgName.isNotBlank() && pkgList.contains(marketPkgName) -> {
            intent.setPackage(marketPkgName)
        }
        //存在GP
        isIncludeGoogle && pkgList.contains(GOOGLE_PLAY_APP_STORE_PACKAGE_NAME) -> {
            intent.setPackage(GOOGLE_PLAY_APP_STORE_PACKAGE_NAME)
        }
        //存在可用市场
        !availablePkgName.isNullOrBlank() -> {
            // If no branch matches, the intent keeps no package and the system chooses which store
            // handles it.
            intent.setPackage(availablePkgName)
        }
    }

    return intent
}

/**
 * @param context           上下文
 * @param pkgName           需要跳转应用市场的app包名（默认是CommonConfig.packageName）
 * @param marketPkgName     应用市场的包名
 * @param isIncludeGoogle   当匹配不到目标应用市场时，是否允许使用Google Play
 * @param onFailed          跳转应用市场失败事件 回调（用于自定义失败后的操作，默认提示无法打开）
 *
 * 当前可指向的应用市场包括：华为、VIVO、OPPO、小米、应用宝、360手机助手、百度手机助手、阿里手机助手、Google Play
 */
fun jumpToAppStore(
    context: Context,
    pkgName: String = "",
    marketPkgName: String = "",
    isIncludeGoogle: Boolean = false,
    onFailed: () -> Boolean = { true }
) {
    val intent = getAppStoreIntent(pkgName, marketPkgName, isIncludeGoogle)
    // A null intent or a false result from startActivity both count as failure; onFailed returning
    // false suppresses the default toast.
    if (intent == null || !ActivityUtils.startActivity(intent)) {
        if (onFailed())
            ToastUtils.showShort(R.string.common_unable_open_app_market.toString2(context))
    }
}

fun jumpToHwAppStore(
    context: Context,
    pkgName: String = "",
    isIncludeGoogle: Boolean = false,
    onFailed: () -> Boolean = { true }
) {
    // An empty marketPkgName from an unknown key would skip the explicit-store branch.
    jumpToAppStore(context, pkgName, getMarketPkgNameByChannel("huawei"), isIncludeGoogle, onFailed)
}

fun isExistHwMarket(pkgName: String = CommonConfig.packageName): Boolean {
   return isExistMarketByChannel("huawei", pkgName)
}

/**
 * @param   pkgName     查询应用市场是否存在相关APP的包名（默认是CommonConfig.packageName）
 * @param   channel     指定需要查询的应用市场渠道标识
 * @return  是否存在市场
 */
fun isExistMarketByChannel(channel: String, pkgName: String = CommonConfig.packageName): Boolean {
    // No blank fallback here, unlike getAppStoreIntent, so a blank pkgName queries an empty id.
    val uri = Uri.parse("market://details?id=" + pkgName)

    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //防止进程之间启动

    val infoList: List<ResolveInfo> = Utils.getApp().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    if (infoList.isEmpty()) return false
    // A blank channel means any resolving store counts.
    if (channel.isBlank()) return true

    for (info in infoList) {
        // An unknown channel maps to "", which no resolved package name equals, so the result is
        // false.
        if (info.activityInfo.packageName == getMarketPkgNameByChannel(channel)) return true
    }
    return false
}

fun getMarketPkgNameByChannel(channel: String): String {
    return marketPkgNameMap[channel] ?: ""
}

/**
 * @return 包含该Intent的responseActivities数量
 */
fun getAvailableIntentSize(intent: Intent): Int {
    val packageManager = Utils.getApp().packageManager
    // Zero means no activity can handle the intent.
    return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size
}

fun isAppSystem(marketPkgName: String): Boolean {
    if (marketPkgName.isNotBlank()) {
        try {
            val ai: ApplicationInfo = Utils.getApp().packageManager.getApplicationInfo(marketPkgName, 0)
            // Kotlin's infix and binds tighter than !=, so this tests the FLAG_SYSTEM bit of
            // flags.
            if (ai.flags and ApplicationInfo.FLAG_SYSTEM != 0) return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
    return false
}

/**
 * @return 三星应用市场Intent
 */
private fun getSamsungAppStoreIntent(packageName: String): Intent? {
    val intent = Intent(Intent.ACTION_VIEW)
    // An explicit component means this resolves only when that exact Samsung store activity
    // exists.
    intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main")
    intent.data = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=$packageName")
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //防止进程之间启动

    return if (getAvailableIntentSize(intent) <= 0) null
    else intent
}

/**
 * @return 乐视应用市场Intent
 */
private fun getLeecoAppStoreIntent(packageName: String): Intent? {
    val intent = Intent()
    intent.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity")
    intent.action = "com.letv.app.appstore.appdetailactivity"
    // The LeEco store gets the target package as an extra rather than in a URI.
    intent.putExtra("packageName", packageName)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) //防止进程之间启动

    return if (getAvailableIntentSize(intent) <= 0) null
    else intent
}
