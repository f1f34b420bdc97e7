package com.ss.berris.impl

import android.content.Context
import java.util.Locale

object Methods {

    /** The device's language code, e.g. "en". */
    fun getLang(): String = Locale.getDefault().language

    /**
     * Delegates to AppInfoUtils.getChannelSuffix.
     */
    fun getChannelSuffix(context: Context): String = AppInfoUtils.getChannelSuffix(context)
}
