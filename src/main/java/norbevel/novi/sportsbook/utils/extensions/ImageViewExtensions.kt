package norbevel.novi.sportsbook.utils.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import norbevel.novi.sportsbook.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/*
 * Loading remote images (game tiles, banners, flags) into image views: downloaded off the main
 * thread, kept in a memory cache, and set only if the view still waits for the same address (a
 * recycled row may have been bound to another one meanwhile).
 */

private object RemoteImages {
    val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8 / 1024).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }
    val executor = Executors.newFixedThreadPool(4) { runnable -> Thread(runnable, "ImageLoader").apply { isDaemon = true } }
    val mainHandler = Handler(Looper.getMainLooper())

    fun download(url: String): Bitmap? = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 15_000
        connection.readTimeout = 20_000
        try {
            if (connection.responseCode in 200..299) connection.inputStream.use { BitmapFactory.decodeStream(it) } else null
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Shows [placeholderImage] while the image at [imageUrl] loads and [errorImage] when it cannot be
 * loaded (or there is no address).
 */
fun ImageView.load(imageUrl: String?, placeholderImage: Int? = null, errorImage: Int? = null) {
    setTag(R.id.image_loader_url, imageUrl)
    if (imageUrl.isNullOrEmpty()) {
        errorImage?.let { setImageResource(it) } ?: setImageDrawable(null)
        return
    }
    RemoteImages.cache.get(imageUrl)?.let {
        setImageBitmap(it)
        return
    }
    placeholderImage?.let { setImageResource(it) } ?: setImageDrawable(null)
    RemoteImages.executor.execute {
        val bitmap = RemoteImages.download(imageUrl)
        bitmap?.let { RemoteImages.cache.put(imageUrl, it) }
        RemoteImages.mainHandler.post {
            if (getTag(R.id.image_loader_url) != imageUrl) return@post
            when {
                bitmap != null -> setImageBitmap(bitmap)
                errorImage != null -> setImageResource(errorImage)
            }
        }
    }
}

/**
 * Category icons and backgrounds of the casino. Their addresses serve images the platform can
 * decode; an address whose content cannot be decoded leaves the view empty.
 */
fun ImageView.loadSvg(imageUrl: String?) = load(imageUrl)
