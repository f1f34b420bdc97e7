/*
 * Shows battery, memory and storage as animated numbers with progress lines, revealing the three
 * groups one after another. onStart chains fades so that each group starts only when the previous
 * one has finished. Memory and storage values are read once, just as their group becomes visible.
 * Battery values instead arrive through the onBatteryLevel callback at any time, independent of
 * the fades.
 */
package com.ss.arison.plugins.imp

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.listener.SimpleAnimatorListener
import app.drawer.R
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.NumberAnimTextView
import com.ss.views.ProgressLineView

class BethPlugin(context: Context, console: Console, rootView: ViewGroup?) : AbsStatusPlugin(context, console, rootView)
{
    lateinit var batteryTv: NumberAnimTextView
    lateinit var batteryView: ProgressLineView

    lateinit var memoryTv: NumberAnimTextView
    lateinit var memoryView: ProgressLineView

    lateinit var storageTv: NumberAnimTextView
    lateinit var storageView: ProgressLineView

    /**
     * Animates alpha to fully opaque over 230 ms (23 × 10) and runs onEnd from the end listener,
     * which is what lets onStart chain the next step.
     */
    private fun fadeIn(v: View, onEnd: () -> Unit)
    {
        v.animate().alpha(1f).setDuration(23 * 10L).setListener(object : SimpleAnimatorListener()
        {
            override fun onAnimationEnd(animator: Animator?)
            {
                onEnd()
            }
        }).start()
    }

    override fun onBatteryLevel(level: Int)
    {
        // The same level feeds both the bar and the number text; for example, 80 sets the bar to
        // 80 and the text to "80".
        batteryView.updateProgress(level)
        batteryTv.setNumberString(level.toString())
    }

    override fun getName(): String
    {
        return ""
    }

    override fun createContentView(rootView: ViewGroup?): View
    {
        val view = LayoutInflater.from(baseContext).inflate(R.layout.layout_plugin_beth, rootView, false)

        batteryTv = view.findViewById(R.id.batteryTv)
        batteryView = view.findViewById(R.id.batteryProgress)

        memoryTv = view.findViewById(R.id.memoryTv)
        memoryView = view.findViewById(R.id.memoryProgress)

        storageTv = view.findViewById(R.id.storageTv)
        storageView = view.findViewById(R.id.storageProgress)

        // One typeface, loaded from the app assets, is shared by all three number views.
        val tf = Typeface.createFromAsset(baseContext.assets, "future3.ttf")
        batteryTv.setTypeface(tf)
        memoryTv.setTypeface(tf)
        storageTv.setTypeface(tf)
        return view
    }

    override fun onStart()
    {
        super.onStart()
        // With three 230 ms fades in a row, the storage values appear about 690 ms after onStart.
        val batteryGroup = contentView.findViewById<View>(R.id.viewGroupBattery)
        fadeIn(batteryGroup) {
            val memoryGroup = contentView.findViewById<View>(R.id.viewGroupMemory)
            fadeIn(memoryGroup) {
                // Read once here; nothing in this class refreshes memory or storage later.
                val memory = memoryPercent
                memoryTv.setNumberString(memory.toString())
                memoryView.updateProgress(memory)

                val storageGroup = contentView.findViewById<View>(R.id.viewGroupStorage)
                fadeIn(storageGroup) {
                    val storage = storagePercent
                    storageTv.setNumberString(storage.toString())
                    storageView.updateProgress(storage)
                }
            }
        }
    }
}
