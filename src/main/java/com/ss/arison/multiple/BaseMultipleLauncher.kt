package com.ss.arison.multiple

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.drawer.config.events.ColorChangedEvent
import app.drawer.config.events.PluginSlotsChangedEvent
import app.drawer.config.events.TextSizeChangedEvent
import app.drawer.config.events.TypefaceChangedEvent
import app.drawer.config.events.WallpaperChangedEvent
import app.launcher.drawer.InitTextEvent
import app.launcher.drawer.event.ConsoleStyleEvent
import com.iris.launcher.hack.R
import com.ss.aris.ThemeSettings
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.plugins.BasePlugin
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginSlotStorage
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.impl.PreferenceStore
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.core.AbsPipeManager
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppInstallChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The launcher screen: HUD plugins in four slots above the console, the installed apps behind
 * the pipe manager, and the settings events applied as they come.
 */
abstract class BaseMultipleLauncher : BaseActivity() {

    lateinit var preferences: PreferenceStore
    lateinit var pipeManager: AbsPipeManager
    lateinit var console: AdvanceConsole

    private lateinit var applicationPipe: ApplicationPipe
    private lateinit var aliasPipe: AliasPipe
    private lateinit var internalConfigs: InternalConfigs

    protected val plugins = HashMap<Int, BasePlugin>()
    private val slotIds = intArrayOf(R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4)
    private var started = false

    private var openingConfig = false
    private var configChanged = false

    /** The colour of the console text. */
    val themeTextColor: Int get() = console.textColor

    private val pluginColor: Int get() = internalConfigs.getTextColor(ColorType.THEME, resources.getInteger(R.integer.color_theme))

    abstract fun start()

    open fun initSizes() {}

    /** The apps are loaded; the console and plugins can use the pipes. */
    open fun onSystemReady() {}

    /** True when Back was used up here. */
    open fun handleBackPressed(): Boolean = false

    /** True when the app was put into the folder. */
    open fun addToFolder(pipe: Pipe): Boolean = false

    /** Back from the settings screen; hasOK tells whether a setting changed there. */
    open fun quitConfig(hasOK: Boolean) {}

    fun setOpeningConfig(opening: Boolean) {
        openingConfig = opening
        configChanged = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::preferences.isInitialized) preferences = PreferenceStore(this)
        internalConfigs = InternalConfigs(this)
        setContentView(R.layout.activity_launcher)
        initSizes()

        applicationPipe = ApplicationPipe(this)
        aliasPipe = AliasPipe(this, applicationPipe)
        pipeManager = AbsPipeManager(listOf(applicationPipe, aliasPipe))
        console = AdvanceConsole(this, pipeManager, findViewById(R.id.console_container))
        applyConsoleSettings()
        // A long press on the console opens the home config menu.
        findViewById<View>(R.id.console_text).setOnLongClickListener {
            startActivity(Intent(this, HomeConfigActivity::class.java))
            true
        }
        applyWallpaper(preferences.getWppValue(packageName))

        EventBus.getDefault().register(this)
        for (position in 1..slotIds.size) createPlugin(position)

        applicationPipe.load()
        Handler(Looper.getMainLooper()).post {
            console.notifyReady()
            onSystemReady()
        }
    }

    private fun applyConsoleSettings() {
        val theme = ThemeSettings()
        console.setTypeface(internalConfigs.getTerminalTypeface(theme.typeface))
        console.setTextSize(internalConfigs.getTextSize(11))
        console.setTextColor(ColorType.BASE, internalConfigs.getTextColor(ColorType.BASE, resources.getInteger(R.integer.color_base)))
        console.setTextColor(ColorType.TERMINAL_BAR, internalConfigs.getTextColor(ColorType.TERMINAL_BAR, getColor(R.color.terminal_bar_color)))
        console.setTextColor(ColorType.TERMINAL_BACKGROUND, internalConfigs.getTextColor(ColorType.TERMINAL_BACKGROUND, getColor(R.color.terminal_console_color)))
        console.setStyle(internalConfigs.getConsoleStyle())
        console.setText(theme.initText)
    }

    private fun createPlugin(position: Int) {
        val group = findViewById<ViewGroup>(slotIds[position - 1])
        val p = PluginFactory.createPlugin(position, PluginSlotStorage(this).getSlot(position), this, console, group)
        group.addView(p.setupContentView(group))
        p.setPluginColor(pluginColor)
        if (p.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            EventBus.getDefault().register(p)
        }
        plugins[position] = p
        if (started) p.start2 {}
    }

    private fun removePlugin(position: Int) {
        val p = plugins.remove(position) ?: return
        if (started) p.onStop()
        if (EventBus.getDefault().isRegistered(p)) EventBus.getDefault().unregister(p)
        findViewById<ViewGroup>(slotIds[position - 1]).removeAllViews()
    }

    override fun onStart() {
        super.onStart()
        started = true
        plugins.values.forEach { it.start2 {} }
    }

    override fun onResume() {
        super.onResume()
        if (openingConfig) {
            openingConfig = false
            quitConfig(configChanged)
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
        plugins.values.forEach { it.onStop() }
    }

    override fun onDestroy() {
        super.onDestroy()
        for (position in 1..slotIds.size) removePlugin(position)
        EventBus.getDefault().unregister(this)
        applicationPipe.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) return handleBackPressed()
        return super.onKeyDown(keyCode, event)
    }

    /** Turns a row of the home config menu into what the launcher opens for it. */
    @Subscribe
    fun onConfigSelected(event: ConfigSelectedEvent) {
        when (event.position) {
            1 -> EventBus.getDefault().post(ConfigEvent(ConfigEvent.typeStyle))
            2 -> EventBus.getDefault().post(ConfigEvent(ConfigEvent.typeLayout))
            5 -> (this as? IConfigBridge)?.selectColorTemplate("home_config")
            6 -> EventBus.getDefault().post(ConfigEvent(ConfigEvent.typeSettings))
        }
    }

    @Subscribe
    fun onPackageChanged(event: AppInstallChangeEvent) {
        if (event.flag != AppInstallChangeEvent.FLAG_ADDED) aliasPipe.remove(event.app)
    }

    @Subscribe
    fun onColorChanged(event: ColorChangedEvent) {
        configChanged = true
        console.setTextColor(event.type, event.color)
        if (event.type == ColorType.THEME) plugins.values.forEach { it.setPluginColor(event.color) }
    }

    @Subscribe
    fun onTextSizeChanged(event: TextSizeChangedEvent) {
        configChanged = true
        console.setTextSize(event.textSize)
    }

    @Subscribe
    fun onTypefaceChanged(event: TypefaceChangedEvent) {
        configChanged = true
        console.setTypeface(event.typeface)
    }

    @Subscribe
    fun onConsoleStyleChanged(event: ConsoleStyleEvent) {
        configChanged = true
        console.setStyle(event.style)
    }

    @Subscribe
    fun onInitText(event: InitTextEvent) {
        console.setText(event.text)
    }

    @Subscribe
    fun onPluginSlotsChanged(event: PluginSlotsChangedEvent) {
        configChanged = true
        for (position in 1..slotIds.size) {
            removePlugin(position)
            createPlugin(position)
        }
    }

    @Subscribe
    fun onWallpaperChanged(event: WallpaperChangedEvent) {
        configChanged = true
        applyWallpaper(event.wallpaper)
    }

    /** Shows the wallpaper (a URL or file) behind the launcher. */
    private fun applyWallpaper(wallpaper: String) {
        if (wallpaper.isEmpty()) return
        WrapImageLoader.getInstance().loadImage(wallpaper, object : WrapImageLoader.OnImageLoadCallback {
            override fun onImageLoaded(bitmap: Bitmap?) {
                findViewById<View>(R.id.launcher_root).background = BitmapDrawable(resources, bitmap)
            }

            override fun onFailed() {
            }
        })
    }
}
