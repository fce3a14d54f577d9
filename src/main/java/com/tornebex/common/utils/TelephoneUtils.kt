/*
 * Device queries that return a default instead of failing: false when there is no location manager
 * or no HarmonyOS brand can be read, and an empty string when the phone-state permission is
 * missing or no IMEI is returned.
 */
package com.tornebex.common.utils

import android.Manifest
import android.location.LocationManager
import com.blankj.utilcode.util.PhoneUtils
import com.welsalix.fly.utils.FlyRuntime
import java.util.Locale

object TelephoneUtils {

    /**
     * @return 是否开启了定位服务
     */
    fun isGPSEnabled(): Boolean = FlyRuntime.getLocationManager()
        ?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false

    /**
     * 获取Android设备的IMEI号
     */
    fun getIMEI(): String {
        return if (PermissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            PhoneUtils.getIMEI() ?: ""
        } else {
            ""
        }
    }

    /**
     * 判断手机是否是 HarmonyOS 系统
     */
    fun isHarmonyOs(): Boolean {
        try {
            // The class is looked up by reflection, and any Throwable, such as the class being
            // absent on other devices, yields false.
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand")?.invoke(buildExClass)?.toString()
            return osBrand?.lowercase(Locale.getDefault()) == "harmony"
        } catch (ignore: Throwable) {
        }
        return false
    }
}
