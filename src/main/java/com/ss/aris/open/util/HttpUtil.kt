package com.ss.aris.open.util

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends requests off the main thread and answers on it.
 */
object HttpUtil {
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    interface OnSimpleStringResponse {
        fun failed(msg: String)
        fun onResponse(string: String)
    }

    @JvmStatic
    fun post(request: Request, callback: OnSimpleStringResponse) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.failed(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()?.string() ?: ""
                main.post {
                    if (response.isSuccessful) callback.onResponse(body) else callback.failed("${response.code()}: $body")
                }
            }
        })
    }
}
