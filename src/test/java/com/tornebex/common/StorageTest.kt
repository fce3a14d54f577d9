/*
 * Exercises the MMKV-backed storage helpers: typed put and get pairs, whole objects through putAny
 * and getAny, the cached properties of CommonCacheUtils and the device id of CommonDeviceUtils.
 * resetStatics before each test is relied on to start from an empty store, because the asserted
 * defaults, such as the empty umOaid or an open day of 1, only hold while nothing has been saved
 * yet.
 */
package com.tornebex.common

import com.example.gemdungeon.resetStatics
import com.tornebex.common.data.bean.AdCodeResponse
import com.tornebex.common.utils.CommonCacheUtils
import com.tornebex.common.utils.CommonDeviceUtils
import com.tornebex.common.utils.MmkvHelper
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 18: MmkvHelper, CommonCacheUtils and CommonDeviceUtils over the app's MMKV store. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    /**
     * A data class, so equality compares fields and the list read back through getAny can equal
     * the one written.
     */
    data class Prize(val name: String, val coins: Int)

    @Before
    fun setUp() {
        resetStatics()
    }

    @Test
    fun storesEveryTypeAndImportsPreferences() {
        MmkvHelper.putString("s", "a")
        MmkvHelper.putInt("i", 7)
        MmkvHelper.putBool("b", true)
        // 1 shl 40 needs more than 32 bits, so the read must keep the full long.
        MmkvHelper.putLong("l", 1L shl 40)
        MmkvHelper.putDouble("d", 2.5)
        MmkvHelper.putByteArray("y", byteArrayOf(1, 2))
        MmkvHelper.putStringSet("set", setOf("x", "y"))
        // The stored list is expected back with Prize elements; the type argument to getAny names
        // that type.
        MmkvHelper.putAny("prizes", listOf(Prize("coin", 5), Prize("smile", 0)))
        assertEquals("a", MmkvHelper.getString("s"))
        assertEquals(7, MmkvHelper.getInt("i"))
        assertTrue(MmkvHelper.getBool("b"))
        assertEquals(1L shl 40, MmkvHelper.getLong("l"))
        assertEquals(2.5, MmkvHelper.getDouble("d"), 0.0)
        assertArrayEquals(byteArrayOf(1, 2), MmkvHelper.getByteArray("y", byteArrayOf()))
        assertEquals(setOf("x", "y"), MmkvHelper.getStringSet("set"))
        assertEquals(listOf(Prize("coin", 5), Prize("smile", 0)), MmkvHelper.getAny<List<Prize>>("prizes"))

        val ads = AdCodeResponse(splashAdCode = "s1", rewardAdCode = "r1")
        CommonCacheUtils.tpAdConfig = ads
        assertEquals(ads, CommonCacheUtils.tpAdConfig)
        // The count starts at 0 in an empty store, so one increment reads back as 1.
        CommonCacheUtils.rewardShowCount = CommonCacheUtils.rewardShowCount + 1
        assertEquals(1, CommonCacheUtils.rewardShowCount)
        CommonCacheUtils.isUploadEquip = false
        assertFalse(CommonCacheUtils.isUploadEquip)

        val legacy = Utils.getApp().getSharedPreferences("legacy", 0)
        legacy.edit().putString("token", "t1").putInt("coins", 3).commit()
        // Import copies every entry into MMKV, and the last assertion shows it also empties the
        // preferences file.
        MmkvHelper.importFromSharedPreferences("legacy")
        assertEquals("t1", MmkvHelper.getString("token"))
        assertEquals(3, MmkvHelper.getInt("coins"))
        assertTrue(legacy.all.isEmpty())
    }

    @Test
    fun missingOrBrokenValuesGiveDefaults() {
        assertEquals("d", MmkvHelper.getString("none", "d"))
        MmkvHelper.putString("prizes", "not json")
        // Stored text that cannot be parsed gives null rather than an exception.
        assertNull(MmkvHelper.getAny<List<Prize>>("prizes"))
        MmkvHelper.putAny("prizes", null) // ignored
        assertEquals("not json", MmkvHelper.getString("prizes"))
        assertEquals(AdCodeResponse(), CommonCacheUtils.tpAdConfig)
        // All three upload flags default to true in an empty store.
        assertTrue(CommonCacheUtils.isUploadEquip && CommonCacheUtils.isUploadEquipWithUpId && CommonCacheUtils.isTmpStaticUploadInfo)
        assertEquals("", CommonCacheUtils.umOaid)
    }

    @Test
    fun openAppDayCountsFromFirstOpen() {
        // The first read is expected to store APP_FIRST_OPEN as the current time and count that
        // day as day 1.
        assertEquals(1, CommonCacheUtils.openAppDay)
        assertTrue(MmkvHelper.getLong("APP_FIRST_OPEN") > 0)
        // 50 hours back is two full days and 2 hours: 50 / 24 = 2 whole days, plus 1 for the first
        // day, gives 3.
        MmkvHelper.putLong("APP_FIRST_OPEN", System.currentTimeMillis() - 50 * 3600_000L)
        assertEquals(3, CommonCacheUtils.openAppDay)
        MmkvHelper.putLong("APP_FIRST_OPEN", System.currentTimeMillis() + 50 * 3600_000L) // clock set back
        assertEquals(1, CommonCacheUtils.openAppDay)
    }

    @Test
    fun deviceIdIsMadeOnceAndKept() {
        val id = CommonDeviceUtils.getDeviceId()
        assertTrue(id.isNotBlank())
        // isCreateNew does not replace an id that is already cached.
        assertEquals(id, CommonDeviceUtils.getDeviceId(isCreateNew = true))
        assertEquals(id, CommonCacheUtils.deviceId)

        // Clearing the cached id lets isCreateNew make a different one of 32 lowercase hex digits.
        CommonCacheUtils.deviceId = null
        val fresh = CommonDeviceUtils.getDeviceId(isCreateNew = true)
        assertTrue(fresh.matches(Regex("[0-9a-f]{32}")))
        assertNotEquals(id, fresh)
    }
}
