package com.ss.arison.plugins

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.analytics.RemoteConfigManager
import com.ss.aris.open.console.Console
import com.ss.aris.open.util.Logger
import com.ss.berris.PluginCreationListener
import indi.shinado.piping.config.InternalConfigs

/**
 * Holds the context, console and slot state common to all plugins. The group is kept but not used
 * here.
 */
abstract class BasePlugin(mContext: Context, mConsole: Console, private val group: ViewGroup?) : PluginHost {

    val hostConsole: Console
        get() = console

    open fun setPluginColor(color: Int) {
        this.pluginColor = color
    }

    lateinit var contentView: View
    private val context = mContext
    private val console = mConsole
    private val settings = RemoteConfigManager()
    private val configs = InternalConfigs(context)

    /**
     * The host passes the theme colour through setPluginColor, so this holds that colour.
     */
    var pluginColor = -1
        private set

    /**
     * False from onStop until the next onStart, so the status loop in AbsStatusPlugin and the bar
     * loops end while the plugin is stopped.
     */
    private var attached = true

    /**
     * Set only when the console also implements TextTransformer, otherwise null.
     */
    private var resolver: TextTransformer? = mConsole as? TextTransformer

    fun getResolver(): TextTransformer? {
        return resolver
    }

    private var onFinished: () -> Unit = EmptyCallback

    /**
     * The settings reads here run on every plugin construction. Their results are not kept.
     */
    init {
        if (settings.getBoolean(RemoteConfigManager.selectPluginKey)) {
            configs.isFirstTimeUsing("tutorial_select_plugin")
        }

        // The context hears about each plugin as it is created, before a subclass constructor body
        // runs.
        if ((context is PluginCreationListener)) {
            context.onPluginCreated()
        }

        settings.getInt(RemoteConfigManager.SLOT_KEY)
    }

    /**
     * Must be called before contentView is read, or the lateinit access throws.
     */
    fun setupContentView(group: ViewGroup): View {

        contentView = createContentView(group)

        // A click on the content runs onFinished, which is a no-op unless reassigned.
        contentView.setOnClickListener {
            onFinished()
        }

        return contentView
    }

    /**
     * content of each slot
     */
    abstract fun createContentView(group: ViewGroup?): View

    override fun getContext(): Context {
        return context
    }

    override fun getConsole(): Console {
        return console
    }

    val baseContext: Context
        get() = context

    fun isAttached(): Boolean {
        return attached
    }

    open fun onStop() {
        attached = false
    }

    open fun onStart() {
        log("onStart")
        attached = true

    }

    fun onSlotChanged(slot: Int) {

    }

    fun onVisibilityChanged(visible: Boolean) {

    }

    fun onIndexChanged(index: Int) {

    }

    private fun log(msg: String) {
        Logger.d(javaClass.simpleName, msg)
    }

    /**
     * Runs onStart and a first refresh before the continuation, so receivers and updates are
     * active when then() runs.
     */
    open fun start2(then: () -> Unit) {
        log("start")
        onStart()
        refresh()
        then()
    }

    /**
     * Re-reads the values a plugin shows only on demand; start2 calls it once per start.
     */
    open fun refresh() {

    }

    private object EmptyCallback : () -> Unit {

        override fun invoke() {

        }
    }
}
