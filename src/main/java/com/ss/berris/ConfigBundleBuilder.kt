package com.ss.berris

import android.content.Context
import android.os.Bundle

/**
 * Arguments of the settings screen (com.ss.berris.configs.ConfigurationFragment): the package
 * whose InternalConfigs it edits. Without them the screen edits the app's own package.
 */
class ConfigBundleBuilder {
    fun build(context: Context): Bundle {
        val bundle = Bundle()
        bundle.putString(KEY_PACKAGE, context.packageName)
        return bundle
    }

    companion object {
        const val KEY_PACKAGE = "configPackage"
    }
}
