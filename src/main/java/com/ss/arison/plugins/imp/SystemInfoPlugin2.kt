/*
 * Shows a system status panel: battery and memory rings with percent text, a storage progress
 * line, several tinted images, and groups of ring and vertical-line views. Battery and memory
 * values arrive through base-class callbacks. Memory and storage are also read once in onStart,
 * which then starts staggered animations on both view groups. setPluginColor pushes one color onto
 * every text, ring, line and image.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.ProgressLineView
import com.ss.views.ProgressVerticalLineView
import com.ss.views.RingProgressView

class SystemInfoPlugin2(context: Context, console: Console, group: ViewGroup?) :
    AbsStatusPlugin(context, console, group) {

    lateinit var batteryView: RingProgressView
    lateinit var memoryView: RingProgressView
    lateinit var storageView: ProgressLineView
    lateinit var batteryTv: TextView
    lateinit var storageTv: TextView
    lateinit var memoryTv: TextView

    lateinit var paint1: ImageView
    lateinit var paint2: ImageView
    lateinit var paint3: ImageView
    lateinit var paint4: ImageView
    lateinit var paint5: ImageView

    override fun onBatteryLevel(level: Int) {
        // The level is treated as a percent, so 57 gives the text "57%" and a ring at 57.
        batteryTv.text = "$level%"
        batteryView.setPercent(level.toFloat())
    }

    override fun onStart() {
        super.onStart()
        // Reading the base-class value once keeps the text and the ring on the same number.
        val memoryPercent = memoryPercent
        memoryTv.text = "$memoryPercent%"
        memoryView.setPercent(memoryPercent.toFloat())

        val storagePercent = storagePercent
        storageTv.text = "$storagePercent%"
        storageView.updateProgress(storagePercent)

        val c = contentView.findViewById<ViewGroup>(AppIds.group_vertical_lines)
        val childCount = c.childCount
        for (i in 0 until childCount) {
            (c.getChildAt(i) as ProgressVerticalLineView).startDelayed(i * 200, true)
        }
        val group = contentView.findViewById<ViewGroup>(AppIds.ring_view_group)
        val childCount1 = group.childCount
        // The rings use the same 200 ms stagger, indexed by their position in ring_view_group.
        repeat(childCount1) {
            val ring = (group.getChildAt(it) as RingProgressView)
            ring.startAnimation(it * 200)
        }
    }

    override fun getName(): String {
        return "/sys/info"
    }

    override fun onMemoryUpdated(percent: Int, init: Boolean) {
        // On the first update, any running animation on the memory text is cleared and the plugin
        // color is reapplied to the text and the ring. Later updates only change the value.
        if (init) {
            memoryTv.clearAnimation()
            memoryTv.setTextColor(pluginColor)
            memoryView.setThemeColor(pluginColor)
        }

        memoryTv.text = "$percent%"
        memoryView.setPercent(percent.toFloat())
    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)

        // Rings are looked up by findViewById on every call, so rings not held in fields are
        // tinted too.
        val group = contentView.findViewById<ViewGroup>(AppIds.ring_view_group)
        val childCount = group.childCount
        repeat(childCount) {
            val ring = (group.getChildAt(it) as RingProgressView)
            ring.setThemeColor(color)
        }

        val c = contentView.findViewById<ViewGroup>(AppIds.group_vertical_lines)

        for (i in 0 until c.childCount) {

            (c.getChildAt(i) as ProgressVerticalLineView).setColor(color)
        }
        // These label views are not stored in fields and are looked up again on each call.
        contentView.findViewById<TextView>(AppIds.batteryTextTv).setTextColor(color)
        contentView.findViewById<TextView>(AppIds.storageTextTv).setTextColor(color)
        contentView.findViewById<TextView>(AppIds.memoryTextTv).setTextColor(color)

        storageTv.setTextColor(color)
        batteryTv.setTextColor(color)
        memoryTv.setTextColor(color)

        batteryView.setThemeColor(color)
        memoryView.setThemeColor(color)
        storageView.color = color

        // MULTIPLY scales each image pixel by the color, so white areas take the full color and
        // dark areas stay dark.
        paint1.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        paint2.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        paint3.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        paint4.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        paint5.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    override fun createContentView(group: ViewGroup?): View {
        // Every lateinit view is bound here; calling setPluginColor or onStart before this throws.
        val view = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_hacker, group, false)

        // These five images are tinted in setPluginColor and have no other use in this class.
        paint1 = view.findViewById(AppIds.painting_battery_bottom)
        paint2 = view.findViewById(AppIds.painting_battery_left)
        paint3 = view.findViewById(AppIds.painting_battery_right)
        paint4 = view.findViewById(AppIds.painting_storage_left)
        paint5 = view.findViewById(AppIds.painting_storage_right)

        batteryView = view.findViewById(AppIds.batteryProgressView)
        memoryView = view.findViewById(AppIds.memoryProgressRoundView)
        storageView = view.findViewById(AppIds.storageProgressView)
        batteryTv = view.findViewById(AppIds.batteryTv)
        storageTv = view.findViewById(AppIds.storageTv)
        memoryTv = view.findViewById(AppIds.memoryTv)
        return view
    }

}
