/*
 * An icon pack that returns one bitmap for every component, decoded once from a drawable resource
 * when the pack is built. App filter loading finishes at once, and the pack's package name is the
 * resource id as text.
 */
package indi.shinado.piping.addons.icons

import android.content.ComponentName
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class ArisIconPack(val context: Context, val drawableId: Int, val mTitle: String = "") : IIconPack{
    val drawable = BitmapDrawable(context.resources, BitmapFactory.decodeResource(context.resources, drawableId))

    override fun initAppFilterAsync(reload: Boolean, listener: IIconPack.AppFilterListener) {
        listener.onAppFilterLoaded()
    }

    override fun getDefaultIconForPackage(context: Context, name: ComponentName?, highRes: Boolean): Drawable {
        return drawable
    }

    override fun getPackageName(): String {
        return drawableId.toString()
    }

    override fun getTitle(): String {
        return mTitle
    }
}
