/*
 * Robolectric shadows that answer utilcode's emulator, device-root and app-root checks from static
 * flags, all false by default. They apply only to tests whose config lists both shadows and
 * instruments the utilcode package. Flags set in one test persist until reset puts all three back
 * to false.
 */
package com.example.gemdungeon

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The phone a test runs on. On the build machine utilcode's checks see the host (su binaries, no dialer),
 * so they would call every run rooted; tests say what the device is instead. Use with
 * `@Config(shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])`.
 */
@Implements(DeviceUtils::class)
class TestDevice {
    companion object {
        var emulator = false
        var rooted = false

        @JvmStatic
        @Implementation
        fun isEmulator() = emulator

        @JvmStatic
        @Implementation
        fun isDeviceRooted() = rooted

        fun reset() {
            emulator = false
            rooted = false
            App.appRoot = false
        }
    }

    @Implements(AppUtils::class)
    class App {
        companion object {
            var appRoot = false

            @JvmStatic
            @Implementation
            fun isAppRoot() = appRoot
        }
    }
}
