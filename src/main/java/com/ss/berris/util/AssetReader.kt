package com.ss.berris.util

import android.content.Context
import java.io.IOException

object AssetReader {
    /**
     * The asset's text, or null when it can't be read.
     */
    fun read(context: Context, name: String): String? = try {
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
