/*
 * Shared helpers that let the app tests wait on background work and record screens. waitFor
 * alternates running the main looper's queued tasks with short real sleeps, because answers come
 * from other threads. write takes the windows from windows (the activity first, then showing
 * dialogs), lays each out and draws it onto one bitmap. It saves that bitmap beside the texts that
 * texts gathers from the same windows.
 */
package com.example.gemdungeon

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Test-side helpers: run the main looper while background work lands, and write what a screen shows. */
object Screens {

    /** Idles the main looper (and lets IO threads work) until [done] holds or [millis] pass. */
    fun waitFor(millis: Long = 5000, done: () -> Boolean): Boolean {
        // The deadline is in wall-clock time. done is tried at least once after the deadline
        // passes, and false reports a timeout to the caller.
        val end = System.currentTimeMillis() + millis
        while (true) {
            // This runs everything already posted to the main looper, including results that other
            // threads have handed over since the last pass.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            // The sleep gives threads outside the looper time to run, and 20 ms sets how often the
            // condition is polled.
            Thread.sleep(20)
        }
    }

    /** The windows of an activity: its own and those of the dialogs its fragments show. */
    fun windows(activity: FragmentActivity): List<View> {
        val dialogs = mutableListOf<View>()
        fun collect(fragments: List<Fragment>) {
            fragments.forEach { f ->
                (f as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView?.let(dialogs::add)
                // Reading childFragmentManager from a fragment with no host throws, hence the
                // isAdded guard. The recursion finds dialogs shown by nested fragments.
                if (f.isAdded) collect(f.childFragmentManager.fragments)
            }
        }
        collect(activity.supportFragmentManager.fragments)
        // The activity's decor view always comes first, and write sizes index 0 to the full screen
        // because of that.
        return listOf(activity.window.decorView) + dialogs
    }

    /** The visible texts of [view]'s tree, in drawing order. */
    fun texts(view: View): List<String> = when {
        // isShown is false if the view or any ancestor is not visible, or if it is detached, so
        // the whole subtree is skipped.
        !view.isShown -> emptyList()
        // Blank texts are dropped, so empty labels add no lines.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Writes target/screens/<name>.png (the activity with its dialogs on top) and <name>.txt (visible texts). */
    fun write(activity: Activity, name: String) {
        // The path is relative to the test run's working directory, and mkdirs creates any missing
        // parents.
        val dir = File("target/screens").apply { mkdirs() }
        // An activity that is not a FragmentActivity contributes only its own decor, with no
        // dialogs.
        val windows = (activity as? FragmentActivity)?.let { windows(it) } ?: listOf(activity.window.decorView)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEachIndexed { i, root ->
            // the activity fills the screen; a dialog keeps its own size, centred over a dim layer
            val mode = if (i == 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
            // EXACTLY forces the activity root to 480×800, while AT_MOST lets a dialog measure
            // smaller.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, mode), View.MeasureSpec.makeMeasureSpec(800, mode))
            // This centres each window. A dialog 300 wide gets left = (480 − 300) / 2 = 90, and
            // the full-screen root gets 0, 0.
            val left = (480 - root.measuredWidth) / 2
            val top = (800 - root.measuredHeight) / 2
            root.layout(left, top, left + root.measuredWidth, top + root.measuredHeight)
            // Each dialog first dims everything drawn so far, so with two dialogs the first one is
            // dimmed twice.
            if (i > 0) canvas.drawColor(0x99000000.toInt())
            // save and restore undo the translate, so the next window starts from an untranslated
            // canvas.
            canvas.save()
            canvas.translate(left.toFloat(), top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Texts appear in the same window order as the picture, one per line, with a final
        // newline.
        File(dir, "$name.txt").writeText(windows.flatMap { texts(it) }.joinToString("\n") + "\n")
    }
}
