package com.ss.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * Loads images by URI into views: "drawable://<resource id>" at once, and file://, asset:// or
 * http(s):// URIs off the main thread, keeping recent bitmaps in memory.
 */
class WrapImageLoader private constructor() {

    interface OnImageLoadCallback {
        fun onImageLoaded(bitmap: Bitmap?)
        fun onFailed()
    }

    private val cache = LruCache<String, Bitmap>(32)
    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())
    private val http = OkHttpClient()

    fun displayImage(uri: String, placeholder: Int, view: ImageView?) {
        view ?: return
        view.setImageResource(placeholder)
        displayImage(uri, view)
    }

    fun displayImage(uri: String, view: ImageView?) {
        view ?: return
        if (uri.startsWith(DRAWABLE)) {
            view.setImageResource(uri.removePrefix(DRAWABLE).toInt())
            return
        }
        view.tag = uri
        loadImage(view.context, uri) { bitmap ->
            if (bitmap != null && view.tag == uri) view.setImageBitmap(bitmap)
        }
    }

    fun loadImage(uri: String, callback: OnImageLoadCallback) {
        loadImage(BaseApplication.getInstance(), uri) { bitmap ->
            if (bitmap != null) callback.onImageLoaded(bitmap) else callback.onFailed()
        }
    }

    private fun loadImage(context: Context, uri: String, then: (Bitmap?) -> Unit) {
        cache.get(uri)?.let { return then(it) }
        if (uri.startsWith(DRAWABLE)) {
            val drawable = context.resources.getDrawable(uri.removePrefix(DRAWABLE).toInt(), null)
            return then((drawable as? BitmapDrawable)?.bitmap)
        }
        val app = context.applicationContext
        executor.execute {
            val bitmap = try {
                decode(app, uri)
            } catch (e: Exception) {
                Logger.d("WrapImageLoader", "failed: $uri, $e")
                null
            }
            if (bitmap != null) cache.put(uri, bitmap)
            main.post { then(bitmap) }
        }
    }

    private fun decode(context: Context, uri: String): Bitmap? = when {
        uri.startsWith("http://") || uri.startsWith("https://") ->
            http.newCall(Request.Builder().url(uri).build()).execute().use { response ->
                if (response.isSuccessful) response.body()?.byteStream()?.use { BitmapFactory.decodeStream(it) } else null
            }
        uri.startsWith(ASSETS) -> context.assets.open(uri.removePrefix(ASSETS)).use { BitmapFactory.decodeStream(it) }
        uri.isEmpty() -> null
        else -> context.contentResolver.openInputStream(Uri.parse(uri))?.use { BitmapFactory.decodeStream(it) }
    }

    companion object {
        private const val DRAWABLE = "drawable://"
        private const val ASSETS = "assets://"
        private val instance = WrapImageLoader()

        @JvmStatic
        fun getInstance() = instance
    }
}
