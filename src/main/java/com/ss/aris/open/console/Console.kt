package com.ss.aris.open.console

import indi.shinado.piping.pipes.core.AbsPipeManager

/**
 * The launcher's console as its plugins see it.
 */
interface Console {
    /**
     * Plugins reach the pipes here; use waitUntilReady before relying on them being loaded.
     */
    val pipeManager: AbsPipeManager

    /**
     * Runs the callback once the console's pipes are loaded (at once when they already are).
     */
    fun waitUntilReady(callback: () -> Unit)
}
