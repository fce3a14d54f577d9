/*
 * Pairs each share target with the app package to look for and the UMeng SHARE_MEDIA constant to
 * pass on.
 */
package com.tornebex.common.utils.umeng

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Share/login platforms: the app's package name and the UMeng platform.
 */
enum class UMPlatform(val packageName: String, val thirdParty: SHARE_MEDIA) {
    /**
     * Both entries use the same package, so a check by package alone cannot tell them apart.
     */
    WECHAT("com.tencent.mm", SHARE_MEDIA.WEIXIN),
    CIRCLE("com.tencent.mm", SHARE_MEDIA.WEIXIN_CIRCLE),
}
