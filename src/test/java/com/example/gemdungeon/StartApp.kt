package com.example.gemdungeon

import android.content.Intent
import backend.BackendServer
import com.example.gemdungeon.ui.activity.LaunchActivity
import com.example.gemdungeon.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README: `mvn -B -ntp test -Dtest=StartApp`): the backend stand-in on a free loopback port,
 * the app's traffic pointed at it, then what the Android host does: the Application from the manifest, the
 * launcher intent to LaunchActivity, the activity that it starts next. Each screen goes to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = BackendServer.start(0)
        System.setProperty("fly.baseUrl", server.baseUrl())
        try {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.example.gemdungeon", LaunchActivity::class.java.name)
            val launch = Robolectric.buildActivity(LaunchActivity::class.java, launcher).setup().get()
            Screens.waitFor(500) { false }
            Screens.write(launch, "1-launch")
            // First run: the privacy dialog waits for the user, who agrees.
            launch.findViewById<android.view.View>(R.id.privacy_tvAgree)
                ?: Screens.windows(launch).firstNotNullOfOrNull { it.findViewById(R.id.privacy_tvAgree) }
            Screens.windows(launch).firstNotNullOf { it.findViewById<android.view.View>(R.id.privacy_tvAgree) }.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
            val next = shadowOf(launch).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            Screens.waitFor(3000) { false }
            Screens.write(main, "2-main")
        } finally {
            server.stop()
            System.clearProperty("fly.baseUrl")
        }
    }
}
