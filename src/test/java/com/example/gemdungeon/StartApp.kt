/*
 * Runs the first launch end to end and records two screens: the launch screen before privacy
 * consent, and MainActivity once Home's requests have opened a dialog. The backend is created
 * before AppDriver and stopped in finally, so its server and the app's traffic setting are
 * released even when a step fails.
 */
package com.example.gemdungeon

import com.example.gemdungeon.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val backend = TestBackend()
        try {
            val app = AppDriver()
            app.launch()
            Screens.write(app.activity, "1-launch")
            app.click(R.id.privacy_tvAgree) // first run: the privacy dialog waits for the user, who agrees
            // The launch screen gets 4000 ms of looper time to move on before MainActivity is
            // followed.
            app.advance(4000)
            app.follow(MainActivity::class.java)
            app.idle { Screens.windows(app.activity).size > 1 } // Home's requests land (no user yet: login)
            Screens.write(app.activity, "2-main")
        } finally {
            backend.stop()
        }
    }
}
