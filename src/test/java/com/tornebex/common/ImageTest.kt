/*
 * These tests load images through the Glide-based helpers into views on a real page and read back
 * what arrives. They cover a circle crop, a failure on a missing file, bitmap, file and GIF
 * fetches, saving as JPEG, nine-patch drawable caching and a cache clear that runs once per
 * version. Loads finish on Glide's threads, so until polls for up to 5 s. setUp resets statics so
 * the clear-once state of one test does not reach the next. page is lazy, so it is built after
 * that reset.
 */
package com.tornebex.common

import com.example.gemdungeon.resetStatics
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.example.gemdungeon.Screens
import com.tornebex.common.ext.clearCache
import com.tornebex.common.ext.getBitmap
import com.tornebex.common.ext.getFile
import com.tornebex.common.ext.getGif
import com.tornebex.common.ext.loadCircleImage
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.loadNinePatchImage
import com.tornebex.common.ext.toSaveImage
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.welsalix.fly.http.imageloader.getImgCtxWrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import com.example.gemdungeon.R as AppR

/** Job 19: image helpers over Glide, loading local resources and files. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageTest {
    private val page by lazy { Robolectric.buildActivity(BasePageTest.Page::class.java).setup().get() }

    @Before
    fun setUp() {
        resetStatics()
    }

    /**
     * Each view is 40 by 40 inside the page content, which gives Glide a target size.
     */
    private fun imageView() = ImageView(page).also {
        page.findViewById<ViewGroup>(android.R.id.content).addView(it, FrameLayout.LayoutParams(40, 40))
    }

    /**
     * Writes a 20 by 10 solid red PNG into the cache directory and returns the file.
     */
    private fun red(name: String) = File(page.cacheDir, name).also { f ->
        val bmp = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Fails the test unless done turns true within 5000 ms.
     */
    private fun until(done: () -> Boolean) = assertTrue(Screens.waitFor(5000, done))

    @Test
    fun loadsResourcesAndFilesIntoViews() {
        var plain: Drawable? = null
        var round: Drawable? = null
        var failed = false
        imageView().loadImage(AppR.drawable.icon_wheel_coin) { onSuccess { plain = it } }
        val circle = imageView().apply { loadCircleImage(red("a.png")) { onSuccess { round = it } } }
        imageView().loadImage(File(page.cacheDir, "missing.png")) { onFailed { failed = true } }
        until { plain != null && round != null && failed && circle.drawable != null }
        val bmp = (round as BitmapDrawable).bitmap
        // The circle crop leaves the corners transparent while the centre stays red.
        assertEquals(0, Color.alpha(bmp.getPixel(0, 0))) // cropped corner
        assertEquals(Color.RED, bmp.getPixel(bmp.width / 2, bmp.height / 2))
    }

    @Test
    fun fetchesBitmapFileGifAndSaves() {
        val png = red("b.png")
        val gif = File(page.cacheDir, "c.gif").apply {
            writeBytes(Base64.decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7", 0))
        }
        val wrap = page.getImgCtxWrap()
        var bitmap: Bitmap? = null
        var file: File? = null
        var frames: GifDrawable? = null
        png.getBitmap(wrap, glideCallback = { onSuccess { bitmap = it } })
        png.getFile(wrap, glideCallback = { onSuccess { file = it } })
        gif.getGif(wrap, glideCallback = { onSuccess { frames = it } })
        until { bitmap != null && file != null && frames != null }
        assertEquals(20 to 10, bitmap!!.width to bitmap!!.height)
        // getFile yields a file with the same bytes as its source.
        assertEquals(png.readBytes().toList(), file!!.readBytes().toList())
        assertEquals(1, frames!!.intrinsicWidth)

        val saved = File(bitmap!!.toSaveImage("Shots", "red.jpg")!!)
        // FF D8 is the JPEG start-of-image marker, so the bitmap was saved as JPEG.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), saved.readBytes().take(2))
    }

    @Test
    fun ninePatchIsCachedAndCacheClearsOncePerVersion() {
        val first = imageView().apply { loadNinePatchImage(AppR.drawable.icon_wheel_coin) }
        until { first.drawable != null }
        val second = imageView().apply { loadNinePatchImage(AppR.drawable.icon_wheel_coin) }
        until { second.drawable != null }
        // one cached state, a Drawable of its own for each view
        assertNotSame(first.drawable, second.drawable)
        assertSame(first.drawable.constantState, second.drawable.constantState)

        val view = imageView().apply { loadCircleImage(red("d.png")) }
        val disk = File(page.cacheDir, "image_manager_disk_cache")
        // Journal files are left out, so only cached image entries count.
        val cached = { disk.list().orEmpty().filterNot { it.startsWith("journal") } }
        until { view.drawable != null && cached().isNotEmpty() }
        var cleared = 0
        clearCache { cleared++ }
        clearCache { cleared++ }
        // The second clearCache in the same version runs no callback.
        assertEquals(1, cleared)
        until { cached().isEmpty() }
        // Clearing the disk cache leaves the drawable already shown in place.
        assertNotNull(view.drawable)
    }
}
