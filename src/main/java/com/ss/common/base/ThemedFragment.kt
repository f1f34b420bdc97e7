package com.ss.common.base

/**
 * A fragment that gives its host the options menu to show (a menu resource id, 0 for none).
 */
interface ThemedFragment {
    fun getThemeFlags(): Int
}
