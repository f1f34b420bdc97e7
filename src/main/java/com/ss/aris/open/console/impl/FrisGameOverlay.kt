/*
 * Overlay that can also be locked with two time strings and a callback.
 */
package com.ss.aris.open.console.impl

interface FrisGameOverlay : Overlay{
    fun lock(time1 : String, time2 : String, callback: ()->Unit)
}
