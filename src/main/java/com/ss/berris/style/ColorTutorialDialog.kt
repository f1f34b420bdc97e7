/*
 * Lets the user pick one color, previews it live across the launcher and saves it on apply. Each
 * picker change builds a preset with that color in every slot and posts it through EventBus. Only
 * onApply writes the preset to InternalConfigs. Callers use show or open, which stores the
 * listener and then builds the view. The listener gets true after apply, or false after back, when
 * the starting color is posted again.
 */
package com.ss.berris.style

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.OnColorChangedListener
import com.flask.colorpicker.slider.AlphaSlider
import com.flask.colorpicker.slider.LightnessSlider
import com.iris.launcher.hack.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.configs.ColorPreset
import com.ss.views.CodingTextView
import app.drawer.ColorChangedEvent
import indi.shinado.piping.config.InternalConfigs
import billing.BaseDialog
import org.greenrobot.eventbus.EventBus

class ColorTutorialDialog(
        activity: Activity, private val initialColor: Int): 
        BaseDialog(activity, TutorialLogger.tag + "_CT", true, R.style.MGDialog_Tutorial, true) {

    /**
     * Holds the last previewed preset and stays null until the picker reports a change; in that
     * case apply saves nothing but still reports true.
     */
    private var colors: ColorPreset? = null
    private val configs = InternalConfigs(activity)
    private var listener: (Boolean) -> Unit = {}

    private fun applyColors(c: ColorPreset) {
        colors = c
        // This is a preview only: BASE gets secondary, THEME gets primary and PIPE gets tertiary,
        // the same mapping onApply saves.
        EventBus.getDefault()
                .post(ColorChangedEvent(ITextureAris.ColorType.BASE, c.secondary))
        EventBus.getDefault()
                .post(ColorChangedEvent(ITextureAris.ColorType.THEME, c.primary))
        EventBus.getDefault()
                .post(ColorChangedEvent(ITextureAris.ColorType.PIPE, c.tertiary))
    }

    fun setupView() {
        setContentView(R.layout.dialog_tutorial_select_color)

        setFooterVisible(true)

        val pointsBtn = findViewById<View>(R.id.btn_earn_points)
        findViewById<CodingTextView>(R.id.button_ctv)?.typeText(context.getString(R.string.apply), CodingTextView.OnTypedListener {
        })
        pointsBtn?.setOnClickListener {
            onApply()
        }

        val cp = findViewById<ColorPickerView>(R.id.colorPicker)
        cp?.setAlphaSlider(findViewById<AlphaSlider>(R.id.alpha_slider))
        cp?.setLightnessSlider(findViewById<LightnessSlider>(R.id.lightness_slider))
        cp?.addOnColorChangedListener(object : OnColorChangedListener {
            override fun onColorChanged(color: Int) {
                // All four slots receive the picked color, so one pick recolors base, theme and
                // pipe text alike.
                applyColors(ColorPreset(color, color, color, color))
                logMessage("color -> ${color}")
            }
        })

        findViewById<View>(R.id.btn_dismiss)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tutorial_title)?.setText(R.string.config)

        finishSetup()
    }

    /** The name the launcher opens it by (com.ss.berris.settings.ColorConfigDialog). */
    fun open(canDismissAll: Boolean, listener: (Boolean) -> Unit) = show(canDismissAll, listener)

    fun show(canDismissAll: Boolean, listener: (Boolean) -> Unit) {
        this.listener = listener

        setupView()

        // Replaces the skip button's text and click handler; this path dismisses without calling
        // the listener or restoring the starting color.
        if (canDismissAll) {
            findViewById<TextView>(R.id.btn_skip)?.apply {
                setText(R.string.skip_all)
                setOnClickListener {
                    this@ColorTutorialDialog.dismiss()
                    TutorialLogger.track(this@ColorTutorialDialog.context, from + "_skip_all")
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posts the color the dialog was opened with, undoing any live preview, before reporting
        // false.
        applyColors(ColorPreset(initialColor, initialColor, initialColor, initialColor))
        listener(false)
    }

    private fun onConfirm() {
        dismiss()
        listener(true)
    }

    /**
     * Saves the previewed preset, then dismisses and reports true.
     */
    override fun onApply() {
        colors?.apply {
            configs.setTextColor(ITextureAris.ColorType.PIPE, tertiary)
            configs.setTextColor(ITextureAris.ColorType.BASE, secondary)
            configs.setTextColor(ITextureAris.ColorType.THEME, primary)
        }
        onConfirm()
    }
}
