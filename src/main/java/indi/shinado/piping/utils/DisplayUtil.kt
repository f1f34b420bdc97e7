package indi.shinado.piping.utils

import android.content.Context

/** The launcher's name for the adapter library's dp-to-pixel helper. */
object DisplayUtil {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = com.chad.library.adapter.base.util.DisplayUtil.dip2px(context, dp)
}
