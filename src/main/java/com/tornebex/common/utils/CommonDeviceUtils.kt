/*
 * Keeps one device ID in step between the cached value in CommonCacheUtils and a hidden file on
 * external storage. getDeviceId returns the cached ID, or first fills it through initDeviceId or a
 * fresh random ID. initDeviceId reconciles cache and file, and the file's value wins when both are
 * set and differ. All file access goes through getDeviceFile, which gives null on Android Q and
 * later or without storage permission; in that case the ID lives only in the cache.
 */
package com.tornebex.common.utils

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.Permission
import com.welsalix.fly.utils.FileUtils
import java.io.File
import java.util.UUID

/**
 * <pre>
 * desc   : 通用设备信息工具类
 * </pre>
 */
object CommonDeviceUtils {
    private const val DEVICE_FILE_DIR = "devices"
    private const val DEVICE_FILE_NAME = ".device"

    /**
     * 初始化设备 ID，并与 SD 卡中保存的设备 ID 同步
     */
    fun initDeviceId() {
        val deviceId = CommonCacheUtils.deviceId
        // With a cached ID, the file's copy decides: a blank file is filled from the cache, and a
        // different non-blank file value replaces the cache.
        if (!deviceId.isNullOrBlank()) {
            val deviceIdBySd = getDeviceIdBySd()
            LogUtils.iTag("appdev", "deviceIdBySd:$deviceIdBySd")
            if (deviceIdBySd.isNullOrBlank()) {
                saveDeviceId(deviceId)
            } else if (deviceIdBySd != deviceId) {
                updateDeviceId(deviceIdBySd)
            }
            return
        }
        // With no cached ID, the file value is used, or else the library's unique device ID. The
        // result is written to both the cache and the file.
        val deviceIdBySd = getDeviceIdBySd().takeUnless { it.isNullOrBlank() }
            ?: DeviceUtils.getUniqueDeviceId()
        if (deviceIdBySd != null) {
            updateDeviceId(deviceIdBySd)
            saveDeviceId(deviceIdBySd)
        }
    }

    /**
     * 获取设备 ID
     */
    fun getDeviceId(isCreateNew: Boolean = false): String {
        val deviceId = CommonCacheUtils.deviceId
        if (!deviceId.isNullOrBlank()) {
            return deviceId
        }
        // isCreateNew skips the file and makes a random ID that is only cached. A later
        // initDeviceId writes it to an empty file, or replaces it with the file's value if the two
        // differ.
        if (isCreateNew) {
            createNewDeviceId()
        } else {
            initDeviceId()
        }
        // Falls back to an empty string if neither path produced an ID.
        return CommonCacheUtils.deviceId ?: ""
    }

    /**
     * 创建新的 DeviceId
     */
    private fun createNewDeviceId() {
        // A random UUID without its four hyphens, which leaves 32 hex characters.
        val deviceId = UUID.randomUUID().toString().replace("-", "")
        CommonCacheUtils.deviceId = deviceId
    }

    /**
     * 更新 DeviceId
     */
    private fun updateDeviceId(deviceId: String?) {
        CommonCacheUtils.deviceId = deviceId
    }

    /**
     * 从 SD 卡获取 DeviceId
     */
    private fun getDeviceIdBySd(): String? {
        val file = getDeviceFile() ?: return null
        return FileIOUtils.readFile2String(file)
    }

    /**
     * 保存 DeviceId 到 SD 卡
     */
    private fun saveDeviceId(deviceId: String?): Boolean {
        val file = getDeviceFile() ?: return false
        val result = FileIOUtils.writeFileFromString(file, deviceId)
        LogUtils.iTag("appdev", "设备标识码文件保存${if (result) "成功" else "失败"}~")
        return result
    }

    /**
     * 获取需要存储 DeviceId 的文件
     */
    private fun getDeviceFile(): File? {
        // Without a file here, reads give null and saves return false.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            && PermissionHelper.isGranted(*Permission.Group.STORAGE)
        ) {
            // Prefers the external storage root and falls back to the app's external files
            // directory when that path is blank.
            var deviceDir = SDCardUtils.getSDCardPathByEnvironment()
            if (deviceDir.isNullOrBlank()) {
                deviceDir = Utils.getApp().getExternalFilesDir(null)?.absolutePath
            }
            val file = FileUtils.createDir(File(deviceDir, DEVICE_FILE_DIR))
            File(file, DEVICE_FILE_NAME).apply {
                LogUtils.iTag("appdev", "z=============:${absolutePath}")
            }
        } else null
    }
}
