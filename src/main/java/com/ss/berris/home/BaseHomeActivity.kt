/*
 * Base activity for home screens that sets up shared services and handles restarts and key events.
 * onCreate runs app setup, then builds the preference store, the billing manager and the promotion
 * helper in that order, since the helper takes the billing manager. It then logs whether the
 * activity was started with an intent action. Billing is destroyed in onDestroy, and analytics
 * pause and resume follow the activity lifecycle.
 */
package com.ss.berris.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.debug.DebugGate
import billing.BillingManager
import com.iris.launcher.hack.R
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.PreferenceStore
import com.ss.common.Logger
import com.ss.common.base.AppInit
import core.ui.base.BaseActivity
import app.promo.PromotionHelper

abstract class BaseHomeActivity : BaseActivity() {
    internal val tag = "BaseHome"

    protected lateinit var bPref: PreferenceStore
    lateinit var billingManager: BillingManager
    lateinit var promotionHelper: PromotionHelper

    /**
     * True whenever the launching intent has any action; a missing intent or a null action counts
     * as no launch action.
     */
    private val hasLaunchAction: Boolean
        get() {
            val i = intent
            return if (i == null) {
                false
            } else i.action != null
        }

    open fun onBackPressedFallback() {}

    override fun log(message: String?) {
        Logger.d(tag, message)
    }

    /**
     * Finishes and relaunches with this activity's own intent, so its earlier extras ride along,
     * with flag, extraValues, restart and action overwritten.
     */
    fun restart(action: Int = 0, extraValues: String? = null) {
        Logger.d(tag, "restart")
        finish()
        startActivity(intent
            .putExtra("flag", 0)
            .putExtra("extraValues", extraValues)
            .putExtra("restart", true)
            .putExtra("action", action))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInit.setup(this)
        // Zero resources disable the transition animation for this activity.
        overridePendingTransition(0, 0)
        bPref = PreferenceStore(this)
        billingManager = BillingManager(this)
        promotionHelper = PromotionHelper(this, billingManager)

        DebugGate.checkContext(this)

        promotionHelper.release()

        val orientation = if (resources.getBoolean(R.bool.landscape)) "landscape" else "vertical"
        Logger.d(tag, "onCreate. action == ${intent?.action}; orientation == $orientation; savedInstanceState == null? ${savedInstanceState == null}")
        if (hasLaunchAction) {
            Analytics.logEventWithValues(this, "launch_from", "home", orientation)
            trackEvent("setDefaultLauncher", "start_home")
        } else {
            Analytics.logEventWithValues(this, "launch_from", "null", orientation)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        billingManager.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Home is consumed so it never reaches the superclass.
            KeyEvent.KEYCODE_HOME -> return true
            KeyEvent.KEYCODE_BACK -> {
                // Back falls through to onBackPressedFallback only when the superclass does not
                // handle it; either way the event counts as handled.
                if (!super.onKeyDown(keyCode, event)) {
                    onBackPressedFallback()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d(tag, "onNewIntent: ${intent.extras?.toString()}")
        // Any intent carrying a restart extra, whatever its value, triggers restart with the
        // default action and no extra values.
        if (intent.hasExtra("restart")) {
            restart()
        }
    }

    override fun onPause() {
        super.onPause()
        com.ss.berris.analytics.Analytics.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        com.ss.berris.analytics.Analytics.onResume(this)
    }

}
