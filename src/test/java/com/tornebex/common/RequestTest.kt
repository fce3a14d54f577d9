/*
 * Runs FlyHttp GET requests through stringCallback against a loopback HttpServer and checks that
 * every request ends as start, one ResultResponse and finish, whatever goes wrong. The requests
 * name another host, yet setUp points FlyHttp.BASE_URL_PROPERTY at the server, so the request's
 * host is expected to be replaced by that base. /ok is held on a latch, which lets a test see the
 * loading dialog while the request is still open. The host handed to stringCallback decides how
 * loading is shown: an activity gets a dialog, while a LoadingAction gets show and hide calls.
 */
package com.tornebex.common

import com.example.gemdungeon.resetStatics
import android.net.ConnectivityManager
import android.os.Looper
import com.example.gemdungeon.Screens
import com.tornebex.common.data.bean.ResultResponse
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.Utils
import com.sun.net.httpserver.HttpServer
import com.welsalix.fly.base.action.LoadingAction
import com.welsalix.fly.base.dialog.loading.Loader
import com.welsalix.fly.base.dialog.loading.LoadingConfig
import com.welsalix.fly.http.FlyHttp
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Job 17: FlyHttp requests with stringCallback against a loopback server answering the {code,msg,data} envelope. */
@RunWith(RobolectricTestRunner::class)
class RequestTest {
    /**
     * Bodies keyed by path; getValue throws for any other path, so an unexpected request fails in
     * the handler.
     */
    private val replies = mapOf(
        "/ok" to """{"code":200,"msg":"ok","data":{"coins":5}}""",
        "/denied" to """{"code":401,"msg":"token expired"}""",
        "/html" to "<html>busy</html>",
    )
    /**
     * A single count: once the first test releases it, later /ok requests pass straight through,
     * and the 5 second limit keeps a request that is never released from hanging the server.
     */
    private val gate = CountDownLatch(1)
    /**
     * Counts requests that reached the server, so the offline case can show that nothing was sent.
     */
    private val hits = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            hits.incrementAndGet()
            if (ex.requestURI.path == "/ok") gate.await(5, TimeUnit.SECONDS)
            val bytes = replies.getValue(ex.requestURI.path).toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @Before
    fun setUp() {
        resetStatics()
        // Hides any loading left over from an earlier test, so the dialog checks start from a
        // known state.
        Loader.hideLoading()
        System.setProperty(FlyHttp.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty(FlyHttp.BASE_URL_PROPERTY)
    }

    /** Sends GET [path] as an app does; the list gets "start", the ResultResponse, "finish". */
    private fun request(path: String, host: Any = this) = mutableListOf<Any>().also { events ->
        FlyHttp.get("http://api.example.com$path").build().execute(host.stringCallback {
            onStart { events += "start" }
            onResult { events += it }
            onFinish { events += "finish" }
        })
    }

    private fun result(events: List<Any>): ResultResponse {
        // Callbacks arrive through the main looper, so each poll idles it 50 ms; exactly three
        // events must come, which puts the result in the middle.
        assertTrue(Screens.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); "finish" in events })
        assertEquals(3, events.size)
        return events[1] as ResultResponse
    }

    @Test
    fun pageRequestShowsLoadingAndParsesEnvelope() {
        val page = Robolectric.buildActivity(BasePageTest.Page::class.java).setup().get()
        val events = request("/ok", page)
        // 300 ms of idling lets the dialog appear while the server still holds /ok on the latch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        gate.countDown()
        val ok = result(events)
        assertTrue(ok.isSuccess)
        assertEquals("ok", ok.msg)
        assertEquals("""{"coins":5}""", ok.data)
        // The dialog is hidden again once the request has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // a caller with a loading display of its own: shown, then hidden again
        val shown = mutableListOf<String>()
        result(request("/ok", object : LoadingAction {
            override fun showLoading(config: LoadingConfig) { shown += "show" }
            override fun hideLoading() { shown += "hide" }
        }))
        assertEquals(listOf("show", "hide"), shown)
    }

    @Test
    fun failuresBecomeResultsWithMessages() {
        val denied = result(request("/denied"))
        assertFalse(denied.isSuccess)
        assertEquals(401, denied.code)
        assertEquals("token expired", denied.msg)

        val html = result(request("/html"))
        // A body that is not JSON becomes code -1 with a fixed message, and the JSONException is
        // kept on the result.
        assertEquals(-1, html.code)
        assertEquals("请求失败，请稍后重试", html.msg)
        assertTrue(html.exception is JSONException)

        // Binds a free port and closes it at once, so a connection to it is refused.
        System.setProperty(FlyHttp.BASE_URL_PROPERTY, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        val refused = result(request("/denied"))
        assertEquals("网络连接失败，请稍后重试", refused.msg)
        assertTrue(refused.exception is ConnectException)

        // offline: nothing is sent, the failure still comes with start and finish
        System.setProperty(FlyHttp.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
        // With no active network the request is expected to fail before sending, as the unchanged
        // hit count shows.
        shadowOf(Utils.getApp().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val sent = hits.get()
        val offline = result(request("/denied"))
        assertEquals("网络不可用，请检查网络设置", offline.msg)
        assertEquals(sent, hits.get())
    }
}
