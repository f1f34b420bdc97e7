package com.ss.arison.plugins.imp.terminal2.models

import java.io.IOException

/**
 * A running process by its pid.
 */
class AndroidAppProcess(val pid: Int, val name: String) {

    /**
     * Reads /proc/<pid>/status afresh.
     */
    @Throws(IOException::class)
    fun status(): Status = Status.get(pid)
}
