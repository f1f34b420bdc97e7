package com.ss.arison.plugins.imp.terminal2.models

import java.io.File
import java.io.IOException

/**
 * The "Key:\tvalue" lines of a process's /proc/<pid>/status.
 */
class Status(content: String) {

    private val values = content.lines()
        .filter { it.contains(':') }
        .associate { it.substringBefore(':').trim() to it.substringAfter(':').trim() }

    /**
     * The value of a key such as "Pid", "Name", "State" or "VmRSS", or "" when the file has none.
     */
    fun getValue(key: String): String = values[key] ?: ""

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun get(pid: Int): Status = Status(File("/proc/$pid/status").readText())
    }
}
