/*
 * Shows a non-cancelable dialog of daily themes, where each theme unlocks one remote-configured
 * gap after the one before it, counted from the stored push time or from now if none is stored. A
 * row's button is disabled with a countdown until its time, disabled as applied if its id is
 * already in the applied list, and otherwise applies the matching stored theme and closes the
 * dialog. A caller opens it through showWithCallback so the callback runs after a successful
 * apply; when from equals the tag, the dialog also swaps its title text and posts a ThemeEvent on
 * apply.
 */
package app.calvoto.apply

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.RemoteConfigManager
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iris.launcher.hack.R
import com.ss.aris.open.util.TimeUtil
import com.ss.berris.ThemeEvent
import com.ss.berris.ads.AdType
import com.ss.berris.configs.ConfigApplier
import com.ss.berris.impl.PreferenceStore
import com.ss.berris.themes.Theme2
import com.ss.common.WrapImageLoader
import com.usethisname.another.ptsd.alarm.AlarmAnalytics
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

class ApplyThemeDialog(context: Context, from: String) : Dialog(context, R.style.MGDialog) {

    companion object {
        private val tag = "applyTh"
        fun getTag(): String = tag
    }

    /**
     * A no-op until showWithCallback replaces it before the dialog is shown.
     */
    private var onDone: () -> Unit = {}

    init {
        AlarmAnalytics.trackEvent(context, "${from}_show")
        setContentView(R.layout.dialog_apply_ddaily_free_theme)
        // Back presses and outside touches do not close it, so only the cancel button or a row's
        // button dismisses it.
        setCancelable(false)
        if (getTag() == from) {
            findViewById<TextView>(R.id.redeem_title).setText(R.string.apply_daily_themes_content_with_ads)
            findViewById<TextView>(R.id.redeem_subtitle).visibility = View.GONE
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }

        // Hours from remote config converted to milliseconds, e.g. 24 hours gives 86,400,000.
        val alarmGap = RemoteConfigManager().getInt(RemoteConfigManager.alarmGapInHours) * 1000.toLong() * 60 * 60

        val p = PreferenceStore(context)
        val appliedThemes = InternalConfigs(context).appliedThemesIds
        // A stored push time of 0 means none is recorded, so the schedule starts at the current
        // time.
        val now = (p.receivePushTime.takeIf { it != 0L } ?: System.currentTimeMillis())


        val list = ThemeIdsHolder.getDailyThemeIds(context)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        val adapter = object : BaseQuickAdapter<Int,BaseViewHolder>(R.layout.layout_item_daily_theme,list) {
            override fun convert(helper: BaseViewHolder, i: Int) {
                WrapImageLoader.getInstance().displayImage(ThemeIdsHolder.getBannerUrl(i), helper.getView(R.id.banner))
                val index = helper.adapterPosition
                val themeTime = now + index * alarmGap
                // Negative while the theme is still locked; e.g. with a 24-hour gap, row 2 and a
                // push 10 hours ago this is 10h minus 48h, so the button shows about 38 hours
                // left.
                val inFutureMills = System.currentTimeMillis() - themeTime
                if (inFutureMills < 0) {
                    helper.setEnabled(R.id.button, false)
                    helper.setText(R.id.button, "${context.getString(R.string.apply_in)} ${TimeUtil.getDurationBreakdown(-inFutureMills)}")
                } else if (appliedThemes.contains(i.toString())) {
                    helper.setEnabled(R.id.button, false)
                    helper.setText(R.id.button, R.string.applied)
                } else {
                    helper.setEnabled(R.id.button, true)
                    helper.setText(R.id.button, R.string.apply)
                }

                helper.setOnClickListener(R.id.button) {
                    // The lookup is by the stored theme's sId; if no row matches, nothing is
                    // applied and onDone is skipped, but the dialog still closes.
                    Select().from(Theme2::class.java).where("sId = ?", i).executeSingle<Theme2>()?.let {
                        AlarmAnalytics.trackEvent(context, "${from}_apply")
                        ConfigApplier.applyTheme(context, it.configs, "", it.sId)
                        if (tag == from) {
                            EventBus.getDefault().post(ThemeEvent("daily", true, AdType.appOpen))
                        }
                        onDone()
                    }
                    dismiss()
                }
            }
        }

        recyclerView.adapter = adapter
        // scroll to the first theme that is already available and not applied yet
        for ((index, themeId) in list.withIndex()) {
            val inFutureMills = System.currentTimeMillis() - (now + index * alarmGap)
            if (inFutureMills >= 0 && !appliedThemes.contains(themeId.toString())) {
                // Handler() binds to the current thread's looper, so the scroll runs 350 ms later
                // on that thread; if every row is locked or applied, no scroll happens.
                Handler().postDelayed({
                    layoutManager.scrollToPositionWithOffset(index, 0)
                }, 350)
                break
            }
        }

        onDone = {}
    }

    fun showWithCallback(then: () -> Unit) {
        onDone = then
        show()
    }


}
