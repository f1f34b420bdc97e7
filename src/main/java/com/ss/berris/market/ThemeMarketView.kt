/*
 * Fills a RecyclerView with the synced theme ids that are not applied yet, each shown as a banner
 * with an apply button. Tapping the button looks the theme up in the local Theme2 table, logs it
 * and applies it, then runs then. The tracker companion holds the analytics and banner loading
 * that CampaignHelper and this view share. It also opens the themes dialog for dialog campaigns.
 */
package com.ss.berris.market

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calvoto.apply.ThemeIdsStore
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iris.launcher.hack.R
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigApplier
import com.ss.berris.home.ThemesDialog
import com.ss.berris.impl.PreferenceStore
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeResources
import com.ss.common.WrapImageLoader
import indi.shinado.piping.config.InternalConfigs

/**
 * Lists the campaign themes (not applied yet) as banners with an apply button. The preferences and
 * extras are taken as the callers pass them; nothing here reads them.
 */
class ThemeMarketView(private val activity: Activity,
                      private val prefs: PreferenceStore? = null,
                      private val extras: Bundle? = null) {

    /**
     * Tapping apply applies the stored theme of that id, if it was synced, then calls then.
     */
    fun attach(recyclerView: RecyclerView, from: String, horizontal: Boolean, then: () -> Unit) {
        // Applied ids are kept as strings, so each int id is compared by its string form, and an
        // id already applied is left out.
        val applied = InternalConfigs(activity).appliedThemesIds
        val themeIds = ThemeIdsStore.loadThemeIds(activity).filterNot { applied.contains(it.toString()) }

        // horizontal picks the scroll direction, and the list is never reversed.
        recyclerView.layoutManager = LinearLayoutManager(activity,
                if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        recyclerView.adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_item_daily_theme, themeIds) {
            override fun convert(helper: BaseViewHolder, id: Int) {
                loadBanner(activity, ThemeResources.resolveBannerUrl(id), helper.getView(R.id.banner))
                helper.setText(R.id.button, R.string.apply)
                helper.setOnClickListener(R.id.button) {
                    // The lookup happens at tap time. When no row has this sId, nothing is logged
                    // or applied, yet then still runs.
                    Select().from(Theme2::class.java).where("sId = ?", id).executeSingle<Theme2>()?.let {
                        track(activity, "${from}_apply")
                        ConfigApplier.applyTheme(activity, it.configs, it.preview, it.sId)
                    }
                    then()
                }
            }
        }
    }

    /**
     * Same as attach; CampaignHelper calls it under this name.
     */
    fun bindCampaigns(recyclerView: RecyclerView, from: String, horizontal: Boolean, then: () -> Unit) =
            attach(recyclerView, from, horizontal, then)

    companion object tracker {

        fun track(context: Context, msg: String) {
            Analytics.logEventWithValue(context, "market", msg)
        }

        fun loadBanner(context: Context, url: String, view: ImageView) {
            WrapImageLoader.getInstance().displayImage(url, R.drawable.banner_aris_skew_blur, view)
        }

        /**
         * A "dialog://" campaign opens the market's dialog, the themes dialog.
         */
        fun showCampaignDialog(activity: Activity, campaign: Campaign, extras: Bundle? = null) {
            // The dialog is given the campaign's id.
            ThemesDialog(activity, campaign.id).show()
        }

        fun trackCampaign(context: Context, id: String, from: String, action: String) {
            // The value joins the place and the campaign id, so from "home" and id "c1" give
            // "home_c1", and the action goes as a second value.
            Analytics.logEventWithValues(context, "campaign", "${from}_$id", action)
        }
    }
}
