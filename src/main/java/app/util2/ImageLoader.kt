/*
 * load tags the view with its URL and asks fetch for the bitmap. fetch answers from the LRU cache
 * at once; otherwise it downloads and decodes on the shared app-io pool, caches the result and
 * posts it back to the main thread. Plain loads also go through a rounded drawable, with radius 0.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.concurrent.AppExecutors
import java.net.URL

/**
 * Loads image URLs into ImageViews: fetched and decoded off the main thread, kept in a memory
 * cache, optionally with round corners (radius in dp).
 */
object ImageLoader {
    /**
     * The capacity counts entries, not bytes: up to 64 bitmaps of any size.
     */
    private val cache = LruCache<String, Bitmap>(64)
    private val main = Handler(Looper.getMainLooper())

    fun load(url: String, iv: ImageView) = load(url, iv, 0f)

    fun load(url: String, iv: ImageView, radius: Float) {
        iv.tag = url
        fetch(url) { bitmap ->
            // A recycled view may have been given another URL meanwhile.
            if (iv.tag == url) {
                val drawable = RoundedBitmapDrawableFactory.create(iv.resources, bitmap)
                drawable.cornerRadius = radius * iv.resources.displayMetrics.density
                iv.setImageDrawable(drawable)
            }
        }
    }

    /** Fetches into the cache only. */
    @Suppress("UNUSED_PARAMETER")
    fun loadImage(context: Context, url: String, radius: Float = 0f) = fetch(url) {}

    private fun fetch(url: String, onLoaded: (Bitmap) -> Unit) {
        // A cache hit calls back synchronously on the caller's thread, before load returns.
        cache.get(url)?.let { return onLoaded(it) }
        // An empty URL with no cached bitmap gets no callback, so the view keeps its previous
        // image.
        if (url.isEmpty()) return
        AppExecutors.get().execute {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                Logger.error("image $url: ${e.message}")
                null
            } ?: return@execute
            cache.put(url, bitmap)
            // Posting to the main looper lets the callback touch the view, since the decode ran on
            // a pool thread.
            main.post { onLoaded(bitmap) }
        }
    }
}
