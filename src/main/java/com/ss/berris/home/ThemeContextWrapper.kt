/*
 * Applies a theme to the given activity while handing back the activity's own Resources object
 * rather than the wrapper's.
 */
package com.ss.berris.home

import android.content.res.Resources
import android.view.ContextThemeWrapper

class ThemeContextWrapper(private val activity: BaseHomeActivity, themeId: Int) : ContextThemeWrapper(activity, themeId) {

    override fun getResources(): Resources {
        return activity.resources
    }
}
