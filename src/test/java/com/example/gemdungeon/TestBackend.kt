/*
 * Wraps BackendServer for one test. Creating it clears leftovers, points the fly.baseUrl property
 * at the server and hooks every RxJava scheduled task to count unfinished ones. stop waits for
 * that count to reach zero, then removes the hook, stops the server and clears the property, so it
 * belongs once at the end of a test, as in tearDown. signIn, coins and post talk to the server
 * directly over HTTP or through its records, bypassing the app.
 */
package com.example.gemdungeon

import backend.BackendServer
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.user.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * The backend stand-in for a test: started on a free loopback port with the app's traffic pointed at it.
 * Created first in an app test, it also clears what an earlier test left ([resetStatics]).
 */
class TestBackend {
    val server: BackendServer = BackendServer.start(0)

    /** The app's requests (FlyHttp runs each on RxJava's schedulers) whose answer has not yet run on the main looper. */
    private val inFlight = AtomicInteger()

    init {
        // resetStatics runs before this test's property and hook are set.
        resetStatics()
        System.setProperty("fly.baseUrl", server.baseUrl())
        // The handler wraps every task RxJava schedules, not only requests. The count rises when a
        // task is scheduled and falls when it ends.
        RxJavaPlugins.setScheduleHandler { task ->
            inFlight.incrementAndGet()
            // finally keeps the counter balanced even when task.run throws.
            Runnable { try { task.run() } finally { inFlight.decrementAndGet() } }
        }
    }

    /** Every request the app sent has been answered (use in `app.idle { }`). */
    fun answered() = inFlight.get() == 0

    /** Lets answers still on their way land in this test (not in the next one's setup), then stops. */
    fun stop() {
        // waitFor gives up after its default 5 seconds, and its result is ignored, so the rest of
        // stop always runs.
        Screens.waitFor { answered() }
        // Null removes the handler, so tasks of later code are no longer counted here.
        RxJavaPlugins.setScheduleHandler(null)
        server.stop()
        System.clearProperty("fly.baseUrl")
    }

    /** A user signed in on the backend (code from its SMS log) and stored as the login dialog stores it. */
    fun signIn(phone: String = "13800000000"): UserInfo {
        post("/1.0/user/user/login/getcode", """{"username":"$phone"}""")
        // The code is read from the server's SMS log for this phone, so getcode must come first.
        val code = server.lastCode(phone)
        val reply = post("/1.0/user/user/login/code", """{"username":"$phone","code":"$code","deviceId":"test"}""")
        val user = Gson().fromJson(reply.get("data"), UserInfo::class.java)
        UserManager.userToken = user.token
        UserManager.userInfo = user
        return user
    }

    /** The coins that the backend holds for a signed-in phone. */
    fun coins(phone: String) = server.user(phone).get("signinAccount").asDouble

    /** A JSON POST straight to the backend (not through the app), for a test's own setup. */
    fun post(path: String, json: String, token: String? = null): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // The authorization header is sent only when a token is given.
        token?.let { connection.setRequestProperty("authorization", it) }
        connection.outputStream.use { it.write(json.toByteArray()) }
        // For an error status, inputStream throws, which fails the calling test instead of
        // returning a body.
        return Gson().fromJson(connection.inputStream.reader().readText(), JsonObject::class.java)
    }
}
