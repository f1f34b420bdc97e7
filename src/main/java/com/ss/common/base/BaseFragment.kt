/*
 * Base fragment that records when its view has been destroyed and clears an optional cache at that
 * point. Subclasses can claim back presses through handleBackPressed, which returns false unless
 * overridden.
 */
package com.ss.common.base

import android.content.Context
import androidx.fragment.app.Fragment
import com.ss.common.Logger

abstract class BaseFragment : Fragment() {

    private var destroyed = false
    private var cache: HashMap<Any, Any>? = null

    override fun getContext(): Context {
        // Throws instead of returning null if the fragment is not attached.
        return super.getContext()!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true
        clearCache()
    }

    protected fun isDestroyed(): Boolean {
        return destroyed
    }

    open fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    protected fun logMessage(msg: String) {
        Logger.d(javaClass.simpleName, msg)
    }

    open fun handleBackPressed(): Boolean {
        return false
    }
}
