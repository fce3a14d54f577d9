/*
 * Checks the reporting helpers and the UMeng wrapper against an in-process HTTP server on a free
 * loopback port, which records each request as method, URI and body and answers every one with the
 * JSON held in reply. CommonReportHelper calls get the server URL directly and answer
 * asynchronously, so each test polls with Screens.waitFor until the expected number of answers has
 * arrived. freshState clears the base URL property, the statics and the anythink_sdk preferences
 * whose UP_ID ends up in the equip upload, and stop shuts the server after every test so each test
 * gets its own port.
 */
package com.tornebex.common

import com.example.gemdungeon.resetStatics
import android.app.Activity
import com.blankj.utilcode.util.SPUtils
import com.example.gemdungeon.Screens
import com.sun.net.httpserver.HttpServer
import com.tornebex.common.utils.*
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import java.net.*

/** Job 25: reports to a loopback server, and UMeng through UMConfig. */
@RunWith(RobolectricTestRunner::class)
class ReportingTest {
    private val requests = mutableListOf<String>()
    // Envelope sent back for every request; a test switches it to a failing code and back again.
    private var reply = """{"code":200,"msg":"ok"}"""
    // Port 0 lets the system choose a free port, read back through server.address to build url.
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val answer = reply // chosen before the request shows in [requests]
            // Synchronized because the server's thread appends while the test thread reads; trim
            // drops the trailing space that a request with an empty body leaves.
            synchronized(requests) { requests += "${ex.requestMethod} ${ex.requestURI} ${ex.requestBody.readAllBytes().decodeToString()}".trim() }
            // A length of 0 makes the JDK server send the answer chunked, so its size need not be
            // known first.
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.use { it.write(answer.toByteArray()) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}"

    @Before
    fun freshState() {
        System.clearProperty("fly.baseUrl")
        resetStatics()
        // Clears the store holding UP_ID, so no upid saved by an earlier test reaches the equip
        // request.
        SPUtils.getInstance("anythink_sdk").clear()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun reportsReachTheServer() {
        CommonCacheUtils.umOaid = "oaid-1"
        val codes = mutableListOf<Int>()
        CommonReportHelper.tmpStatic("$url/tmp", "open", "home") { codes += it.code }
        CommonReportHelper.reportAction("$url/ad", CommonReportHelper.ACTION_REWARD_SHOW, "n1", "s1", "p1") { codes += it.code }
        CommonReportHelper.uploadEquip("$url/equip") { codes += it.code }
        Screens.waitFor { codes.size == 3 }
        assertEquals(listOf(200, 200, 200), codes)
        // The two GETs may arrive in either order, hence sorted; number=1 because reward_show is
        // reported once in this test.
        assertEquals(listOf("GET /ad?action=reward_show&number=1&network_placement_id=n1&ad_source_id=s1&placement_id=p1",
            "GET /tmp?action=open&ext=home"), requests.filter { it.startsWith("GET") }.sorted())
        val equip = requests.single { it.startsWith("POST /equip") }
        // The cached OAID is expected in the POST body, and with UP_ID cleared the body ends with
        // an empty upid.
        assertTrue(equip.contains("OAID=oaid-1") && equip.endsWith("upid="))
    }

    @Test
    fun actionNumbersCountPerAction() {
        var answers = 0
        // The number parameter counts calls per action: splash_show is sent with 1 and then 2,
        // while mystery is sent with 1 both times.
        listOf("splash_show", "splash_show", "banner_click", "init", "mystery", "mystery").forEach {
            CommonReportHelper.reportAction("$url/ad", it, "", "", "") { answers++ }
        }
        Screens.waitFor { answers == 6 } // answered in this test, not in the next one
        // Cutting each request between action= and &net leaves only the action name and its
        // number.
        assertEquals(listOf("banner_click&number=1", "init&number=1", "mystery&number=1", "mystery&number=1",
            "splash_show&number=1", "splash_show&number=2"), requests.map { it.substringAfter("action=").substringBefore("&net") }.sorted())
    }

    @Test
    fun equipUploadsUntilSentAndAgainForANewUpId() {
        val codes = mutableListOf<Int>()
        fun upload(answers: Int) {
            CommonReportHelper.uploadEquip("$url/equip") { codes += it.code }
            Screens.waitFor { codes.size == answers }
        }
        reply = """{"code":500,"msg":"busy"}"""
        upload(0) // failed: not reported, tried again next time
        // upload(0) returns at once; once the failed request is listed its answer was already
        // picked as 500, so switching reply back below cannot change it.
        Screens.waitFor { requests.size == 1 }
        reply = """{"code":200,"msg":"ok"}"""
        upload(1)
        upload(2) // sent already: answered without a request
        SPUtils.getInstance("anythink_sdk").put("UP_ID", "up-7")
        upload(3)
        upload(4)
        // Four answers from three requests: the failure, the first success and the one for up-7;
        // uploads 2 and 4 are answered without reaching the server.
        assertEquals(listOf(200, 200, 200, 200) to 3, codes to requests.size)
        assertTrue(requests.last().endsWith("upid=up-7"))
    }

    @Test
    fun umengWaitsForInitThenGetsPagesShareAndSignIn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Reset here so only this test's calls show up in these static fields.
        MobclickAgent.PAGE_STARTS.clear()
        PlatformConfig.weixinAppId = null
        UMConfig.onPageFragmentStart("home")
        UMConfig.initShare(appId = "wx-1", appSecret = "secret")
        // Before init, the page start and the share setup are expected to be dropped and
        // isAuthorize to be false, giving [null, false].
        assertEquals(listOf(null, false), listOf(MobclickAgent.PAGE_STARTS.firstOrNull() ?: PlatformConfig.weixinAppId, UMConfig.isAuthorize(activity)))

        UMConfig.init("um-key", "game-channel")
        assertEquals(listOf("um-key", "game-channel", MobclickAgent.PageMode.AUTO), listOf(UMConfigure.appKey, UMConfigure.channel, MobclickAgent.pageMode))
        UMConfig.onPageFragmentStart("home")
        UMConfig.initShare(appId = "wx-1", appSecret = "secret")
        assertEquals(listOf("home"), MobclickAgent.PAGE_STARTS)
        // The expected file provider authority is the application id followed by
        // utilcode.fileprovider.
        assertEquals(listOf("wx-1", "secret", "com.example.gemdungeon.utilcode.fileprovider"),
            listOf(PlatformConfig.weixinAppId, PlatformConfig.weixinSecret, PlatformConfig.wxFileProvider))
        // sign-in is unavailable here: the caller hears the start and one error
        val auth = mutableListOf<String>()
        UMConfig.doOauthVerify(activity, isAuthByEveryTime = true) {
            onStart { auth += "start" }
            onError { _, _, _ -> auth += "error" }
        }
        assertEquals(listOf("start", "error"), auth)
        // isAuthByEveryTime = true is expected to turn on needAuthOnGetUserInfo in the share
        // config.
        assertEquals(true, UMShareAPI.get(activity).shareConfig.needAuthOnGetUserInfo)
        // no OAID from the SDK gives "", a cached one is used as it is
        val oaids = mutableListOf<String>()
        UMConfig.getUmOaid { oaids += it }
        CommonCacheUtils.umOaid = "oaid-9"
        UMConfig.getUmOaid { oaids += it }
        assertEquals(listOf("", "oaid-9"), oaids)
    }
}
