/*
 * Applies a theme or a full set of launcher settings. Each value is written to a persistent config
 * store and a matching EventBus event is posted. applyTheme parses a theme from a JSON string, and
 * applyThemeJson unpacks it, using defaults or stored values for optional keys. Both hand off to
 * applyConfig, which does all the writes and posts. applyConfig ends with either a restart event
 * or a preview-change event, then logs the apply to analytics.
 */
package com.ss.berris.configs

import android.content.Context
import com.iris.launcher.hack.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.plugins.PluginSlotStorage
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppInfoUtils
import com.ss.berris.impl.PreferenceStore
import app.analytics.RemoteConfigManager
import app.drawer.config.events.ColorChangedEvent
import app.drawer.config.events.ConsolePluginChangedEvent
import app.drawer.config.events.ExtrasEvent
import app.drawer.config.events.PluginSlotsChangedEvent
import app.drawer.config.events.PreviewChangedEvent
import app.drawer.config.events.TextSizeChangedEvent
import app.drawer.config.events.TypefaceChangedEvent
import app.drawer.config.events.WallpaperChangedEvent
import app.drawer.config.events.WidgetChangedEvent
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Shared utility to apply a theme or full config to the launcher.
 */
object ConfigApplier {

    /**
     * Applies the theme as a preview, not immediately. A malformed string or a missing required
     * key throws before anything is written or posted, and the exception is only printed.
     */
    fun applyTheme(context: Context, theme: String, preview: String, themeIndex: Int = 0) {
        try {
            applyThemeJson(context, JSONObject(theme), preview, applyNow = false, themeIndex = themeIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes every setting to its store and posts one event per change, in a fixed order, before
     * choosing between a restart and a preview update. Some inputs mean skip: an empty wallpaper,
     * a text size of zero or less, or a plugin id of zero or less leaves that stored value
     * untouched.
     */
    fun applyConfig(context: Context, preview: String, wpp: String, textSize: Int, colorBase: Int,
                    colorApp: Int, colorContact: Int, colorPipe: Int, colorTheme: Int,
                    p_slot1: Int, p_slot2: Int, cPluginId: Int, widgetId: Int, consoleStyle: Int,
                    consoleBarColor: Int, consoleBackgroundColor: Int, typeface: String,
                    applyNow: Boolean) {

        // A wallpaper URL on the known bucket host is rewritten to the server prefix from remote
        // config plus the part after the last slash. For example, a URL ending in /themes/neon.jpg
        // becomes prefix + neon.jpg. Other values pass through unchanged.
        var resolved = wpp
        if (resolved.contains("https://wallpaper-bucket.example/")) {
            val indexFileName = resolved.lastIndexOf("/")
            resolved = RemoteConfigManager().getString2(RemoteConfigManager.serverWallpaperPrefix) + resolved.substring(indexFileName + 1, resolved.length)
        }

        val internalConfigs = InternalConfigs(context, context.packageName)
        val preferenceStore = PreferenceStore(context)

        // Wallpaper
        if (resolved.isNotEmpty()) {
            preferenceStore.setWppValue(context.packageName, resolved)
            EventBus.getDefault().post(WallpaperChangedEvent(resolved))
        }

        // Text size
        if (textSize > 0) {
            internalConfigs.setTextSize(textSize)
            EventBus.getDefault().post(TextSizeChangedEvent(textSize))
        }

        // Apply colors
        internalConfigs.setTextColor(ITextureAris.ColorType.BASE, colorBase)
        // The five text colours are always written without any check, so every caller must supply
        // real values for all of them.
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.BASE, colorBase))

        internalConfigs.setTextColor(ITextureAris.ColorType.APP, colorApp)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.APP, colorApp))

        internalConfigs.setTextColor(ITextureAris.ColorType.CONTACT, colorContact)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.CONTACT, colorContact))

        internalConfigs.setTextColor(ITextureAris.ColorType.PIPE, colorPipe)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.PIPE, colorPipe))

        internalConfigs.setTextColor(ITextureAris.ColorType.THEME, colorTheme)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.THEME, colorTheme))

        // Terminal colors, only for console style 1
        if (consoleStyle == 1) {
            // Any other console style leaves the stored terminal bar and background colours as
            // they were.
            internalConfigs.setTextColor(ITextureAris.ColorType.TERMINAL_BAR, consoleBarColor)
            EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.TERMINAL_BAR, consoleBarColor))

            internalConfigs.setTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, consoleBackgroundColor)
            EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.TERMINAL_BACKGROUND, consoleBackgroundColor))
        }

        // Typeface
        internalConfigs.setTerminalTypeface(typeface)
        EventBus.getDefault().post(TypefaceChangedEvent(typeface))

        // Must be read before setConsoleStyle below overwrites the stored style. Read afterwards,
        // it would always be false and a style change would never post a restart.
        val needsRestart = internalConfigs.getConsoleStyle() != consoleStyle
        internalConfigs.setConsoleStyle(consoleStyle)

        // Plugin slots
        val slotStorage = PluginSlotStorage(context)
        // Both slots are stored before the single slot-change event is posted.
        slotStorage.setSlot(1, p_slot1)
        slotStorage.setSlot(2, p_slot2)
        EventBus.getDefault().post(PluginSlotsChangedEvent())

        // Console widget
        internalConfigs.setConsoleWidgetId(widgetId)
        // The widget id is written even when it is 0, which is what applyThemeJson passes whenever
        // the theme has no widgetId.
        EventBus.getDefault().post(WidgetChangedEvent())

        // Console plugin
        if (cPluginId > 0) {
            internalConfigs.setConsolePluginId(cPluginId)
            EventBus.getDefault().post(ConsolePluginChangedEvent(cPluginId))
        }

        // Restart when the console style changed, otherwise update the preview
        if (applyNow) {
            // When applying immediately, a style change posts a plain restart. Without a style
            // change, the preview event is posted further down, after logging.
            if (needsRestart) {
                EventBus.getDefault().post(RestartEvent())
            }
        } else {
            // In preview mode, the restart event carries the apply-theme action and the preview
            // string. Without a style change, only the preview is replaced.
            if (needsRestart) {
                EventBus.getDefault().post(RestartEvent(RestartEvent.ACTION_APPLY_THEME, preview))
            } else {
                EventBus.getDefault().post(PreviewChangedEvent(preview))
            }
        }

        // Logging happens after the restart or preview event and before the immediate-mode preview
        // event, whichever branch ran.
        logApply(context, "apply")

        // Change preview, where no restart and no preview was posted above
        if (applyNow && !needsRestart) EventBus.getDefault().post(PreviewChangedEvent(preview))
    }

    /**
     * textSize, the five colours and both plugin slots are required keys, so a missing one throws
     * JSONException before anything is posted or stored. Optional keys fall back to defaults or to
     * the stored values, which applyConfig then writes back unchanged.
     */
    fun applyThemeJson(context: Context, json: JSONObject, preview: String,
                       applyNow: Boolean = false, themeIndex: Int = 0) {

        // A missing wallpaper becomes an empty string, which applyConfig treats as keeping the
        // current wallpaper.
        val wpp = if (json.has("wallpaper")) json.getString("wallpaper") else ""
        val textSize = json.getInt("textSize")

        val cBase = json.getInt("colorBase")
        val cApp = json.getInt("colorApp")
        val cContact = json.getInt("colorContact")
        val cPipe = json.getInt("colorPipe")
        val cTheme = json.getInt("colorTheme")

        val s1 = json.getInt("p_slot1")
        val s2 = json.getInt("p_slot2")

        // Extras are posted on their own, before the theme index and the other settings are
        // applied.
        if (json.has("extras")) {
            val ex = json.getJSONObject("extras")
            EventBus.getDefault().post(ExtrasEvent(ex))
        }

        // A value of -1 makes applyConfig leave the console plugin alone.
        val cPluginId = if (json.has("cPluginId")) json.getInt("cPluginId") else -1
        val internalConfigs = InternalConfigs(context, context.packageName)
        // Falling back to the stored style means a theme without consoleStyle never posts a
        // restart.
        val consoleStyle = if (json.has("consoleStyle")) json.getInt("consoleStyle") else internalConfigs.getConsoleStyle()
        val consoleBarColor = if (json.has("consoleBarColor")) json.getInt("consoleBarColor") else internalConfigs.getTextColor(ITextureAris.ColorType.TERMINAL_BAR, context.resources.getColor(R.color.terminal_bar_color))
        val consoleBackgroundColor = if (json.has("consoleBackgroundColor")) json.getInt("consoleBackgroundColor") else internalConfigs.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, context.resources.getColor(R.color.terminal_console_color))
        val typeface = if (json.has("terminalTypeface")) json.getString("terminalTypeface") else internalConfigs.getTerminalTypeface("ubuntu.ttf")

        val widgetId = if (json.has("widgetId")) json.getInt("widgetId") else 0

        // Apply the theme index
        internalConfigs.applyTheme(themeIndex)

        // The theme index is applied to the stored config first, so every write in applyConfig
        // comes after it.
        applyConfig(context, preview, wpp, textSize, cBase, cApp, cContact, cPipe, cTheme,
            s1, s2, cPluginId, widgetId, consoleStyle, consoleBarColor, consoleBackgroundColor,
            typeface, applyNow)
    }

    /**
     * Logs the event APL with the value, the app version number and the remote config_version,
     * joined by underscores. For value "apply", version 57 and config_version 3, it logs
     * apply_57_3; 0 is the default config version.
     */
    fun logApply(context: Context, value: String) {
        val control = RemoteConfigManager()
        val versionCode = control.getIntForKey(context, "config_version", 0)
        Analytics.logEventWithValue(context, "APL", "${value}_${AppInfoUtils.getVersionNumber()}_$versionCode")
    }
}
