/*
 * Hosts a fragment on BaseTerminalActivity, turning the launching intent's type into a fragment
 * class name, and reports pause and resume to Analytics.
 */
package com.ss.berris.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigurationFragment
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.common.base.BaseTerminalActivity

class TerminalActivity : BaseTerminalActivity() {

    // Numeric types pick a built-in fragment; a non-numeric value is used as the class name itself
    override fun getFragmentClassName(intent: Intent?): String {
        val type = super.getFragmentClassName(intent)
        return try {
            // For example, "1" maps to ConfigurationFragment and "3" to an empty name, while a
            // non-numeric value makes toInt throw, so the catch returns it unchanged.
            when (type.toInt()) {
                1 -> ConfigurationFragment::class.java.name
                2 -> ThemeStoreFragment::class.java.name
                else -> ""
            }
        } catch (ignored: Exception) {
            type
        }
    }

    override fun onPause() {
        super.onPause()
        Analytics.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        Analytics.onResume(this)
    }

    companion object starter {
        fun start(context: Context, fragmentClass: Class<out Fragment>, data: Bundle, type: Int) {
            // Passing TerminalActivity::class.java makes the base starter open this subclass.
            BaseTerminalActivity.start(context, TerminalActivity::class.java, fragmentClass, data, type)
        }
    }
}
