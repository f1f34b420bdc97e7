/*
 * Tutorial step 4 offers eleven terminal fonts in a three-column grid. Each selection posts a
 * TypefaceEvent for a live preview. On enter, the chosen file is saved, the init text is refreshed
 * and the dialog finishes after a one-second delay.
 */
package com.ss.berris.style

import android.app.Activity
import android.os.Handler
import app.launcher.drawer.InitTextEvent
import app.launcher.drawer.event.TypefaceEvent
import com.iris.launcher.hack.R
import com.ss.aris.ThemeSettings
import org.greenrobot.eventbus.EventBus

open class FontSettings(activity: Activity, fromSettings: Boolean) :
        TutorialDialog(activity, TutorialLogger.tag + "_TTF", true, fromSettings) {

    /**
     * These entries are parallel to getItems, so position N in the grid maps to font file N. Both
     * lists must keep the same length and order.
     */
    private val fontFiles = arrayOf("Consolas.ttf",
            "digital.ttf", "future.ttf",
            "future2.ttf", "future3.ttf", "future4.ttf", "ubuntu.ttf",
            "beb.ttf", "expressway.ttf", "word.ttf", "playfair.ttf")

    override fun onTutorialFinished() {
        // The event restores whatever typeface is stored, falling back to the ThemeSettings
        // default.
        EventBus.getDefault().post(TypefaceEvent(configs.getTerminalTypeface(ThemeSettings().typeface)))
    }

    override fun onEarnPointsClicked() {
        showRewardedAd()
    }

    override fun getItems() = listOf(R.drawable.font_consolas, R.drawable.font_digital, R.drawable.font_future, R.drawable.font_future2, R.drawable.font_future3, R.drawable.font_future4, R.drawable.font_ubuntu, R.drawable.font_beb, R.drawable.font_expressway, R.drawable.font_word, R.drawable.font_playfair)

    override fun getColumnCount(): Int {
        return 3
    }

    override fun getStepNumber() = 4

    override fun getSubtitlesResId() = R.array.tutorial_4

    override fun onSelectionChanged() {
        // This indexes directly, so selectedIndex must be a valid position here.
        EventBus.getDefault().post(TypefaceEvent(fontFiles[selectedIndex]))
    }

    override fun onEnter() {
        super.onEnter()
        // A value of -1 means nothing was picked, so the stored font stays unchanged.
        if (selectedIndex >= 0)
            configs.setTerminalTypeface(fontFiles[selectedIndex])
        EventBus.getDefault().post(InitTextEvent(ThemeSettings().initText))

        prepareFinish()

        // The one-second delay lets the new font and init text render before the dialog closes.
        Handler().postDelayed({ finishWith(true) }, 1000)
    }
}
