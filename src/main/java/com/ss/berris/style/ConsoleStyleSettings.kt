/*
 * Tutorial step 2, in which the user picks one of four console layouts from a two-column grid.
 * Each selection is written to configs at once and broadcast as a ConsoleStyleEvent, so the
 * console previews live. The fourth style (index 3) needs a rewarded ad unless the dialog is
 * unlocked. The other styles apply directly, either through the button or through onEnter.
 */
package com.ss.berris.style

import android.app.Activity
import app.launcher.drawer.event.ConsoleStyleEvent
import com.iris.launcher.hack.R
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class ConsoleStyleSettings(activity: Activity, fromSettings: Boolean) :
        TutorialDialog(activity, TutorialLogger.tag + "_CS", false, fromSettings) {
    /** The name the launcher opens it by (com.ss.berris.settings.StyleConfigDialog). */
    fun start(canDismissAll: Boolean, listener: (Boolean, Boolean, Int) -> Unit) = show(canDismissAll, listener)

    override fun onTutorialFinished() {
        val console = configs.consoleStyle
        // The event carries the value already stored in configs, and it is only posted when a
        // selection exists and differs from that stored style.
        if (selectedIndex != -1 && selectedIndex != console) {
            configs.consoleStyle = console
            // Post update
            EventBus.getDefault().post(ConsoleStyleEvent(console))
        }
    }

    override fun onEarnPointsClicked() {
        // Index 3 is the fourth item in getItems, the window preview.
        if (selectedIndex == 3)
            showRewardedAd()
        else applyConsoleStyle()
    }

    private fun applyConsoleStyle() {
        configs.consoleStyle = selectedIndex

        // The dialog is prepared first and then closed with a true result.
        prepareFinish()

        finishWith(true)
    }

    override fun getColumnCount(): Int {
        return 2
    }

    /**
     * The list order defines selectedIndex: 0 classic, 1 terminal, 2 none and 3 window.
     */
    override fun getItems() = listOf(R.drawable.preview_console_classic, R.drawable.preview_console_terminal, R.drawable.preview_console_none, R.drawable.preview_console_window)

    override fun getStepNumber() = 2

    override fun getSubtitlesResId() = R.array.tutorial_2

    override fun onSelectionChanged() {
        val button = findViewById<CodingTextView>(R.id.button_ctv)
        // The button label depends on unlock state. Unlocked dialogs always say apply, while
        // locked ones ask for an ad only on index 3.
        if (isUnlocked)
            button?.typeText(context.getString(R.string.apply), ApplyCallback.instance)
        else if (selectedIndex == 3)
            button?.typeText(context.getString(R.string.watch_ad_to_apply), WatchAdCallback.instance)
        else button?.typeText(context.getString(R.string.apply), ClosingCallback.instance)

        // Previewing persists the choice immediately, even before the user confirms it.
        configs.consoleStyle = selectedIndex
        EventBus.getDefault().post(ConsoleStyleEvent(selectedIndex))
    }

    /**
     * The three callbacks are stateless singletons whose typing-finished hooks do nothing.
     */
    class ClosingCallback private constructor() : CodingTextView.OnTypingFinishListener {

        companion object {
            val instance = ClosingCallback()
        }

        override fun onTypingFinished() {

        }
    }

    class WatchAdCallback private constructor() : CodingTextView.OnTypingFinishListener {

        companion object {
            val instance = WatchAdCallback()
        }

        override fun onTypingFinished() {}
    }

    public override fun onEnter() {
        super.onEnter()

        // onEnter runs the base behaviour first and then applies the current selection without an
        // ad check.
        applyConsoleStyle()
    }

    class ApplyCallback private constructor() : CodingTextView.OnTypingFinishListener {

        companion object {
            val instance = ApplyCallback()
        }

        override fun onTypingFinished() {}
    }
}
