/*
 * Shows a world map panel with a typing console banner, a battery ring and a storage progress
 * line, all inflated from one layout. createContentView binds the views kept in fields.
 * setPluginColor also looks up more images, labels and a ring group in contentView, so it needs
 * the view built first. Each start retypes the fixed banner and reads storage once, while battery
 * updates arrive through onBatteryLevel. Every colored element gets the same semi-transparent
 * version of the theme color.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.drawer.R
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.arison.pipes.coding.CodingView
import com.ss.views.ProgressLineView
import com.ss.views.RingProgressView

class WorldMapPlugin(context: Context, console: Console, parentViewGroup: ViewGroup?) : AbsStatusPlugin(context, console, parentViewGroup) {


    /**
     * The banner is decorative text handed to the coding view as it is; the "{}" markers belong to
     * the text and nothing here fills them in.
     */
    private val consoleBanner = "wsp_stp_auth_build.bui\n" +
            "Account:******\n" +
            "Password:***************\n" +
            "Access granted\n" +
            "Loading configurations...\n" +
            "Loading variables...\n" +
            "Loading system config...\n" +
            "Initializing Protocol Aris...\n" +
            "Initialization completed.\n" +
            "Aris Console version 2.33\n" +
            "wsp_stp_auth_build.bui" +
            "\n" +
            "....__IDESERVICE={}\n" +
            "....__UPVARIANT={}\n" +
            "....__CDVARIANT={}\n" +
            "....__LDVARIANT={}\n" +
            "....__TCPPROTOCAL={}\n" +
            "....__IDECONNECTIONS={}\n" +
            "....__IDETERMINAL={}\n" +
            "....__IDECONSOLE={}\n" +
            "....__IDEPROFILES={}\n"

    private lateinit var codingView: CodingView
    private lateinit var batteryProgressView: RingProgressView
    private lateinit var batteryTv: TextView
    private lateinit var storageTv: TextView
    private lateinit var storageProgressView: ProgressLineView


    override fun getName(): String {
        return "global view"
    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        // An alpha of 204 out of 255 gives about 80% opacity; for example, an opaque 0xFF00FF00
        // becomes 0xCC00FF00.
        val color2 = ColorUtils.setAlphaComponent(color, 204)
        batteryProgressView.setThemeColor(color2)
        batteryTv.setTextColor(color2)
        storageTv.setTextColor(color2)
        storageProgressView.color = color2

        // MULTIPLY tints each image by the color: white parts take the color fully and black parts
        // stay black.
        contentView.findViewById<ImageView>(R.id.bcg_world_map).setColorFilter(color2, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(R.id.painting_battery_left).setColorFilter(color2, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(R.id.painting_battery_right).setColorFilter(color2, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(R.id.painting_battery_bottom).setColorFilter(color2, PorterDuff.Mode.MULTIPLY)

        contentView.findViewById<TextView>(R.id.batteryTextTv).setTextColor(color2)
        contentView.findViewById<TextView>(R.id.storageTextTv).setTextColor(color2)


        val ringGroup = contentView.findViewById<ViewGroup>(R.id.ringGroup)
        // Every child of the ring group is cast to RingProgressView, so adding any other kind of
        // view to that group makes this loop throw.
        for (i in 0 until ringGroup.childCount) {
            val ringProgressView = ringGroup.getChildAt(i) as RingProgressView
            ringProgressView.setThemeColor(color2)
        }
    }

    override fun createContentView(parentViewGroup: ViewGroup?): View {
        val inflate = LayoutInflater.from(baseContext).inflate(R.layout.layout_plugin_world, parentViewGroup, false)
        codingView = inflate.findViewById(R.id.codingView)
        batteryProgressView = inflate.findViewById(R.id.batteryProgressView)
        batteryTv = inflate.findViewById(R.id.batteryTv)
        storageTv = inflate.findViewById(R.id.storageTv)
        storageProgressView = inflate.findViewById(R.id.storageProgressView)
        return inflate
    }

    override fun onStart() {
        super.onStart()
        // The banner is re-typed on every start; the second argument is passed as given to
        // startTyping.
        codingView.startTyping(consoleBanner, 4)
        // The local copy reads the inherited property once, so the label and the progress line
        // show the same value; for example, 37 gives "37%" and a progress of 37.
        val storagePercent = storagePercent
        storageTv.text = "$storagePercent%"
        storageProgressView.updateProgress(storagePercent)
    }

    override fun onBatteryLevel(percent: Int) {
        // This writes to views bound in createContentView, so a battery update must not arrive
        // before the view is created.
        batteryTv.text = "$percent%"
        batteryProgressView.setPercent(percent)
    }

}
