/*
 * Hosts a single fragment whose class name and theme bits arrive as intent extras, normally set
 * through start. onCreate inflates the layout, creates and shows the fragment, and then binds the
 * toolbar before applying the theme bits, so helpers that touch the toolbar only work after that
 * point. The hosted fragment gets the intent extras as its arguments and receives forwarded
 * activity results and menu selections. It also gets first say on back presses when it is a
 * BaseFragment. A ThemedFragment supplies the menu to inflate.
 */
package com.ss.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ss.common.Logger
import com.ss.common.RColor
import com.ss.common.RId
import com.ss.common.RLayout

open class BaseTerminalActivity : BaseActivity() {

    /**
     * Holds a menu resource id taken from a ThemedFragment; 0 means the fragment has no menu of
     * its own.
     */
    private var themeFlags: Int = 0
    private var fragment: Fragment? = null
    private var toolbar: Toolbar? = null
    private fun applyStatusBarTheme() = AppInit.applyStatusBarTheme(this)
    private fun applyNoToolbarTheme() {
        logMessage("applyNoToolBarTheme")
        AppInit.applyNoToolbarTheme(this)
        applyPlaceholderPadding()
    }

    private fun applyTheme(flags: Int) {
        logMessage("applyTheme: $flags")
        // Each bit is tested on its own, so bits can be combined. For example, theme 17
        // (FLAG_NO_TOOLBAR plus FLAG_STATUSBAR_PADDING) applies the no-toolbar theme and the
        // placeholder padding.
        if (hasThemeFlag(FLAG_WEB, flags)) {
            hideToolbar()
        }
        // this flag is checked but has no effect
        hasThemeFlag(FLAG_NO_EVEVATION, flags)
        if (hasThemeFlag(FLAG_NO_TOOLBAR, flags)) {
            applyNoToolbarTheme()
        }

        if (hasThemeFlag(FLAG_STATUSBAR_LIGHT, flags)) {
            applyStatusBarTheme()
        }
        if (hasThemeFlag(FLAG_STATUSBAR_PADDING, flags)) {
            applyPlaceholderPadding()
        }
    }

    override fun logMessage(s: String) {
        Logger.d("BaseTerminalActivity", s)
    }

    protected fun hideToolbar() {
        logMessage("applyNoToolBarTheme")
        toolbar!!.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        var currentF = fragment
        // A BaseFragment that returns true consumes the press, and the activity stays open.
        if (currentF is BaseFragment) {
            if (currentF.handleBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = intent.getIntExtra("theme", 0)
        setContentView(RLayout.activity_terminal)
        loadFragment(intent)
        // The toolbar must be found before applyTheme runs, because hideToolbar and
        // applyPlaceholderPadding dereference it with !!.
        toolbar = findViewById<View>(RId.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        applyTheme(theme)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this@BaseTerminalActivity.finish()
                return true
            }
        }

        // Items other than home are offered to the hosted fragment before the default handling.
        if (fragment!!.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        // menu.clear above drops earlier items; a nonzero themeFlags is inflated as a menu
        // resource.
        if (themeFlags == 0) {
            return super.onPrepareOptionsMenu(menu)
        } else {
            menuInflater.inflate(themeFlags, menu)
            return true
        }
    }

    protected open fun getFragmentClassName(intent: Intent?): String {
        var fragmentClass = ""
        if (intent != null) {
            // A missing extra leaves the name empty, which makes Class.forName in loadFragment
            // fail, so no fragment is shown.
            intent.getStringExtra("fragment")?.let { fragmentClass = it }
        }
        return fragmentClass
    }

    protected fun applyPlaceholderPadding() {
        toolbar!!.setBackgroundColor(ContextCompat.getColor(this, RColor.dim_transparent))
        val placeholder: View? = findViewById(RId.terminal_placeholder)
        placeholder?.setPadding(0, 0, 0, 0)
    }

    protected fun loadFragment(intent: Intent) {

        var fClass = getFragmentClassName(intent)
        try {
            val f = Class.forName(fClass).newInstance() as Fragment
            // The whole set of intent extras, including the fragment and theme keys, becomes the
            // fragment's arguments.
            f.arguments = intent.extras
            showFragment(f)
            fragment = f
            if (f is ThemedFragment) {
                themeFlags = f.getThemeFlags()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }

    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(RId.terminal_placeholder, fragment)
        transaction.commit()
    }

    companion object {

        const val FLAG_NO_TOOLBAR = 1 shl 4

        const val FLAG_NO_EVEVATION = 1 shl 8

        const val FLAG_STATUSBAR_PADDING = 1 shl 0
        const val FLAG_STATUSBAR_LIGHT = 1 shl 12
        const val FLAG_WEB = 1 shl 20

        /**
         * data is merged after fragment and theme, so keys with the same names in data override
         * them.
         */
        fun start(context: Context, activity: Class<out BaseTerminalActivity>?, target: Class<out Fragment>, data: Bundle?, theme: Int) {
            val intent = Intent(context, activity)
            intent.putExtra("fragment", target.name)
            intent.putExtra("theme", theme)
            if (data != null) intent.putExtras(data)
            context.startActivity(intent)
        }
    }

    /**
     * Requires every bit of flag to be set. With flags 17, flag 16 gives 17 and 16 = 16, which is
     * true, while flag 4096 gives 0, which is false. A zero flag is always false.
     */
    private fun hasThemeFlag(flag: Int, flags: Int) = flag != 0 && flags and flag == flag
}
