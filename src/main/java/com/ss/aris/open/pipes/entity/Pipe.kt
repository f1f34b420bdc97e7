package com.ss.aris.open.pipes.entity

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import com.ss.aris.open.icons.FolderItemLayout
import indi.shinado.piping.pipes.core.BasePipe

/**
 * One thing the launcher can run, such as an app: executable is the app's package name.
 * Two pipes are equal when they run the same executable.
 */
open class Pipe(private val context: Context, val basePipe: BasePipe, val displayName: String,
                val executable: String, val searchableName: CharSequence = displayName) {

    val id: Int get() = basePipe.id

    /**
     * The app's own icon, read from the package manager (may be slow: callers load it off the
     * main thread); the default icon once the app is gone.
     */
    open val defaultIconDrawable: Drawable
        get() = try {
            context.packageManager.getApplicationIcon(executable)
        } catch (e: PackageManager.NameNotFoundException) {
            context.packageManager.defaultActivityIcon
        }

    val iconDrawable: Drawable? by lazy {
        try {
            defaultIconDrawable
        } catch (e: Exception) {
            null
        }
    }

    fun displayIcon(layout: FolderItemLayout, color: Int) {
        layout.iconView.setImageDrawable(iconDrawable)
        layout.iconView.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    fun startExecution() = basePipe.execute(this)

    override fun equals(other: Any?) = other is Pipe && other.executable == executable && other.id == id

    override fun hashCode() = executable.hashCode()

    override fun toString() = "$displayName($executable)"
}
