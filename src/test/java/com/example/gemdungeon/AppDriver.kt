/*
 * Test driver that runs the app in Robolectric as a user would. launch builds LaunchActivity from
 * a launcher intent, and startToMain gets past privacy and the launch wait to MainActivity. follow
 * turns each started intent into the next foreground activity. activity and controller always
 * track that foreground activity, so view, click, page, destroy and finish act on it. idle runs
 * main-looper work while waiting for background results, and advance moves the looper's clock.
 * resetStatics clears process-wide state that one JVM would otherwise carry from test to test.
 */
package com.example.gemdungeon

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.bytedance.applog.AppLog
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.example.gemdungeon.domain.request.HomeViewModel
import com.example.gemdungeon.domain.request.MainViewModel
import com.example.gemdungeon.ui.activity.LaunchActivity
import com.example.gemdungeon.ui.activity.MainActivity
import com.example.gemdungeon.ui.fragment.HomeFragment
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.DialogHelper
import com.tornebex.common.utils.MmkvHelper
import com.tornebex.common.utils.UMConfig
import net.security.device.api.SecurityDevice
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Drives the app as its user and its host do: launcher intent, taps, typing, the activity started next. */
class AppDriver {
    /**
     * Replaced by launch and follow; lateinit, so reading it before launch throws.
     */
    lateinit var activity: FragmentActivity
    /**
     * Kept so that destroy can move the current activity through its lifecycle.
     */
    private lateinit var controller: ActivityController<out FragmentActivity>

    /** The launcher's intent to LaunchActivity; the Application comes from the manifest. */
    fun launch(): LaunchActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(BuildInfo.PACKAGE, LaunchActivity::class.java.name)
        // setup() runs create, start, post-create, resume and visible before the activity is
        // returned.
        return Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().also { controller = it }.get().also {
            activity = it
            // Runs posted work so the first screen has settled before the caller looks at it.
            idle()
        }
    }

    /**
     * Launch; agree to the privacy dialog when it shows; the launch time passes; MainActivity opens and its and
     * Home's game info arrive (as a person waits for the page; a slow machine must not change what a test sees).
     */
    fun startToMain(): MainActivity {
        launch()
        // The privacy dialog may not show, so the click happens only when its button is shown.
        view<View>(R.id.privacy_tvAgree)?.performClick()
        // Four seconds of looper time let the launch screen finish and request MainActivity, which
        // follow then starts.
        advance(4000)
        return follow(MainActivity::class.java).also { main ->
            idle { // the user request answered: coins instead of "--", or signed out
                // Three conditions: MainViewModel has its game info, Home's ViewModel has its own,
                // and a signed-in user sees a money text other than "--". idle keeps looping until
                // all three hold or 5 s pass.
                ViewModelProvider(main)[MainViewModel::class.java].gameInfo.value != null &&
                    (page() as? HomeFragment)?.let { ViewModelProvider(it)[HomeViewModel::class.java].gameInfo.value } != null &&
                    (!UserManager.isLogin || view<TextView>(R.id.home_tvMoney)?.text?.toString() !in listOf(null, "--"))
            }
        }
    }

    /** Starts the activity that the foreground activity asked for, as the host does. */
    fun <A : FragmentActivity> follow(cls: Class<A>): A {
        // nextStartedActivity removes the recorded intent, so each started activity is followed
        // only once.
        val next = shadowOf(activity).nextStartedActivity ?: error("${activity.javaClass.simpleName} started nothing")
        return Robolectric.buildActivity(cls, next).setup().also { controller = it }.get().also {
            activity = it
            idle()
        }
    }

    /** The host destroys the foreground activity, as when the system reclaims it; the process lives on. */
    fun destroy() {
        // Moves through pause, stop and destroy in lifecycle order; the activity field still
        // refers to the destroyed activity afterwards.
        controller.pause().stop().destroy()
        idle()
    }

    /** A shown view of the foreground activity or of one of its dialogs. */
    fun <T : View> view(id: Int): T? =
        Screens.windows(activity).firstNotNullOfOrNull { w -> w.findViewById<T>(id)?.takeIf { it.isShown } }

    fun click(id: Int) {
        (view<View>(id) ?: error("no shown view ${activity.resources.getResourceEntryName(id)}")).performClick()
        advance(600) // past clickNoRepeat's interval
    }

    fun type(id: Int, text: String) {
        // Sets the text directly with no key events; the !! fails the test when the field is not
        // shown.
        view<TextView>(id)!!.text = text
    }

    /** Runs what is due on the main looper; background work (HTTP) lands while [until] is false, up to 5 s. */
    fun idle(until: () -> Boolean = { true }) = Screens.waitFor(5000, until)

    /** Moves the main looper's clock on, running what falls due. */
    fun advance(millis: Long) {
        // idleFor runs every task due within the span, in time order: a post delayed by 500 ms
        // runs when advancing 600.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The fragment shown in MainActivity's navigation host. */
    fun page(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_host)
        ?.childFragmentManager?.primaryNavigationFragment

    /** The text of the last toast (utilcode shows its own view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Defaults to the foreground activity; any other activity can be passed.
     */
    fun finish(activity: Activity = this.activity) = activity.finish()
}

/**
 * One JVM runs many tests, each with a new Application; what a real process starts without is cleared here,
 * before a test touches the app (TestBackend calls it; library tests call it in @Before): utilcode's
 * Application, the MMKV store cached from an earlier test's data dir, the navigation debounce's time from an
 * earlier test's clock, the login dialog's showing flag, UMeng's init flag, the device-security token, the
 * AppLog stand-in's events, the native ad stand-in's dislike and the test device's flags.
 */
fun resetStatics() {
    // Points utilcode's cached Application at this test's Application.
    Utils.init(RuntimeEnvironment.getApplication())
    MmkvHelper.mmkv = null
    // Kotlin top-level private vars are static fields on the file class NavigationExtKt, reachable
    // here only by reflection; 0 makes the next navigate pass.
    field("com.welsalix.navigation.ext.NavigationExtKt", "lastNavigateTime").setLong(null, 0)
    field(DialogHelper::class.java.name, "isShowLoginDialog").setBoolean(null, false)
    field(UMConfig::class.java.name, "isInit").setBoolean(null, false)
    // token sits on the singleton instance rather than in a static field, so the instance is the
    // receiver.
    field(SecurityDevice::class.java.name, "token").set(SecurityDevice.getInstance(), null)
    AppLog.EVENTS.clear()
    GMNativeAd.dislikeSupported = true
    TestDevice.reset()
}

/**
 * isAccessible opens private fields; a null receiver in setLong or setBoolean addresses a static
 * field.
 */
private fun field(className: String, name: String) =
    Class.forName(className).getDeclaredField(name).apply { isAccessible = true }

object BuildInfo {
    /**
     * Package name that the launcher intent uses for LaunchActivity's component.
     */
    const val PACKAGE = "com.example.gemdungeon"
}
