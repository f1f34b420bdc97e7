package indi.shinado.piping.addons.icons

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable

/**
 * A set of app icons the launcher can draw apps with.
 */
interface IIconPack {

    interface AppFilterListener {
        fun onAppFilterLoaded()
    }

    /**
     * Loads which icon belongs to which app, then tells the listener.
     */
    fun initAppFilterAsync(reload: Boolean, listener: AppFilterListener)

    fun getDefaultIconForPackage(context: Context, name: ComponentName?, highRes: Boolean): Drawable

    fun getPackageName(): String

    fun getTitle(): String
}
