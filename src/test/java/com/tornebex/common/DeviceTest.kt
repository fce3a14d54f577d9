/*
 * These tests check device helpers against Robolectric shadows of connectivity, the package
 * manager, location and permissions, plus the crash handler and toasts. CityGeocoder replaces
 * Geocoder for the whole class. It returns one fixed city or nothing and records whether it ran on
 * the main thread. Each test sets state on a shadow, such as the active network, installed
 * markets, providers, last fixes or granted permissions, then collects the helper's replies in a
 * list. Screens.waitFor polls for work that finishes later. TestBackend answers the market queries
 * and is stopped in finally, so a failed assertion cannot leave it running.
 */
package com.tornebex.common

import android.Manifest.permission.*
import android.content.*
import android.content.pm.*
import android.location.*
import android.net.*
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.example.gemdungeon.*
import com.tornebex.common.data.bean.HwMarketData
import com.tornebex.common.utils.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import java.util.Locale
import java.util.concurrent.TimeoutException

/** Job 24: network type and market info, market intents, location, permissions, crash handler, toasts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceTest.CityGeocoder::class])
class DeviceTest {
    // else utilcode keeps the first test's app in this JVM
    private val app = RuntimeEnvironment.getApplication().also(Utils::init)

    /** A phone's geocoder in Shanghai (finds nothing when [found] is false). */
    @Implements(Geocoder::class)
    class CityGeocoder {
        // Static switches shared across tests: found is turned off and restored within one test.
        companion object { var found = true; var onMainThread = false }

        @Implementation
        fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> {
            // Holds the thread of the latest lookup only.
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            return if (found) listOf(Address(Locale.CHINA).apply { locality = "上海市" }) else emptyList()
        }
    }

    /**
     * A null type clears the active network; any other type installs a connected NetworkInfo of
     * that type.
     */
    private fun network(type: Int?) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        type?.let { ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED) })

    @Test
    fun networkTypeAndMarketInfo() {
        network(ConnectivityManager.TYPE_WIFI)
        assertEquals("WIFI", NetUtils.getNetType())
        val backend = TestBackend()
        try {
            val found = mutableListOf<HwMarketData?>()
            // "Gem" finds two apps, this app's is taken; "Puzzle" finds only another app's
            NetUtils.getAppInfoByHwMarket("Gem") { found += it }
            // Each reply is awaited before the next query, so the results list keeps query order.
            Screens.waitFor { found.size == 1 }
            NetUtils.getAppInfoByHwMarket("Puzzle") { found += it }
            Screens.waitFor { found.size == 2 }
            // The first query yields this app's version and package; the second yields null, since
            // only another app matches.
            assertEquals(listOf(HwMarketData("1.0.0", "com.example.gemdungeon"), null), found)
        } finally {
            backend.stop()
        }
    }

    private val locations = shadowOf(app.getSystemService(LocationManager::class.java))

    /**
     * Runs one location request and returns its events joined by ", ". It first waits for a result
     * or a registered listener, and only then runs meanwhile. Without that wait, a simulated fix
     * could be sent before anyone listens and be lost. It then waits for an event other than
     * start.
     */
    private fun locate(config: LocationConfig = LocationConfig(), meanwhile: () -> Unit = {}): String {
        val events = mutableListOf<String>()
        LocationUtils.startLocation(app, config) {
            it.onLocationStart { events += "start" }
            it.onLocationSuccess { _, at -> events += at.locality }
            it.onLocationFailed(events::add)
        }
        Screens.waitFor { events.any { it != "start" } || locations.locationUpdateListeners.isNotEmpty() } // answered or listening
        meanwhile()
        Screens.waitFor { events.any { it != "start" } }
        return events.joinToString()
    }

    @Test
    fun locationFromLastFixLiveFixOrFailure() {
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.23; longitude = 121.47; time = 1 }
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // With GPS off, the request fails at once, without a start event.
        assertEquals("请打开定位服务", locate())
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // no last fix: waits for one, or fails at the timeout
        assertEquals("start, 上海市", locate { locations.simulateLocation(fix) })
        assertFalse("the geocoder blocks: not on the main thread", CityGeocoder.onMainThread)
        // A 1000 ms timeout that the 1100 ms pass runs past.
        assertEquals("start, 定位失败", locate(LocationConfig(timeout = 1000)) {
            pass(1100)
        })
        // With a last fix on both providers, the request is answered without waiting for an
        // update.
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { locations.setLastKnownLocation(it, fix) }
        assertEquals("start, 上海市", locate())
        CityGeocoder.found = false
        // A fix whose geocoder lookup finds nothing still ends in failure.
        assertEquals("start, 定位失败", locate())
        CityGeocoder.found = true
        network(null)
        assertEquals("NETWORK_NO", NetUtils.getNetType())
        // With no network the request fails before any start event.
        assertEquals("网络连接失败，请稍后重试", locate())
    }

    /**
     * Installs a package, flagged as system or not, with an activity that handles ACTION_VIEW for
     * the market scheme, so that intent resolution can find it.
     */
    private fun market(pkg: String, system: Boolean) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0 }
        })
        val page = ComponentName(pkg, "$pkg.Details").also(pm::addActivityIfNotPresent)
        pm.addIntentFilterForActivity(page, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
    }

    @Test
    fun marketIntentPrefersAskedThenKnownSystemMarkets() {
        // With no market installed, no intent is built.
        assertNull(getAppStoreIntent())
        jumpToAppStore(app)
        // When no market resolves, jumpToAppStore shows a toast instead.
        assertEquals("无法打开应用市场", AppDriver().toast())
        market("com.huawei.appmarket", true)
        market("com.xiaomi.market", false)
        market("com.android.vending", true)
        market("com.example.store", true)
        assertEquals("market://details?id=com.example.gemdungeon", getAppStoreIntent()!!.dataString)
        // The default picks the first known market installed. A package that is asked for is
        // chosen even though it is not a system app, and isIncludeGoogle selects
        // com.android.vending. com.example.store is never chosen.
        assertEquals(listOf("com.huawei.appmarket", "com.xiaomi.market", "com.android.vending"), listOf(
            getAppStoreIntent(), getAppStoreIntent(marketPkgName = "com.xiaomi.market"), getAppStoreIntent(isIncludeGoogle = true)
        ).map { it!!.`package` })
        // isExistMarketByChannel is false for a channel whose market was never installed.
        assertTrue(isExistHwMarket() && !isExistMarketByChannel("oppo"))
        jumpToHwAppStore(app)
        assertEquals("com.huawei.appmarket", shadowOf(app).nextStartedActivity.`package`)
    }

    @Test
    fun partlyDeniedPermissionsAreExplainedThenOpenSettings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        // Both reason callbacks return true, so the helper goes on to explain the denial and offer
        // settings.
        fun ask() = PermissionHelper.with(activity).permission(CAMERA, RECORD_AUDIO)
            .onExplainRequestReason { true }.onForwardToSettings { true }
            .request { granted, denied, all, never -> results += "$granted $denied $all $never" }
        // CAMERA is granted in advance, so the request covers only what remains.
        shadowOf(app).grantPermissions(CAMERA)
        ask()
        pass()
        val asked = shadowOf(activity).lastRequestedPermission
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so CAMERA is granted and
        // RECORD_AUDIO denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, -1))
        pass()
        assertEquals(listOf("[$CAMERA] [$RECORD_AUDIO] false true"), results)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.contains("RECORD_AUDIO"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pass()
        // Drains every started activity and checks that one of them opened the app details
        // settings.
        assertTrue(Settings.ACTION_APPLICATION_DETAILS_SETTINGS in generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action })
        // all granted: reported at once, nothing to explain
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        ask()
        assertEquals("[$CAMERA, $RECORD_AUDIO] [] true false", results.last())
        assertEquals(true to "", PermissionHelper.isGranted(CAMERA) to TelephoneUtils.getIMEI())
    }

    @Test
    fun crashHandlerDropsOnlyWatchdogTimeoutsAndToastsSkipBlanks() {
        // The previous default handler is restored afterwards so that later tests keep it.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val passed = mutableListOf<String>()
        Thread.setDefaultUncaughtExceptionHandler { t, e -> passed += "${t.name} ${e.javaClass.simpleName}" }
        CrashHandler.init()
        listOf("FinalizerWatchdogDaemon" to TimeoutException(), "FinalizerWatchdogDaemon" to IllegalStateException(),
            "main" to TimeoutException()).forEach { (name, e) -> Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread({}, name), e) }
        Thread.setDefaultUncaughtExceptionHandler(before)
        assertEquals(listOf("FinalizerWatchdogDaemon IllegalStateException", "main TimeoutException"), passed)
        ToastUtils.showLong("已复制")
        // A blank text shows no toast, so the latest toast is still the first one.
        ToastUtils.showShort(" ")
        pass()
        assertEquals("已复制", AppDriver().toast())
    }
}
