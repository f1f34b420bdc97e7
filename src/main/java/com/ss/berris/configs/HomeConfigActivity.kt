/*
 * Shows a full-screen menu of seven configuration entries and hands the user's choice back through
 * EventBus. onCreate sets up analytics, billing and the list, then fades in the root view and
 * spins in the close button. Tapping an entry posts a ConfigSelectedEvent with its position and
 * finishes at once with no window transition. The close button and the back key instead play the
 * exit animation and finish only after it has run.
 */
package com.ss.berris.configs

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.iris.launcher.hack.R
import com.ss.arison.multiple.ConfigSelectedEvent
import com.ss.berris.analytics.Analytics
import com.ss.berris.flags.LaunchFlags
import com.ss.berris.impl.PreferenceStore
import com.ss.common.Logger
import com.ss.common.base.AppInit
import com.ss.common.base.BaseActivity
import org.greenrobot.eventbus.EventBus

class HomeConfigActivity: BaseActivity() {
    /**
     * Used both as the analytics event name and as the log tag.
     */
    val screenName: String = "HomeConfig4"

    private val animDuration = 240L

    /**
     * Creates a new PreferenceStore on every call instead of keeping one.
     */
    private fun preferenceStore() = PreferenceStore(this)

    lateinit var billingManager: BillingManager

    /**
     * Each entry's index is the position posted in ConfigSelectedEvent, so reordering or inserting
     * entries changes the number a receiver gets for each entry.
     */
    private val items = listOf(
        HomeItem(R.drawable.ic_config_select_widget, R.string.select_plugin),
        HomeItem(R.drawable.ic_config_console_style, R.string.title_config_console),
        HomeItem(R.drawable.ic_config_typeface, R.string.title_config_text_appearance),
        HomeItem(R.drawable.ic_config_results, R.string.title_config_result_view_style),
        HomeItem(R.drawable.ic_config_keyboard, R.string.title_config_keyboard_style),
        HomeItem(R.drawable.ic_config_color, R.string.color_templates),
        HomeItem(R.drawable.ic_settings, R.string.all_settings)
    )

    private val adapter = object : BaseQuickAdapter<HomeItem, BaseViewHolder>(R.layout.layout_item_home_config, items) {

        override fun convert(helper: BaseViewHolder, item: HomeItem) {
            Logger.d(screenName, "convert->" + item.labelRes)
            // The lock badge is hidden on every row.
            helper.setVisible(R.id.home_config_locked, false)
            helper.setImageResource(R.id.home_config_icon, item.iconRes)
            helper.setText(R.id.home_config_label, item.labelRes)

            // The view tag holds the row's adapter position at bind time.
            helper.itemView.tag = helper.adapterPosition
            helper.addOnClickListener(-1)

            // Staggered entrance animation: each item slides in from right
            helper.itemView.translationX = DisplayUtil.dip2px(helper.itemView.context, 100F).toFloat()
            helper.itemView.alpha = 0F
            ViewCompat.animate(helper.itemView)
                .setDuration(animDuration)
                .translationX(0F)
                .alpha(1F)
                .setStartDelay(helper.adapterPosition * 50L)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    /**
     * The content view must be set before the listeners and animations below look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_config)

        AppInit.init(this)

        Analytics.logEventWithValue(this, screenName, "display")

        preferenceStore().getPoints()
        initBilling()

        findViewById<View>(R.id.btn_close).setOnClickListener {
            exitWithAnimation()
        }

        setupRecyclerView()
        playEnterAnimation()
    }

    @SuppressLint("WrongViewCast")
    private fun playEnterAnimation() {
        // Fades the root in while the close button grows from nothing and turns back two full
        // rotations with an overshoot, all over animDuration.
        val root = findViewById<View>(R.id.root)

        root.alpha = 0f
        root.animate()
            .alpha(1f)
            .setDuration(animDuration)
            .start()

        val btnClose = findViewById<ImageView>(R.id.btn_close)
        btnClose.scaleX = 0.0f
        btnClose.scaleY = 0.0f
        btnClose.alpha = 0.0f
        btnClose.rotation = 720f

        btnClose.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .alpha(1.0f)
            .setDuration(animDuration)
            .setInterpolator(OvershootInterpolator())
            .rotation(0f)
            .start()
    }

    /**
     * Reverses the entrance: the root fades out while the close button shrinks, fades and spins to
     * 720 degrees, decelerating.
     */
    private fun playExitAnimation() {
        val root = findViewById<View>(R.id.root)

        root.animate()
            .alpha(0f)
            .setDuration(animDuration)
            .start()

        val btnClose = findViewById<ImageView>(R.id.btn_close)
        btnClose.animate()
            .scaleX(0.0f)
            .scaleY(0.0f)
            .alpha(0.0f)
            .setDuration(animDuration)
            .setInterpolator(DecelerateInterpolator())
            .rotation(720f)
            .start()
    }

    @SuppressLint("WrongViewCast")
    private fun exitWithAnimation() {
        playExitAnimation()
        // The finish waits exactly animDuration so the exit animation completes first. Disabling
        // the pending transition stops a window animation from running on top of it. The Handler
        // posts to the calling thread's looper, here the main thread.
        Handler().postDelayed({
            overridePendingTransition(0, 0)
            finish()
        }, animDuration)
    }

    private fun initBilling() {
        // Launch flags come from the "flag" intent extra, and are 0 when it is absent.
        val flags = intent.getIntExtra("flag", 0)

        val preferenceStore = preferenceStore()
        if (!preferenceStore.shouldShowPaywall()) {
            hasFlag(flags, LaunchFlags.paywallFlag())
        }
        // A new billing manager is created and attached to this activity on each creation.
        billingManager = BillingManager(this)
        billingManager.attach(this)
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = SlideItemAnimator()
        // A tap logs click_<position>, posts the position and closes immediately, skipping the
        // exit animation; the other callbacks do nothing.
        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                Analytics.logEventWithValue(this@HomeConfigActivity, screenName, "click_$position")

                EventBus.getDefault().post(ConfigSelectedEvent(position))
                overridePendingTransition(0, 0)
                finish()
            }
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
        })
    }

    /**
     * True only when every bit of flag is also set in flags. With flags 6 and flag 2 it is true;
     * with flag 3 it is false, because 6 and 3 gives 2.
     */
    private fun hasFlag(flags: Int, flag: Int): Boolean {
        return (flags and flag) == flag
    }

    /**
     * Back runs the animated exit and returns true, so the default back handling does not also
     * close the activity; other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
