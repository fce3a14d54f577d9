/*
 * Extension functions for loading, converting and saving images. ImageView loads go through
 * ImageLoader using an ImageConfigImpl builder, which the caller shapes through a GlideCallback.
 * The Any.get* functions skip ImageLoader and build a Glide request from the wrap's glideRequests
 * inside Platform.launchIO, so their results arrive only through the callback listener. Nine-patch
 * drawables are read on an IO task and kept in the static memory cache under their resource id,
 * with ImageBean telling the task whether to store the result. The rest clears Glide caches when
 * the app version changes, renders a View to a Bitmap and writes a Bitmap to a JPEG file.
 */
package com.tornebex.common.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.tornebex.common.app.CommonConfig
import com.tornebex.common.ext.glide.GlideCallback
import com.tornebex.common.ext.glide.GlideRequestListener
import com.tornebex.common.utils.CommonCacheUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.CloseUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.welsalix.fly.http.imageloader.ImageContextWrap
import com.welsalix.fly.http.imageloader.ImageLoader
import com.welsalix.fly.http.imageloader.getImgCtxWrap
import com.welsalix.fly.imageloader.glide.GlideRequest
import com.welsalix.fly.imageloader.glide.ImageConfigImpl
import com.welsalix.fly.imageloader.glide.glideRequests
import com.welsalix.fly.utils.FileUtils
import com.welsalix.fly.utils.Platform
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * 加载图片
 *
 * @param any 相应数据
 * @param imgCtxWrap ImageContextWrap 参数，不需要传，内部自动获取
 * @param glideCallback 监听图片加载回调，默认提供监听回调 [GlideRequestListener]
 */
fun ImageView.loadImage(
    any: Any?,
    imgCtxWrap: ImageContextWrap = getImgCtxWrap(),
    glideCallback: (GlideCallback<Drawable>.() -> Unit) = {}
) {
    // The caller's options run on the builder before the listener and target are attached, so they
    // shape the request but cannot replace those two.
    val callback = GlideCallback<Drawable>().apply(glideCallback)
    val builder = ImageConfigImpl.load(any)
    callback.options?.invoke(builder)
    ImageLoader.loadImage(
        imgCtxWrap, builder
            .addListener(GlideRequestListener(callback))
            .into(this)
            .build()
    )
}

/**
 * 加载圆形图片
 *
 * @param any 相应数据
 * @param callback 监听图片加载回调，默认提供监听回调 [GlideRequestListener]
 */
fun ImageView.loadCircleImage(
    any: Any?,
    callback: (GlideCallback<Drawable>.() -> Unit) = {}
) {
    // callback() runs on the outer receiver so the caller's listeners register there.
    loadImage(any) {
        callback()
        options {
            circleCrop()
            crossFade()
            // The caller's options are read from a fresh GlideCallback and applied after
            // circleCrop and crossFade, inside this options block.
            GlideCallback<Drawable>().apply(callback).options?.invoke(this)
        }
    }
}

/**
 * 加载9.png图片，加载结果按资源 id 缓存在内存中
 * @param resId R.drawable.nine
 */
fun ImageView.loadNinePatchImage(resId: Int) {
    // Looks up the cache or the resource in doInBackground, then sets the view and stores new
    // drawables in onSuccess.
    class LoadTask constructor(
        private val resId: Int,
        private val weakReference: WeakReference<ImageView>
    ) : ThreadUtils.SimpleTask<ImageBean>() {

        override fun doInBackground(): ImageBean {
            // Key is the resource id as text, so every view loading this id shares the cached
            // Drawable's state.
            val cacheDrawable = CacheMemoryStaticUtils.get<Drawable?>(resId.toString())
            // A cache hit is returned with isSave false, so only a fresh resource load is written
            // back.
            return if (cacheDrawable != null) {
                ImageBean(cacheDrawable)
            } else {
                val context = Utils.getApp()
                val saveDrawable = ContextCompat.getDrawable(context, resId)
                ImageBean(saveDrawable, true)
            }
        }

        override fun onSuccess(result: ImageBean) {
            result.drawable?.let { drawable ->
                // Each view gets its own Drawable, so its bounds and callback are not another view's.
                weakReference.get()?.setImageDrawable(drawable.constantState?.newDrawable() ?: drawable)
                if (result.isSave) {
                    CacheMemoryStaticUtils.put(resId.toString(), drawable)
                }
            }
        }
    }

    // The pending task holds the view only weakly; if the view is collected first, get() yields
    // null and nothing is set.
    val weakReference = WeakReference<ImageView>(this)
    ThreadUtils.executeByIo(LoadTask(resId, weakReference))
}

/**
 * Returns nothing, and the loaded Bitmap reaches the caller only through glideCallback. A null
 * glideRequests returns at once with no callback.
 */
fun Any.getBitmap(
    imgCtxWrap: ImageContextWrap,
    width: Int = Target.SIZE_ORIGINAL,
    height: Int = Target.SIZE_ORIGINAL,
    block: (GlideRequest<Bitmap>.() -> Unit) = {},
    glideCallback: (GlideCallback<Bitmap>.() -> Unit) = {},
) {
    val requests = imgCtxWrap.glideRequests ?: return
    val call = GlideCallback<Bitmap>().apply(glideCallback)

    Platform.launchIO {
        // block configures the request before load, and the listener is added after it.
        val request = requests.asBitmap().apply(block).load(this@getBitmap)
            .listener(GlideRequestListener(call))

        // A zero width or height skips submit, so no load and no callback happen. The default
        // SIZE_ORIGINAL is nonzero and passes. The future from submit is discarded.
        if (width != 0 && height != 0) {
            request.submit(width, height)
        }
    }
}

/**
 * Same flow as getBitmap, with the request typed as Drawable.
 */
fun Any.getDrawable(
    imgCtxWrap: ImageContextWrap,
    width: Int = Target.SIZE_ORIGINAL,
    height: Int = Target.SIZE_ORIGINAL,
    block: (GlideRequest<Drawable>.() -> Unit) = {},
    glideCallback: (GlideCallback<Drawable>.() -> Unit) = {},
) {
    val requests = imgCtxWrap.glideRequests ?: return
    val call = GlideCallback<Drawable>().apply(glideCallback)

    Platform.launchIO {
        val request = requests.asDrawable().apply(block).load(this@getDrawable)
            .listener(GlideRequestListener(call))

        if (width != 0 && height != 0) {
            request.submit(width, height)
        }
    }
}

/**
 * Same flow as getBitmap, with the request typed as GifDrawable.
 */
fun Any.getGif(
    imgCtxWrap: ImageContextWrap,
    width: Int = Target.SIZE_ORIGINAL,
    height: Int = Target.SIZE_ORIGINAL,
    block: (GlideRequest<GifDrawable>.() -> Unit) = {},
    glideCallback: (GlideCallback<GifDrawable>.() -> Unit) = {},
) {
    val requests = imgCtxWrap.glideRequests ?: return
    val call = GlideCallback<GifDrawable>().apply(glideCallback)

    Platform.launchIO {
        val request = requests.asGif().apply(block).load(this@getGif)
            .listener(GlideRequestListener(call))

        if (width != 0 && height != 0) {
            request.submit(width, height)
        }
    }
}

/**
 * Same flow as getBitmap, with the request typed as File.
 */
fun Any.getFile(
    imgCtxWrap: ImageContextWrap,
    width: Int = Target.SIZE_ORIGINAL,
    height: Int = Target.SIZE_ORIGINAL,
    block: (GlideRequest<File>.() -> Unit) = {},
    glideCallback: (GlideCallback<File>.() -> Unit) = {},
) {
    val requests = imgCtxWrap.glideRequests ?: return
    val call = GlideCallback<File>().apply(glideCallback)

    Platform.launchIO {
        val request = requests.asFile().apply(block).load(this@getFile)
            .listener(GlideRequestListener(call))

        if (width != 0 && height != 0) {
            request.submit(width, height)
        }
    }
}

/**
 * 删除 Glide 缓存
 *
 * @param imgCtxWrap ImageContextWrap 参数，不需要传，内部自动获取
 */
fun clearGlideCache(imgCtxWrap: ImageContextWrap = Utils.getApp().getImgCtxWrap()) {
    // No source is loaded; the config only carries the clear-memory and clear-disk flags for
    // ImageLoader.clear.
    val config = ImageConfigImpl.load(null)
        .clearMemory()
        .clearDiskCache()
        .build()
    ImageLoader.clear(imgCtxWrap, config)
}

/**
 * 版本号变化时清除 Glide 缓存并执行 [block]
 */
fun clearCache(block: () -> Unit = {}) {
    if (CommonConfig.versionName != CommonCacheUtils.lastVersionName) {
        // The new version is stored before clearing, so the clear and block run once per version
        // change.
        CommonCacheUtils.lastVersionName = CommonConfig.versionName
        clearGlideCache()
        block()
    }
}

/**
 * 测量、布局当前 View 并生成对应的 Bitmap
 *
 * @param isExactly 是否按照给定屏幕宽高数据进行转换生成 Bitmap，默认 true，
 * 为 false 时高度最多取 10000 与屏幕高度中的较大值
 *
 * @return 生成后的 Bitmap
 */
fun View.view2Bitmap(isExactly: Boolean = true): Bitmap? {
    // Width is exactly the screen width. When isExactly is false, height is capped at max(10000,
    // screen height): a 2340 screen gives a 10000 limit, a 12000 screen gives 12000.
    measure(
        View.MeasureSpec.makeMeasureSpec(appScreenWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(
            if (isExactly) appScreenHeight else max(10000, appScreenHeight),
            if (isExactly) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
        )
    )
    // Layout at the origin with the measured size gives draw its bounds.
    layout(0, 0, measuredWidth, measuredHeight)
    val bitmap =
        Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565)
    bitmap?.also { bmp ->
        draw(Canvas(bmp).apply {
            drawColor(Color.WHITE)
        })
    }
    return bitmap
}

/**
 * 将当前 Bitmap 以 JPEG 格式保存为文件
 *
 * @param fileDirName 文件夹名，默认 SaveImg
 * @param fileName 文件名，默认 img.jpg
 * @param quality 保存质量，默认 80
 *
 * @return 保存成功返回当前文件路径，否则返回 null
 */
fun Bitmap.toSaveImage(
    fileDirName: String = "SaveImg",
    fileName: String = "img.jpg",
    quality: Int = 80,
): String? {
    return try {
        val file = FileUtils.createFile(fileDirName, fileName)
        // createOrExistsFile is true when the file already exists or was created, so an existing
        // file is overwritten.
        if (com.blankj.utilcode.util.FileUtils.createOrExistsFile(file)) {
            val fos = FileOutputStream(file)
            val bos = BufferedOutputStream(fos)
            // Flushes and closes both streams after compressing. Any Throwable, including a failed
            // open or write, yields null.
            compress(Bitmap.CompressFormat.JPEG, quality, bos)
            fos.flush()
            bos.flush()
            CloseUtils.closeIO(bos, fos)
            file.path
        } else {
            null
        }
    } catch (t: Throwable) {
        null
    }
}
