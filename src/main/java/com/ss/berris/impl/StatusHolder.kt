/*
 * Holds an enabled flag and a count, starting at false and 0, that callers can read but only this
 * class can change.
 */
package com.ss.berris.impl

class StatusHolder {
    var enabled = false
        private set
    var count = 0
        private set

}
