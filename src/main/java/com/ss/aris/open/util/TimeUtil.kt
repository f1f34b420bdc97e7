package com.ss.aris.open.util

object TimeUtil {
    /**
     * A duration as hours, minutes and seconds, e.g. 3723000 ms gives "1h 2m 3s".
     */
    @JvmStatic
    fun getDurationBreakdown(millis: Long): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) "${h}h ${m}m ${s}s" else if (m > 0) "${m}m ${s}s" else "${s}s"
    }
}
