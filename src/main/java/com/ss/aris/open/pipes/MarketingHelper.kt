/*
 * Builds store links and share messages that promote the app around PRI messages. appendPRI adds a
 * download prompt with the app's store details link. appendPRIWithEncryption encrypts the message
 * and puts that ciphertext into the referrer of a store link from getUrlWithEncryption. It then
 * shortens the link through generateShortLink and passes the assembled text to a callback. decrypt
 * reverses the encryption for received text, and short links are cached in preferences keyed by
 * the long URL.
 */
package com.ss.aris.open.pipes

import android.content.Context
import android.graphics.Bitmap

import app.analytics.RemoteConfigManager

import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.HttpUtil
import com.ss.aris.open.util.Logger
import com.ss.berris.impl.AppInfoUtils
import com.ss.common.BaseApplication
import com.ss.common.util.EncryptionUtils

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

object MarketingHelper {

    interface CallbackWithBitmap {
        fun onEncrypted(link: String, bitmap: Bitmap)
    }

    /**
     * In China the link is the store base plus package with no referrer. Elsewhere the referrer is
     * URL-encoded, so encrypted "a+b" becomes "&referrer=encrypted%3Da%2Bb". If encoding throws,
     * the link falls back to no referrer.
     */
    private fun getUrlWithEncryption(pkg: String, encrypted: String): String {
        val base = AppInfoUtils.getStoreUrl()
        return if (AppInfoUtils.isChina())
            "$base$pkg"
        else
            try {
                "${base}$pkg&referrer=" + URLEncoder.encode("encrypted=$encrypted", "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                "${base}$pkg"
            }
    }

    /**
     * Same layout as getUrlWithEncryption. A null invitationCode is written by the string template
     * as "invitation_code=null".
     */
    fun getUrlWithInvitationCode(pkg: String, invitationCode: String?): String {
        val base = AppInfoUtils.getStoreUrl()
        return if (AppInfoUtils.isChina())
            "$base$pkg"
        else
            try {
                "${base}$pkg&referrer=" + URLEncoder.encode("invitation_code=$invitationCode", "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                "${base}$pkg"
            }
    }

    internal fun log(s: String) {
        Logger.d("MarketingHelper", s)
    }

    /**
     * The input comes back unchanged when it does not parse as a PRI or when its head is already
     * an http or https link. Otherwise the prompt is added and the PRI is serialised again.
     */
    fun appendPRI(context: Context, input: String): String {
        PRI.parse(input)?.let { pri ->
            if (!pri.head.startsWith("http://") && !pri.head.startsWith("https://")) {
                pri.addKeep("\n\uD83D\uDCA1Wanna decrypt this message? Click the link below and download Aris now!\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\n" +
                        "https://play.google.com/store/apps/details?id=${context.packageName}")

                return pri.toString()
            }
        }
        return input
    }

    /**
     * Changes the given PRI in place and returns that same object. Null passes through as null,
     * and link heads are left untouched.
     */
    fun appendPRI(context: Context, pri: PRI?): PRI? {
        if (pri != null && !pri.head.startsWith("http://") && !pri.head.startsWith("https://")) {
            pri.addKeep("\n\uD83D\uDCA1Wanna decrypt this message? Click the link below and download Aris now!\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\n" +
                    "https://play.google.com/store/apps/details?id=${context.packageName}")
        }
        return pri
    }

    /**
     * A message whose head is an http or https link goes to the callback as plain text with no
     * encryption or link.
     */
    fun appendPRIWithEncryption(context: Context, pri: PRI, needsShort: Boolean, callback: (message: String) -> Unit) {
        if (pri.head.startsWith("http://") || pri.head.startsWith("https://")) {
            callback(pri.toString())
            return
        }

        val pkg = context.packageName
        // This first ciphertext, taken before the empty keep is added, is the one carried in the
        // link's referrer.
        val encrypted = EncryptionUtils.encrypt(pri.toString())
        log("encrypt: $encrypted")
        // The decrypted value only goes to the log, as a round-trip check.
        log("decrypt: ${decrypt(encrypted)}")

        val words = RemoteConfigManager().getString2(RemoteConfigManager.words_in_share_location)
        pri.addKeep("")
        // This second ciphertext is taken after addKeep(""), so it can differ from the one in the
        // link.
        val result = EncryptionUtils.encrypt(pri.toString())
        // needsShort is passed as forChina, so in China shortening only happens when
        // needsShort is true.
        generateShortLink(getUrlWithEncryption(pkg, encrypted), needsShort) {
            // Layout: %<encrypted message>%<share words><link>
            callback("%${result}%$words$it")
        }

    }

    /**
     * Logs the input, the repaired text and the result before returning the decrypted value.
     */
    fun decrypt(encryption: String): String {
        log("before: $encryption")
        // Puts back '+' characters that turned into spaces, for example through form-style URL
        // decoding, so "ab cd" becomes "ab+cd".
        var e = encryption.replace(" ", "+")
        log("decode : $e")
        var d = EncryptionUtils.decrypt(e)
        log("decrypt: $d")

        return d
    }

    /**
     * then may run at once, with the long URL in China without forChina or with a cached short
     * URL. Otherwise it runs from the HTTP callback after the POST. Every failure path still calls
     * then, with the long URL.
     */
    fun generateShortLink(url: String, forChina: Boolean = false, then: (String) -> Unit) {
        if (AppInfoUtils.isChina() && !forChina) {
            then(url)
            return
        }
        val spf = BaseApplication.getInstance().getSharedPreferences("short_url_cache", Context.MODE_PRIVATE)
        // Uses the full long URL as the key, so the same URL is shortened over the network at most
        // once while the cache holds it.
        val result: String? = spf.getString(url, "")
        if (result == null || result == "") {
            val json = "{\"url\":\"$url\"}"
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            val body = RequestBody.create(mediaType, json)

            val request = Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Api-Key", "YOUR_CAPSULINK_API_KEY")
                    .url("https://www.capsulink.com/api/capsulate")
                    .post(body)
                    .build()
            // Both a transport failure and a malformed reply fall back to the long URL, and
            // neither is cached, so a later call tries again.
            HttpUtil.post(request, object : HttpUtil.OnSimpleStringResponse {
                override fun failed(msg: String) {
                    then(url)
                }

                override fun onResponse(string: String) {
                    log("response:$string")
                    try {
                        val response = JSONObject(string)
                        val data = response.getJSONObject("data")
                        val shorten = data.getString("redirect_url")
                        // Only a successful reply with data.redirect_url is cached, before the
                        // short link is passed on.
                        spf.edit().putString(url, shorten).apply()
                        then(shorten)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        then(url)
                    }
                }
            })
        } else {
            then(result)
        }
    }


    /**
     * The resource string is filled with the invitation code first and the link second.
     */
    fun getShareText(context: Context, invitationCode: String, link: String): String {
        return context.getString(R.string.share_text_with_invitation_code, invitationCode, link)
    }
}
