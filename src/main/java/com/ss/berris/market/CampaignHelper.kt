package com.ss.berris.market

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iris.launcher.hack.R
import com.ss.berris.home2.PlayStoreLauncher
import com.ss.berris.impl.PreferenceStore
import com.ss.common.Logger
import indi.shinado.piping.config.InternalConfigs

/**
 * Shows the campaigns of a remote-config key, as a dialog, a banner or a full screen. A campaign is
 * due when it was shown fewer than maxTries times (persistent ones have no limit) and at least
 * interval minutes ago; the due one of highest priority is shown.
 */
class CampaignHelper(val activity: Activity, private val preferences: PreferenceStore,
                     private val extras: Bundle? = null) {

    private val internalConfigs = InternalConfigs(activity)

    private fun isDue(campaign: Campaign, now: Long): Boolean {
        val times = internalConfigs.getCampaignDisplayTimes(campaign.id)
        // Persistent campaigns skip the tries limit but still wait out the interval.
        if (!campaign.persistent && times >= campaign.maxTries) {
            return false
        }
        val last = internalConfigs.getCampaignLastDisplayTime(campaign.id)
        // The interval is in minutes: 30 means 1,800,000 ms must have passed since the last
        // display.
        return now - last >= campaign.interval * 60_000L
    }

    private fun nextCampaign(key: String): Campaign? {
        val now = System.currentTimeMillis()
        val campaign = Campaign.fetch(activity, key)
                .filter { isDue(it, now) }
                .maxByOrNull { it.priority }
        Logger.d("CampaignHelper", "$key -> ${campaign?.id}")
        return campaign
    }

    /**
     * Shows the due campaign of the key as a dialog; when none is shown, runs onNotShown and
     * returns false.
     */
    fun tryDisplay(key: String, from: String, onNotShown: () -> Unit): Boolean {
        val campaign = nextCampaign(key)
        // With no due campaign the dialog is never built; otherwise showAndTrack decides whether
        // it counts as shown.
        val shown = campaign != null && CampaignDialog(activity, from, campaign, extras).showAndTrack()
        if (!shown) {
            onNotShown()
        }
        return shown
    }

    /**
     * Puts the due campaign's banner (the style is its layout) into the parent; a click opens the
     * campaign's link.
     */
    fun displayBanner(activity: Activity, key: String, parent: ViewGroup, style: Int, from: String,
                      onSucceed: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit) {
        val campaign = nextCampaign(key)
        if (campaign == null) {
            onFailed()
            return
        }
        val view = LayoutInflater.from(activity).inflate(style, parent, false)
        view.findViewById<TextView>(R.id.campaign_title)?.text = campaign.title
        ThemeMarketView.tracker.loadBanner(activity, campaign.banner, view.findViewById<ImageView>(R.id.campaign_banner))
        view.setOnClickListener {
            ThemeMarketView.tracker.trackCampaign(activity, campaign.id, from, "click")
            // A clicked campaign is marked with doNotShowCampaign before its link or dialog opens.
            internalConfigs.doNotShowCampaign(campaign.id)
            if (campaign.url.startsWith("dialog://")) {
                ThemeMarketView.tracker.showCampaignDialog(activity, campaign, extras)
            } else {
                PlayStoreLauncher.openUrl(activity, campaign.url)
            }
            onClicked()
        }
        // Whatever the parent held is replaced by this one banner.
        parent.removeAllViews()
        parent.addView(view)
        // The display time is stamped when the banner is shown, not when it is clicked.
        internalConfigs.updateCampaignLastDisplayTime(campaign.id)
        ThemeMarketView.tracker.trackCampaign(activity, campaign.id, from, "show")
        onSucceed()
    }

    fun displayThemes(recyclerView: RecyclerView, from: String, option: Boolean, then: () -> Unit) {
        ThemeMarketView(activity, preferences, extras).bindCampaigns(recyclerView, from, option, then)
    }

    /** Shows the due campaign of the key full screen. */
    fun displayInterstitial(key: String, from: String) {
        // With nothing due, nothing is shown and no caller is told.
        val campaign = nextCampaign(key) ?: return
        InterstitialCampaignActivity.start(activity, from, campaign)
    }

    companion object {
        val bannerStyle = R.layout.layout_campaign_banner
    }
}
