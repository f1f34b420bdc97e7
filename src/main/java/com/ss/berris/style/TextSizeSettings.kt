/*
 * A text-size variant of the font step that swaps the grid for a wheel picker of sizes 5 to 16.
 * Scrolling previews each size through a TextSizeEvent. On enter, the chosen size is saved before
 * FontSettings' own enter logic runs.
 */
package com.ss.berris.style

import android.app.Activity
import android.view.View
import app.launcher.drawer.event.TextSizeEvent
import com.aigestudio.wheelpicker.WheelPicker
import com.iris.launcher.hack.R
import org.greenrobot.eventbus.EventBus

class TextSizeSettings(activity: Activity, fromSettings: Boolean) :
        FontSettings(activity, fromSettings) {
    private var pendingTextSize = 0
    private val textSize: Int

    init {
        // The stored size, defaulting to 11, is captured once and is later posted again when the
        // tutorial finishes.
        textSize = configs.getTextSize(11)
    }

    override fun onTutorialFinished() {
        super.onTutorialFinished()
        EventBus.getDefault().post(TextSizeEvent(textSize))
    }

    override fun inflateLayout() {
        setContentView(R.layout.dialog_tutorial_text_appearance)

        // This produces the sizes 5 through 16. If the stored size falls outside that range,
        // indexOf returns -1.
        val sizes = List(12) { it + 5 }
        val btn = findViewById<View>(R.id.btn_earn_points)
        val picker = findViewById<WheelPicker>(R.id.wheelPicker)
        picker?.data = sizes
        picker?.selectedItemPosition = sizes.indexOf(textSize)

        picker?.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {}
            override fun onWheelScrollStateChanged(state: Int) {}

            override fun onWheelSelected(position: Int) {
                btn?.isEnabled = true
                pendingTextSize = sizes[position]
                EventBus.getDefault().post(TextSizeEvent(sizes[position]))
            }
        })
    }

    override fun onEnter() {
        // A value of 0 means the wheel was never moved, so the stored size is kept.
        if (pendingTextSize > 0)
            configs.setTextSize(pendingTextSize)
        super.onEnter()
    }
}
