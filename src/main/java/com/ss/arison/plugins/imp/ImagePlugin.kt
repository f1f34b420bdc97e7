package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.common.WrapImageLoader
import com.ss.arison.plugins.BasePlugin

class ImagePlugin(context: Context, console: Console, container: ViewGroup?, private val drawable: String): BasePlugin(context, console, container) {

    constructor(context: Context, console: Console, container: ViewGroup?, id: Int): this(context, console, container, "drawable://$id")

    lateinit var imageView: ImageView

    override fun getName(): String {
        return ""
    }

    private fun loadImage(drawable: String){
        if (drawable.startsWith("drawable://")){
            val resId = try{
                Integer.parseInt(drawable.replace("drawable://", ""))
            }catch (t: Exception){
                getResourceId(drawable.replace("drawable://", ""))
            }

            imageView.setImageResource(resId)
        }else {
            val loader = WrapImageLoader.getInstance()
            loader.displayImage(drawable, imageView)
        }
    }

    private fun getResourceId(drawable: String) =
        try {
            baseContext.resources.getIdentifier(
                drawable,
                "drawable",
                baseContext.packageName
            )
        }catch (t: Exception) {
            -1
        }

    /**
     * imageView must be assigned before loadImage runs, because reading the lateinit field earlier
     * throws.
     */
    override fun createContentView(container: ViewGroup?): View {
        imageView = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_image_plugin,
            container, false) as ImageView

        loadImage(drawable)

        return imageView
    }

}
